/*
 * Drives a paged, searchable list of inspections for the selected contract, and the lookup of a
 * single inspection. The presenter owns the list, the current page index (starting at 1) and the
 * total page count. loadInspections picks an online or offline task. That task's consumers update
 * the state through the static accessors at the bottom and then call refreshData. The public entry
 * points differ only in the flags they pass. setupAdapter creates the adapter once over the list
 * and starts the first refresh.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import app.api.ApiClient;
import app.api.SiteApi;
import app.storage.AppStorage;
import app.inspection.adapter.InspectionAdapter;
import app.model.response.PagedResponse;
import hms.vinhomes.workitem.image.Inspection;
import app.model.response.item.NamedItem;
import app.util.config.AppConfig;
import io.reactivex.functions.Consumer;
import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.BottomBarFragment;
import app.ui.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class InspectionsPresenter {
	private InspectionsView view;
	private InspectionAdapter adapter;
	/**
	 * The same list object is passed to the adapter in setupAdapter and to the view in
	 * onDataChange. Consumers clear it and append to it in place, and the field is never
	 * reassigned.
	 */
	private ArrayList<Inspection> inspectionsList;
	/**
	 * Index of the last page requested, starting at 1. Refresh and reload reset it to 1,
	 * loadNextPage raises it, and a failed load-more lowers it again.
	 */
	private int pageIndex;
	/**
	 * Set from the server's paging info or from the local page count. It stays 1 until a load sets
	 * it, which keeps loadNextPage from advancing.
	 */
	private int totalPages;

	public InspectionsPresenter(InspectionsView view) {
		this.view = view;
		this.inspectionsList = new ArrayList<>();
		this.pageIndex = 1;
		this.totalPages = 1;
	}

	/**
	 * Without a selected contract that has an id, the method returns before any view callback or
	 * request. Otherwise both tasks are built with the same flags and exactly one runs. Refresh
	 * (false, true, false) and reload (true, false, true or false, false, true) restart at page 1.
	 * Load-more (true, false, false) keeps the index that loadNextPage already raised.
	 */
	private final void loadInspections(BottomBarFragment vinFragment, boolean isLoadMore, boolean isRefresh, boolean isReload, String searchTerm) {
		String selectedContractId;
		NamedItem selectedContract = AppStorage.instance.getHomeSelectedContract();
		if (selectedContract != null && (selectedContractId = selectedContract.getId()) != null) {
			if (this.view != null) {
				this.view.onPrevLoading(isLoadMore, isRefresh);
			}
			if (isRefresh || isReload) {
				this.pageIndex = 1;
			}
			String contractId = selectedContractId;
			// Page size sent to the server and used to split the local database into pages.
			int PAGE_SIZE = 50;
			SiteApi service = ApiClient.instance.createService(SiteApi.class);
			if (this.view != null) {
				this.view.onShowToastDebug("getInspections: " + this.pageIndex + ", searchTerm: " + searchTerm + ", pageIndex: " + this.pageIndex);
			}
			vinFragment.clearAllService();
			GetOnlineInspectionsTask onlineService = new GetOnlineInspectionsTask(this, vinFragment, service, contractId, searchTerm, PAGE_SIZE, isLoadMore, isRefresh, isReload);
			GetOfflineInspectionsTask offlineService = new GetOfflineInspectionsTask(this, isLoadMore, isRefresh, vinFragment, PAGE_SIZE, searchTerm, isReload);
			Context context = vinFragment.getContext();
			if (context != null) {
				// Without a connection and with offline mode on, read from the local database
				if (!NetworkUtils.INSTANCE.isConnected(context) && AppConfig.isOfflineModeEnabled()) {
					offlineService.execute();
				} else {
					// Every other case goes online, including no connection while offline mode is
					// off.
					onlineService.execute();
				}
			}
		}
	}

	/**
	 * Tells the adapter, if one exists, and then the view that the shared list changed. The
	 * consumers reach this through refreshData.
	 */
	private final void notifyDataChanged() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (this.view != null) {
			this.view.onDataChange(this.inspectionsList);
		}
	}

	public final InspectionsView getView() {
		return this.view;
	}

	public final void setView(InspectionsView inspectionsView) {
		this.view = inspectionsView;
	}

	/**
	 * Uses the same offline rule as loadInspections, and does nothing when there is no context.
	 * Unlike list loads, it does not call clearAllService first.
	 */
	public final void getInspectionDetail(BottomBarFragment vinFragment, final String inspectionId) {
		Context context = vinFragment.getContext();
		if (context != null) {
			// A local class, so it can use vinFragment and inspectionId from the enclosing call.
			// It follows the same steps as GetOfflineInspectionDetailTask but asks the server.
			final class GetOnlineInspectionDetailTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
				GetOnlineInspectionDetailTask() {
					super(0);
				}

				@Override
				public Object invoke() {
					execute();
					return kotlin.Unit.INSTANCE;
				}

				public final void execute() {
					// A missing contract or contract id ends the lookup with only a debug toast,
					// leaving the view's loading state unchanged.
					NamedItem selectedContract = AppStorage.instance.getHomeSelectedContract();
					if (selectedContract == null) {
						InspectionsView view = getView();
						if (view != null) {
							view.onShowToastDebug("getInspectionsDetail selectedContract null -> return");
						}
						return;
					}
					NamedItem namedItem = selectedContract;
					String contractId = namedItem.getId();
					if (contractId == null) {
						InspectionsView view2 = getView();
						if (view2 != null) {
							view2.onShowToastDebug("getInspectionsDetail contractId null -> return");
						}
						return;
					}
					final String selectedContractId = contractId;
					InspectionsView view3 = getView();
					if (view3 != null) {
						view3.onShowToastDebug("getInspectionsDetail inspectionsId: " + inspectionId);
						view3.onPostLoading(true, true);
						view3.onPrevLoading(true, false);
					}
					SiteApi service = ApiClient.instance.createService(SiteApi.class);
					BaseFragment baseFragment = vinFragment;
					// Both handlers run on the main thread and end loading with (true, false), the
					// same flags the offline detail path uses.
					io.reactivex.disposables.Disposable disposable = service.getInspection(selectedContractId, inspectionId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe( new Consumer<PagedResponse<Inspection>>() {
						@Override
						public final void accept(PagedResponse<Inspection> response) {
							InspectionsView view = getView();
							if (view != null) {
								view.onShowToastDebug("getInspectionsDetailOnline success inspectionsId: " + inspectionId);
								view.onPostLoading(true, false);
								view.onGetInspectionsDetailOnlineSuccess(response);
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public final void accept(Throwable error) {
							InspectionsView view = getView();
							if (view != null) {
								view.onShowToastDebug("getInspectionsDetailOnline error " + error);
								view.onPostLoading(true, false);
								view.onGetInspectionsDetailFailed(error);
							}
						}
					});
					baseFragment.addService(disposable);
				}
			}
			GetOnlineInspectionDetailTask onlineInspectionDetail = new GetOnlineInspectionDetailTask();
			GetOfflineInspectionDetailTask offlineInspectionDetail = new GetOfflineInspectionDetailTask(this, inspectionId, vinFragment);
			if (!NetworkUtils.INSTANCE.isConnected(context) && AppConfig.isOfflineModeEnabled()) {
				offlineInspectionDetail.execute();
			} else {
				onlineInspectionDetail.execute();
			}
		}
	}

	/**
	 * Runs only while no adapter exists, so repeated calls neither rebuild it nor reload the list.
	 * The first call creates the adapter over the shared list, forwards item clicks to the view,
	 * reports the adapter, and starts a refresh with no search term.
	 */
	public final void setupAdapter(BottomBarFragment vinFragment, final boolean isVendor) {
		if (this.adapter == null && vinFragment.getContext() != null) {
			Context context = vinFragment.getContext();
			if (context != null) {
				this.adapter = new InspectionAdapter(context, this.inspectionsList, isVendor, new InspectionAdapter.InspectionAdapterCallback() {
					@Override
					public void onInspectionClick(View view, Inspection item, int position) {
						InspectionsView view2 = getView();
						if (view2 != null) {
							view2.onItemClickInspection(item, position);
						}
					}
				});
				InspectionAdapter adapter2 = this.adapter;
				if (adapter2 != null) {
					InspectionsView view = this.view;
					if (view != null) {
						view.onShowToastDebug("onAdapterCreated");
						view.onAdapterCreated(adapter2);
					}
				}
				refreshInspections(vinFragment, null);
			} else {
				throw new NullPointerException();
			}
		}
	}

	/**
	 * Advances only while pages remain: pageIndex 3 with totalPages 3 does nothing. The index is
	 * raised before the request, and the error path lowers it again.
	 */
	public final void loadNextPage(BottomBarFragment vinFragment, String searchTerm) {
		if (this.pageIndex < this.totalPages) {
			this.pageIndex++;
			loadInspections(vinFragment, true, false, false, searchTerm);
		}
	}

	public final void refreshInspections(BottomBarFragment vinFragment, String searchTerm) {
		// Flags (false, true, false): the page index goes back to 1, and the list is cleared on
		// success.
		loadInspections(vinFragment, false, true, false, searchTerm);
	}

	public final void reloadOnline(BottomBarFragment vinFragment, String searchTerm) {
		// Flags (true, false, true): restarts at page 1 and clears the list on success. Because
		// isReload is set, a failure does not step the index back.
		loadInspections(vinFragment, true, false, true, searchTerm);
	}

	/**
	 * Flags (false, false, true). Whether the read is local still depends on connectivity and
	 * offline mode in loadInspections.
	 */
	public final void loadOffline(BottomBarFragment vinFragment, String searchTerm) {
		loadInspections(vinFragment, false, false, true, searchTerm);
	}

	/**
	 * onPrevLoading and onPostLoading bracket each request with the same flag pair; detail loads
	 * use (true, false).
	 */
	public interface InspectionsView {
		void onAdapterCreated(InspectionAdapter inspectionAdapter);

		void onDataChange(ArrayList<Inspection> inspections);

		void onGetInspectionsDetailFailed(Throwable error);

		void onGetInspectionsDetailOfflineSuccess(Inspection inspection);

		void onGetInspectionsDetailOnlineSuccess(PagedResponse<Inspection> pagedResponse);

		void onGetInspectionsFailed(Throwable error, boolean isLoadMore, boolean isRefresh);

		void onGetInspectionsOfflineSuccess(List<Inspection> list, boolean isLoadMore, boolean isRefresh);

		void onGetInspectionsOnlineSuccess(PagedResponse<List<Inspection>> pagedResponse, boolean isLoadMore, boolean isRefresh);

		void onItemClickInspection(Inspection inspection, int position);

		void onPostLoading(boolean isLoadMore, boolean isRefresh);

		void onPrevLoading(boolean isLoadMore, boolean isRefresh);

		void onShowToastDebug(String message);
	}

	/**
	 * These static accessors let the task and consumer classes in this package read and write the
	 * private list and paging state.
	 */
	public static final ArrayList getInspectionsList(InspectionsPresenter presenter) {
		return presenter.inspectionsList;
	}

	public static final void setTotalPages(InspectionsPresenter presenter, int totalPages) {
		presenter.totalPages = totalPages;
	}

	public static final int getPageIndex(InspectionsPresenter presenter) {
		return presenter.pageIndex;
	}

	public static final void setPageIndex(InspectionsPresenter presenter, int pageIndex) {
		presenter.pageIndex = pageIndex;
	}

	public static final void refreshData(InspectionsPresenter presenter) {
		presenter.notifyDataChanged();
	}
}
