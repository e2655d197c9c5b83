/*
 * Handles a failed work-item request to the server: it logs the failure under the activity's tag,
 * rolls back a load-more's page step, and passes the error and mode flags to the view.
 */
package app.presenter;

import app.ui.common.Logger;
import io.reactivex.functions.Consumer;

final class OnlineErrorConsumer<T> implements Consumer<Throwable> {
   final OnlineFetchTask task;

   OnlineErrorConsumer(OnlineFetchTask task) {
      this.task = task;
   }

   /**
    * The log line and the page rollback both happen even when no view is attached.
    */
   @Override
   public final void accept(Throwable e) {
      Logger.error(this.task.tag, "getWorkItems failed -> " + e);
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
