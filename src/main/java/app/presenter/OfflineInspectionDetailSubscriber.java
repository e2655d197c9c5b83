/*
 * Looks up one inspection by the task's id in the local database when the Single is subscribed,
 * which GetOfflineInspectionDetailTask does on an IO thread.
 */
package app.presenter;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.image.Inspection;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class OfflineInspectionDetailSubscriber implements SingleOnSubscribe<Inspection> {
	final LocalDatabase database;
	final GetOfflineInspectionDetailTask task;

	OfflineInspectionDetailSubscriber(LocalDatabase localDatabase, GetOfflineInspectionDetailTask getOfflineInspectionDetailTask) {
		this.database = localDatabase;
		this.task = getOfflineInspectionDetailTask;
	}

	@Override
	public final void subscribe(SingleEmitter<Inspection> emitter) {
		Inspection inspection = this.database.getInspectionById(this.task.inspectionId);
		// A Single may not emit null, so a missing row becomes an error, which reaches
		// OfflineInspectionDetailErrorConsumer.
		if (inspection == null) {
			emitter.onError(new Throwable("inspections == null"));
		} else {
			emitter.onSuccess(inspection);
		}
	}
}
