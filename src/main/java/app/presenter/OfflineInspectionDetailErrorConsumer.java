/*
 * Handles a failed local detail read, such as an id with no stored row. It ends the (true, false)
 * loading state and passes the error to the view, and drops the error when there is no view.
 */
package app.presenter;

import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

final class OfflineInspectionDetailErrorConsumer implements Consumer<Throwable> {
	final GetOfflineInspectionDetailTask task;

	OfflineInspectionDetailErrorConsumer(GetOfflineInspectionDetailTask getOfflineInspectionDetailTask) {
		this.task = getOfflineInspectionDetailTask;
	}

	@Override
	public final void accept(Throwable error) {
		InspectionsView view = this.task.presenter.getView();
		if (view != null) {
			view.onShowToastDebug("offline onGetInspectionsDetailFailed: " + error);
			view.onPostLoading(true, false);
			view.onGetInspectionsDetailFailed(error);
		}
	}
}
