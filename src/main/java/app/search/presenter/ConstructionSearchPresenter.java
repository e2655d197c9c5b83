/*
 * Turns a keyword and project id into construction-phase suggestions. searchPhases checks
 * connectivity and the id, fetches matches from SiteApi.getConstructionOptions on an io thread,
 * and reports the outcome to the view on the main thread. One AutoSuggestAdapter is built lazily
 * on the first search around autoSuggestList. Each success rewrites that list in place and also
 * hands it to onDataChange. Every callback reads the view through getView() when it fires, so
 * setView decides who gets results, even for a request already running.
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
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstructionSearchPresenter {

    private ConstructionSearchView view;
    private AutoSuggestAdapter adapter;
    /**
     * Final and never replaced: the adapter and the view both hold this instance, so responses are
     * copied into it rather than assigned.
     */
    private final ArrayList<NamedItem> autoSuggestList;

    public ConstructionSearchPresenter(
            ConstructionSearchView view
    ) {
        this.view = view;
        this.autoSuggestList = new ArrayList<>();
    }

    /**
     * Builds the adapter only on the first call; later calls return at once. onAdapterCreated goes
     * out only if a view is attached at that first call, so a view set later is never handed the
     * adapter here.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (adapter != null) return;
        adapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(NamedItem autoSuggest, int position) {
                ConstructionSearchView view = getView();
                if (view != null) {
                    view.onClickSuggestItem(autoSuggest, position);
                }
            }
        });
        if (adapter != null && view != null) {
            ConstructionSearchView nnView = view;
            AutoSuggestAdapter nnAdapter = adapter;
            nnView.onAdapterCreated(nnAdapter);
            nnView.onShowToastLongDebug("setupAdapter");
        }
    }

    public ConstructionSearchView getView() {
        return view;
    }

    public void setView(ConstructionSearchView view) {
        this.view = view;
    }

    /**
     * The adapter is set up before any check, so it exists even when nothing is fetched. Offline,
     * only onErrorNoConnection fires. With a null or empty projectId, only the debug toast fires.
     * Neither early exit sends loading callbacks or calls clearAllService.
     */
    public void searchPhases(VinActivity vinActivity,
                             String projectId,
                             String keyword) {
        setupAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            final ConstructionSearchView view = this.view;
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        if (projectId == null || projectId.isEmpty()) {
            if (view != null) {
                view.onShowToastLongDebug("searchPhases projectId isNullOrEmpty -> return");
            }
            return;
        }

        // === LOGIC SEARCH CHÍNH ===
        new Function0<Unit>() {
            @Override
            public Unit invoke() {
                invokeSearch();
                return Unit.INSTANCE;
            }

            // clearAllService and onPrevLoading run only once both checks have passed, and before
            // the request starts. Success and failure each end with onPostLoading, while disposal
            // reports only onSearchConstructionDispose.
            public final void invokeSearch() {
                vinActivity.clearAllService();
                if (view != null) {
                    view.onPrevLoading();
                }

                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                // projectId and keyword go out unchanged. Work is subscribed on the io scheduler
                // and observed on the Android main thread, so every view callback below runs on
                // the UI thread.
                Disposable disposable = service.getConstructionOptions(projectId, keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(new Action() {
                            @Override
                            public final void run() {
                                ConstructionSearchView view = getView();
                                if (view != null) {
                                    view.onSearchConstructionDispose(keyword);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                            @Override
                            public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                                ConstructionSearchView view = getView();
                                // With no view attached the response is dropped before
                                // autoSuggestList is touched, so the list keeps the previous
                                // results.
                                if (view == null) return;

                                // Cleared and refilled in place. A null data field leaves the list
                                // empty, and onDataChange still fires with that empty list.
                                autoSuggestList.clear();
                                List<NamedItem> data = vinResponse.getData();
                                if (data != null) {
                                    autoSuggestList.addAll(data);
                                }

                                view.onShowToastLongDebug("search success: " + keyword + ", size: " + autoSuggestList.size());
                                view.onDataChange(autoSuggestList);

                                // The adapter reads the same list that was just rewritten, so it
                                // has to be told its contents changed.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                view.onSearchConstructionSuccess(vinResponse, keyword);
                                view.onPostLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                ConstructionSearchView view = getView();
                                if (view == null) return;

                                view.onShowToastLongDebug("search failed: " + e);
                                view.onSearchConstructionFailed(e);
                                view.onPostLoading();
                            }
                        });

                // Registered after the clearAllService call above, so the activity keeps hold of
                // this newest request.
                vinActivity.addService(disposable);
            }
        }.invokeSearch();
    }

    // === INTERFACE GIAO TIẾP VỚI VIEW ===
    public interface ConstructionSearchView {
        void onAdapterCreated(AutoSuggestAdapter adapter);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onClickSuggestItem(NamedItem autoSuggest, int position);

        void onErrorNoConnection();

        void onPrevLoading();

        void onPostLoading();

        void onShowToastLongDebug(String message);

        void onSearchConstructionDispose(String keyword);

        void onSearchConstructionSuccess(PagedResponse<List<NamedItem>> vinResponse, String keyword);

        void onSearchConstructionFailed(Throwable e);
    }
}
