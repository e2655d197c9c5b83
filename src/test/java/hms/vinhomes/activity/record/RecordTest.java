/*
 * Checks the construction-guideline list on the home screen and a guideline's detail. The test
 * opens home through LookupTest.openHome and shows the record fragment. It then taps the first
 * card and checks the opened activity, its KEY_RECORD_ID extra, and the fields shown on screen.
 */
package hms.vinhomes.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import backend.SeedData;
import hms.vinhomes.activity.home.HomeActivity;
import hms.vinhomes.activity.lookup.LookupTest;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Construction guidelines, opened from the home menu, and a guideline's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void guidelinesListAndATapShowsTheGuideline() {
        host = LookupTest.openHome();
        ((HomeActivity) host.top()).showFrmRecord();
        assertTrue(host.waitUntil(() -> host.screenText().contains("Cracks in plastered walls"), 10_000));

        RecyclerView list = (RecyclerView) host.find(ViewIds.rvRecord);
        // getChildAt(0) is the first laid-out card, which the extra checked below shows is
        // GUIDELINE_HONEYCOMB.
        View first = list.getChildAt(0);
        first.findViewById(ViewIds.cv).performClick();
        // Waits for the detail's text before the top activity is checked, because the card tap
        // starts the activity asynchronously.
        assertTrue(host.waitUntil(() -> host.screenText().contains("TCVN 4453:1995"), 10_000));

        assertTrue(host.top() instanceof RecordDetailActivity);
        assertEquals(SeedData.GUIDELINE_HONEYCOMB, host.top().getIntent().getStringExtra(RecordDetailActivity.KEY_RECORD_ID));
        String screen = host.screenText();
        for (String shown : new String[] {"Honeycombing in concrete columns", "TCVN 4453:1995", "Structure", "Concrete",
                "Poor vibration; mortar leaking through formwork joints", "Chip out loose concrete, clean, and fill with non-shrink grout"}) {
            // Each expected text is its own failure message, so a failed run names the missing
            // field.
            assertTrue(shown, screen.contains(shown));
        }
    }
}
