/*
 * Loads one page of inspections from the local database when loadInspections takes the offline
 * path. It keeps the flags and paging values that loadInspections gave it. It converts the
 * presenter's page index for the database and runs OfflineInspectionsSubscriber on an IO thread.
 * Results go to OfflineInspectionsSuccessConsumer, which merges them into the presenter's list, or
 * to OfflineInspectionsErrorConsumer.
 */
package app.presenter;

import app.database.LocalDatabase;
import app.presenter.InspectionsPresenter.InspectionsView;
import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.BottomBarFragment;
import hms.vinhomes.app.VinApplication;

final class GetOfflineInspectionsTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	final InspectionsPresenter presenter;
	final boolean isLoadingMore;
	final boolean isRefresh;
	final BottomBarFragment fragment;
	final int pageSize;
	final String searchTerm;
	final boolean isReload;

	GetOfflineInspectionsTask(InspectionsPresenter presenter, boolean isLoadingMore, boolean isRefresh, BottomBarFragment fragment, int pageSize, String searchTerm, boolean isReload) {
		super(0);
		this.presenter = presenter;
		this.isLoadingMore = isLoadingMore;
		this.isRefresh = isRefresh;
		this.fragment = fragment;
		this.pageSize = pageSize;
		this.searchTerm = searchTerm;
		this.isReload = isReload;
	}

	@Override
	public Object invoke() {
		execute();
		return kotlin.Unit.INSTANCE;
	}

	public final void execute() {
		// With no database, the loading state that loadInspections started is ended at once with
		// the same flags, and no read happens.
		if (VinApplication.Companion.getDatabase() == null) {
			InspectionsView view = this.presenter.getView();
			if (view != null) {
				view.onPostLoading(this.isLoadingMore, this.isRefresh);
			}
			return;
		}
		LocalDatabase database = VinApplication.Companion.getDatabase();
		if (database != null) {
			// Presenter page 1 becomes local page 0, and page 3 becomes 2. For a load-more,
			// loadNextPage has already raised the presenter index before this runs.
			int localPageIndex = InspectionsPresenter.getPageIndex(this.presenter) - 1;
			InspectionsView view2 = this.presenter.getView();
			if (view2 != null) {
				view2.onShowToastDebug("No network -> load local database -> localPageIndex: " + localPageIndex);
			}
			BaseFragment baseFragment = this.fragment;
			io.reactivex.disposables.Disposable disposable = io.reactivex.Single.create(new OfflineInspectionsSubscriber(database, localPageIndex, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OfflineInspectionsSuccessConsumer(localPageIndex, this), new OfflineInspectionsErrorConsumer(this));
			baseFragment.addService(disposable);
		}
	}
}
