package app.presenter;

import app.presenter.InspectionsPresenter.InspectionsView;
import f.c.w.d_2;

/**
 * On failure the list and the page index stay unchanged. The view only gets the end of loading and
 * the error, with the original flags.
 */
final class OnlineInspectionsErrorConsumer implements d_2<Throwable> {
	final GetOnlineInspectionsTask task;

	OnlineInspectionsErrorConsumer(GetOnlineInspectionsTask getOnlineInspectionsTask) {
		this.task = getOnlineInspectionsTask;
	}

	@Override
	public final void accept(Throwable error) {
		InspectionsView view = task.presenter.getView();
		if (view != null) {
			view.onShowToastDebug("getInspectionListOnline error " + error);
			view.onPostLoading(task.isLoadingMore, task.isRefresh);
			view.onGetInspectionsFailed(error, task.isLoadingMore, task.isRefresh);
		}
	}
}
