package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import f.c.o;

import h.e0.c.b_2;
import h.e0.d.j_2;
import h.e0.d.q;
import h.w;

import java.util.List;

/**
 * Saves one group of a page; the next save starts only after this one has finished.
 */
final class GroupSyncHandler extends j_2 implements b_2 {
   GroupSyncHandler(GroupListHandler listHandler, q index, List list) {
      super(1);
      this.listHandler = listHandler;
      this.index = index;
      this.list = list;
   }

   public final void syncGroup(RecordSyncInfo syncInspectionGroups) {
      // Both the success and the failure handler call this step, so one failed save does not halt
      // the page.
      GroupNextStep nextStep = new GroupNextStep(this);
      ServicePullInspectionGroups.getCompositeDisposable(this.listHandler.service)
         .b(
            o.a(new GroupSyncSource(syncInspectionGroups))
               .b(f.c.a0.b_2.b())
               .a(f.c.t.b.a_2.a())
               .a(
                  new GroupSyncSuccess(this, syncInspectionGroups, nextStep),
                  new GroupSyncFailure(this, nextStep)
               )
         );
   }

   public Object invoke(Object group) {
      this.syncGroup((RecordSyncInfo) group);
      return w.a;
   }

   final GroupListHandler listHandler;
   final q index;
   final List list;
}
