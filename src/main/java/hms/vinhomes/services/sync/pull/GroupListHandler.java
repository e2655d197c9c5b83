package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import h.e0.c.b_2;
import h.e0.d.j_2;
import h.e0.d.q;
import h.w;

import java.util.List;

final class GroupListHandler extends j_2 implements b_2 {
   GroupListHandler(ServicePullInspectionGroups service) {
      super(1);
      this.service = service;
   }

   /**
    * The list must not be empty, because get(0) throws otherwise; the service only passes a
    * non-empty page.
    */
   public final void syncGroups(List<RecordSyncInfo> listSyncInspectionGroups) {
      // index.a is the position shared by the sync handler and every next step.
      q index = new q();
      index.a = 0;
      GroupSyncHandler syncHandler = new GroupSyncHandler(this, index, listSyncInspectionGroups);
      RecordSyncInfo first = listSyncInspectionGroups.get(index.a);
      syncHandler.syncGroup(first);
   }

   public Object invoke(Object list) {
      this.syncGroups((List) list);
      return w.a;
   }

   final ServicePullInspectionGroups service;
}
