/*
 * Starts saving one pulled page of issue items: it creates a shared index at zero and hands the
 * first record to an IssueItemSyncHandler, whose chain then walks the rest of the page.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.List;

final class IssueItemListHandler extends Lambda implements Function1 {
   IssueItemListHandler(ServicePullInspectionIssueItems service) {
      super(1);
      this.service = service;
   }

   public final void syncIssueItems(List<ChildRecordSyncInfo> listSyncIssueItem) {
      // index.element is the position shared by the sync handler and every next step.
      Ref.IntRef index = new Ref.IntRef();
      index.element = 0;
      IssueItemSyncHandler syncHandler = new IssueItemSyncHandler(this, index, listSyncIssueItem);
      // Element 0 is read unguarded; the service calls this only with a non-empty page.
      ChildRecordSyncInfo first = listSyncIssueItem.get(index.element);
      syncHandler.syncIssueItem(first);
   }

   public Object invoke(Object list) {
      this.syncIssueItems((List) list);
      return Unit.INSTANCE;
   }

   final ServicePullInspectionIssueItems service;
}
