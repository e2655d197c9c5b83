package app.presenter;

import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

/**
 * Ends the loading state only. The view gets no error callback, and the list and page index are
 * unchanged.
 */
final class OfflineInspectionsErrorConsumer implements Consumer<Throwable> {
	final GetOfflineInspectionsTask task;

	OfflineInspectionsErrorConsumer(GetOfflineInspectionsTask getOfflineInspectionsTask) {
		this.task = getOfflineInspectionsTask;
	}

	@Override
	public final void accept(Throwable error) {
		InspectionsView view = this.task.presenter.getView();
		if (view != null) {
			view.onPostLoading(this.task.isLoadingMore, this.task.isRefresh);
		}
		error.printStackTrace();
	}
}
