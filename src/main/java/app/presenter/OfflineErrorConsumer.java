/*
 * Handles a failed local-database work-item load: it undoes the page step a load-more made and
 * reports the failure and the mode flags to the presenter's current view.
 */
package app.presenter;

import io.reactivex.functions.Consumer;

final class OfflineErrorConsumer<T> implements Consumer<Throwable> {
   final OfflineFetchTask task;

   OfflineErrorConsumer(OfflineFetchTask task) {
      this.task = task;
   }

   /**
    * Example: loadNextPage raised pageIndex from 2 to 3, and this sets it back to 2. Searches are
    * exempt because they already start at page 1.
    */
   @Override
   public final void accept(Throwable e) {
      // A failed load-more steps back, so the next one asks for the same page again.
      if (this.task.isLoadMore && !this.task.isSearch) {
         WorkItemPresenter.setPageIndex(this.task.presenter, WorkItemPresenter.getPageIndex(this.task.presenter) - 1);
      }
      WorkItemPresenter.WorkItemView currentView = this.task.presenter.getView();
      if (currentView != null) {
         currentView.onPostLoading(this.task.isLoadMore, this.task.isRefresh);
         currentView.onShowToastDebug("onGetWorkItemFailed " + this.task.searchTerm);
         currentView.onGetWorkItemFailed(e, this.task.isSearch, this.task.isLoadMore, this.task.isRefresh);
      }

   }
}
