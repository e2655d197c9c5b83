package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import h.e0.c.a_2;
import h.e0.d.j_2;
import h.e0.d.q;
import h.w;

final class GroupNextStep extends j_2 implements a_2 {
   GroupNextStep(GroupSyncHandler syncHandler) {
      super(0);
      this.syncHandler = syncHandler;
   }

   public Object invoke() {
      this.proceed();
      return w.a;
   }

   // Saves the next group of the page, or pulls the next page once this one is done.
   public final void proceed() {
      q index = this.syncHandler.index;
      // The increment comes before the compare. With 50 groups, saving index 49 sets the index to
      // 50 and requests the next page. Each save must call this exactly once, or groups are
      // skipped.
      index.a++;
      if (index.a < this.syncHandler.list.size()) {
         RecordSyncInfo next = (RecordSyncInfo) this.syncHandler.list.get(this.syncHandler.index.a);
         this.syncHandler.syncGroup(next);
      } else {
         ServicePullInspectionGroups.fetchMoreGroups(this.syncHandler.listHandler.service);
      }

   }

   final GroupSyncHandler syncHandler;
}
