package hms.vinhomes.activity.inspections;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiClient;
import app.model.auth.TokenResponse;
import app.model.response.item.NamedItem;
import app.model.user.UserInfo;
import app.model.vendor.VendorWorkSummary;
import app.storage.AppStorage;
import backend.SeedData;
import backend.Session;
import backend.User;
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
        User user = host.backend.withStore(s -> s.users.get(userId));
        Session session = host.backend.withStore(s -> s.openSession(user));
        AppStorage.instance.clear();
        AppStorage.instance.setPolicyScreenState(1);
        AppStorage.instance.setResultDataLogin(GSON.fromJson(GSON.toJson(session), TokenResponse.class));
        AppStorage.instance.setResultUserProfile(GSON.fromJson(GSON.toJson(user), UserInfo.class));
        ApiClient.instance.setAuthToken(session.accessToken);
        AppStorage.instance.setHomeSelectedProject(named(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedConstruction(named(SeedData.CONSTRUCTION_ID, "Tower T1"));
        AppStorage.instance.setHomeSelectedContract(named(SeedData.CONTRACT_ID, "Structure works, Tower T1"));
        AppStorage.instance.setResultContractInfo(GSON.fromJson("{\"vendorId\":\"" + SeedData.VENDOR_ID
                + "\",\"vendorName\":\"" + SeedData.VENDOR_NAME + "\"}", VendorWorkSummary.class));
    }

    /** Clicks the shown text whose text is exactly this one (or the clickable view holding it). */
    public static void clickText(AppHost host, String text) {
        for (View root : host.roots()) {
            View view = find(root, text);
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    private static NamedItem named(String id, String name) {
        NamedItem item = new NamedItem();
        item.setId(id);
        item.setName(name);
        return item;
    }
}
