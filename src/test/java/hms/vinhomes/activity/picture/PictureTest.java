/*
 * Tests the image picker that UiHelper.pickImages opens, and the picture list screen
 * PictureActivity, using pictures that AppHost adds to the device. The first test asks for one to
 * two images with one already chosen and walks through the picker's limits. The second adds a
 * picture through the list, opens the gallery, deletes a photo and closes the list, then checks
 * the paths it returns. tap clicks an item at an adapter position, or one of that item's child
 * views. pickerDone presses the picker's done control. Both settle afterwards, so the next check
 * sees the result.
 */
package hms.vinhomes.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.databinding.ViewIds;
import app.listeners.UriListCallback;
import app.ui.common.StorageUtils;
import app.util.UiHelper;
import com.hms.constructionsitemng.R;
import gun0912.tedimagepicker.TedImagePickerActivity;
import hms.vinhomes.activity.common.gallery.GalleryViewActivity;
import host.AppHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking images, and the picture list of a progress update. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * Starts PictureActivity with the given paths in the LIST_IMAGES_ACT extra as the pictures
     * already attached; passing no paths gives an empty list.
     */
    private Activity openPictures(String... paths) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putStringArrayListExtra("LIST_IMAGES_ACT", new ArrayList<>(Arrays.asList(paths))));
    }

    private void tap(int listId, int position, int viewId) {
        RecyclerView list = (RecyclerView) host.find(listId);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // position must be on screen.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        host.settle();
    }

    private void pickerDone() {
        ((ViewGroup) host.find(R.id.ted_done)).getChildAt(0).performClick();
        host.settle();
    }

    @Test
    public void pickingKeepsThePreselectionWithinOneAndTheMax() {
        host = new AppHost();
        Uri a = Uri.fromFile(host.addPicture("a.jpg"));
        host.addPicture("b.jpg");
        Uri c = Uri.fromFile(host.addPicture("c.jpg"));
        Activity screen = openPictures();
        List<Uri> picked = new ArrayList<>();
        // Asks for at most 2 images with a already chosen. The callback collects the result and
        // fails the test on any error.
        UiHelper.instance.pickImages(screen, Collections.singletonList(a), 2, new UriListCallback() {
            @Override
            public void onSuccess(List<? extends Uri> data) {
                picked.addAll(data);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        host.settle();
        assertTrue(host.top() instanceof TedImagePickerActivity);

        // newest first: c, b, a; a is chosen already, so tapping it takes it out
        tap(R.id.ted_media, 2, 0);
        pickerDone();
        // Pressing done with nothing chosen shows the toast for a minimum of one, and the picker
        // stays open.
        assertEquals(screen.getString(R.string.choose_photo_min, 1), ShadowToast.getTextOfLatestToast());
        // This picks a again, then c; tapping b would make a third image against a maximum of two,
        // so the maximum toast appears and b stays out.
        tap(R.id.ted_media, 2, 0);
        tap(R.id.ted_media, 0, 0);
        tap(R.id.ted_media, 1, 0);
        assertEquals(screen.getString(R.string.choose_photo_max, 2), ShadowToast.getTextOfLatestToast());
        pickerDone();

        // The result keeps the order of selection: a, then c.
        assertEquals(Arrays.asList(a, c), picked);
        // The picker has closed and the calling screen is on top again.
        assertSame(screen, host.top());
    }

    @Test
    public void addingViewingAndDeletingPictures() {
        host = new AppHost();
        // new.jpg is added before old.jpg, so with the newest first, old.jpg is at picker position
        // 0 and new.jpg at position 1.
        host.addPicture("new.jpg");
        File attached = host.addPicture("old.jpg");
        Activity screen = openPictures(attached.getPath());

        // Add picks from the device and keeps a compressed copy
        host.click(ViewIds.ivAddPhoto);
        tap(R.id.ted_media, 1, 0);
        pickerDone();
        // The kept copy has the picked file's name and sits in the .Sys storage folder.
        String copy = new File(StorageUtils.getFolderPath(screen, ".Sys"), "new.jpg").getPath();
        assertTrue(new File(copy).exists());
        TextView count = (TextView) host.find(ViewIds.tvPicture);
        // Two photos: the attached old.jpg and the new copy.
        assertEquals(screen.getString(R.string.select_image, "2"), count.getText().toString());

        // Tapping the second photo shows the photos from it on
        tap(ViewIds.rcvPicture, 2, R.id.imvPicture);
        assertTrue(host.top() instanceof GalleryViewActivity);
        ViewPager pager = (ViewPager) host.find(ViewIds.viewPager);
        // In rcvPicture the photos begin at position 1, so position 2 is the second photo, and the
        // gallery opens at index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        host.back();

        // Delete asks first
        tap(ViewIds.rcvPicture, 1, R.id.imvDelete);
        host.click(ViewIds.btRight);
        assertEquals(screen.getString(R.string.select_image, "1"), count.getText().toString());

        // Tapping outside closes the list with the photos left
        host.click(ViewIds.rootView);
        // The longer settle lets the screen finish closing before isFinishing is read.
        host.settle(1000);
        assertTrue(screen.isFinishing());
        // The result holds only the copy's path, the one photo left.
        assertEquals(Collections.singletonList(copy),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("LIST_IMAGES_ACT"));
    }
}
