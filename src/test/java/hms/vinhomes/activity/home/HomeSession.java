package hms.vinhomes.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiClient;
import app.model.auth.TokenResponse;
import app.model.request.PushTargetRequest;
import app.model.response.item.NamedItem;
import app.model.user.UserInfo;
import app.storage.AppStorage;
import backend.SeedData;
import backend.Session;
import backend.User;
import com.google.gson.Gson;
import host.AppHost;

/** A device where the seed user has logged in: the login stored as LoginActivity stores it. */
public final class HomeSession {
    private static final Gson GSON = new Gson();

    private HomeSession() {
    }

    /** With permissions given, the user has exactly these. */
    public static AppHost loggedIn(String... permissions) {
        AppHost host = new AppHost();
        if (permissions.length > 0) {
            host.backend.withStore(s -> s.users.get(SeedData.USER_ID).permissions = java.util.Arrays.asList(permissions));
        }
        AppStorage.instance.clear();
        AppStorage.instance.setPolicyScreenState(1);
        Session session = host.backend.withStore(s -> s.openSession(s.users.get(SeedData.USER_ID)));
        User user = host.backend.store().users.get(SeedData.USER_ID);
        AppStorage.instance.setResultDataLogin(GSON.fromJson(GSON.toJson(session), TokenResponse.class));
        AppStorage.instance.setResultUserProfile(GSON.fromJson(GSON.toJson(user), UserInfo.class));
        AppStorage.instance.setUserId(user.id);
        AppStorage.instance.setChats(new PushTargetRequest()); // a user without chat
        ApiClient.instance.setAuthToken(session.accessToken);
        return host;
    }

    /** Clicks the text view (or button) in the top window that shows exactly this text. */
    public static void clickText(AppHost host, String text) {
        for (View root : host.roots()) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                host.settle();
                return;
            }
        }
        throw new IllegalStateException("no view shows " + text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static NamedItem item(String id, String name) {
        NamedItem item = new NamedItem();
        item.setId(id);
        item.setName(name);
        return item;
    }
}
