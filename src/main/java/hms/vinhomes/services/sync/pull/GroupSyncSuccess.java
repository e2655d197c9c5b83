/*
 * Handles a saved group by logging its id with the value the database returned, then advancing the
 * page chain through the shared GroupNextStep.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;
import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class GroupSyncSuccess<T> implements Consumer<Long> {
   GroupSyncSuccess(GroupSyncHandler syncHandler, RecordSyncInfo group, GroupNextStep nextStep) {
      this.syncHandler = syncHandler;
      this.group = group;
      this.nextStep = nextStep;
   }

   public final void accept(Long result) {
      Logger.info(ServicePullInspectionGroups.getTag(this.syncHandler.listHandler.service), "addOrUpdateInspectionGroups success id: " + this.group.getId() + " -> result: " + result);
      // Without this call the chain would stop and no further page would be pulled.
      this.nextStep.proceed();
   }

   final GroupSyncHandler syncHandler;
   final RecordSyncInfo group;
   final GroupNextStep nextStep;
}
