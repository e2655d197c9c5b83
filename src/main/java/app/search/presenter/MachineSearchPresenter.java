/*
 * Offers machine suggestions while hiding entries the caller has already picked. searchMachines
 * requests SiteApi.getMachineOptions for the keyword on an io thread. On the main thread it copies
 * the response into autoSuggestList and removes each suggestion whose id matches an item in the
 * caller's selected list, then notifies the view and the adapter. The adapter is created once, on
 * the first search, around that same list, so both it and onDataChange see the filtered result.
 * Every callback reads the view through getView() when it runs.
 */
package app.search.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;

import hms.vinhomes.app.VinActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MachineSearchPresenter {
    private AutoSuggestAdapter adapter;
    private final ArrayList<NamedItem> autoSuggestList;
    private MachineSearchView view;

    public MachineSearchPresenter(MachineSearchView view) {
        this.view = view;
        this.autoSuggestList = new ArrayList<>();
    }

    /**
     * Creates the adapter only on the first call and returns at once afterwards. The view hears
     * onAdapterCreated only if it is attached at that first call.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (adapter != null) return;

        adapter = new AutoSuggestAdapter(
                vinActivity,
                autoSuggestList,
                new AutoSuggestAdapter.OnSuggestClickListener() {
                    @Override
                    public void onClick(NamedItem autoSuggest, int position) {
                        MachineSearchView view = getView();
                        if (view != null) {
                            view.onClickSuggestItem(autoSuggest, position);
                        }
                    }
                }
        );

        if (adapter != null && view != null) {
            MachineSearchView nnView = view;
            AutoSuggestAdapter nnAdapter = adapter;
            nnView.onAdapterCreated(nnAdapter);
            nnView.onShowToastLongDebug("setupAdapter");
        }
    }

    public MachineSearchView getView() {
        return view;
    }

    public void setView(MachineSearchView view) {
        this.view = view;
    }

    /**
     * originalAutoSuggestList must be non-null, since it is iterated for every suggestion. It is
     * read when the response arrives rather than when the search starts, so edits the caller makes
     * in between change what gets filtered out.
     */
    public void searchMachines(
            VinActivity vinActivity,
            String keyword,
            ArrayList<NamedItem> originalAutoSuggestList
    ) {
        setupAdapter(vinActivity);

        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            MachineSearchView v = this.view;
            if (v != null) v.onErrorNoConnection();
            return;
        }

        // The offline path returns before this point, so it never sends onPrevLoading. Once past
        // it, success and failure both close with onPostLoading.
        vinActivity.clearAllService();
        MachineSearchView pre = this.view;
        if (pre != null) pre.onPrevLoading();

        new Function0<Unit>() {
            @Override
            public Unit invoke() {
                invokeSearch();
                return Unit.INSTANCE;
            }

            public final void invokeSearch() {
                SiteApi apiService = ApiClient.instance.createService(SiteApi.class);

                // The keyword is sent exactly as given, with no accent stripping.
                Disposable disposable = apiService.getMachineOptions(keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(new Action() {
                            @Override
                            public final void run() {
                                MachineSearchView view = getView();
                                if (view != null) {
                                    view.onSearchMachinesDispose(keyword);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                            @Override
                            public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                                MachineSearchView view = getView();
                                // With no view the response is discarded before the list is
                                // cleared, so the previous suggestions survive.
                                if (view == null) return;

                                autoSuggestList.clear();

                                List<NamedItem> dataList = vinResponse.getData();
                                if (dataList != null) {
                                    autoSuggestList.addAll(dataList);
                                }

                                // Drop suggestions that are already selected
                                Iterator<NamedItem> iterator = autoSuggestList.iterator();

                                // Each suggestion is compared by id against every selected item
                                // and removed through the iterator. Removing inside a for-each
                                // over autoSuggestList would throw
                                // ConcurrentModificationException. Example: server ids A, B, C
                                // with selected ids B, D leave A and C. Intrinsics.areEqual treats
                                // two null ids as equal, so a suggestion without an id is dropped
                                // whenever a selected item also lacks one.
                                while (iterator.hasNext()) {
                                    NamedItem autoSuggest = iterator.next();
                                    for (NamedItem selected : originalAutoSuggestList) {
                                        String autoSuggestId = autoSuggest.getId();
                                        String selectedId = selected.getId();
                                        if (Intrinsics.areEqual(autoSuggestId, selectedId)) {
                                            iterator.remove();
                                            // Stops at the first match, so iterator.remove() is
                                            // called at most once per element; a second call would
                                            // throw IllegalStateException.
                                            break;
                                        }
                                    }
                                }

                                // The size reported here is counted after filtering, so it can be
                                // smaller than the number of items the server returned.
                                view.onShowToastLongDebug("search success: " + keyword + ", size: " + autoSuggestList.size());
                                view.onDataChange(autoSuggestList);

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // vinResponse is passed as received, so it still contains the
                                // already-selected items that were removed from autoSuggestList.
                                view.onSearchMachinesSuccess(vinResponse, keyword);
                                view.onPostLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                MachineSearchView view = getView();
                                // On failure the list and the adapter are left untouched.
                                if (view == null) return;

                                view.onShowToastLongDebug("search failed " + e);
                                view.onSearchMachinesFailed(e);
                                view.onPostLoading();
                            }
                        });

                vinActivity.addService(disposable);
            }
        }.invokeSearch();
    }

    public interface MachineSearchView {
        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onClickSuggestItem(NamedItem autoSuggest, int position);

        void onErrorNoConnection();

        void onPrevLoading();

        void onPostLoading();

        void onShowToastLongDebug(String message);

        void onSearchMachinesDispose(String keyword);

        void onSearchMachinesSuccess(PagedResponse<List<NamedItem>> vinResponse, String keyword);

        void onSearchMachinesFailed(Throwable e);

        void onAdapterCreated(AutoSuggestAdapter adapter);
    }
}
