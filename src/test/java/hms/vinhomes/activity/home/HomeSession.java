package hms.vinhomes.activity.home;

import backend.SeedData;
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
        host.login(SeedData.USER_ID);
        return host;
    }
}
