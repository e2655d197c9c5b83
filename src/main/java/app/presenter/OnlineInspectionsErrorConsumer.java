package app.presenter;

import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

/**
 * On failure the list stays unchanged and a load-more's page index steps back. The view only gets
 * the end of loading and the error, with the original flags.
 */
final class OnlineInspectionsErrorConsumer implements Consumer<Throwable> {
	final GetOnlineInspectionsTask task;

	OnlineInspectionsErrorConsumer(GetOnlineInspectionsTask getOnlineInspectionsTask) {
		this.task = getOnlineInspectionsTask;
	}

	@Override
	public final void accept(Throwable error) {
		// A failed load-more steps back, so the next one asks for the same page again.
		if (task.isLoadingMore && !task.isReload) {
			InspectionsPresenter.setPageIndex(task.presenter, InspectionsPresenter.getPageIndex(task.presenter) - 1);
		}
		InspectionsView view = task.presenter.getView();
		if (view != null) {
			view.onShowToastDebug("getInspectionListOnline error " + error);
			view.onPostLoading(task.isLoadingMore, task.isRefresh);
			view.onGetInspectionsFailed(error, task.isLoadingMore, task.isRefresh);
		}
	}
}
