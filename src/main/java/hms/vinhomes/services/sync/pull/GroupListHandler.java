/*
 * Starts saving one pulled page of inspection groups: it creates a shared index at zero and hands
 * the first record to a GroupSyncHandler, whose chain then walks the rest of the page.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.List;

final class GroupListHandler extends Lambda implements Function1 {
   GroupListHandler(ServicePullInspectionGroups service) {
      super(1);
      this.service = service;
   }

   public final void syncGroups(List<RecordSyncInfo> listSyncInspectionGroups) {
      // index.element is the position shared by the sync handler and every next step.
      Ref.IntRef index = new Ref.IntRef();
      index.element = 0;
      GroupSyncHandler syncHandler = new GroupSyncHandler(this, index, listSyncInspectionGroups);
      // Element 0 is read unguarded; the service calls this only with a non-empty page.
      RecordSyncInfo first = listSyncInspectionGroups.get(index.element);
      syncHandler.syncGroup(first);
   }

   public Object invoke(Object list) {
      this.syncGroups((List) list);
      return Unit.INSTANCE;
   }

   final ServicePullInspectionGroups service;
}
