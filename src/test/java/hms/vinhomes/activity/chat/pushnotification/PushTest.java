/*
 * Each test starts logged in as the seeded user and stops the host's backend afterwards. Pushes go
 * in by starting FcmListenerService with an intent built from a data map, title and body, and
 * host.settle() lets the work they queue run. Results are read from three places: the notification
 * manager's shadow, the services and activities the host saw started, and the backend store.
 */
package hms.vinhomes.activity.chat.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.model.ContractInfo;
import app.storage.AppStorage;
import backend.SeedData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import hms.vinhomes.activity.inspections.FCMActivity;
import hms.vinhomes.activity.inspections.detail.InspectionDetailRedActivity;
import host.AppHost;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as Firebase hands them to FcmListenerService, and the notifications they show. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final Gson GSON = new Gson();
    private AppHost host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = new AppHost();
        host.login(SeedData.USER_ID);
    }

    @After
    public void tearDown() {
        host.backend.stop();
    }

    /** The data the backend sends with a notification log. */
    private static Map<String, String> data(String entityCode, String notificationId, String entityIds) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("entityCode", entityCode);
        data.put("entityId", entityIds);
        data.put("projectId", SeedData.PROJECT_ID);
        data.put("contractId", SeedData.CONTRACT_ID);
        data.put("notificationId", notificationId);
        return data;
    }

    private void push(Map<String, String> data, String title, String body) {
        // The intent carries data, title and body to FcmListenerService, and starting the service
        // hands it the message.
        app.startService(FirebaseMessagingService.messageIntent(app, FcmListenerService.class, data, title, body));
        host.settle();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The services the app started (the push itself starts FcmListenerService). */
    private List<String> startedServices() {
        // Reduces each started service intent to the text after the last dot of its short class
        // name, so ".x.ServicePullWorkItem" becomes "ServicePullWorkItem". It keeps the start
        // order and drops FcmListenerService, which every push starts itself.
        return host.startedServices().stream().map(i -> i.getComponent().getShortClassName()
                .substring(i.getComponent().getShortClassName().lastIndexOf('.') + 1))
                .filter(name -> !name.equals("FcmListenerService")).collect(Collectors.toList());
    }

    @Test
    public void dataMessageShowsANotificationThatOpensItAndPullsTheInspections() {
        // An INSPECTION message with a title: exactly one notification, on channel id1.0.0,
        // carrying the pushed title. The inspection pull is also started.
        push(data("INSPECTION", SeedData.NOTIFICATION_INSPECTION, SeedData.INSPECTION_NEW),
                "New inspection", "Honeycombing on column C3, level 5");

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("id1.0.0", notification.getChannelId());
        assertEquals("New inspection", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(startedServices().toString(), startedServices().contains("ServicePullInspections"));

        // The notification's content intent targets FCMActivity. Starting it must lead on to
        // InspectionDetailRedActivity and mark the backend's first notification log as read.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FCMActivity.class.getName(), open.getComponent().getClassName());
        host.start(open);
        assertTrue(host.startedActivities().stream().anyMatch(
                i -> i.getComponent().getClassName().equals(InspectionDetailRedActivity.class.getName())));
        assertTrue(host.backend.withStore(s -> s.notificationLogs.get(0).isRead));
    }

    @Test
    public void eachActionStartsItsPullSync() {
        // FETCH_ISSUE_GROUPS starts the issue-item pull before the group pull. Clearing the list
        // between pushes lets each assertion see only its own push.
        push(data("FETCH_ISSUE_GROUPS", null, ""), null, null);
        assertEquals(Arrays.asList("ServicePullInspectionIssueItems", "ServicePullInspectionGroups"), startedServices());
        host.startedServices().clear();
        push(data("FETCH_VENDORS", null, ""), null, null);
        assertEquals(Arrays.asList("ServicePullInspectionContact"), startedServices());
        host.startedServices().clear();
        // WORKITEM_ASSIGN_JOB with a work item id starts the work item pull, then the history
        // pull.
        push(data("WORKITEM_ASSIGN_JOB", null, SeedData.WORK_ITEM_1), null, null);
        assertEquals(Arrays.asList("ServicePullWorkItem", "ServicePullHistory"), startedServices());
        // data only: no notification to show
        assertEquals(0, shown().size());
    }

    @Test
    public void aMessageWithoutEntityCodeGoesToChat() {
        // A map without an entityCode key shows no notification and starts no pull.
        // startedServices already drops FcmListenerService, so the size is 0.
        Map<String, String> chat = new LinkedHashMap<>();
        chat.put("APPLOZIC_01", "{\"message\":\"Hello\"}");
        push(chat, "Lan Pham", "Hello");

        assertEquals(0, shown().size());
        assertEquals(0, startedServices().size());
    }

    @Test
    public void newTokenIsStored() {
        // A new token delivered to the service must end up as AppStorage's FCM token.
        app.startService(FirebaseMessagingService.newTokenIntent(app, FcmListenerService.class, "token-2"));
        host.settle();
        assertEquals("token-2", AppStorage.instance.getFcmToken());
    }

    @Test
    public void tappingTheSystemNotificationOfAClosedAppOpensItFromHome() {
        // Starts the splash screen with the push data as plain string extras, as a tap on the
        // system notification of a closed app would deliver them.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, "hms.vinhomes.activity.splash.SplashActivity");
        for (Map.Entry<String, String> pair : data("INSPECTION", SeedData.NOTIFICATION_INSPECTION,
                SeedData.INSPECTION_NEW).entrySet()) {
            launch.putExtra(pair.getKey(), pair.getValue());
        }
        host.start(launch);

        // Waits, with a limit of 10_000, until a HomeActivity start has been recorded, then takes
        // the first such intent.
        assertTrue(host.waitUntil(() -> host.startedActivities().stream().anyMatch(
                i -> i.getComponent().getClassName().endsWith("HomeActivity")), 10_000));
        Intent home = host.startedActivities().stream()
                .filter(i -> i.getComponent().getClassName().endsWith("HomeActivity")).findFirst().get();
        // HomeActivity gets the push as a ContractInfo under KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP.
        // The single entityId string arrives as a one-element list.
        ContractInfo fcm = (ContractInfo) home.getSerializableExtra("KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP");
        assertEquals("INSPECTION", fcm.getEntityCode());
        assertEquals(Arrays.asList(SeedData.INSPECTION_NEW), fcm.getEntityId());
    }
}
