package hms.vinhomes.activity.handover;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.material.MaterialChoiceRequest;
import backend.SeedData;
import com.google.gson.Gson;
import hms.vinhomes.activity.constructor.ListConstructorActivity;
import hms.vinhomes.activity.handoversuppliesdetail.model.SaveHandoverItem;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.app.VinApplication;
import host.AppHost;

import org.robolectric.RuntimeEnvironment;

/** The seed user logged in with the seed project chosen on home, as the app stores them. */
public final class HandoverSession {
    private static final Gson GSON = new Gson();

    private HandoverSession() {
    }

    public static AppHost loggedIn() {
        return new AppHost().login(SeedData.USER_ID).selectSeedContract();
    }

    /** Home, then its handover menu entry (HomeActivity.gotoHandoverSupplies). */
    public static void openList(AppHost host) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((HomeActivity) host.top()).gotoHandoverSupplies();
        host.settle();
    }

    /** A request's contractors, opened as the list opens them. */
    public static void openRequest(AppHost host, String id) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ListConstructorActivity.class)
                .putExtra(FrmHandoverSupplies.Companion.getHANDOVER_SUPPLIES_ID(), id));
    }

    /** The request as the backend has it now. */
    public static MaterialChoiceRequest request(AppHost host, String id) {
        String json = host.backend.withStore(s -> s.handoverJson(id));
        return GSON.fromJson(json, MaterialChoiceRequest.class);
    }

    /** A draft of the request as the request screen stores it: quantities by contractor, then material. */
    public static void draft(AppHost host, String id, String[][] quantities) {
        MaterialChoiceRequest data = request(host, id);
        for (int v = 0; v < quantities.length; v++) {
            for (int m = 0; m < quantities[v].length; m++) {
                data.getVendors().get(v).getBuildingMaterials().get(m).setActualQuantity(quantities[v][m]);
                data.getVendors().get(v).getBuildingMaterials().get(m).setQuality(quantities[v][m] == null ? null : 1);
            }
        }
        VinApplication.getDatabase().addHandoverItem(new SaveHandoverItem(id, SeedData.USER_ID, GSON.toJson(data)));
    }

    public static RecyclerView list(AppHost host, int id) {
        return (RecyclerView) host.find(id);
    }

    /** A row's view (0: the row itself). */
    public static View row(AppHost host, int listId, int row, int viewId) {
        View item = list(host, listId).findViewHolderForAdapterPosition(row).itemView;
        return viewId == 0 ? item : item.findViewById(viewId);
    }

    /** Taps a row's view (0: the row itself) and lets the app run. */
    public static void tap(AppHost host, int listId, int row, int viewId) {
        row(host, listId, row, viewId).performClick();
        host.settle();
    }

    /** The text of the row's view, or null when the view is not shown. */
    public static String text(AppHost host, int listId, int row, int viewId) {
        View view = list(host, listId).findViewHolderForAdapterPosition(row).itemView.findViewById(viewId);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }
}
