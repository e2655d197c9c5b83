/*
 * Requests one page of a contract's inspections from the server through SiteApi, using the flags
 * and paging values that loadInspections passed in. The page index is read from the presenter when
 * execute runs, so it includes a loadNextPage increment made just before. Results reach
 * OnlineInspectionsSuccessConsumer or OnlineInspectionsErrorConsumer on the main thread, and the
 * subscription is registered with the fragment.
 */
package app.presenter;

import app.api.SiteApi;
import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.BottomBarFragment;

final class GetOnlineInspectionsTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	final InspectionsPresenter presenter;
	final BottomBarFragment fragment;
	final SiteApi siteApi;
	final String contractId;
	final String searchTerm;
	final int pageSize;
	final boolean isLoadingMore;
	final boolean isRefresh;
	final boolean isReload;

	GetOnlineInspectionsTask(InspectionsPresenter presenter, BottomBarFragment fragment, SiteApi siteApi, String contractId, String searchTerm, int pageSize, boolean isLoadingMore, boolean isRefresh, boolean isReload) {
		super(0);
		this.presenter = presenter;
		this.fragment = fragment;
		this.siteApi = siteApi;
		this.contractId = contractId;
		this.searchTerm = searchTerm;
		this.pageSize = pageSize;
		this.isLoadingMore = isLoadingMore;
		this.isRefresh = isRefresh;
		this.isReload = isReload;
	}

	@Override
	public Object invoke() {
		execute();
		return kotlin.Unit.INSTANCE;
	}

	public final void execute() {
		BaseFragment baseFragment = this.fragment;
		io.reactivex.disposables.Disposable disposable = this.siteApi.getContractInspections(this.contractId, this.searchTerm, this.pageSize, InspectionsPresenter.getPageIndex(this.presenter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OnlineInspectionsSuccessConsumer(this), new OnlineInspectionsErrorConsumer(this));
		// loadInspections calls clearAllService on this fragment before it builds each new task.
		baseFragment.addService(disposable);
	}
}
