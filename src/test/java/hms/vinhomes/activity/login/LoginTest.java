/*
 * Tests login driven from the app's launch. openLogin clears storage so the start ends on
 * LoginActivity; logIn primes and fills both fields and confirms; homeRequests counts HomeActivity
 * starts. A good login must store the session and profile, empty the local inspection table and
 * connect chat. Validation failures and a missing push token must leave the backend with no
 * session.
 */
package hms.vinhomes.activity.login;

import static host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import backend.SeedData;
import com.applozic.mobicomkit.Applozic;
import com.hms.constructionsitemng.R;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.workitem.image.Inspection;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in from the app's start, and the checks that stop a login before the request. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** A device with no stored login (the app's storage outlives a test), policy accepted: the start ends on login. */
    static AppHost openLogin() {
        AppHost host = new AppHost();
        // Clear runs before the policy state is set, since clearing afterwards would drop it and
        // the start would not reach login.
        AppStorage.instance.clear();
        AppStorage.instance.setPolicyScreenState(1);
        host.launch();
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10_000));
        return host;
    }

    /** Types the account and password (the first change of each field only primes it), confirms. */
    static void logIn(AppHost host, String id, String password) {
        // Each field is set to "-" and then to the real value, because per the Javadoc above the
        // first change only primes the field.
        host.type(ViewIds.lEditTextId, "-");
        host.type(ViewIds.lEditTextId, id);
        host.type(ViewIds.lEditTextPw, "-");
        host.type(ViewIds.lEditTextPw, password);
        host.settle();
        host.click(ViewIds.btLogin);
        host.click(ViewIds.btRight);
        host.settle();
    }

    static long homeRequests(AppHost host) {
        // Matches on the class name suffix, so each HomeActivity start counts whatever its
        // package.
        return host.startedActivities().stream()
                .filter(i -> i.getComponent().getClassName().endsWith(".HomeActivity")).count();
    }

    @Test
    public void loginStoresTheSessionSignsInToChatAndOpensHome() {
        host = openLogin();
        // An inspection stored before login; after a successful login the local count must be
        // zero.
        Inspection previous = new Inspection();
        previous.setId("left-by-another-user");
        previous.setOrderTimeStamp(1L);
        VinApplication.getDatabase().addInspection(previous);

        logIn(host, SeedData.USER_LOGIN, SeedData.USER_PASSWORD);

        assertTrue(host.waitUntil(() -> homeRequests(host) == 1, 10_000));
        assertEquals(SeedData.USER_ID, AppStorage.instance.getResultDataLogin().getUserId());
        assertEquals(SeedData.USER_LOGIN, AppStorage.instance.getResultUserProfile().getUsername());
        assertEquals(SeedData.USER_ID, AppStorage.instance.getUserId());
        assertEquals(0, VinApplication.getDatabase().countInspections());
        // connected only with the application key decrypted from the chat registration
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(AppStorage.instance.getChats());
        assertTrue(Applozic.isConnected(app));
    }

    @Test
    public void emptyIdAndWeakPasswordsStopBeforeTheRequest() {
        host = openLogin();
        host.type(ViewIds.lEditTextId, "-");
        host.type(ViewIds.lEditTextId, "x");
        // The id goes "-", "x", then empty, so the field has changed after priming and the
        // empty-account message can show.
        host.type(ViewIds.lEditTextId, "");
        host.settle();
        assertTrue(host.screenText().contains(text(R.string.account_cannot_be_empty)));

        // Each password breaks one rule. "Ab@1" has only four characters, and each of the other
        // three has eight or more but lacks a digit, a lower-case letter or an upper-case letter
        // in turn.
        String[][] rules = {
                {"Ab@1", text(R.string.pw_must_length_more_8_character)},
                {"Abcd@efgh", text(R.string.pw_must_contain_number)},
                {"ABCD@1234", text(R.string.pw_must_have_lower_case)},
                {"abcd@1234", text(R.string.pw_must_have_upper_case)},
        };
        for (String[] rule : rules) {
            logIn(host, SeedData.USER_LOGIN, rule[0]);
            assertTrue(rule[0], host.screenText().contains(rule[1]));
        }
        // No session exists afterwards, so none of the rejected attempts reached the backend's
        // login.
        assertTrue(host.backend.store().sessions.isEmpty());
    }

    @Test
    public void missingPushTokenIsFetchedAgainInsteadOfLoggingIn() {
        host = openLogin();
        // With no push token, the first attempt creates no session but leaves a token stored; only
        // the second attempt logs in.
        AppStorage.instance.setFcmToken(null);

        logIn(host, SeedData.USER_LOGIN, SeedData.USER_PASSWORD);
        assertTrue(host.backend.store().sessions.isEmpty());
        assertNotNull(AppStorage.instance.getFcmToken());

        logIn(host, SeedData.USER_LOGIN, SeedData.USER_PASSWORD);
        assertTrue(host.waitUntil(() -> homeRequests(host) == 1, 10_000));
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        host = openLogin();
        logIn(host, SeedData.USER_LOGIN, "Wrong@1234");
        assertTrue(host.waitUntil(() -> host.screenText().contains("The account or password is incorrect."), 10_000));
        assertTrue(host.top() instanceof LoginActivity);
        // A rejected password leaves chat disconnected and starts no home screen.
        assertFalse(Applozic.isConnected(RuntimeEnvironment.getApplication()));
        assertEquals(0, homeRequests(host));
    }
}
