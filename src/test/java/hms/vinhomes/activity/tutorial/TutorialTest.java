/*
 * Walks the tutorial pager with its Next button. The test checks the navigator's four circles and
 * the first slide's text. Three Next taps each move the pager one page, with the label still
 * reading Next before each tap. On the last page the label reads Finish, and one more tap finishes
 * the activity.
 */
package hms.vinhomes.activity.tutorial;

import static host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.databinding.ViewIds;
import com.hms.constructionsitemng.R;
import hms.vinhomes.view.indicator.CircleNavigator;
import host.AppHost;
import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide the profile opens: four slides, their dots, Next and Finish. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void nextWalksTheFourSlidesAndFinishCloses() {
        host = new AppHost();
        // The started activity is kept so that isFinishing() can be checked after the last tap.
        TutorialActivity tutorial = (TutorialActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class));
        ViewPager pager = (ViewPager) host.find(ViewIds.viewPager);
        TextView next = (TextView) host.find(ViewIds.tvNext);
        CircleNavigator dots = (CircleNavigator) ((MagicIndicator) host.find(ViewIds.magicIndicator)).getNavigator();
        assertEquals(4, dots.getCircleCount());
        assertTrue(host.screenText().contains(text(R.string.slide_0_vinhomes_app)));

        // Before each of the three taps the label reads Next, and after each one the pager is on
        // that page, 1 through 3.
        for (int page = 1; page <= 3; page++) {
            assertEquals(text(R.string.splash_next), next.getText().toString());
            host.click(ViewIds.tvNext);
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(host.screenText().contains(text(R.string.slide_3_search_information)));
        assertEquals(text(R.string.splash_finish), next.getText().toString());

        // A tap on the last page finishes the tutorial instead of paging on.
        host.click(ViewIds.tvNext);
        assertTrue(tutorial.isFinishing());
        assertFalse(host.top() instanceof TutorialActivity);
    }
}
