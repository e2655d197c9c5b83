/*
 * Background service that pulls work item histories for the selected contract in batches and
 * stores them locally. Each fetch sends the record time of the latest stored history as a cursor.
 * A non-empty batch is saved entry by entry through HistoriesHandler, HistoryItemHandler and
 * NextHistoryAction, and the last save triggers another fetch. The loop ends when the server
 * returns no data, the request fails or no contract is selected, and each of these stops the
 * service. All subscriptions share one disposable set, which onDestroy disposes before asking
 * SyncServiceManager to check the other pull services.
 */
package hms.vinhomes.services.sync.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ApiClient;
import app.api.SiteApi;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import hms.vinhomes.workitem.model.WorkItemHistory;
import app.util.SyncServiceManager;

import app.ui.common.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinToast;

import java.util.List;

public final class ServicePullHistory extends Service {
    private final String TAG = "offline" + ServicePullHistory.class.getSimpleName();

    /**
     * Shared with the helper classes through getCompositeDisposable; it holds both the fetch
     * subscription and the per-entry save subscriptions.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static CompositeDisposable getCompositeDisposable(ServicePullHistory service) {
        return service.compositeDisposable;
    }

    /**
     * With no database or no stored history the cursor is null, and the request is sent without
     * one. Later fetches move forward because each saved batch changes which history is the latest
     * stored one.
     */
    private void fetchHistories() {
        WorkItemHistory latestHistory = VinApplication.Companion.getDatabase() != null
                ? VinApplication.Companion.getDatabase().getLatestWorkItemHistory()
                : null;

        final Long latestRecordDateTime = latestHistory != null
                ? latestHistory.getLatestRecordDateTime()
                : null;

        NamedItem selectedContract = AppStorage.instance.getHomeSelectedContract();
        if (selectedContract == null) {
            stopSelf();
            return;
        }

        String contractId = selectedContract.getId();
        if (contractId == null) {
            stopSelf();
            return;
        }

        HistoriesHandler historiesHandler = new HistoriesHandler(this);

        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
        // The request runs on the io scheduler and its reply is handled on the main thread, which
        // is also where the save chain is driven.
        compositeDisposable.add(siteApi.getSyncWorkItemHistories(contractId, latestRecordDateTime, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<List<WorkItemHistory>>>() {
                    @Override public void accept(final PagedResponse<List<WorkItemHistory>> result) {
                        final List<WorkItemHistory> historiesList = result.getData();
                        Logger.debug(TAG, "getSyncWorkItemHistories historiesList: " +
                                (historiesList != null ? historiesList.size() : null));

                        if (historiesList == null || historiesList.isEmpty()) {
                            Logger.debug(TAG, "historiesList.isNullOrEmpty -> DESTROY");
                            // stopSelf leads to onDestroy, which reports the end of the sync
                            // once no other pull runs.
                            stopSelf();
                        } else {
                            historiesHandler.handleHistories(historiesList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request ends this service's loop; batches already saved stay in the
                    // database.
                    @Override public void accept(Throwable throwable) {
                        Logger.error(TAG, "getSyncWorkItemHistories " + throwable);
                        stopSelf();
                    }
                }));
    }

    private void logMessage(String message) {
        VinToast.showLongIfEnabled(this, message);
    }

    /**
     * Static entry point that NextHistoryAction uses to start the next batch, because
     * fetchHistories is private.
     */
    public static void startFetch(ServicePullHistory service) {
        service.fetchHistories();
    }

    public static String getTag(ServicePullHistory service) {
        return service.TAG;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onDestroy() {
        Logger.debug(TAG, "Service onDestroy " + TAG);
        logMessage("Service onDestroy: " + TAG);
        compositeDisposable.dispose();
        SyncServiceManager.INSTANCE.checkPullServices();
        super.onDestroy();
    }

    /**
     * Each start command begins one fetch loop; START_NOT_STICKY means the system does not
     * recreate the service after killing it.
     */
    @Override public int onStartCommand(Intent intent, int i, int startId) {
        fetchHistories();
        return Service.START_NOT_STICKY;
    }
}
