/*
 * A started Android service that pulls work items for the home-selected contract from SiteApi into
 * the local database, then pulls delete records and applies them. pullWorkItems asks for a batch
 * after the latest stored record date. A non-empty batch is saved one item at a time through
 * WorkItemListHandler, and the pull repeats when the batch ends. An empty batch switches to
 * pullDeleteWorkItems, which runs the same loop through WorkItemDeleteListHandler and stops the
 * service when no records remain. Every subscription, including those made by the helper classes,
 * goes into one CompositeDisposable that onDestroy clears.
 */
package hms.vinhomes.services.sync.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ApiClient;
import app.api.SiteApi;
import app.database.LocalDatabase;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemSyncInfo;
import app.util.SyncServiceManager;

import app.ui.common.Logger;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ServicePullWorkItem extends Service {
    /**
     * The log tag is also read by the callback classes through getTag.
     */
    private final String TAG = "offline" + ServicePullWorkItem.class.getSimpleName();
    /**
     * The helper classes add their database subscriptions here through getCompositeDisposable.
     * Clearing it cancels pending requests and pending writes together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command begins a fresh pull from the stored cursor. With START_NOT_STICKY,
        // the system does not recreate the service after killing it.
        this.pullWorkItems();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "Service onDestroy " + TAG);
        this.showToast("Service onDestroy: " + TAG);
        // Subscriptions are cleared before SyncServiceManager is called and before
        // super.onDestroy, so no pending callback reaches the destroyed service.
        this.compositeDisposable.clear();
        SyncServiceManager.INSTANCE.checkPullServices();
        super.onDestroy();
    }

    private final void pullWorkItems() {
        LocalDatabase db = VinApplication.Companion.getDatabase();
        // The cursor is the latest record date of the newest stored work item. It is sent as null
        // when there is no database or no stored item.
        WorkItem latestWorkItem = db != null ? db.getLatestWorkItem() : null;
        Long latestRecordDateTime;

        if (latestWorkItem != null) {
            latestRecordDateTime = latestWorkItem.getLatestRecordDateTime();
        } else {
            latestRecordDateTime = null;
        }

        // Without a selected contract, or one with no id, there is nothing to request, so the
        // service stops itself.
        NamedItem contract = AppStorage.instance.getHomeSelectedContract();
        if (contract == null) {
            this.stopSelf();
        } else {
            String contractId = contract.getId();

            if (contractId == null) {
                this.stopSelf();
            } else {
                var handler = new WorkItemListHandler(this);
                SiteApi api = ApiClient.instance.createService(SiteApi.class);


                // Size 50 with isSync=1 (no page number). Progress comes from the latest record date moving
                // forward after each saved batch, not from the page number.
                var disposable = api.getSyncedWorkItems(contractId, latestRecordDateTime, 50, 1)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<PagedResponse<List<WorkItem>>>) response -> {
                            List<WorkItem> workItemList = response.getData();
                            Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>getSyncWorkItem workItemList: " + (workItemList != null ? workItemList.size() : null));
                            // A null or empty batch means work items are caught up, so the flow
                            // moves on to delete records instead of stopping.
                            if (workItemList == null || workItemList.isEmpty()) {
                                Logger.debug(TAG, "workItemList.isNullOrEmpty");
                                pullDeleteWorkItems();
                            } else {
                                handler.processWorkItems(workItemList);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.error(TAG, "getSyncWorkItem " + throwable);
                                // A failed request ends the whole sync by stopping the service; no
                                // retry happens here.
                                stopSelf();
                            }
                        });
                compositeDisposable.add(disposable);
            }
        }
    }


    /**
     * This follows the same shape as pullWorkItems, but the cursor comes from the newest stored
     * delete record and the request passes only the size of 50.
     */
    private final void pullDeleteWorkItems() {
        LocalDatabase db = VinApplication.Companion.getDatabase();
        WorkItemSyncInfo workItemDeleteLatestRecordDateTime = db != null ? db.getLatestWorkItemDelete() : null;
        Long latestRecordDateTime;

        if (workItemDeleteLatestRecordDateTime != null) {
            latestRecordDateTime = workItemDeleteLatestRecordDateTime.getLatestRecordDateTime();
        } else {
            latestRecordDateTime = null;
        }

        NamedItem contract = AppStorage.instance.getHomeSelectedContract();
        if (contract == null) {
            this.stopSelf();
        } else {
            String contractId = contract.getId();
            if (contractId == null) {
                this.stopSelf();
            } else {
                var handler = new WorkItemDeleteListHandler(this);
                SiteApi api = ApiClient.instance.createService(SiteApi.class);
                var disposable = api.getDeletedWorkItems(contractId, latestRecordDateTime, 50)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<PagedResponse<List<WorkItemSyncInfo>>>) response -> {
                            List<WorkItemSyncInfo> workItemDeleteList = response.getData();
                            // An empty batch of delete records is the normal end of a full pull.
                            // stopSelf leads to onDestroy.
                            if (workItemDeleteList == null || workItemDeleteList.isEmpty()) {
                                this.stopSelf();
                            } else {
                                handler.processDeleteWorkItems(workItemDeleteList);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.error(TAG, "getSyncWorkItemDelete " + throwable);
                                stopSelf();
                            }
                        });

                compositeDisposable.add(disposable);
            }
        }

    }

    private final void showToast(String content) {
        VinToast.showLongIfEnabled(this, content);
    }

    /**
     * These static bridges let the package's helper classes reach the private pull methods and
     * fields.
     */
    public static final void runPullWorkItems(ServicePullWorkItem servicePullWorkItem) {
        servicePullWorkItem.pullWorkItems();
    }

    public static final void runPullDeleteWorkItems(ServicePullWorkItem servicePullWorkItem) {
        servicePullWorkItem.pullDeleteWorkItems();
    }

    public static final String getTag(ServicePullWorkItem service) {
        return service.TAG;
    }

    public static final CompositeDisposable getCompositeDisposable(ServicePullWorkItem service) {
        return service.compositeDisposable;
    }


}
