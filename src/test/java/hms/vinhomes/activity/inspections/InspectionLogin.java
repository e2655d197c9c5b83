package hms.vinhomes.activity.inspections;

import android.content.Intent;

import com.google.gson.Gson;
import hms.vinhomes.workitem.image.Inspection;
import host.AppHost;

import org.robolectric.RuntimeEnvironment;

/** What the app keeps after a seeded user logs in and picks the seed project, construction and contract. */
public final class InspectionLogin {
    private static final Gson GSON = new Gson();

    private InspectionLogin() {
    }

    public static void as(AppHost host, String userId) {
        host.login(userId).selectSeedContract();
    }

    /** The backend's inspection as the app reads it. */
    public static Inspection inspection(AppHost host, String id) {
        String json = host.backend.withStore(s -> GSON.toJson(s.inspections.get(id)));
        return GSON.fromJson(json, Inspection.class);
    }

    /** The intent UiHelper.goToInspectionDetail builds for a screen. */
    public static Intent detail(Class<?> screen, Inspection inspection) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY_INSPECTIONS", inspection);
    }
}
