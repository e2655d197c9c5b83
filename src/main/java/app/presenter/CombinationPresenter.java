/*
 * Loads combination records for the stored home contract page by page from
 * SiteApi.getCoordinationSchedules and keeps them in one growing list that a CombinationAdapter
 * displays. bindAdapter, loadNextPage, refresh, reload and search all funnel into
 * fetchCombinations with different mode flags. Those flags decide which page is requested and
 * whether the list is emptied before new results are appended. The request runs on the io
 * scheduler and its callbacks run on the Android main thread, where they update pageIndex,
 * totalPages and the list and then report through the CombinationView. bindAdapter creates the
 * adapter at most once and triggers the first load.
 */
package app.presenter;

import android.content.Context;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import app.model.response.item.NamedItem;
import app.model.response.workitem.combination.Combination;
import app.progress.ui.CombinationAdapter;
import app.storage.AppStorage;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.BottomBarFragment;
import hms.vinhomes.app.VinApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class CombinationPresenter {
    /**
     * Passed to the adapter in bindAdapter and returned as-is by getCombinationList; each success
     * appends here, and the list is cleared only on refresh or search.
     */
    private ArrayList<Combination> combinationList;
    private CombinationAdapter combinationAdapter;
    private CombinationView view;

    /**
     * Last page received, starting at 1; only the success callback changes it, so a failed
     * load-more leaves it unchanged and the next attempt asks for the same page.
     */
    private int pageIndex;
    /**
     * Page count from the server, defaulting to 1 when paging is absent; loadNextPage stops once
     * pageIndex reaches it.
     */
    private int totalPages;

    public CombinationPresenter(CombinationView view) {
        combinationList = new ArrayList<>();
        pageIndex = 1;
        totalPages = 1;
        this.view = view;
    }

    /**
     * Callbacks the presenter drives; every call site checks for a null view first, so with no
     * view attached nothing is reported.
     */
    public interface CombinationView {


        void onErrorNoConnection();

        void onPrevLoading(boolean isLoadMore, boolean isRefresh);

        void onPostLoading(boolean isLoadMore, boolean isRefresh);

        void onDataChange(ArrayList<Combination> arrayList);

        void onAdapterCreated(CombinationAdapter adapter);

        void onGetCombinationFilesFailed(Throwable throwable, boolean isLoadMore, boolean isRefresh);

        void onShowToastDebug(String msg);

        void onGetCombinationFilesSuccess(PagedResponse<List<Combination>> vinResponse, boolean isLoadMore, boolean isRefresh);
    }

    /**
     * Tells the adapter to redraw and hands the view the live list; either half is skipped when
     * its target is null.
     */
    private void notifyDataChanged() {
        if (combinationAdapter != null) {
            combinationAdapter.notifyDataSetChanged();
        }

        if (view != null) {
            view.onDataChange(combinationList);
        }
    }

    public final CombinationView getView() {
        return this.view;
    }

    public final void setView(CombinationView view) {
        this.view = view;
    }

    /**
     * Shared worker behind every public load. It checks connectivity, sends onPrevLoading, picks
     * the page and looks up the contract, then issues the request; parentId, searchTerm and
     * searchTypes go to the API unchanged.
     */
    private final void fetchCombinations(final BottomBarFragment vinFragment, final String parentId, final boolean isLoadMore, final boolean isRefresh, final boolean isSearch, final String searchTerm, final List<String> searchTypes) {
        Context context = vinFragment.getContext();
        // With no Context the connectivity check is skipped and the request still goes ahead.
        if (context != null) {
            if (!NetworkUtils.INSTANCE.isConnected(context)) {
                if (view != null) {
                    view.onErrorNoConnection();
                }
                return;
            }
        }

        if (view != null) {
            view.onPrevLoading(isLoadMore, isRefresh);
        }

        // Example: with pageIndex 2, a load-more asks for page 3 and a plain call asks for page 2;
        // refresh or search overrides either to 1.
        int page = isLoadMore ? pageIndex + 1 : pageIndex;
        if (isRefresh) {
            page = 1;
        }

        if (isSearch) {
            page = 1;
        }
        // Held in a final local so the callbacks store exactly the page that was requested.
        final int requestedPage = page;

        String contractId = null;
        NamedItem contract = AppStorage.instance.getHomeSelectedContract();
        if (contract != null) {
            contractId = contract.getId();
        }

        // Without a selected contract no request is made and only the debug message reaches the
        // view.
        if (contractId == null) {
            if (this.view != null) {
                this.view.onShowToastDebug("getCombinationFiles contractId == null -> return");
            }

            return;
        }

        CombinationView currentView = this.view;
        if (currentView != null) {
            currentView.onShowToastDebug("getCombinationFiles\nsearchTypes:  " + VinApplication.Companion.getGson().toJson(searchTypes) + "\npageIndex: " + pageIndex + "\ntotalPages: " + totalPages + "\nsearchTerm: " + searchTerm);
        }

        vinFragment.clearAllService();

        SiteApi service = (SiteApi) ApiClient.instance.createService(SiteApi.class);
        // 50 items per page
        Disposable disposable = service.getCoordinationSchedules(contractId, parentId, 50, requestedPage, searchTerm, searchTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<List<Combination>>>() {
                    @Override
                    public final void accept(PagedResponse<List<Combination>> vinResponse) {
                        // All state updates sit inside the null-view check, so if the view was
                        // cleared while the request ran, the page is discarded and pageIndex stays
                        // as it was.
                        CombinationView currentView = view;
                        if (currentView != null) {
                            currentView.onPostLoading(isLoadMore, isRefresh);
                            pageIndex = requestedPage;
                            // Refresh and search start a fresh list; a load-more appends to what
                            // is already there.
                            if (isRefresh) {
                                combinationList.clear();
                            }
                            if (isSearch) {
                                combinationList.clear();
                            }
                            PagingInfo paging = vinResponse.getPaging();
                            // Missing paging counts as a single page, so loadNextPage fetches
                            // nothing more until a later response reports more pages.
                            totalPages = paging != null && paging.getTotalPages() != null ? paging.getTotalPages() : 1;
                            List<Combination> combinationsList = vinResponse.getData();
                            if (combinationsList != null) {
                                combinationList.addAll(combinationsList);
                            }
                            // The redraw happens after the list is final and before the success
                            // callback, so the view already sees the updated list when it handles
                            // the response.
                            refreshList(CombinationPresenter.this);
                            currentView.onShowToastDebug("onGetCombinationFilesSuccess pageIndex = " + pageIndex);
                            currentView.onGetCombinationFilesSuccess(vinResponse, isLoadMore, isRefresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // The error path leaves pageIndex, totalPages and the list untouched.
                        CombinationView currentView = view;
                        if (currentView != null) {
                            currentView.onPostLoading(isLoadMore, isRefresh);
                            currentView.onShowToastDebug("onGetCombinationFilesFailed " + e);
                            currentView.onGetCombinationFilesFailed(e, isLoadMore, isRefresh);
                        }
                    }
                });
        vinFragment.addService(disposable);

    }

    /**
     * Runs only when no adapter exists yet and a Context is available; later calls do nothing. It
     * creates the adapter with a listener that ignores clicks, announces it to the view, then
     * reloads page 1 with no parent, search term or types.
     */
    public final void bindAdapter(final BottomBarFragment fragment) {
        if (this.combinationAdapter == null && fragment.getContext() != null) {
            Context context = fragment.getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            combinationAdapter = new CombinationAdapter(context, this.combinationList, new NoOpCombinationListener());
            CombinationAdapter adapter = combinationAdapter;
            if (adapter != null) {
                CombinationView currentView = view;
                if (currentView != null) {
                    currentView.onShowToastDebug("onAdapterCreated");
                    currentView.onAdapterCreated(adapter);
                }
            }

            this.reload(fragment, null, null, null);
        }

    }

    public final void loadNextPage(BottomBarFragment vinFragment, String contractId, String searchTerm, List<String> searchTypes) {
        // The request asks for the page after pageIndex, which is raised only once it arrives.
        // Example: on page 2 of 4 this fetches page 3.
        if (pageIndex < totalPages) {
            // The contractId argument is forwarded in the parentId position.
            fetchCombinations(vinFragment, contractId, true, false, false, searchTerm, searchTypes);
        }

    }

    /**
     * Same flags as reload: page 1 is requested and the list is replaced on success.
     */
    public final void refresh(BottomBarFragment vinFragment, String contractId, String searchTerm, List<String> searchTypes) {
        fetchCombinations(vinFragment, contractId, false, true, false, searchTerm, searchTypes);
    }

    public final void reload(BottomBarFragment vinFragment, String contractId, String searchTerm, List<String> searchTypes) {
        fetchCombinations(vinFragment, contractId, false, true, false, searchTerm, searchTypes);
    }

    /**
     * Also requests page 1 and replaces the list on success, but the view sees isLoadMore and
     * isRefresh both false.
     */
    public final void search(BottomBarFragment vinFragment, String parentId, String searchTerm, List<String> searchTypes) {
        fetchCombinations(vinFragment, parentId, false, false, true, searchTerm, searchTypes);
    }

    /**
     * Returns the presenter's own list, not a copy, so changes made through it change the
     * presenter's state.
     */
    public static final ArrayList getCombinationList(CombinationPresenter presenter) {
        return presenter.combinationList;
    }

    public static final int getPageIndex(CombinationPresenter presenter) {
        return presenter.pageIndex;
    }

    /**
     * Overrides the page count that gates loadNextPage; the next successful response replaces it.
     */
    public static final void setTotalPages(CombinationPresenter presenter, int totalPages) {
        presenter.totalPages = totalPages;
    }

    public static final void refreshList(CombinationPresenter presenter) {
        presenter.notifyDataChanged();
    }
}
