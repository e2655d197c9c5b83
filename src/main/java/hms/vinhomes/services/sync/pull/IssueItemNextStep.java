/*
 * Advances the per-page chain after each issue item save, whether it succeeded or failed: it bumps
 * the shared index and either saves the record at the new position or asks the service for another
 * page.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

final class IssueItemNextStep extends Lambda implements Function0 {
   IssueItemNextStep(IssueItemSyncHandler syncHandler) {
      super(0);
      this.syncHandler = syncHandler;
   }

   public Object invoke() {
      this.proceed();
      return Unit.INSTANCE;
   }

   // Saves the next issue item of the page, or pulls the next page once this one is done.
   public final void proceed() {
      Ref.IntRef index = this.syncHandler.index;
      index.element++;
      if (index.element < this.syncHandler.list.size()) {
         ChildRecordSyncInfo next = (ChildRecordSyncInfo) this.syncHandler.list.get(this.syncHandler.index.element);
         this.syncHandler.syncIssueItem(next);
      } else {
         // Past the last record, e.g. index 50 on a page of 50, the service fetches again starting
         // after the newest stored issue item.
         ServicePullInspectionIssueItems.fetchMoreIssueItems(this.syncHandler.listHandler.service);
      }

   }

   final IssueItemSyncHandler syncHandler;
}
