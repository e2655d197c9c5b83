/*
 * Builds one WorkItemPage from the local database for the presenter's current page, together with
 * the total row count and page count, and emits it once.
 */
package app.presenter;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemPage;
import hms.vinhomes.app.VinApplication;

import java.util.ArrayList;

final class OfflineSubscriber<T> implements io.reactivex.SingleOnSubscribe<WorkItemPage> {
   final OfflineFetchTask task;

   OfflineSubscriber(OfflineFetchTask task) {
      this.task = task;
   }

   @Override
   public final void subscribe(io.reactivex.SingleEmitter<WorkItemPage> emitter) {
      LocalDatabase db = VinApplication.Companion.getDatabase();
      if (db != null) {
         // Queries with pageIndex minus one, so presenter page 1 becomes 0 here, and that same
         // value is stored on the wrapper.
         int page = WorkItemPresenter.getPageIndex(this.task.presenter) - 1;
         ArrayList<WorkItem> workItemList = db.getWorkItems(page, this.task.pageSize, this.task.searchTerm, this.task.searchTypes);
         int total = db.countWorkItems();
         int counted = this.task.pageSize;
         // Ceiling division: 120 rows at 50 per page gives 2 remainder 20, so 3 pages. pageSize
         // must be non-zero; the presenter passes 50.
         int count = total / counted;
         if (total % counted != 0) {
            ++count;
         }

         WorkItemPage wrapper = new WorkItemPage();
         wrapper.setWorkItemList(workItemList);
         wrapper.setPageIndex(page);
         wrapper.setTotalCount(total);
         wrapper.setTotalPage(count);
         emitter.onSuccess(wrapper);
      }

   }
}
