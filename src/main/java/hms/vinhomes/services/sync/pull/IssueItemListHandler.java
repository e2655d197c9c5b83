package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;

import h.e0.c.b_2;
import h.e0.d.j_2;
import h.e0.d.q;
import h.w;

import java.util.List;

final class IssueItemListHandler extends j_2 implements b_2 {
   IssueItemListHandler(ServicePullInspectionIssueItems service) {
      super(1);
      this.service = service;
   }

   /**
    * The list must not be empty, because get(0) throws otherwise; the service only passes a
    * non-empty page.
    */
   public final void syncIssueItems(List<ChildRecordSyncInfo> listSyncIssueItem) {
      // index.a is the position shared by the sync handler and every next step.
      q index = new q();
      index.a = 0;
      IssueItemSyncHandler syncHandler = new IssueItemSyncHandler(this, index, listSyncIssueItem);
      ChildRecordSyncInfo first = listSyncIssueItem.get(index.a);
      syncHandler.syncIssueItem(first);
   }

   public Object invoke(Object list) {
      this.syncIssueItems((List) list);
      return w.a;
   }

   final ServicePullInspectionIssueItems service;
}
