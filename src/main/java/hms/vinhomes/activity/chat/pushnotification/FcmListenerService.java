/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for both the app and its Applozic
 * chat. A push with an empty data map goes straight to showNoti. A push whose data parses to a
 * ContractInfo with a non-empty entity code is also shown, and that code picks which
 * SyncServiceManager pulls to start. Any other data push is passed to Applozic, but only if
 * Applozic recognises it. A new token is stored in AppStorage and given to Applozic, and it is
 * sent to the Applozic server only for a user already registered there.
 */
package hms.vinhomes.activity.chat.pushnotification;

import android.content.Intent;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.notification.MobiComPushReceiver;
import app.ui.common.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.storage.AppStorage;
import app.model.ContractInfo;
import app.util.NotificationUtils;
import app.util.SyncServiceManager;

import hms.vinhomes.activity.inspections.FCMActivity;

public final class FcmListenerService extends FirebaseMessagingService {

    private final String TAG = "jsmithFCM" + FcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // showNoti posts only when parseRemoteMessage returns a non-null ContractInfo, so an
        // empty-data push may end with nothing shown.
        if (remoteMessage.getData().isEmpty()) {
            showNoti(remoteMessage);
        } else {
            final ContractInfo contractInfo = NotificationUtils.INSTANCE.parseRemoteMessage(remoteMessage);
            // A null result or a null or empty entity code sends the message to the Applozic
            // branch instead.
            if (contractInfo != null && !(contractInfo.getEntityCode() == null || contractInfo.getEntityCode().length() == 0)) {
                showNoti(remoteMessage);
                String action = contractInfo.getEntityCode();
                if (action != null) {
                    // Codes not listed below still get their notification but start no sync.
                    switch (action) {
                        case "WORKITEM_UPDATE_PROCESS":
                        // The three work-item codes fall through to one shared pull of work items
                        // and their history.
                        case "WORKITEM_ASSIGN_JOB":
                        case "FETCH_WORKITEMS":
                            SyncServiceManager.INSTANCE.startPullWorkAndHistory();
                            break;
                        case "INSPECTION":
                            SyncServiceManager.INSTANCE.startPullInspections();
                            break;
                        case "FETCH_ISSUE_GROUPS":
                            // Issue groups need two pulls, issue items first and then groups.
                            SyncServiceManager.INSTANCE.startPullIssueItems();
                            SyncServiceManager.INSTANCE.startPullGroups();
                            break;
                        case "FETCH_VENDORS":
                            SyncServiceManager.INSTANCE.startPullContacts();
                            break;
                    }
                }
            } else {
                // Messages without an app action type are handed to Applozic
                if (Applozic.isApplozicNotification(this, remoteMessage.getData())) {
                    MobiComPushReceiver.processMessageAsync(this, remoteMessage.getData());
                }
            }
        }
    }

    @Override
    public void onNewToken(String registrationId) {
        super.onNewToken(registrationId);
        // The token is saved before any Applozic work, so the app keeps it even if the
        // re-registration below throws.
        AppStorage.instance.setFcmToken(registrationId);
        // update token lên applozic
        Applozic applozic = Applozic.getInstance(this);
        applozic.setDeviceRegistrationId(registrationId);
        MobiComUserPreference pref = MobiComUserPreference.getInstance(this);
        // Unregistered users skip the server update; any exception is printed and swallowed so the
        // callback still returns normally.
        if (pref.isRegistered()) {
            try {
                RegisterUserClientService alResgitrationTask = new RegisterUserClientService(this);
                alResgitrationTask.updatePushNotificationId(registrationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * Shows a notification for the received message; tapping it opens
    * FCMActivity with the parsed payload.
    */
    private void showNoti(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "remoteMessage " + remoteMessage.getData());
        final ContractInfo contractInfo = NotificationUtils.INSTANCE.parseRemoteMessage(remoteMessage);
        if (contractInfo != null) {
            // Title and body fall back to empty strings when the push has no notification part or
            // that part has a null field, so showNotification never receives null text.
            String title = remoteMessage.getNotification() == null ? "" : remoteMessage.getNotification().getTitle();
            if (title == null) title = "";
            String messageBody = remoteMessage.getNotification() == null ? "" : remoteMessage.getNotification().getBody();
            if (messageBody == null) messageBody = "";

            Intent tmpIntent = new Intent(this, FCMActivity.class);
            // The parsed payload travels under KEY_VIN_FCM, so FCMActivity must read it with that
            // same key.
            tmpIntent.putExtra("KEY_VIN_FCM", contractInfo);
            tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            NotificationUtils.INSTANCE.showNotification(this, title, messageBody, tmpIntent);
        }
    }


}
