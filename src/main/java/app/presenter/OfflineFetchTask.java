/*
 * Packages one offline work-item load: the owning presenter, the search inputs, the page size and
 * the three mode flags, all fixed at construction. execute reads rows from the local database off
 * the main thread through OfflineSubscriber. The result is delivered on the main thread to
 * OfflineSuccessConsumer or OfflineErrorConsumer, which read these same fields. As a Kotlin
 * Function0 it can also be run through invoke, which returns Unit.
 */
package app.presenter;

import hms.vinhomes.app.VinApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class OfflineFetchTask extends Lambda implements Function0 {
   final WorkItemPresenter presenter;
   final String searchTerm;
   final ArrayList entityIds;
   final int pageSize;
   final ArrayList searchTypes;
   final boolean isLoadMore;
   final boolean isRefresh;
   final boolean isSearch;

   OfflineFetchTask(WorkItemPresenter presenter, String searchTerm, ArrayList entityIds, int pageSize, ArrayList searchTypes, boolean isLoadMore, boolean isRefresh, boolean isSearch) {
      super(0);
      this.presenter = presenter;
      this.searchTerm = searchTerm;
      this.entityIds = entityIds;
      this.pageSize = pageSize;
      this.searchTypes = searchTypes;
      this.isLoadMore = isLoadMore;
      this.isRefresh = isRefresh;
      this.isSearch = isSearch;
   }

   @Override
   public Object invoke() {
      this.execute();
      return Unit.INSTANCE;
   }

   public final void execute() {
      WorkItemPresenter.WorkItemView currentView = this.presenter.getView();
      if (currentView != null) {
         currentView.onShowToastDebug("getWorkItemOffline searchTerm: " + this.searchTerm + ", entityIds: " + VinApplication.Companion.getGson().toJson(this.entityIds));
      }

      // The page number is read later, inside OfflineSubscriber, so it reflects pageIndex at the
      // moment the io thread runs.
      io.reactivex.Single.create(new OfflineSubscriber<>(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OfflineSuccessConsumer<>(this), new OfflineErrorConsumer<>(this));
   }
}
