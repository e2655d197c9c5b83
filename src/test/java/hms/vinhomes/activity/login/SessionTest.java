/*
 * Runs the app's session flows under Robolectric against the backend that AppHost starts:
 * restoring a stored login whose token has expired, and logging out. Each test first logs the seed
 * user in through the login screen using the helpers shared with LoginTest. It then waits for the
 * first home request, which marks the session as live. The host field is set inside each test and
 * read by tearDown, so a test must assign it before anything can fail. The nested Profile fragment
 * gives LogoutPresenter a view to report to, inside a running activity.
 */
package hms.vinhomes.activity.login;

import static hms.vinhomes.activity.login.LoginTest.homeRequests;
import static hms.vinhomes.activity.login.LoginTest.logIn;
import static hms.vinhomes.activity.login.LoginTest.openLogin;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.model.auth.TokenResponse;
import app.model.response.PagedResponse;
import app.presenter.LogoutPresenter;
import app.storage.AppStorage;
import app.util.FirebaseTokenHelper;
import app.util.ImageUtils;
import app.util.SyncServiceManager;
import backend.SeedData;
import com.applozic.mobicomkit.Applozic;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored login at the next start (token refresh) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private AppHost host;

    @After
    public void tearDown() {
        // Stops this test's backend so it does not keep running into the next test.
        host.backend.stop();
    }

    /**
     * Opens login and signs the seed user in. Returns once exactly one home request has been made,
     * and fails the test if that takes longer than ten seconds.
     */
    private AppHost loggedIn() {
        AppHost host = openLogin();
        logIn(host, SeedData.USER_LOGIN, SeedData.USER_PASSWORD);
        assertTrue(host.waitUntil(() -> homeRequests(host) == 1, 10_000));
        return host;
    }

    /**
     * Marks the stored login as expired and starts the app again. The second home request must
     * then come with a new token that the backend knows, and the old token's session must be gone.
     */
    @Test
    public void expiredLoginIsRefreshedAtStartBeforeHome() {
        host = loggedIn();
        TokenResponse login = AppStorage.instance.getResultDataLogin();
        // Round-trips the stored TokenResponse through the app's Gson as a JSON tree, so only the
        // expires field changes and every other field stays as stored.
        JsonObject expired = VinApplication.getGson().toJsonTree(login).getAsJsonObject();
        // An expiry in the past makes the stored login count as expired at the next start.
        expired.addProperty("expires", "2020-01-01T00:00:00.0000000Z");
        AppStorage.instance.setResultDataLogin(VinApplication.getGson().fromJson(expired, TokenResponse.class));

        // Starts the app again with the altered login still in storage.
        host.launch();

        // A count of 2 means home was requested once more after the relaunch; the checks below
        // show that this happened after the token changed.
        assertTrue(host.waitUntil(() -> homeRequests(host) == 2, 10_000));
        String refreshed = AppStorage.instance.getResultDataLogin().getAccessToken();
        assertNotEquals(login.getAccessToken(), refreshed);
        // The backend holds a session for the new token and none for the old one, so the refresh
        // replaced the session instead of adding a second one.
        assertNotNull(host.backend.store().sessionOf(refreshed));
        assertNull(host.backend.store().sessionOf(login.getAccessToken()));
    }

    /**
     * Logs out through LogoutPresenter from a screen of the app and checks every effect: the
     * server session, the stored login, the chat connection and the push token.
     */
    @Test
    public void logoutEndsTheSessionSignsOutOfChatAndReturnsToLogin() {
        host = loggedIn();
        String token = AppStorage.instance.getResultDataLogin().getAccessToken();
        // Captured before logging out, so the token can later be shown to have changed.
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context, not from an activity.
        app.startActivity(new Intent(app, ChangePasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        // Profile is added without a container, and commitNow attaches it to the top activity at
        // once, before the presenter can call back into it.
        Profile profile = new Profile();
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction().add(profile, "profile").commitNow();

        new LogoutPresenter(profile).logOut(profile);

        // The return to LoginActivity is awaited first; the checks that follow assume logout has
        // finished by then.
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10_000));
        assertNull(host.backend.store().sessionOf(token));
        assertNull(AppStorage.instance.getResultDataLogin());
        assertFalse(Applozic.isConnected(app));
        // The push token is polled for up to five seconds rather than checked once, since its
        // change can land after the screen switch.
        assertTrue(host.waitUntil(() -> !pushToken.equals(
                FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken()), 5_000));
    }

    /** The profile screen's part of logging out (FrmProfile.onLogOutSuccess), on a screen of the app. */
    public static class Profile extends BaseFragment implements LogoutPresenter.LogoutView {
        /**
         * Any framework layout serves here, because the fragment is added without a container and
         * its view is never placed on screen.
         */
        @Override
        protected int setLayoutResourceId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected String setTag() {
            return "Profile";
        }

        /**
         * Cleans up only when the server's data is exactly TRUE. False or null data leaves every
         * piece of local state as it was.
         */
        @Override
        public void onLogOutSuccess(PagedResponse<Boolean> vinResponse) {
            VinActivity vinActivity = (VinActivity) getActivity();
            if (Boolean.TRUE.equals(vinResponse.getData())) {
                // The order is: stop the pull services, reset the push instance ID, clear storage,
                // delete the app's system image folder, then sign out of chat. The test checks the
                // stored login, the chat connection and the push token afterwards.
                SyncServiceManager.INSTANCE.stopAllPullServices();
                FirebaseTokenHelper.INSTANCE.resetInstanceId();
                AppStorage.instance.clear();
                ImageUtils.INSTANCE.deleteSysDir(vinActivity);
                vinActivity.logOutApplozic(vinActivity, false);
            }
        }

        @Override
        public void onLogOutFailed(Throwable error) {
            showDialogError(error, null);
        }

        /**
         * This callback, onHideProgressDialog and onLogOutSuccess all cast the host activity to
         * VinActivity, so Profile only works while attached to one.
         */
        @Override
        public void onShowProgressDialog() {
            ((VinActivity) getActivity()).showProgressDialog();
        }

        @Override
        public void onHideProgressDialog() {
            ((VinActivity) getActivity()).hideProgressDialog();
        }

        /**
         * Debug toasts are ignored in the test.
         */
        @Override
        public void onShowToastDebug(String message) {
        }
    }
}
