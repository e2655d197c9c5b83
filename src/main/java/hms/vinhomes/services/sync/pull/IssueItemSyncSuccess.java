/*
 * Handles a saved issue item by logging its id with the value the database returned, then
 * advancing the page chain through the shared IssueItemNextStep.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;
import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class IssueItemSyncSuccess<T> implements Consumer<Long> {
   IssueItemSyncSuccess(IssueItemSyncHandler syncHandler, ChildRecordSyncInfo issueItem, IssueItemNextStep nextStep) {
      this.syncHandler = syncHandler;
      this.issueItem = issueItem;
      this.nextStep = nextStep;
   }

   public final void accept(Long result) {
      Logger.info(ServicePullInspectionIssueItems.getTag(this.syncHandler.listHandler.service), "addOrUpdateInspectionIssueItem success id: " + this.issueItem.getId() + " -> result: " + result);
      // Without this call the chain would stop and no further page of issue items would be pulled.
      this.nextStep.proceed();
   }

   final IssueItemSyncHandler syncHandler;
   final ChildRecordSyncInfo issueItem;
   final IssueItemNextStep nextStep;
}
