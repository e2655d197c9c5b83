package app.presenter;

import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

/**
 * Ends the loading state only. The view gets no error callback, and the list is unchanged; a
 * load-more's page index steps back.
 */
final class OfflineInspectionsErrorConsumer implements Consumer<Throwable> {
	final GetOfflineInspectionsTask task;

	OfflineInspectionsErrorConsumer(GetOfflineInspectionsTask getOfflineInspectionsTask) {
		this.task = getOfflineInspectionsTask;
	}

	@Override
	public final void accept(Throwable error) {
		// A failed load-more steps back, so the next one asks for the same page again.
		if (this.task.isLoadingMore && !this.task.isReload) {
			InspectionsPresenter.setPageIndex(this.task.presenter, InspectionsPresenter.getPageIndex(this.task.presenter) - 1);
		}
		InspectionsView view = this.task.presenter.getView();
		if (view != null) {
			view.onPostLoading(this.task.isLoadingMore, this.task.isRefresh);
		}
		error.printStackTrace();
	}
}
