// Stand-in for the app's REST backend (app/api/SiteApi.java): the account endpoints (login, profile, chat registration, passwords, token refresh, logout).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SiteApi.login, getProfile, createChat, forgotPassword, changePassword, refreshToken,
 * refreshPushToken and logout. The chat application key goes out encrypted as the app reads it
 * (app/util/ValidationUtils.decryptText): AES/CBC/PKCS5 with the lowercase hex MD5 of the login's
 * TimeStamp followed by its deviceId as the key, an IV of sixteen '0's, Base64.
 */
final class AuthEndpoints {
    private final SiteBackend backend;

    AuthEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.post("user/login/", Router.Access.PUBLIC, this::login);
        router.get("user/profile/", Router.Access.LOGIN, request -> Reply.ok(request.user()));
        router.post("chats/", Router.Access.LOGIN, this::chats);
        router.post("user/forgot-Password/", Router.Access.PUBLIC, this::forgotPassword);
        router.put("user/change-password/", Router.Access.LOGIN, this::changePassword);
        router.post("user/refresh/", Router.Access.PUBLIC, this::refresh);
        router.post("user/refresh-push-token/", Router.Access.LOGIN, this::refreshPushToken);
        router.get("user/logout/", Router.Access.LOGIN, this::logout);
    }

    /** LoginRequest -> PagedResponse<TokenResponse>. */
    private Reply login(Request request) throws ApiException {
        JsonObject body = object(request);
        Store store = backend.store();
        User user = store.userByLogin(text(body, "username"));
        if (user == null || !user.password.equals(text(body, "password"))) {
            throw ApiException.badRequest("The account or password is incorrect.");
        }
        if (user.isLocked || user.deactivated) {
            throw ApiException.badRequest("This account is locked.");
        }
        Session session = store.openSession(user);
        session.deviceId = text(body, "deviceId");
        session.timeStamp = text(body, "TimeStamp");
        session.pushToken = text(body, "firebaseRegistrationKey");
        return Reply.ok(session);
    }

    /** PushRegistration -> PagedResponse<PushTargetRequest>: the encrypted chat key, groups, contacts. */
    private Reply chats(Request request) throws ApiException {
        JsonObject body = object(request);
        Session session = request.session();
        session.pushToken = text(body, "firebaseRegistrationKey");
        List<String> contactIds = new ArrayList<>(backend.store().users.keySet());
        contactIds.remove(request.user().id);
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("applicationKey", encrypt(backend.store().chatApplicationKey,
                md5Hex(session.timeStamp + session.deviceId)));
        chat.put("contactIds", contactIds);
        chat.put("groupIds", request.user().projectIds);
        chat.put("token", text(body, "token"));
        return Reply.ok(chat);
    }

    /** UsernameUpdate (an e-mail or the account) -> PagedResponse<String>; the reset is recorded. */
    private Reply forgotPassword(Request request) throws ApiException {
        String name = text(object(request), "userName");
        Store store = backend.store();
        User user = store.userByLogin(name);
        for (User each : store.users.values()) {
            if (user == null && name != null && name.trim().equalsIgnoreCase(each.email)) {
                user = each;
            }
        }
        if (user == null) {
            throw ApiException.notFound("No account uses " + name + ".");
        }
        store.passwordResets.add(user.id);
        return Reply.ok("A reset link was sent to " + user.email + ".");
    }

    /** PasswordChangeRequest -> PagedResponse<String>; the new password is the one login checks. */
    private Reply changePassword(Request request) throws ApiException {
        JsonObject body = object(request);
        String password = text(body, "password");
        if (!request.user().password.equals(text(body, "oldPassword"))) {
            throw ApiException.badRequest("The current password is incorrect.");
        }
        if (password == null || password.length() < 8) {
            throw ApiException.badRequest("The new password is too short.");
        }
        request.user().password = password;
        return Reply.ok("The password was changed.");
    }

    /** DeviceTokenRequest -> PagedResponse<TokenResponse>: a new session for the refresh token's user. */
    private Reply refresh(Request request) throws ApiException {
        JsonObject body = object(request);
        String refreshToken = text(body, "refreshToken");
        Store store = backend.store();
        Session old = null;
        for (Session each : store.sessions.values()) {
            if (each.refreshToken.equals(refreshToken)) {
                old = each;
            }
        }
        User user = old == null ? null : store.users.get(old.userId);
        if (user == null) {
            throw ApiException.unauthorized();
        }
        store.closeSession(old.accessToken);
        Session session = store.openSession(user);
        session.deviceId = text(body, "deviceId");
        session.timeStamp = text(body, "TimeStamp");
        session.pushToken = old.pushToken;
        return Reply.ok(session);
    }

    /** TokenRefreshRequest: the session's push token becomes the new one. */
    private Reply refreshPushToken(Request request) throws ApiException {
        request.session().pushToken = text(object(request), "refreshToken");
        return Reply.ok(true);
    }

    /** PagedResponse<Boolean>: the bearer token stops being accepted. */
    private Reply logout(Request request) {
        backend.store().closeSession(request.session().accessToken);
        return Reply.ok(true);
    }

    private static JsonObject object(Request request) throws ApiException {
        JsonElement tree = request.jsonTree();
        if (tree == null || !tree.isJsonObject()) {
            throw ApiException.badRequest("Expected a JSON object body");
        }
        return tree.getAsJsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
