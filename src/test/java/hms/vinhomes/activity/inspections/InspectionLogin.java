package hms.vinhomes.activity.inspections;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import com.hms.constructionsitemng.R;

import com.google.gson.Gson;
import hms.vinhomes.activity.inspections.selector.SelectorCreateInspectionsActivity;
import hms.vinhomes.view.VinEditText;
import hms.vinhomes.workitem.image.Inspection;
import host.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app keeps after a seeded user logs in and picks the seed project, construction and
 * contract; and what a user does on the inspection creator: the pickers, the photos.
 */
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

    /** Opens a field's picker and taps the suggestion at that position. */
    public static void pick(AppHost host, int fieldId, int position) {
        ((VinEditText) host.find(fieldId)).getDisabledView().performClick();
        host.settle();
        assertTrue(host.top() instanceof SelectorCreateInspectionsActivity);
        tap(host, ViewIds.recyclerView, position);
    }

    public static void tap(AppHost host, int listId, int position) {
        RecyclerView list = (RecyclerView) host.find(listId);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View button = item.findViewById(R.id.btSuggest);
        (button != null ? button : item).performClick();
        host.settle();
    }

    /** Picks the newest photos of the device's pictures in the picker. */
    public static void addPhotos(AppHost host, int count) {
        host.click(ViewIds.ivAddPhoto);
        for (int i = 0; i < count; i++) {
            tap(host, R.id.ted_media, i);
        }
        ((ViewGroup) host.find(R.id.ted_done)).getChildAt(0).performClick();
        host.settle();
    }
}
