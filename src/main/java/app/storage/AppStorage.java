/*
 * Keeps session and screen state in one shared instance. Most values go to ObjectStore under fixed
 * short keys, where each getter and setter pair reads or writes one key with the given class and
 * nothing is cached here. Chat group ids and the policy-screen state live in SharedPrefs instead,
 * with the ids stored as JSON by the application's Gson. setChats writes both stores, so getChats
 * and getChatGroupIds agree only when chats are saved through it. clear calls only ObjectStore's
 * clear; the SharedPrefs entries are not touched by it.
 */
package app.storage;

import android.content.Context;

import app.model.auth.TokenResponse;
import app.model.request.PushTargetRequest;
import app.model.response.item.NamedItem;
import app.model.user.UserInfo;
import app.model.vendor.VendorWorkSummary;
import app.ui.common.ObjectStore;
import app.ui.common.SharedPrefs;
import workitem.ProjectTotals;
import localization.LocalizedItem;

import kotlin.jvm.internal.Intrinsics;

import hms.vinhomes.app.VinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class AppStorage {
    // Storage keys
    private static final String CHATS = "8_C";
    private static final String CHATS_GROUP_IDS = "15_C_G_I";
    private static final String FCM_TOKEN = "7_F_T";
    private static final String HOME_SELECTED_CONSTRUCTION = "5_H_S_Cn";
    private static final String HOME_SELECTED_CONTRACT = "6_H_S_Ct";
    private static final String HOME_SELECTED_PROJECT = "4_H_S_P";
    private static final String IS_SHOWED_POLICY_SCREEN = "16_I_S_P_S42";
    private static final String IS_SYNCING_PULL = "11_I_S";
    private static final String IS_SYNCING_PUSH = "12_I_S";
    public static final AppStorage instance = new AppStorage();
    private static final String REFRESH_TOKEN = "9_R_T";
    private static final String RESULT_CONTRACT_INFO = "3_R_C_I";
    private static final String RESULT_DATA_LOGIN = "1_R_D_L";
    private static final String RESULT_USER_PROFILE = "2_R_U_P";
    private static final String SUMMARY_FILE = "14_S_F";
    private static final String TIMESTAMP = "10_T";
    private static final String USER_ID = "13_U_I";

    private AppStorage() {
    }

    public final void putEntity(String key, LocalizedItem localizedItem) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(localizedItem, "value");
        ObjectStore.Companion.getInstance().put(key, localizedItem);
    }

    public final LocalizedItem getEntityByKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return ObjectStore.Companion.getInstance().get(key, LocalizedItem.class);
    }

    public final boolean isSyncingPull() {
        // Reads the flag last written by setSyncingPull, which EventPoster.postSyncPull calls
        // after posting.
        return ObjectStore.Companion.getInstance().get(IS_SYNCING_PULL, Boolean.TYPE).booleanValue();
    }

    public final boolean isSyncingPush() {
        return ObjectStore.Companion.getInstance().get(IS_SYNCING_PUSH, Boolean.TYPE).booleanValue();
    }

    public final void setResultDataLogin(TokenResponse tokenResponse) {
        ObjectStore.Companion.getInstance().put(RESULT_DATA_LOGIN, tokenResponse);
    }

    public final TokenResponse getResultDataLogin() {
        return ObjectStore.Companion.getInstance().get(RESULT_DATA_LOGIN, TokenResponse.class);
    }

    public final void setResultUserProfile(UserInfo userInfo) {
        ObjectStore.Companion.getInstance().put(RESULT_USER_PROFILE, userInfo);
    }

    public final UserInfo getResultUserProfile() {
        return ObjectStore.Companion.getInstance().get(RESULT_USER_PROFILE, UserInfo.class);
    }

    public final void setResultContractInfo(VendorWorkSummary vendorWorkSummary) {
        ObjectStore.Companion.getInstance().put(RESULT_CONTRACT_INFO, vendorWorkSummary);
    }

    public final VendorWorkSummary getResultContractInfo() {
        return ObjectStore.Companion.getInstance().get(RESULT_CONTRACT_INFO, VendorWorkSummary.class);
    }

    public final void setSummaryFile(ProjectTotals projectTotals) {
        ObjectStore.Companion.getInstance().put(SUMMARY_FILE, projectTotals);
    }

    public final ProjectTotals getSummaryFile() {
        return ObjectStore.Companion.getInstance().get(SUMMARY_FILE, ProjectTotals.class);
    }

    // Also stores the chat group ids separately in shared preferences.
    public final void setChats(PushTargetRequest pushTargetRequest) {
        ObjectStore.Companion.getInstance().put(CHATS, pushTargetRequest);
        // With a null request the ids become null, which Gson writes as the JSON text null.
        saveChatGroupIds(pushTargetRequest != null ? pushTargetRequest.getGroupIds() : null);
    }

    public final PushTargetRequest getChats() {
        return ObjectStore.Companion.getInstance().get(CHATS, PushTargetRequest.class);
    }

    public final NamedItem getHomeSelectedConstruction() {
        return ObjectStore.Companion.getInstance().get(HOME_SELECTED_CONSTRUCTION, NamedItem.class);
    }

    public final void setHomeSelectedConstruction(NamedItem namedItem) {
        ObjectStore.Companion.getInstance().put(HOME_SELECTED_CONSTRUCTION, namedItem);
    }

    public final NamedItem getHomeSelectedProject() {
        return ObjectStore.Companion.getInstance().get(HOME_SELECTED_PROJECT, NamedItem.class);
    }

    public final void setHomeSelectedProject(NamedItem namedItem) {
        ObjectStore.Companion.getInstance().put(HOME_SELECTED_PROJECT, namedItem);
    }

    public final NamedItem getHomeSelectedContract() {
        return ObjectStore.Companion.getInstance().get(HOME_SELECTED_CONTRACT, NamedItem.class);
    }

    public final void setHomeSelectedContract(NamedItem namedItem) {
        ObjectStore.Companion.getInstance().put(HOME_SELECTED_CONTRACT, namedItem);
    }

    public final String getFcmToken() {
        return ObjectStore.Companion.getInstance().get(FCM_TOKEN);
    }

    public final void setFcmToken(String token) {
        ObjectStore.Companion.getInstance().put(FCM_TOKEN, token);
    }

    public final void setTimestamp(String timestamp) {
        ObjectStore.Companion.getInstance().put(TIMESTAMP, timestamp);
    }

    public final String getTimestamp() {
        return ObjectStore.Companion.getInstance().get(TIMESTAMP);
    }

    /**
     * Read with both the element class and a List type token; the result is the ArrayList that
     * addRefreshToken extends and writes back.
     */
    private final ArrayList<String> getRefreshTokens() {
        Type type = new RefreshTokensTypeToken().getType();
        ObjectStore instance = ObjectStore.Companion.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(type, "type");
        return instance.get(REFRESH_TOKEN, String.class, type);
    }

    public final void addRefreshToken(String refreshToken) {
        Intrinsics.checkParameterIsNotNull(refreshToken, "refreshToken");
        // Read, append, write back: earlier tokens are kept, no duplicate check is made, and the
        // list grows by one per call.
        ArrayList<String> refreshTokens = getRefreshTokens();
        refreshTokens.add(refreshToken);
        ObjectStore.Companion.getInstance().put(REFRESH_TOKEN, refreshTokens);
    }

    public final void setSyncingPull(boolean isSyncing) {
        ObjectStore.Companion.getInstance().put(IS_SYNCING_PULL, Boolean.valueOf(isSyncing));
    }

    public final void setSyncingPush(boolean isSyncing) {
        ObjectStore.Companion.getInstance().put(IS_SYNCING_PUSH, Boolean.valueOf(isSyncing));
    }

    // Returns null when there is no context, no profile or no permissions.
    public final Boolean hasAnyPermission(Context context, List<String> permissionNameList) {
        Intrinsics.checkParameterIsNotNull(permissionNameList, "permissionNameList");
        if (context == null) {
            return null;
        }
        UserInfo resultUserProfile = getResultUserProfile();
        if (resultUserProfile != null) {
            List<String> permissions = resultUserProfile.getPermissions();
            // noPermissions is non-null exactly when the list is null or empty; the value 1 only
            // marks that case.
            Object noPermissions = permissions == null || permissions.isEmpty() ? 1 : null;
            if (noPermissions != null) {
                return null;
            }
            // Stored permissions are the outer loop, requested names the inner; the first equal
            // pair returns at once.
            for (String permission : permissions) {
                for (String requestedName : permissionNameList) {
                    if (Intrinsics.areEqual(permission, requestedName)) {
                        return Boolean.valueOf(true);
                    }
                }
            }
            return Boolean.valueOf(false);
        }
        return null;
    }

    public final void clear() {
        ObjectStore.Companion.getInstance().clear();
    }

    public final void setUserId(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        ObjectStore.Companion.getInstance().put(USER_ID, userId);
    }

    public final String getUserId() {
        return ObjectStore.Companion.getInstance().get(USER_ID);
    }

    private final void saveChatGroupIds(List<String> groupIds) {
        // The whole list is serialized, so each call replaces the previous ids instead of merging
        // with them.
        String json = VinApplication.Companion.getGson().toJson((Object) groupIds);
        SharedPrefs instance = SharedPrefs.Companion.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "json");
        instance.putString(CHATS_GROUP_IDS, json);
    }

    public final List<String> getChatGroupIds() {
        Type type = new ChatGroupIdsTypeToken().getType();
        // Parses the JSON last written by saveChatGroupIds. After setChats(null) that JSON is
        // null, so the result is a null list.
        return (List) VinApplication.Companion.getGson().fromJson(SharedPrefs.Companion.getInstance().getString(CHATS_GROUP_IDS, ""), type);
    }

    public final int getPolicyScreenState() {
        // 0 is returned when no state has been saved.
        return SharedPrefs.Companion.getInstance().getInt(IS_SHOWED_POLICY_SCREEN, 0);
    }

    public final void setPolicyScreenState(int state) {
        SharedPrefs.Companion.getInstance().putInt(IS_SHOWED_POLICY_SCREEN, state);
    }
}
