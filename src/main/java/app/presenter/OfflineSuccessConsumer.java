/*
 * Applies an offline WorkItemPage to the presenter on the main thread. It clears the list for a
 * search or refresh, stores the page count and appends the rows, then redraws and tells the view.
 */
package app.presenter;

import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemPage;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class OfflineSuccessConsumer<T> implements Consumer<WorkItemPage> {
   final OfflineFetchTask task;

   OfflineSuccessConsumer(OfflineFetchTask task) {
      this.task = task;
   }

   @Override
   public final void accept(WorkItemPage workItemOfflineWrapper) {
      // Nothing is applied when no view is attached; the list and totalPages stay as they were.
      WorkItemPresenter.WorkItemView currentView = this.task.presenter.getView();
      if (currentView != null) {
         currentView.onPostLoading(this.task.isLoadMore, this.task.isRefresh);
         if (this.task.isSearch) {
            WorkItemPresenter.getWorkItemList(this.task.presenter).clear();
         }

         if (this.task.isRefresh) {
            WorkItemPresenter.getWorkItemList(this.task.presenter).clear();
         }

         // totalPages comes from the database page count, so loadNextPage stops at the last local
         // page; pageIndex is not touched here because the presenter set it before the load.
         WorkItemPresenter.setTotalPages(this.task.presenter, workItemOfflineWrapper.getTotalPage());
         ArrayList<WorkItem> workItemList = workItemOfflineWrapper.getWorkItemList();
         WorkItemPresenter.getWorkItemList(this.task.presenter).addAll(workItemList);
         this.task.presenter.notifyDataChanged();
         currentView.onShowToastDebug("getWorkItemOffline searchTerm: " + this.task.searchTerm + ", pageIndex: " + workItemOfflineWrapper.getPageIndex() + ", workItemList: " + WorkItemPresenter.getWorkItemList(this.task.presenter).size());
         currentView.onGetWorkItemOfflineSuccess(workItemOfflineWrapper, this.task.isSearch, this.task.isLoadMore, this.task.isRefresh);
      }

   }
}
