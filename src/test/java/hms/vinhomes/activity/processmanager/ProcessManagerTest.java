/*
 * Drives the process manager part of the home screen against the seed contract and the backend. It
 * covers the menu and its counts, the approved files list and the PDF viewer, and the coordination
 * schedules with their filter, search and phase picker. setUp logs the seed user in with the seed
 * contract chosen. Most tests then call openMenu and open an entry, which waits until that entry's
 * list has rows. rows gives -1 while the list is missing or has no adapter, so waits can poll it
 * before the screen exists. The PDF test renders with native graphics, so its pages are real
 * bitmaps whose pixels can be read.
 */
package hms.vinhomes.activity.processmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import backend.SeedData;
import com.google.gson.Gson;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.common.PDFViewerActivity;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.activity.processmanager.combination.SelectorPhasesActivity;
import hms.vinhomes.view.HomeMenuItem;
import hms.vinhomes.view.VinEditText;
import host.AppHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Process manager: the menu and its counts, approved files and the PDF viewer, schedules and phases. */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {
    private static final Gson GSON = new Gson();
    /**
     * Created and logged in by setUp.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.login(SeedData.USER_ID).selectSeedContract();
    }

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /**
     * The menu shows contract details, the approved-file and schedule counts, and three photos; a
     * tap on the second photo opens the gallery at that photo.
     */
    @Test
    public void menuShowsTheContractAndTheCountsAndOpensThePhotos() {
        openMenu();
        String screen = host.screenText();
        assertTrue(screen, screen.contains("Green Park Residences") && screen.contains("Tower T1")
                && screen.contains("Structure works, Tower T1"));
        assertEquals("3", item(R.id.hmiProgressApproved).getTvBody().getText().toString());
        assertEquals("5", item(R.id.hmiProgressCombination).getTvBody().getText().toString());
        // The schedule count is also kept in the file summary in AppStorage, and matches the 5
        // shown.
        assertEquals(Integer.valueOf(5), AppStorage.instance.getSummaryFile().getTotalCoordinationSchedules());

        LinearLayout photos = (LinearLayout) host.find(R.id.llPhotos);
        assertEquals(3, photos.getChildCount());
        // clickDeep is used because the photo's listener can sit on one of its children.
        clickDeep(photos.getChildAt(1));
        Intent gallery = last();
        assertTrue(gallery.getComponent().getClassName().endsWith("GalleryViewActivity"));
        // Position 1 matches the index of the tapped child.
        assertEquals(1, gallery.getIntExtra("KEY_FIRST_POSITION", -1));
        assertTrue(gallery.getStringArrayListExtra("KEY_URL_LIST").get(1).endsWith("/photos/process-2.jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void approvedFilesSearchAndOpenThePdfWhichIsDownloadedAndCached() throws Exception {
        openMenu();
        open(R.id.hmiProgressApproved, R.id.rv);
        assertEquals(3, rows(R.id.rv));

        // Typing "safety" narrows the three approved files to one.
        host.type(ViewIds.vinEditText, "safety");
        assertTrue(host.waitUntil(() -> rows(R.id.rv) == 1, 5_000));
        assertTrue(host.screenText().contains("Site safety plan"));

        // Clearing the search restores all three.
        host.type(ViewIds.vinEditText, "");
        assertTrue(host.waitUntil(() -> rows(R.id.rv) == 3, 5_000));
        clickDeep(((RecyclerView) host.find(R.id.rv)).getChildAt(0));
        assertTrue(host.waitUntil(() -> host.top() instanceof PDFViewerActivity, 5_000));
        // The first row is the drawings file.
        assertEquals(SeedData.FILE_DRAWINGS, host.top().getIntent().getStringExtra("KEY_FILE_NAME_PDF"));
        File cached = cached(SeedData.FILE_DRAWINGS);
        // The viewer downloads into the cached file, so success means the file has bytes and the
        // progress view is GONE.
        assertTrue(host.waitUntil(() -> cached.length() > 0 && host.find(R.id.llProgress).getVisibility() == View.GONE, 10_000));
        // Reads the PDF as ASCII and finds the title string in its content, which shows the
        // download is the drawings file.
        assertTrue(new String(Files.readAllBytes(cached.toPath()), "US-ASCII").contains("(Structural drawings T1)"));
        LinearLayout pages = (LinearLayout) host.find(R.id.llPages);
        // One child per page: two pages were rendered.
        assertEquals(2, pages.getChildCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(hasText(first));
    }

    /** Dark pixels in the top fifth of a page, where the title is drawn. */
    private static boolean hasText(Bitmap page) {
        // Scans the rows from 0 up to height / 5 - 1; for a page 500 pixels high, that is rows 0
        // to 99.
        for (int y = 0; y < page.getHeight() / 5; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // A red channel below 128 counts as dark, while white is 255, so only drawn marks
                // pass.
                if (Color.red(page.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pdfViewerUsesTheCachedCopyElseFailsForAnUnknownFile() throws Exception {
        // Puts a real PDF into the cache under an id the backend does not have, so the viewer can
        // only succeed by using the cached copy.
        File cached = cached("not-on-the-server");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), download());
        host.start(viewer("not-on-the-server"));
        assertTrue(host.top() instanceof PDFViewerActivity);
        // No progress and no error text show that the cached copy was used without a download.
        assertEquals(View.GONE, host.find(R.id.llProgress).getVisibility());
        assertFalse(host.screenText(), host.screenText().contains("No file"));

        // With the copy gone, the viewer must fetch the file, and the backend has no such file, so
        // the screen reports No file with the id.
        cached.delete();
        host.start(viewer("not-on-the-server"));
        assertTrue(host.waitUntil(() -> host.screenText().contains("No file not-on-the-server"), 5_000));
    }

    @Test
    public void schedulesFilterByFinishedAndSearch() {
        openMenu();
        open(R.id.hmiProgressCombination, ViewIds.rvProcessCombination);
        assertEquals(5, rows(ViewIds.rvProcessCombination));
        // Three of the five schedules are finished.
        assertEquals(3, doneRows());

        ((VinEditText) host.find(ViewIds.vinEditTextSearch)).getIvRight().performClick();
        host.click(ViewIds.cbFilter2);
        host.click(ViewIds.btSave);
        // After cbFilter2 is clicked and saved, two schedules remain and none of them shows the
        // done label.
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessCombination) == 2 && doneRows() == 0, 5_000));

        ((VinEditText) host.find(ViewIds.vinEditTextSearch)).getIvRight().performClick();
        host.click(ViewIds.cbFilter1);
        host.click(ViewIds.btSave);
        // After cbFilter1 is clicked and saved, all five are back.
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessCombination) == 5, 5_000));

        // The search "frame" leaves two schedules.
        host.type(ViewIds.vinEditTextSearch, "frame");
        assertTrue(host.waitUntil(() -> rows(ViewIds.rvProcessCombination) == 2, 5_000));
    }

    @Test
    public void phasePickerSearchesAndThePickRefreshesTheSchedules() {
        openMenu();
        open(R.id.hmiProgressCombination, ViewIds.rvProcessCombination);
        ((VinEditText) host.find(ViewIds.vinEditTextPhases)).getDisabledView().performClick();
        assertTrue(host.waitUntil(() -> host.top() instanceof SelectorPhasesActivity && rows(ViewIds.recyclerView) == 2, 5_000));

        host.settle(700);
        // "struct" narrows the two phases to one.
        host.type(ViewIds.vinEditText, "struct");
        assertTrue(host.waitUntil(() -> rows(ViewIds.recyclerView) == 1, 5_000));
        clickDeep(((RecyclerView) host.find(ViewIds.recyclerView)).getChildAt(0));
        // Picking that phase returns to HomeActivity, where the schedules reload to the three of
        // that phase.
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity && rows(ViewIds.rvProcessCombination) == 3, 5_000));
        assertEquals("Phase 2 - Structure",
                ((VinEditText) host.find(ViewIds.vinEditTextPhases)).getEditText().getText().toString());
    }

    /** The home screen, then the dashboard shortcut to the process manager. */
    private void openMenu() {
        // HomeActivity is started by its class name.
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hms.vinhomes.activity.home.HomeActivity"));
        ((HomeActivity) host.top()).showFrmProcessManagerMenu(true);
        // find can return null until the menu is added, so null is checked before visibility.
        assertTrue(host.waitUntil(() -> host.find(R.id.hmiProgressApproved) != null
                && host.find(R.id.hmiProgressApproved).getVisibility() == View.VISIBLE, 10_000));
    }

    private void open(int entry, int list) {
        // Taps the entry's card, then waits until the given list exists and has rows.
        item(entry).getCv().performClick();
        assertTrue(host.waitUntil(() -> host.find(list) != null && rows(list) > 0, 10_000));
    }

    private HomeMenuItem item(int id) {
        return (HomeMenuItem) host.find(id);
    }

    private int rows(int id) {
        View list = host.find(id);
        // Gives -1 when the view is missing, is not a RecyclerView or has no adapter, so the value
        // never equals a real count.
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                ? ((RecyclerView) list).getAdapter().getItemCount() : -1;
    }

    private int doneRows() {
        // Counts the laid-out rows that show tvLabelDone; the forced layout below makes every row
        // a child.
        RecyclerView list = (RecyclerView) host.find(ViewIds.rvProcessCombination);
        // Laid out tall enough for every row, whatever else the screen shows above the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 10_000);
        int done = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // VISIBLE adds 1; INVISIBLE or GONE adds 0.
            done += list.getChildAt(i).findViewById(R.id.tvLabelDone).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return done;
    }

    /** Clicks the first clickable view in a row, as a finger on it would. */
    private void clickDeep(View view) {
        // A view with its own listener is clicked and not searched further. Otherwise each child
        // is searched in order, and the loop goes on after a click, so every child in the group
        // that has a listener gets clicked.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickDeep(((ViewGroup) view).getChildAt(i));
            }
            // A group returns without settling itself; each click made inside it has already
            // settled.
            return;
        }
        host.settle();
    }

    private Intent last() {
        // Returns the newest started intent; with none started, index -1 throws.
        return host.startedActivities().get(host.startedActivities().size() - 1);
    }

    private static File cached(String id) {
        // The path is .Sys/.32/ followed by the id and .jpg, under the app's external files
        // folder; the file holds PDF bytes despite the .jpg ending.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), ".Sys/.32/" + id + ".jpg");
    }

    /** The intent FrmProcessApproved and FrmLookupDocument build for a file. */
    private static Intent viewer(String id) {
        // The link has no /content suffix and the size is a fixed 900; the id serves both as the
        // link and as the cache name.
        return new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class).putExtra("KEY_LINK_PDF", "files/" + id)
                .putExtra("KEY_FILE_NAME_PDF", id).putExtra("KEY_ACTION_BAR_TITLE", "Drawings").putExtra("KEY_SIZE", 900);
    }

    /** A PDF of the backend, fetched as the app's download does. */
    private byte[] download() throws Exception {
        // Reads the drawings PDF from the backend's content path into memory, and
        // try-with-resources closes the stream.
        try (InputStream in = new URL(host.backend.httpsBaseUrl() + "files/" + SeedData.FILE_DRAWINGS + "/content").openStream()) {
            return in.readAllBytes();
        }
    }
}
