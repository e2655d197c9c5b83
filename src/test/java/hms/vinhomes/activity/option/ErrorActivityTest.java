/*
 * Starts ErrorActivity with a title in TEXT_ERR_TITLE and a message in TEXT_ERR, and checks that
 * the screen text shows the title on the line directly above the message. It then taps the close
 * icon and checks that the sheet is finishing and no longer on top.
 */
package hms.vinhomes.activity.option;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.databinding.ViewIds;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message sheet: the title and text it is given, closed by its close icon. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    /**
     * Assigned inside the test, so tearDown can stop its backend.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void showsTheGivenTitleAndTextUntilClosed() {
        host = new AppHost();
        Activity sheet = host.start(new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("TEXT_ERR_TITLE", "Note")
                .putExtra("TEXT_ERR", "Deliver the rebar before Friday"));
        assertTrue(host.screenText().contains("Note\nDeliver the rebar before Friday"));

        host.click(ViewIds.imvClose);

        assertTrue(sheet.isFinishing());
        assertFalse(host.top() instanceof ErrorActivity);
    }
}
