/*
 * Handles a failed save of one issue item by logging the error under the service tag and still
 * advancing to the next record, so one failure does not halt the page.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class IssueItemSyncFailure<T> implements Consumer<Throwable> {
   IssueItemSyncFailure(IssueItemSyncHandler syncHandler, IssueItemNextStep nextStep) {
      this.syncHandler = syncHandler;
      this.nextStep = nextStep;
   }

   public final void accept(Throwable e) {
      Logger.error(ServicePullInspectionIssueItems.getTag(this.syncHandler.listHandler.service), "addOrUpdateInspectionIssueItem failed: " + e);
      this.nextStep.proceed();
   }

   final IssueItemSyncHandler syncHandler;
   final IssueItemNextStep nextStep;
}
