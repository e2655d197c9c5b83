/*
 * Packages one server request for a contract's work items, with every input fixed at construction.
 * execute calls SiteApi.getContractWorkItems on the io scheduler and observes on the main thread.
 * The outcome goes to OnlineSuccessConsumer or OnlineErrorConsumer, which read this object's
 * fields and presenter. The resulting Disposable is registered with the activity after
 * clearAllService is called on it, and invoke lets the object run as a Kotlin no-argument
 * function.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import hms.vinhomes.app.VinActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class OnlineFetchTask extends Lambda implements Function0 {
   final WorkItemPresenter presenter;
   final VinActivity vinActivity;
   final String contractId;
   final String searchTerm;
   final ArrayList searchTypes;
   final ArrayList entityIds;
   final int pageSize;
   /**
    * The activity's tag, used only for log lines in the consumers.
    */
   final String tag;
   final boolean isLoadMore;
   final boolean isRefresh;
   final boolean isSearch;

   OnlineFetchTask(WorkItemPresenter presenter, VinActivity vinActivity, String contractId, String searchTerm, ArrayList searchTypes, ArrayList entityIds, int pageSize, String tag, boolean isLoadMore, boolean isRefresh, boolean isSearch) {
      super(0);
      this.presenter = presenter;
      this.vinActivity = vinActivity;
      this.contractId = contractId;
      this.searchTerm = searchTerm;
      this.searchTypes = searchTypes;
      this.entityIds = entityIds;
      this.pageSize = pageSize;
      this.tag = tag;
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
      SiteApi service = (SiteApi) ApiClient.instance.createService(SiteApi.class);
      vinActivity.clearAllService();

      VinActivity activity = this.vinActivity;
      // The page is read from the presenter now, so the increment loadNextPage made before execute
      // is what gets sent; pageIndex 3 requests page 3. The trailing argument is always null here.
      Disposable disposable = service.getContractWorkItems(this.contractId, this.searchTerm, this.searchTypes, this.entityIds, this.pageSize, WorkItemPresenter.getPageIndex(this.presenter), null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnlineSuccessConsumer<>(this), new OnlineErrorConsumer<>(this));
      activity.addService(disposable);
   }
}
