/*
 * Offers material suggestions for a keyword, leaving out materials the caller already selected.
 * searchMaterials fetches SiteApi.getMaterialOptions on an io thread. On the main thread it copies
 * the response into autoSuggestList and strips every entry whose id appears in the caller's
 * selected list, then tells the view and the adapter. The adapter is built lazily on the first
 * search and wraps that same final list, so onDataChange and the adapter share the filtered
 * contents. Callbacks read the view through getView() at the moment they fire.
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

public final class MaterialSearchPresenter {

    private MaterialSearchView view;
    private AutoSuggestAdapter adapter;
    /**
     * One instance for the presenter's lifetime, shared by the adapter and onDataChange. It is
     * rewritten in place, never replaced.
     */
    private final ArrayList<NamedItem> autoSuggestList;

    public MaterialSearchPresenter(MaterialSearchView view) {
        this.view = view;
        this.autoSuggestList = new ArrayList<>();
    }

    /**
     * Only the first call constructs the adapter. onAdapterCreated is sent only if a view is
     * attached then, since later calls return before that step.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (adapter != null) return;
        adapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(NamedItem autoSuggest, int position) {
                MaterialSearchView view = getView();
                if (view != null) {
                    view.onClickSuggestItem(autoSuggest, position);
                }
            }
        });
        if (adapter != null && view != null) {
            MaterialSearchView nnView = view;
            AutoSuggestAdapter nnAdapter = adapter;
            nnView.onAdapterCreated(nnAdapter);
            nnView.onShowToastLongDebug("setupAdapter");
        }
    }

    public MaterialSearchView getView() {
        return view;
    }

    public void setView(MaterialSearchView view) {
        this.view = view;
    }

    /**
     * originalSelectedAutoSuggestList must be non-null, because the success handler loops over it.
     * It is read only when the response arrives, so changes the caller makes after this call still
     * affect the filter.
     */
    public void searchMaterials(
            VinActivity vinActivity,
            String keyword,
            ArrayList<NamedItem> originalSelectedAutoSuggestList
    ) {
        setupAdapter(vinActivity);

        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            final MaterialSearchView view = this.view;
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        // Offline callers never reach this line, so they get no loading callbacks. From here,
        // onPrevLoading is paired with onPostLoading on success or failure, but not on disposal.
        vinActivity.clearAllService();
        if (view != null) {
            view.onPrevLoading();
        }

        new Function0<Unit>() {
            @Override
            public Unit invoke() {
                invokeSearch();
                return Unit.INSTANCE;
            }

            public final void invokeSearch() {
                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                // The keyword is passed to the server unchanged.
                Disposable disposable = service.getMaterialOptions(keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(new Action() {
                            @Override
                            public final void run() {
                                MaterialSearchView view = getView();
                                if (view != null) {
                                    view.onSearchMaterialDispose(keyword);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                            @Override
                            public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                                MaterialSearchView view = getView();
                                // A detached view drops the response before autoSuggestList is
                                // cleared, so the old suggestions stay.
                                if (view == null) return;

                                autoSuggestList.clear();
                                List<NamedItem> dataList = vinResponse.getData();
                                if (dataList != null) {
                                    autoSuggestList.addAll(dataList);
                                }

                                // Lọc bỏ các item đã chọn trước đó
                                Iterator<NamedItem> iterator = autoSuggestList.iterator();
                                // Uses the iterator to remove elements while walking the list,
                                // which a for-each over autoSuggestList cannot do without
                                // ConcurrentModificationException. Example: server ids 1, 2, 3, 4
                                // with selected ids 2 and 4 leave 1 and 3. Two null ids compare
                                // equal under Intrinsics.areEqual, so id-less suggestions go
                                // whenever a selected item is also id-less.
                                while (iterator.hasNext()) {
                                    NamedItem autoSuggest = iterator.next();
                                    for (NamedItem selectedItem : originalSelectedAutoSuggestList) {
                                        String suggestId = autoSuggest.getId();
                                        String selectedId = selectedItem.getId();
                                        if (Intrinsics.areEqual(suggestId, selectedId)) {
                                            iterator.remove();
                                            // Leaves the inner loop after the first match, so each
                                            // element is removed at most once and the iterator
                                            // never throws IllegalStateException.
                                            break;
                                        }
                                    }
                                }

                                // The logged size counts what survived filtering, not what the
                                // server sent.
                                view.onShowToastLongDebug("search success: " + keyword + ", size: " + autoSuggestList.size());
                                view.onDataChange(autoSuggestList);

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // The response is forwarded unfiltered, so it still holds items
                                // already selected, while autoSuggestList does not.
                                view.onSearchMaterialSuccess(vinResponse, keyword);
                                view.onPostLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                MaterialSearchView view = getView();
                                if (view == null) return;
                                view.onShowToastLongDebug("search failed " + e);
                                view.onSearchMaterialFailed(e);
                                // Failure leaves autoSuggestList and the adapter as they were and
                                // closes the loading state.
                                view.onPostLoading();
                            }
                        });
                vinActivity.addService(disposable);
            }
        }.invokeSearch();
    }

    public interface MaterialSearchView {
        void onDataChange(ArrayList<NamedItem> autoSuggestList);
        void onClickSuggestItem(NamedItem autoSuggest, int position);
        void onErrorNoConnection();
        void onPrevLoading();
        void onPostLoading();
        void onShowToastLongDebug(String message);
        void onSearchMaterialDispose(String keyword);
        void onSearchMaterialSuccess(PagedResponse<List<NamedItem>> vinResponse, String keyword);
        void onSearchMaterialFailed(Throwable e);
        void onAdapterCreated(AutoSuggestAdapter adapter);
    }
}
