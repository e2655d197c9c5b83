package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;

import f.c.o;

import h.e0.c.b_2;
import h.e0.d.j_2;
import h.e0.d.q;
import h.w;

import java.util.List;

/**
 * Saves one issue item of a page; the next save starts only after this one has finished.
 */
final class IssueItemSyncHandler extends j_2 implements b_2 {
   IssueItemSyncHandler(IssueItemListHandler listHandler, q index, List list) {
      super(1);
      this.listHandler = listHandler;
      this.index = index;
      this.list = list;
   }

   public final void syncIssueItem(ChildRecordSyncInfo syncIssueItem) {
      // Both the success and the failure handler call this step, so one failed save does not halt
      // the page.
      IssueItemNextStep nextStep = new IssueItemNextStep(this);
      ServicePullInspectionIssueItems.getCompositeDisposable(this.listHandler.service)
         .b(
            o.a(new IssueItemSyncSource(syncIssueItem))
               .b(f.c.a0.b_2.b())
               .a(f.c.t.b.a_2.a())
               .a(
                  new IssueItemSyncSuccess(this, syncIssueItem, nextStep),
                  new IssueItemSyncFailure(this, nextStep)
               )
         );
   }

   public Object invoke(Object issueItem) {
      this.syncIssueItem((ChildRecordSyncInfo) issueItem);
      return w.a;
   }

   final IssueItemListHandler listHandler;
   final q index;
   final List list;
}
