import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.ViewIds;
import backend.SeedData;
import host.AppHost;

/**
 * The app's start: `mvn test -Pstart`. Runs the app from its manifest in Robolectric against the
 * backend stand-in, as a new user would: the policy screen is accepted, the seeded user logs in and
 * home asks for the project, construction and contract. Prints each screen's text and writes
 * screenshots to target/screens/.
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
        if (host.top() != null && host.top().getClass().getSimpleName().equals("LoginActivity")) {
            // The backend's seeded user logs in (the first change of each field only primes it).
            host.type(ViewIds.lEditTextId, "-");
            host.type(ViewIds.lEditTextId, SeedData.USER_LOGIN);
            host.type(ViewIds.lEditTextPw, "-");
            host.type(ViewIds.lEditTextPw, SeedData.USER_PASSWORD);
            host.click(ViewIds.btLogin);
            host.click(ViewIds.btRight);
            host.settle(1500);
            show(host, "3-after-login");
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
