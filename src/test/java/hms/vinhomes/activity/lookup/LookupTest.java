/*
 * Drives the Look up screen of the home activity against the seed data. It covers the documents
 * list, the icons that show whether a document is on the device, opening a document in the PDF
 * viewer, the legal records tab and a search with no matches. Each test calls openLookup first,
 * which logs the seed user in with the seed contract, starts HomeActivity, shows the look-up pager
 * and waits for a seed document's title. Only after that are rows found by their shown name. Icons
 * are compared by the drawable resource that Robolectric recorded them as created from.
 */
package hms.vinhomes.activity.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;

import app.databinding.ViewIds;
import app.ui.common.StorageUtils;
import backend.SeedData;
import com.hms.constructionsitemng.R;
import hms.vinhomes.activity.common.PDFViewerActivity;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.view.VinEditText;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Look up, opened from the home menu: the contract's documents and legal records. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    private static final Gson GSON = new Gson();
    /**
     * Assigned by openLookup in every test and stopped by tearDown.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The seed user logged in with the seed contract selected, home open, then Look up. */
    public static AppHost openHome() {
        AppHost host = new AppHost();
        // The contract is selected before the start, so home opens with it already chosen.
        host.login(SeedData.USER_ID).selectSeedContract();
        Context app = RuntimeEnvironment.getApplication();
        host.start(new Intent().setClassName(app, HomeActivity.class.getName()));
        return host;
    }

    /**
     * Shared start of every test. It assigns host, so tearDown has one to stop, and returns only
     * once the documents list shows its first seed title.
     */
    private void openLookup() {
        host = openHome();
        ((HomeActivity) host.top()).showFrmLookupViewPager();
        assertTrue(host.waitUntil(() -> host.screenText().contains("Construction permit T1"), 10_000));
    }

    /** The row of the documents list that shows this name. */
    private View documentRow(String name) {
        // Only rows the RecyclerView has laid out are searched, so a name that has scrolled off
        // screen is reported as missing.
        RecyclerView list = (RecyclerView) host.find(ViewIds.rvLookupDocument);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The body text is trimmed before comparison, so spaces around the bound text do not
            // affect the match.
            if (name.equals(((android.widget.TextView) row.findViewById(ViewIds.tvBody)).getText().toString().trim())) {
                return row;
            }
        }
        // Fails the test and names the missing row.
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns the resource id that Robolectric's shadow recorded when the status drawable was
     * created from a resource.
     */
    private static int statusIcon(View row) {
        ImageView status = row.findViewById(ViewIds.ivStatus);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the list, the download icon of a document not on the device, and the extras
     * PDFViewerActivity receives on a tap.
     */
    @Test
    public void documentsListAndATapOpensThePdfViewer() {
        openLookup();
        assertTrue(host.screenText().contains("Fire safety design approval"));
        // ic_cloud_download marks a document that has no copy on the device.
        assertEquals(R.drawable.ic_cloud_download, statusIcon(documentRow("Construction permit T1")));

        // The tap goes to the card view inside the row.
        documentRow("Construction permit T1").findViewById(ViewIds.cv).performClick();
        assertTrue(host.waitUntil(() -> host.top() instanceof PDFViewerActivity, 10_000));
        Intent intent = host.top().getIntent();
        assertEquals(SeedData.DOCUMENT_PERMIT, intent.getStringExtra("KEY_FILE_NAME_PDF"));
        assertEquals("Construction permit T1", intent.getStringExtra("KEY_ACTION_BAR_TITLE"));
        // The link is the backend path of the file's content: files/, then the id, then /content.
        assertEquals("files/" + SeedData.DOCUMENT_PERMIT + "/content", intent.getStringExtra("KEY_LINK_PDF"));
        // Only a positive size is required, not an exact one.
        assertTrue(intent.getIntExtra("KEY_SIZE", 0) > 0);
    }

    @Test
    public void aDocumentStoredOnTheDeviceShowsTheCloudDoneMark() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A file named after the document id with a .jpg ending, in the .32 folder under the app's
        // .Sys storage folder, counts as that document stored on the device.
        File cached = new File(StorageUtils.getFolderPath(app, ".Sys") + "/.32", SeedData.DOCUMENT_PERMIT + ".jpg");
        cached.getParentFile().mkdirs();
        // createNewFile must return true, so the file did not exist before; an empty file is
        // enough.
        assertTrue(cached.createNewFile());
        // The file is created before the screen opens, so the first binding of the list already
        // sees it.
        openLookup();
        assertEquals(R.drawable.ic_cloud_done, statusIcon(documentRow("Construction permit T1")));
        // A document with no such file keeps the download icon.
        assertEquals(R.drawable.ic_cloud_download, statusIcon(documentRow("Fire safety design approval")));
    }

    @Test
    public void legalRecordsTabShowsTheChecklistWithDoneMarks() {
        openLookup();
        TabLayout tabs = (TabLayout) host.find(ViewIds.tabLayout);
        // There are two tabs, and index 1 is the legal records tab.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertTrue(host.waitUntil(() -> host.screenText().contains("Land use right certificate"), 10_000));

        RecyclerView list = (RecyclerView) host.find(ViewIds.rvLookupLegalRecord);
        // The adapter count covers all three records, while the loop below checks only the rows
        // that were laid out.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String code = ((android.widget.TextView) row.findViewById(R.id.tvCode)).getText().toString();
            int icon = shadowOf(((ImageView) row.findViewById(R.id.ivCheck)).getDrawable()).getCreatedFromResId();
            // PL-02 is the one seed record expected to be unchecked, so it shows ic_visual_gray
            // and every other code shows ic_visual_green. The code is passed as the message, so a
            // failure names the row.
            assertEquals(code, code.equals("PL-02") ? R.drawable.ic_visual_gray : R.drawable.ic_visual_green, icon);
        }
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyLabel() {
        openLookup();
        ((VinEditText) host.find(ViewIds.vinEditTextSearchDocument)).editText.setText("zzz");
        RecyclerView list = (RecyclerView) host.find(ViewIds.rvLookupDocument);
        // tvEmpty sits in the list's grandparent layout, so it is looked up from there.
        View empty = ((View) list.getParent().getParent()).findViewById(ViewIds.tvEmpty);
        // The label is waited for, since filtering can finish after the text change.
        assertTrue(host.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(host.screenText().contains("Construction permit T1"));
    }
}
