/*
 * Covers two things: GalleryEditActivity deleting photos only while a network is active, and
 * RemovableImageCard reporting loads and taps to its callback. The connectivity shadow's active
 * network is cleared and restored to switch between offline and online. Delete is confirmed with
 * btRight, and the screen's result intent is read after leaving with back. The card's callback
 * records a tag per event, so the last assertions check both which callbacks fired and in what
 * order.
 */
package hms.vinhomes.activity.common.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.databinding.ViewIds;
import hms.vinhomes.view.RemovableImageCard;
import host.AppHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery of picked photos and the photo card. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * Opens the edit gallery on these photos with the pager starting at index 1, the second photo.
     */
    private Activity openEditGallery(ArrayList<Uri> uris) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryEditActivity.class);
        intent.putExtra("KEY_URI_LIST", uris);
        intent.putExtra("KEY_FIRST_POSITION", 1);
        return host.start(intent);
    }

    @Test
    public void editGalleryDeletesOnlineAndReturnsWhatIsLeft() {
        host = new AppHost();
        Uri a = Uri.fromFile(host.addPicture("a.jpg"));
        Uri b = Uri.fromFile(host.addPicture("b.jpg"));
        Uri c = Uri.fromFile(host.addPicture("c.jpg"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Keeps the current active network so it can be restored after the offline run.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // opened offline: no delete, and leaving returns nothing
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline: the delete icon is GONE, and leaving with back sets no result intent.
        Activity offline = openEditGallery(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(View.GONE, host.find(ViewIds.ivDelete).getVisibility());
        host.back();
        assertNull(shadowOf(offline).getResultIntent());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online, the pager opens on b at index 1. Deleting it and confirming leaves 2 pages, and
        // leaving returns a and c in that order under RESULT_EDIT_PHOTO_LIST.
        Activity edit = openEditGallery(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(1, ((ViewPager) host.find(ViewIds.viewPager)).getCurrentItem());
        host.click(ViewIds.ivDelete);
        host.click(ViewIds.btRight);
        assertEquals(2, ((ViewPager) host.find(ViewIds.viewPager)).getAdapter().getCount());
        host.back();
        assertEquals(Arrays.asList(a, c), shadowOf(edit).getResultIntent()
                .getParcelableArrayListExtra(GalleryEditActivity.RESULT_EDIT_PHOTO_LIST));
    }

    @Test
    public void photoCardTellsItsCallbackOfLoadsAndTaps() {
        host = new AppHost();
        Uri photo = Uri.fromFile(host.addPicture("a.jpg"));
        // Two copies of one photo give the screen a list to show. The card under test is a
        // separate view added to this screen.
        Activity screen = openEditGallery(new ArrayList<>(Arrays.asList(photo, photo)));
        List<String> heard = new ArrayList<>();
        RemovableImageCard card = new RemovableImageCard(screen);
        card.setCallback(new RemovableImageCard.Callback() {
            @Override
            public void onClickIvImg(View view, Uri imageUri) {
                heard.add("image " + imageUri);
            }

            @Override
            public void onClickIvError(View view) {
                heard.add("error");
            }

            @Override
            public void onImgChange(Uri imageUri) {
                heard.add("loaded " + imageUri);
            }

            @Override
            public void onClickIvRemove() {
                heard.add("remove");
            }
        });
        screen.addContentView(card, new android.view.ViewGroup.LayoutParams(200, 150));
        // The remove button is shown before any image is set. After the whole sequence the last
        // assertion finds it INVISIBLE.
        card.showRemoveButton();

        card.setImg(photo);
        // Loading is asynchronous, so the test waits for onImgChange before tapping the card.
        assertTrue(host.waitUntil(() -> heard.contains("loaded " + photo), 10_000));
        card.getCardView().performClick();
        card.getIvRemove().performClick();
        // Appending .gone names a file that does not exist. The card still reports the load
        // through onImgChange, but a tap then reaches onClickIvError instead of onClickIvImg.
        Uri missing = Uri.fromFile(new File(photo.getPath() + ".gone"));
        card.setImg(missing);
        assertTrue(host.waitUntil(() -> heard.contains("loaded " + missing), 10_000));
        card.getCardView().performClick();

        // Expected order: load, image tap, remove tap, load of the missing file, error tap.
        assertEquals(Arrays.asList("loaded " + photo, "image " + photo, "remove", "loaded " + missing, "error"), heard);
        assertEquals(View.INVISIBLE, card.getIvRemove().getVisibility());
    }
}
