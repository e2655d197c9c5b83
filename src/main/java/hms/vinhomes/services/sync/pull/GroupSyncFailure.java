/*
 * Handles a failed save of one group by logging the error under the service tag and still
 * advancing to the next record, so one failure does not halt the page.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class GroupSyncFailure<T> implements Consumer<Throwable> {
   GroupSyncFailure(GroupSyncHandler syncHandler, GroupNextStep nextStep) {
      this.syncHandler = syncHandler;
      this.nextStep = nextStep;
   }

   public final void accept(Throwable e) {
      Logger.error(ServicePullInspectionGroups.getTag(this.syncHandler.listHandler.service), "addOrUpdateInspectionGroups failed: " + e);
      this.nextStep.proceed();
   }

   final GroupSyncHandler syncHandler;
   final GroupNextStep nextStep;
}
