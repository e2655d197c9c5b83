package hms.vinhomes.services.sync.pull;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.model.WorkItemHistory;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import hms.vinhomes.app.VinApplication;

/**
 * Runs on the io thread. A missing database or a null result from addWorkItemHistory becomes an
 * error, which HistorySaveError logs before moving on.
 */
final class HistorySaveSource implements SingleOnSubscribe<Long> {
    final WorkItemHistory histories;

    HistorySaveSource(WorkItemHistory histories) {
        this.histories = histories;
    }

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) {
        LocalDatabase localDatabase = VinApplication.Companion.getDatabase();
        Long result = localDatabase != null ? localDatabase.addWorkItemHistory(this.histories) : null;
        if (result == null) {
            emitter.onError(new NullPointerException("result == null"));
        } else {
            emitter.onSuccess(result);
        }
    }
}
