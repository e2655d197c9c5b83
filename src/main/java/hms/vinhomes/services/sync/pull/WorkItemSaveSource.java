/*
 * Saves one work item through addWorkItem when subscribed and emits the returned Long. With no
 * database the result is null, and the Single fails with a NullPointerException, which routes to
 * WorkItemSaveError.
 */
package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.model.WorkItem;

import hms.vinhomes.app.VinApplication;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class WorkItemSaveSource implements SingleOnSubscribe<Long> {
    final WorkItem workItem;

    WorkItemSaveSource(WorkItem workItem) {
        this.workItem = workItem;
    }

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) {
        LocalDatabase db = VinApplication.Companion.getDatabase();
        Long result = db != null ? db.addWorkItem(workItem) : null;
        if (result == null) {
            emitter.onError(new NullPointerException("result == null"));
        } else {
            emitter.onSuccess(result);
        }

    }
}
