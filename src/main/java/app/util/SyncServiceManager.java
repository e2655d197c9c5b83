/*
 * Starts, stops and reports on the background sync services, which are six pull services and one
 * push service, each known to ServiceController by its class name. Every method except
 * isAnyServiceRunning returns at once while AppConfig.isServiceEnabled() is false. Start methods
 * first check that a service is not already running, and they post an EventPoster sync event with
 * true when they started something. Stop methods stop the services and then call checkPullServices
 * or disablePushService. Those two post a false event only once none of the services they check
 * still reports running.
 */
package app.util;

import android.content.Context;

import app.eventbus.EventPoster;
import app.model.user.UserInfo;
import app.service.control.ServiceController;
import app.storage.AppStorage;
import app.ui.common.Logger;
import app.ui.common.NetworkUtils;
import app.util.config.AppConfig;
import hms.vinhomes.services.sync.pull.ServicePullHistory;
import hms.vinhomes.services.sync.pull.ServicePullInspectionContact;
import hms.vinhomes.services.sync.pull.ServicePullInspectionGroups;
import hms.vinhomes.services.sync.pull.ServicePullInspectionIssueItems;
import hms.vinhomes.services.sync.pull.ServicePullInspections;
import hms.vinhomes.services.sync.pull.ServicePullWorkItem;
import hms.vinhomes.services.sync.push.ServicePushInspectionAndHistories;
import hms.vinhomes.view.VinToast;
import kotlin.jvm.internal.Intrinsics;

public final class SyncServiceManager {
    public static final SyncServiceManager INSTANCE;
    private static final String TAG;

    private SyncServiceManager() {
    }

    /**
     * Posts postSyncPull(false) only when all six pull services report not running. If any one is
     * still running it returns silently, so a false event means the whole pull set has stopped.
     */
    public final void checkPullServices() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (ServiceController.isRunning(ServicePullInspectionIssueItems.class.getName())) {
            return;
        }
        if (ServiceController.isRunning(ServicePullInspectionGroups.class.getName())) {
            return;
        }
        if (ServiceController.isRunning(ServicePullInspectionContact.class.getName())) {
            return;
        }
        if (ServiceController.isRunning(ServicePullInspections.class.getName())) {
            return;
        }
        if (ServiceController.isRunning(ServicePullWorkItem.class.getName())) {
            return;
        }
        if (ServiceController.isRunning(ServicePullHistory.class.getName())) {
            return;
        }
        EventPoster.instance.postSyncPull(false);
    }

    /**
     * Checks, in this order, for a network connection, a stored user profile, a selected project
     * and a selected contract. The first one missing is logged and nothing is started. With all
     * four present, it stops every pull service and then starts them again.
     */
    public final void startAllServices(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (!NetworkUtils.INSTANCE.isConnected(context)) {
            Logger.info(TAG, "Cannot start Endless service because no connection");
            return;
        }
        UserInfo userProfile = AppStorage.instance.getResultUserProfile();
        if (userProfile == null) {
            Logger.info(TAG, "Cannot start Endless service because userProfile == null");
            return;
        } else if (AppStorage.instance.getHomeSelectedProject() == null) {
            Logger.info(TAG, "Cannot start Endless service because projectSelected == null");
            return;
        } else if (AppStorage.instance.getHomeSelectedContract() != null) {
            // isVendor is a nullable Boolean, and areEqual matches only Boolean.FALSE. A null
            // value therefore skips the three services below, just as true does.
            Boolean isVendor = userProfile.isVendor();
            VinToast.showLongIfEnabled(context, "stopAllServicePull");
            // stopAllPullServices ends with checkPullServices, which can post postSyncPull(false)
            // before the true event further down.
            stopAllPullServices();
            VinToast.showLongIfEnabled(context, "startAllServicePull isVendor: " + isVendor);
            // This flag is set by any start in this block, so one postSyncPull(true) covers all of
            // them. If every service was already running, no event is posted.
            boolean isStarted = false;
            // Issue items, groups and contacts are only pulled for non-vendor users
            if (Intrinsics.areEqual(isVendor, false)) {
                if (!ServiceController.isRunning(ServicePullInspectionIssueItems.class.getName())) {
                    ServiceController.start(ServicePullInspectionIssueItems.class);
                    isStarted = true;
                }
                if (!ServiceController.isRunning(ServicePullInspectionGroups.class.getName())) {
                    ServiceController.start(ServicePullInspectionGroups.class);
                    isStarted = true;
                }
                if (!ServiceController.isRunning(ServicePullInspectionContact.class.getName())) {
                    ServiceController.start(ServicePullInspectionContact.class);
                    isStarted = true;
                }
            }
            if (!ServiceController.isRunning(ServicePullInspections.class.getName())) {
                ServiceController.start(ServicePullInspections.class);
                isStarted = true;
            }
            if (!ServiceController.isRunning(ServicePullWorkItem.class.getName())) {
                ServiceController.start(ServicePullWorkItem.class);
                isStarted = true;
            }
            if (!ServiceController.isRunning(ServicePullHistory.class.getName())) {
                ServiceController.start(ServicePullHistory.class);
                isStarted = true;
            }
            if (isStarted) {
                EventPoster.instance.postSyncPull(true);
            }
        } else {
            Logger.info(TAG, "Cannot start Endless service because contractSelected == null");
        }
    }

    /**
     * Stops nothing itself. It posts postSyncPush(false) only when the push service no longer
     * reports running, and stopPushService calls it right after stopping that service.
     */
    public final void disablePushService() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (ServiceController.isRunning(ServicePushInspectionAndHistories.class.getName())) {
            return;
        }
        EventPoster.instance.postSyncPush(false);
    }

    /**
     * The toast is shown even when the push service is already running. The start and
     * postSyncPush(true) happen only when it is not running.
     */
    public final void startPushService(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        VinToast.showLongIfEnabled(context, "startServicePushInspection");

        if (!ServiceController.isRunning(ServicePushInspectionAndHistories.class.getName())) {
            ServiceController.start(ServicePushInspectionAndHistories.class);
            EventPoster.instance.postSyncPush(true);
        }
    }

    /**
     * Checks the push service first and then the six pull services, returning true at the first
     * one running. Unlike the other methods it ignores AppConfig.isServiceEnabled(), so it can
     * report services that are still running after the feature was switched off.
     */
    public final boolean isAnyServiceRunning() {
        if (ServiceController.isRunning(ServicePushInspectionAndHistories.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullInspectionIssueItems.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullInspectionGroups.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullInspectionContact.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullInspections.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullWorkItem.class.getName())) {
            return true;
        }
        if (ServiceController.isRunning(ServicePullHistory.class.getName())) {
            return true;
        }
        return false;
    }

    /**
     * startPullInspections, startPullContacts, startPullGroups and startPullIssueItems each start
     * a single pull service. They post postSyncPull(true) only when that service was not already
     * running.
     */
    public final void startPullInspections() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (!ServiceController.isRunning(ServicePullInspections.class.getName())) {
            ServiceController.start(ServicePullInspections.class);
            EventPoster.instance.postSyncPull(true);
        }
    }

    public final void startPullContacts() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (!ServiceController.isRunning(ServicePullInspectionContact.class.getName())) {
            ServiceController.start(ServicePullInspectionContact.class);
            EventPoster.instance.postSyncPull(true);
        }
    }

    public final void startPullGroups() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (!ServiceController.isRunning(ServicePullInspectionGroups.class.getName())) {
            ServiceController.start(ServicePullInspectionGroups.class);
            EventPoster.instance.postSyncPull(true);
        }
    }

    public final void startPullIssueItems() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        if (!ServiceController.isRunning(ServicePullInspectionIssueItems.class.getName())) {
            ServiceController.start(ServicePullInspectionIssueItems.class);
            EventPoster.instance.postSyncPull(true);
        }
    }

    /**
     * Starts the work-item and history pulls where needed, and isStarted folds both into one
     * event. For example, if only the history pull was stopped, only it is started and one
     * postSyncPull(true) is posted.
     */
    public final void startPullWorkAndHistory() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        boolean isStarted = false;
        if (!ServiceController.isRunning(ServicePullWorkItem.class.getName())) {
            ServiceController.start(ServicePullWorkItem.class);
            isStarted = true;
        }
        if (!ServiceController.isRunning(ServicePullHistory.class.getName())) {
            ServiceController.start(ServicePullHistory.class);
            isStarted = true;
        }
        if (isStarted) {
            EventPoster.instance.postSyncPull(true);
        }
    }

    /**
     * Sends a stop request to all six pull services whether or not they are running.
     * checkPullServices then posts postSyncPull(false) only if all six now report not running.
     */
    public final void stopAllPullServices() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }
        ServiceController.stop(ServicePullInspectionIssueItems.class.getName());

        ServiceController.stop(ServicePullInspectionGroups.class.getName());

        ServiceController.stop(ServicePullInspectionContact.class.getName());

        ServiceController.stop(ServicePullInspections.class.getName());

        ServiceController.stop(ServicePullWorkItem.class.getName());

        ServiceController.stop(ServicePullHistory.class.getName());

        checkPullServices();
    }

    /**
     * Stops the push service, then disablePushService posts postSyncPush(false) if it no longer
     * reports running.
     */
    public final void stopPushService() {
        if (!AppConfig.isServiceEnabled()) {
            return;
        }

        ServiceController.stop(ServicePushInspectionAndHistories.class.getName());

        disablePushService();
    }

    static {
        // INSTANCE is created first so that TAG can be taken from its runtime class, which matches
        // the ConnectionHelper pattern.
        SyncServiceManager syncServiceManager = new SyncServiceManager();
        INSTANCE = syncServiceManager;
        String simpleName = syncServiceManager.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        TAG = simpleName;
    }
}
