/*
 * Relaxes the VM policy, then lets VinActivity build a non-full-screen page from the
 * activity_blank layout, adding no behaviour of its own.
 */
package hms.vinhomes.activity.blank;

import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;

import java.util.ArrayList;

public final class BlankActivity extends VinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An empty VM policy replaces the default one, so file:// URIs may be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The policy is replaced before the base class's onCreate runs, so it is already in force
        // for everything that method starts.
        super.onCreate(savedInstanceState);

    }

    private final ArrayList<Uri> uriList = new ArrayList<>();
    private int sizeHeightItem;
    private int sizeWidthItem;
    private final int REQUEST_CODE_EDIT_PHOTO = 444;

    @Override
    protected String setTag() {
        return BlankActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_blank;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

}
