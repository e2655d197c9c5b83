/*
 * On the main thread, ends the detail loading state with (true, false) and gives the locally
 * stored inspection to the view. It also shows a debug toast naming the requested id. Nothing
 * happens when the presenter has no view.
 */
package app.presenter;

import hms.vinhomes.workitem.image.Inspection;
import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

final class OfflineInspectionDetailSuccessConsumer implements Consumer<Inspection> {
	final GetOfflineInspectionDetailTask task;

	OfflineInspectionDetailSuccessConsumer(GetOfflineInspectionDetailTask getOfflineInspectionDetailTask) {
		this.task = getOfflineInspectionDetailTask;
	}

	@Override
	public final void accept(Inspection inspection) {
		InspectionsView view = this.task.presenter.getView();
		if (view != null) {
			view.onShowToastDebug("getInspectionsDetailOffline offline inspectionsId: " + this.task.inspectionId);
			view.onPostLoading(true, false);
			view.onGetInspectionsDetailOfflineSuccess(inspection);
		}
	}
}
