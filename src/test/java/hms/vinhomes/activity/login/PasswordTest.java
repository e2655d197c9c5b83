/*
 * Tests the forgotten-password flow from the login screen and the change-password screen, reusing
 * LoginTest's helpers to open login, log in and count home starts. A successful change must sign
 * out, clearing the stored login and chat. The new password must then be the one that logs in.
 */
package hms.vinhomes.activity.login;

import static hms.vinhomes.activity.login.LoginTest.homeRequests;
import static hms.vinhomes.activity.login.LoginTest.logIn;
import static hms.vinhomes.activity.login.LoginTest.openLogin;
import static host.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import backend.SeedData;
import com.applozic.mobicomkit.Applozic;
import com.hms.constructionsitemng.R;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forgotten password (from the login screen) and changed password (the screen the profile opens). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.backend.stop();
    }

    @Test
    public void forgottenPasswordIsSentForAValidEmailOnly() {
        host = openLogin();
        host.click(ViewIds.btForgetPassword);
        assertTrue(host.top() instanceof ForgetPasswordActivity);

        host.type(ViewIds.lEditTextEmail, "-");
        // An address ending in "@" keeps Send disabled; the seed user's email enables it. Sending
        // records a reset for that user in the backend.
        host.type(ViewIds.lEditTextEmail, "minh.nguyen@");
        host.settle();
        assertFalse(host.find(ViewIds.btSend).isEnabled());
        host.type(ViewIds.lEditTextEmail, SeedData.USER_EMAIL);
        host.settle();
        assertTrue(host.find(ViewIds.btSend).isEnabled());

        host.click(ViewIds.btSend);
        assertTrue(host.waitUntil(() -> host.screenText().contains(text(R.string.forgot_pw_msg)), 10_000));
        assertEquals(SeedData.USER_ID, host.backend.store().passwordResets.get(0));
        host.click(ViewIds.btRight);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void changedPasswordSignsOutAndIsTheOneLoginTakes() {
        host = openLogin();
        logIn(host, SeedData.USER_LOGIN, SeedData.USER_PASSWORD);
        assertTrue(host.waitUntil(() -> homeRequests(host) == 1, 10_000));
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, ChangePasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();

        host.type(ViewIds.vinEditTextOldPw, SeedData.USER_PASSWORD);
        host.type(ViewIds.vinEditTextNewPw, "Tower@2024");
        // The confirmation differs from the new password by one character, so the mismatch message
        // shows and the screen stays on top.
        host.type(ViewIds.vinEditTextNewPwConfirm, "Tower@2025");
        host.settle();
        host.click(ViewIds.btChangePw);
        assertTrue(host.screenText().contains(text(R.string.error_change_pw_not_match)));
        assertTrue(host.top() instanceof ChangePasswordActivity);

        host.type(ViewIds.vinEditTextNewPwConfirm, "Tower@2024");
        host.settle();
        host.click(ViewIds.btChangePw);
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10_000));
        assertNull(AppStorage.instance.getResultDataLogin());
        assertFalse(Applozic.isConnected(app));

        // AppStorage.clear() took the push token too: the first attempt only fetches it again
        logIn(host, SeedData.USER_LOGIN, "Tower@2024");
        logIn(host, SeedData.USER_LOGIN, "Tower@2024");
        // Two home starts in total: the one from the first login plus the one from the new
        // password.
        assertTrue(host.waitUntil(() -> homeRequests(host) == 2, 10_000));
    }
}
