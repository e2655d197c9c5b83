/*
 * Applies one delete record on the thread it is subscribed on. It stores the record with
 * addWorkItemDelete, and when that returns anything but -1 it also deletes the local work item
 * with the record's work item id. The stored result is emitted either way. A missing database
 * turns into an error, so WorkItemDeleteError runs.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.model.WorkItemSyncInfo;

import app.ui.common.Logger;

import hms.vinhomes.app.VinApplication;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class WorkItemDeleteSource implements SingleOnSubscribe<Long> {
    final WorkItemDeleteStep step;
    final WorkItemSyncInfo workItemDelete;

    WorkItemDeleteSource(WorkItemDeleteStep step, WorkItemSyncInfo workItemDelete) {
        this.step = step;
        this.workItemDelete = workItemDelete;
    }

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) {
        LocalDatabase db = VinApplication.Companion.getDatabase();
        // The result is null only when getDatabase returned null, and that case is reported as an
        // error.
        Long result = db != null ? db.addWorkItemDelete(this.workItemDelete) : null;
        Logger.debug(ServicePullWorkItem.getTag(step.handler.service), "addOrUpdateWorkItemDelete: " + result + ", workItemDelete id: " + workItemDelete.getId());
        if (result == null) {
            emitter.onError(new NullPointerException("result == null"));
        } else {
            // A stored delete record removes the local work item it points to
            if (result != -1L) {
                LocalDatabase database = VinApplication.Companion.getDatabase();
                // The database is looked up again. The delete count, or null if no database, is
                // only logged and never affects the outcome.
                Long resultDelete = database != null ? Long.valueOf(database.deleteWorkItem(workItemDelete.getWorkItemId())) : null;
                Logger.debug(ServicePullWorkItem.getTag(step.handler.service), "---->deleteWorkItem: " + resultDelete + ", workItemDelete id: " + workItemDelete.getId());
            }

            emitter.onSuccess(result);
        }
    }
}
