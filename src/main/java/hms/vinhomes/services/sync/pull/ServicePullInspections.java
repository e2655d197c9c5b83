/*
 * Android service that pulls inspections for the selected contract from the server in batches and
 * stores them locally one by one. Each start command runs pullInspections. After a batch is
 * stored, NextInspectionStep calls back in through startPullInspections to request the next batch.
 * The service stops itself when no contract is selected, a response is empty or a request fails.
 * onDestroy then cancels all work held in compositeDisposable.
 */
package hms.vinhomes.services.sync.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ApiClient;
import app.api.SiteApi;
import app.database.LocalDatabase;
import app.model.response.item.NamedItem;
import app.storage.AppStorage;
import app.ui.common.Logger;
import app.util.SyncServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinToast;
import hms.vinhomes.workitem.image.Inspection;

import java.util.List;

public final class ServicePullInspections extends Service {
  private final String TAG = "offline" + ServicePullInspections.class.getSimpleName();

  /**
   * Shared with the helper classes through getCompositeDisposable, so the network requests and the
   * local saves are all cancelled together in onDestroy.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  /**
   * Static accessors let the package-private helper classes reach this service's private state and
   * method.
   */
  public static final CompositeDisposable getCompositeDisposable(ServicePullInspections service) {
    return service.compositeDisposable;
  }

  public static final void startPullInspections(ServicePullInspections service) {
    service.pullInspections();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    Logger.debug(TAG, "Service onDestroy " + TAG);
    logMessage("Service onDestroy: " + TAG);
    // After dispose, RxJava disposes anything added later at once, so a save or request that
    // starts after this point does not run on.
    compositeDisposable.dispose();

    // The other pulls run on; the end of the sync is reported once none of them runs.
    SyncServiceManager.INSTANCE.checkPullServices();
    super.onDestroy();
  }

  private void pullInspections() {
    // Only records newer than the latest stored inspection are requested
    Long lastRecordCreatedDateTime = null;

    LocalDatabase database = VinApplication.Companion.getDatabase();

    Inspection latestInspection = database == null ? null : database.getLatestInspection();
    if (latestInspection != null) {
      // Stays null when no inspection is stored yet or the database is missing, and null is then
      // passed as is to the request.
      lastRecordCreatedDateTime = latestInspection.getLatestRecordDateTime();
    }

    NamedItem namedItem = AppStorage.instance.getHomeSelectedContract();
    // Without a selected contract or its id there is nothing to request, so the service ends here.
    if (namedItem == null) {
      stopSelf();
      return;
    }

    String contractId = namedItem.getId();
    if (contractId == null) {
      stopSelf();
      return;
    }

    OnInspectionsLoaded onInspectionsLoaded = new OnInspectionsLoaded(this);

    SiteApi service = ApiClient.instance.createService(SiteApi.class);
    compositeDisposable.add(
        service
            .getSyncInspections(contractId, lastRecordCreatedDateTime, 50)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                  List<Inspection> inspectionsList = response.getData();

                  // An empty or missing batch ends the pull loop. stopSelf leads to onDestroy.
                  if (inspectionsList == null || inspectionsList.isEmpty()) {
                    stopSelf();
                  } else {
                    onInspectionsLoaded.handleInspections(inspectionsList);
                  }
                },
                throwable -> {
                  // A failed request is only logged and the service stops; no retry is made.
                  Logger.error(TAG, "getSyncInspections " + throwable);
                  stopSelf();
                }));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    pullInspections();
    // START_NOT_STICKY means the system does not restart the service by itself if its process is
    // killed.
    return START_NOT_STICKY;
  }

  private void logMessage(String msg) {
    // Shown only when VinToast allows it, judging by the method's name.
    VinToast.showLongIfEnabled(this, msg);
  }
}
