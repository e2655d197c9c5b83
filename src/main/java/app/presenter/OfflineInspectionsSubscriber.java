/*
 * Reads one local page of inspections for the task's search term and page size, and records the
 * total page count on the presenter before emitting the page. It runs on an IO thread when
 * GetOfflineInspectionsTask subscribes.
 */
package app.presenter;

import app.database.LocalDatabase;
import hms.vinhomes.workitem.image.Inspection;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

final class OfflineInspectionsSubscriber implements SingleOnSubscribe<List<Inspection>> {
	final LocalDatabase database;
	final int localPageIndex;
	final GetOfflineInspectionsTask task;

	OfflineInspectionsSubscriber(LocalDatabase localDatabase, int localPageIndex, GetOfflineInspectionsTask getOfflineInspectionsTask) {
		this.database = localDatabase;
		this.localPageIndex = localPageIndex;
		this.task = getOfflineInspectionsTask;
	}

	@Override
	public final void subscribe(SingleEmitter<List<Inspection>> emitter) {
		List<Inspection> inspections = this.database.getInspections(this.localPageIndex, this.task.pageSize, this.task.searchTerm);
		// The count is computed from the page size alone. It is stored before the page is emitted,
		// so loadNextPage sees it once the page arrives.
		InspectionsPresenter.setTotalPages(this.task.presenter, this.database.getPageCount(this.task.pageSize));
		emitter.onSuccess(inspections);
	}
}
