/*
 * Applies a server page of work items to the presenter on the main thread. It first logs the whole
 * response as JSON. Then, only if a view is attached, it clears the list for a search or refresh,
 * records the page count and appends any items. Finally it redraws and reports success along with
 * the mode flags.
 */
package app.presenter;

import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import hms.vinhomes.workitem.model.WorkItem;
import app.ui.common.Logger;
import hms.vinhomes.app.VinApplication;
import io.reactivex.functions.Consumer;

import java.util.List;

final class OnlineSuccessConsumer<T> implements Consumer<PagedResponse<List<WorkItem>>> {
   final OnlineFetchTask task;

   OnlineSuccessConsumer(OnlineFetchTask task) {
      this.task = task;
   }

   @Override
   public final void accept(PagedResponse<List<WorkItem>> vinResponse) {
      Logger.debug(this.task.tag, "getWorkItems success -> " + VinApplication.Companion.getGson().toJson(vinResponse));
      WorkItemPresenter.WorkItemView currentView = this.task.presenter.getView();
      if (currentView != null) {
         currentView.onPostLoading(this.task.isLoadMore, this.task.isRefresh);
         if (this.task.isSearch) {
            WorkItemPresenter.getWorkItemList(this.task.presenter).clear();
         }

         if (this.task.isRefresh) {
            WorkItemPresenter.getWorkItemList(this.task.presenter).clear();
         }

         WorkItemPresenter presenter = this.task.presenter;
         PagingInfo paging = vinResponse.getPaging();
         Integer totalPage;
         int totalPages;
         // Missing paging or a missing total means one page; since pageIndex is at least 1, that
         // keeps loadNextPage from fetching more.
         if (paging != null && (totalPage = paging.getTotalPages()) != null) {
            totalPages = totalPage;
         } else {
            totalPages = 1;
         }

         WorkItemPresenter.setTotalPages(presenter, totalPages);
         List<WorkItem> workItemsList = vinResponse.getData();
         // A null data list adds nothing, but the redraw and success callback still happen.
         if (workItemsList != null) {
            WorkItemPresenter.getWorkItemList(this.task.presenter).addAll(workItemsList);
         }

         // The redraw comes before the success callback, so the view already sees the merged list.
         this.task.presenter.notifyDataChanged();
         currentView.onShowToastDebug("onGetWorkItemOnlineSuccess searchTerm: " + this.task.searchTerm + ", pageIndex: " + WorkItemPresenter.getPageIndex(this.task.presenter) + ", workItemList: " + WorkItemPresenter.getWorkItemList(this.task.presenter).size());
         currentView.onGetWorkItemOnlineSuccess(vinResponse, this.task.isSearch, this.task.isLoadMore, this.task.isRefresh);
      }

   }
}
