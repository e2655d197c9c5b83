/*
 * Advances the per-page chain after each group save, whether it succeeded or failed: it bumps the
 * shared index and either saves the record at the new position or asks the service for another
 * page.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

final class GroupNextStep extends Lambda implements Function0 {
   GroupNextStep(GroupSyncHandler syncHandler) {
      super(0);
      this.syncHandler = syncHandler;
   }

   public Object invoke() {
      this.proceed();
      return Unit.INSTANCE;
   }

   // Saves the next group of the page, or pulls the next page once this one is done.
   public final void proceed() {
      Ref.IntRef index = this.syncHandler.index;
      index.element++;
      if (index.element < this.syncHandler.list.size()) {
         RecordSyncInfo next = (RecordSyncInfo) this.syncHandler.list.get(this.syncHandler.index.element);
         this.syncHandler.syncGroup(next);
      } else {
         // Past the last record, e.g. index 50 on a page of 50, the service fetches again starting
         // after the newest stored group.
         ServicePullInspectionGroups.fetchMoreGroups(this.syncHandler.listHandler.service);
      }

   }

   final GroupSyncHandler syncHandler;
}
