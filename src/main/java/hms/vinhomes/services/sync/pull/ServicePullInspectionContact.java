/*
 * Background service that downloads the vendor contacts of the selected contract and replaces the
 * locally stored inspection contacts with them. fetchContacts first checks that a selected
 * contract, its stored contract info and a vendor id exist, and stops the service if any is
 * missing. It then makes one request; ContactsLoadedConsumer clears the table and ContactsHandler
 * saves the contacts one by one until the last save stops the service. All subscriptions share one
 * disposable set that onDestroy disposes.
 */
package hms.vinhomes.services.sync.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ApiClient;
import app.api.SiteApi;
import app.storage.AppStorage;
import app.model.response.item.NamedItem;
import app.model.vendor.VendorWorkSummary;
import app.util.SyncServiceManager;

import app.ui.common.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import hms.vinhomes.view.VinToast;

public final class ServicePullInspectionContact extends Service {
    private final String TAG = "offline" + ServicePullInspectionContact.class.getSimpleName();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static CompositeDisposable getCompositeDisposable(ServicePullInspectionContact service) {
        return service.compositeDisposable;
    }

    private void fetchContacts() {
        final CompositeDisposable compositeDisposable = this.compositeDisposable;
        // Disposes subscriptions left from an earlier start, so a repeated start command does not
        // leave two fetches or save chains running at once.
        compositeDisposable.clear();
        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
        final NamedItem selectedContract = AppStorage.instance.getHomeSelectedContract();
        if (selectedContract == null) {
            Logger.debug(TAG, "searchContact selectedContract==null -> return");
            this.stopSelf();
            return;
        }
        final String contractId = selectedContract.getId();

        final VendorWorkSummary contractInfo = AppStorage.instance.getResultContractInfo();
        if (contractInfo == null) {
            Logger.debug(TAG, "searchContact contractInfo==null -> return");
            this.stopSelf();
            return;
        }

        final String vendorId = contractInfo.getVendorId();
        if (vendorId == null) {
            Logger.debug(TAG, "searchContact vendorId==null -> return");
            this.stopSelf();
            return;
        }

        ContactsHandler handler = new ContactsHandler(this);

        // The request is fetched on the io scheduler and handled on the main thread; doFinally
        // runs the no-op EmptyAction however the request ends.
        Disposable disposable = siteApi.getVendorContacts(vendorId, contractId, null, 5000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(EmptyAction.INSTANCE)
                .subscribe(new ContactsLoadedConsumer(handler), new Consumer<Throwable>() {
        // A failed request stops the service without touching the stored contacts, because the
        // table is cleared only in ContactsLoadedConsumer.
        @Override public void accept(Throwable throwable) {
            Logger.error(TAG, "searchContact " + throwable);
            stopSelf();
        }
    });
        // Registered here so that onDestroy or the next fetchContacts call cancels a request that
        // is still running.
        this.compositeDisposable.add(disposable);
    }

    private void logMessage(String message) {
        VinToast.showLongIfEnabled(this, message);
    }

    public static String getTag(ServicePullInspectionContact service) {
        return service.TAG;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The other pulls run on; SyncServiceManager reports the end of the sync once none of them runs.
     */
    @Override public void onDestroy() {
        Logger.debug(TAG, "Service onDestroy " + TAG);
        logMessage("Service onDestroy " + TAG);
        compositeDisposable.dispose();
        SyncServiceManager.INSTANCE.checkPullServices();
        super.onDestroy();
    }

    /**
     * Each start command runs fetchContacts again; START_NOT_STICKY keeps the system from
     * recreating the service after killing it.
     */
    @Override public int onStartCommand(Intent intent, int i, int startId) {
        fetchContacts();
        return Service.START_NOT_STICKY;
    }
}
