import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.ViewIds;
import host.AppHost;

/**
 * The app's start: `mvn test -Pstart`. Runs the app from its manifest in Robolectric against the
 * backend stand-in, as a new user would: the policy screen is accepted, then the app goes on as far
 * as this build takes it. Prints each screen's text and writes screenshots to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Activity screen = host.launch();
        show(host, "1-first-start");
        if (screen != null && screen.getClass().getSimpleName().equals("PolicyActivity")) {
            host.click(ViewIds.cb);
            host.click(ViewIds.btSave);
            host.settle(1500);
            show(host, "2-after-policy");
        }
        for (String missing : host.unknownActivities()) {
            System.out.println("[start] the app opens " + missing + ", which is not in this build yet");
        }
    }

    private static void show(AppHost host, String name) throws Exception {
        Activity top = host.top();
        System.out.println("[start] ===== " + name + ": " + (top == null ? "(app closed)" : top.getClass().getName()));
        System.out.println(host.screenText());
        if (top != null) {
            File file = host.screenshot(new File("target/screens/" + name + ".png"));
            System.out.println("[start] screenshot " + file.getPath());
        }
    }
}
