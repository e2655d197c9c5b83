/*
 * Merges a page returned by the server into the presenter's shared list, on the main thread. It
 * ends loading, clears the list for a refresh or reload, and stores the server's total page count.
 * It marks each new item as fetched from the server and appends it. It then refreshes the adapter
 * and view before passing the raw response to the view.
 */
package app.presenter;

import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import hms.vinhomes.workitem.image.Inspection;
import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

import java.util.List;

final class OnlineInspectionsSuccessConsumer implements Consumer<PagedResponse<List<Inspection>>> {
	final GetOnlineInspectionsTask task;

	OnlineInspectionsSuccessConsumer(GetOnlineInspectionsTask getOnlineInspectionsTask) {
		this.task = getOnlineInspectionsTask;
	}

	@Override
	public final void accept(PagedResponse<List<Inspection>> response) {
		InspectionsView view = task.presenter.getView();
		if (view != null) {
			view.onPostLoading(task.isLoadingMore, task.isRefresh);
		}
		if (task.isRefresh) {
			InspectionsPresenter.getInspectionsList(task.presenter).clear();
		}
		if (task.isReload) {
			InspectionsPresenter.getInspectionsList(task.presenter).clear();
		}
		List<Inspection> data = response.getData();
		PagingInfo paging = response.getPaging();
		Integer totalPages = paging != null ? paging.getTotalPages() : null;
		// Missing paging info or page total falls back to 1. Then, from page 1, loadNextPage stops
		// because 1 < 1 is false.
		InspectionsPresenter.setTotalPages(task.presenter, totalPages != null ? totalPages : 1);
		// With no data the list keeps whatever survived the clear, so a refresh that returns null
		// data leaves it empty.
		if (data != null) {
			for (Inspection inspection : data) {
				inspection.setFetchFromServer(true);
			}
			InspectionsPresenter.getInspectionsList(task.presenter).addAll(data);
		}
		InspectionsPresenter.refreshData(task.presenter);
		InspectionsView view2 = task.presenter.getView();
		if (view2 != null) {
			view2.onShowToastDebug("getInspectionListOnline success searchTerm: " + task.searchTerm + ", pageIndex: " + InspectionsPresenter.getPageIndex(task.presenter) + ", size: " + InspectionsPresenter.getInspectionsList(task.presenter).size());
			view2.onGetInspectionsOnlineSuccess(response, task.isLoadingMore, task.isRefresh);
		}
	}
}
