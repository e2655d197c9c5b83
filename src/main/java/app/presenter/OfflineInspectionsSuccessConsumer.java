/*
 * Merges a page read from the local database into the presenter's shared list, on the main thread.
 * It ends the loading state and clears the list first for a refresh or reload. Then it appends the
 * page and refreshes the adapter and view before reporting success.
 */
package app.presenter;

import hms.vinhomes.workitem.image.Inspection;
import app.presenter.InspectionsPresenter.InspectionsView;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class OfflineInspectionsSuccessConsumer implements Consumer<List<Inspection>> {
	final int localPageIndex;
	final GetOfflineInspectionsTask task;

	OfflineInspectionsSuccessConsumer(int localPageIndex, GetOfflineInspectionsTask getOfflineInspectionsTask) {
		this.localPageIndex = localPageIndex;
		this.task = getOfflineInspectionsTask;
	}

	@Override
	public final void accept(List<Inspection> inspections) {
		InspectionsView view = this.task.presenter.getView();
		if (view != null) {
			view.onPostLoading(this.task.isLoadingMore, this.task.isRefresh);
		}
		if (this.task.isRefresh) {
			InspectionsPresenter.getInspectionsList(this.task.presenter).clear();
		}
		// Refresh and reload both start over. A load-more with neither flag keeps the earlier
		// pages, so 50 rows plus a 20-row page give 70.
		if (this.task.isReload) {
			InspectionsPresenter.getInspectionsList(this.task.presenter).clear();
		}
		InspectionsPresenter.getInspectionsList(this.task.presenter).addAll(inspections);
		InspectionsView view2 = this.task.presenter.getView();
		if (view2 != null) {
			view2.onShowToastDebug("getInspectionListOffline success searchTerm: " + this.task.searchTerm + ", localPageIndex: " + this.localPageIndex + ", size: " + InspectionsPresenter.getInspectionsList(this.task.presenter).size());
		}
		InspectionsPresenter.refreshData(this.task.presenter);
		InspectionsView view3 = this.task.presenter.getView();
		if (view3 != null) {
			ArrayList<Inspection> inspectionsList = InspectionsPresenter.getInspectionsList(this.task.presenter);
			// The callback receives the whole accumulated list, not just this page. localPageIndex
			// is used only in the debug message above.
			view3.onGetInspectionsOfflineSuccess(inspectionsList, this.task.isLoadingMore, this.task.isRefresh);
		}
	}
}
