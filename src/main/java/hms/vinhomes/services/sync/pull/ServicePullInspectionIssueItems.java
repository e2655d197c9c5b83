/*
 * Runs as a started Android service that pulls inspection issue items from the site API in pages
 * of 50 and stores them locally. Each fetch asks for records after the newest stored issue item's
 * latest record time and hands a non-empty page to IssueItemListHandler; the save chain calls
 * fetchMoreIssueItems when the page is done. Fetching therefore repeats until the API returns an
 * empty page or fails, and then the service stops itself. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package hms.vinhomes.services.sync.pull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ApiClient;
import app.api.SiteApi;
import app.database.LocalDatabase;
import app.model.response.PagedResponse;
import app.model.sync.child.ChildRecordSyncInfo;
import app.util.SyncServiceManager;
import app.ui.common.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinToast;

import java.util.List;

public final class ServicePullInspectionIssueItems extends Service {
   private final String TAG;
   private CompositeDisposable compositeDisposable;

   public ServicePullInspectionIssueItems() {
      StringBuilder builder = new StringBuilder();
      builder.append("offline");
      builder.append(this.getClass().getSimpleName());
      // The tag is "offline" plus the simple class name, giving
      // offlineServicePullInspectionIssueItems.
      this.TAG = builder.toString();
      this.compositeDisposable = new CompositeDisposable();
   }

   /**
    * These static accessors let the helper classes in this package reach the private disposable,
    * tag and fetch.
    */
   public static final CompositeDisposable getCompositeDisposable(ServicePullInspectionIssueItems service) {
      return service.compositeDisposable;
   }

   public static final void fetchMoreIssueItems(ServicePullInspectionIssueItems service) {
      service.fetchInspectionIssueItems();
   }

   public static final String getTag(ServicePullInspectionIssueItems service) {
      return service.TAG;
   }

   /**
    * Binding is not supported; the service is only started.
    */
   public IBinder onBind(Intent intent) {
      return null;
   }

   public void onDestroy() {
      Logger.info(this.TAG, "Service onDestroy " + this.TAG);
      this.logMessage("Service onDestroy " + this.TAG);
      // Disposing cancels any pending fetch or save so no callback runs on a destroyed service.
      this.compositeDisposable.dispose();
      SyncServiceManager.INSTANCE.checkPullServices();
      super.onDestroy();
   }

   public int onStartCommand(Intent intent, int flags, int startId) {
      this.fetchInspectionIssueItems();
      // 2 is START_NOT_STICKY: if the system kills the service, it is not recreated until started
      // again.
      return 2;
   }

   // Pulls the next page of issue items newer than the latest one stored locally.
   private final void fetchInspectionIssueItems() {
      // With no database or no stored issue item, latestRecordDateTime stays null and is sent as
      // is.
      Long latestRecordDateTime;
      findLatest: {
         LocalDatabase database = VinApplication.Companion.getDatabase();
         if (database != null) {
            ChildRecordSyncInfo latestIssueItem = database.getLatestInspectionIssueItem();
            if (latestIssueItem != null) {
               latestRecordDateTime = latestIssueItem.getLatestRecordDateTime();
               break findLatest;
            }
         }

         latestRecordDateTime = null;
      }

      SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
      IssueItemListHandler issueItemListHandler = new IssueItemListHandler(this);
      this.compositeDisposable
         .add(siteApi.getIssueItems(latestRecordDateTime, 50).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<List<ChildRecordSyncInfo>>>() {
            public final void accept(PagedResponse<List<ChildRecordSyncInfo>> it) {
               List<ChildRecordSyncInfo> data = it.getData();
               boolean isEmpty;
               if (data != null && !data.isEmpty()) {
                  isEmpty = false;
               } else {
                  isEmpty = true;
               }

               // An empty or null page ends the pull normally.
               if (isEmpty) {
                  ServicePullInspectionIssueItems.this.stopSelf();
               } else {
                  issueItemListHandler.syncIssueItems(data);
               }
            }
         }, new Consumer<Throwable>() {
            public final void accept(Throwable it) {
               // A failed fetch also stops the service; a later start asks again from the newest
               // stored issue item.
               Logger.error(ServicePullInspectionIssueItems.this.TAG, "getIssueItems failed -> " + it);
               ServicePullInspectionIssueItems.this.stopSelf();
            }
         }));
   }

   private final void logMessage(String message) {
      VinToast.showLongIfEnabled(this, message);
   }
}
