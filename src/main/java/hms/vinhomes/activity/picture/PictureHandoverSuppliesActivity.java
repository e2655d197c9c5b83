/*
 * A sliding panel over the caller that lists a request's photos sideways. Photos can be added from
 * the picker, removed, or opened in the gallery. onCreate copies the lists from the intent, and
 * setupUI, run on a short delay, builds the PictureAdapter with three callbacks: add, remove and
 * open. The array, arrayRemove and isChange fields carry every edit. They are sent back as the
 * result when close finishes its slide-out, whether started by back or by a tap outside the panel.
 */
package hms.vinhomes.activity.picture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.listeners.UriListCallback;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;
import app.util.ImageUtils;
import app.util.UiHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.common.gallery.GalleryViewActivity;
import hms.vinhomes.activity.handoversuppliesdetail.HandoverSuppliesDetailActivity;
import hms.vinhomes.activity.picture.adapter.PictureAdapter;
import hms.vinhomes.app.VinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The photos of a handover request, on the picture list: in LIST_URL (server URLs and local paths),
 * LIST_URL_REMOVE and IS_ALLOW_UPDATE; closing returns IMAGE_CHOICE, IMAGE_REMOVE (server images
 * taken out) and IS_CHANGE.
 */
public final class PictureHandoverSuppliesActivity extends VinActivity {
    /**
     * Built in setupUI, so it is null until the delayed setup runs.
     */
    private PictureAdapter adapter;
    /**
     * The list the adapter shows and the gallery opens; it is returned as IMAGE_CHOICE.
     */
    private ArrayList<String> array = new ArrayList<>();
    /**
     * Server URLs removed so far. It starts from the caller's LIST_URL_REMOVE, so removals from
     * earlier visits are kept.
     */
    private ArrayList<String> arrayRemove = new ArrayList<>();
    /**
     * Set by any non-empty pick or any removal, and never cleared here.
     */
    private boolean isChange;
    /**
     * Stops close from running twice while the slide-out animation plays, which would otherwise
     * set the result and finish twice.
     */
    private boolean isClosing;

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_picture;
    }

    @Override
    protected String setTag() {
        return PictureHandoverSuppliesActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Each list extra replaces its empty default only when present, so neither list is ever
        // null.
        if (intent.getStringArrayListExtra(HandoverSuppliesDetailActivity.LIST_URL) != null) {
            array = intent.getStringArrayListExtra(HandoverSuppliesDetailActivity.LIST_URL);
        }
        if (intent.getStringArrayListExtra(HandoverSuppliesDetailActivity.LIST_URL_REMOVE) != null) {
            arrayRemove = intent.getStringArrayListExtra(HandoverSuppliesDetailActivity.LIST_URL_REMOVE);
        }
        boolean allowUpdate = intent.getBooleanExtra(HandoverSuppliesDetailActivity.IS_ALLOW_UPDATE, false);
        // The UI is built 50 ms later rather than here. Until then the adapter is null and a tap
        // outside the panel does nothing.
        StyleUtils.postDelayed(50, () -> setupUI(allowUpdate));
    }

    private void setupUI(boolean allowUpdate) {
        LinearLayout panel = findViewById(ViewIds.lnlParent);
        panel.setVisibility(View.VISIBLE);
        AnimationHelper.instance.playAnimation(panel, Techniques.SlideInUp, 500);
        RecyclerView recyclerView = findViewById(ViewIds.rcvPicture);
        // 0 is the horizontal orientation, so the photos scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        adapter = new PictureAdapter(allowUpdate, this, array, () -> {
            // At most six photos. With four shown, the picker is asked for at most 6 - 4 = 2 more;
            // with six shown, a toast names the limit instead.
            if (array.size() < 6) {
                addService(UiHelper.instance.pickImages(getActivity(), new ArrayList<>(), 6 - array.size(), new UriListCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        showDialogError(throwable, null);
                    }

                    @Override
                    public void onSuccess(List<? extends Uri> resultUriList) {
                        ArrayList<String> picked = new ArrayList<>();
                        for (Uri uri : resultUriList) {
                            // Each picked image is resized from its path. One without a path, or
                            // whose resized file does not exist, is skipped.
                            File file = uri.getPath() == null ? null : ImageUtils.INSTANCE.resizeImage(getActivity(), new File(uri.getPath()), 1024);
                            if (file != null && file.exists()) {
                                picked.add(file.getPath());
                            }
                        }
                        // The |= keeps an earlier change, and a pick that yields no files leaves
                        // the flag as it was.
                        isChange |= !picked.isEmpty();
                        adapter.updateList(picked);
                        showCount();
                    }
                }));
            } else {
                Toast.makeText(this, getString(R.string.choose_photo_max, 6), Toast.LENGTH_LONG).show();
            }
            return Unit.INSTANCE;
        }, (pos, url) -> {
            // Only the second action changes anything. It records the removal, drops the row and
            // updates the count.
            showDialogMsg2(getString(R.string.gallery_remove_photo), getString(R.string.gallery_remove_cancel), getString(R.string.gallery_remove_confirm), () -> {
            }, () -> {
                // A server image (https, as the upload reads it) is sent for removal on submit.
                if (url.contains("https") && !arrayRemove.contains(url)) {
                    arrayRemove.add(url);
                }
                // Removing a local photo also counts as a change, even though nothing goes into
                // arrayRemove.
                isChange = true;
                adapter.removeItem(pos);
                showCount();
            });
            return Unit.INSTANCE;
        }, position -> {
            // The gallery gets the whole current list and opens at the tapped photo.
            Intent intent = new Intent(getActivity(), GalleryViewActivity.class);
            intent.putExtra("KEY_URL_LIST", array);
            intent.putExtra("KEY_FIRST_POSITION", position.intValue());
            startActivity(intent);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(adapter);
        showCount();
        // A tap outside the panel closes it the same way as back.
        findViewById(ViewIds.rootView).setOnClickListener(view -> close());
    }

    private void showCount() {
        ((TextView) findViewById(ViewIds.tvPicture)).setText(getString(R.string.select_image, String.valueOf(array.size())));
    }

    private void close() {
        if (isClosing) {
            return;
        }
        isClosing = true;
        AnimationHelper.instance.playAnimation(findViewById(ViewIds.lnlParent), Techniques.SlideOutDown, 300, new AnimationHelper.AnimationCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
                // The result is RESULT_OK every time, whether anything changed or not; the caller
                // reads IS_CHANGE to tell.
                Intent intent = new Intent();
                intent.putStringArrayListExtra(HandoverSuppliesDetailActivity.IMAGE_CHOICE, array);
                intent.putStringArrayListExtra(HandoverSuppliesDetailActivity.IMAGE_REMOVE, arrayRemove);
                intent.putExtra(HandoverSuppliesDetailActivity.IS_CHANGE, isChange);
                setResult(RESULT_OK, intent);
                finish();
                // Called after finish so that no window animation follows the panel's own
                // slide-out.
                ActivityTransitionKt.noTransition(getActivity());
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated close, so the result is set before the activity
        // ends.
        close();
    }
}
