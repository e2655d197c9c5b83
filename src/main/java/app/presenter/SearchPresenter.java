/*
 * Runs type-ahead searches for projects, contracts and constructions against the site API. All
 * results go into a single suggestion list shown by one adapter. Each search method first makes
 * sure the adapter exists, then checks connectivity, marks the view as searching and starts a
 * request on the io scheduler. The result is delivered on the main thread. A successful response
 * replaces the whole list, notifies the adapter and the view, and clears the searching state; a
 * failure keeps the previous list. Contract and construction searches are scoped to the project
 * stored in AppStorage, and the contract search also to an optional stored construction.
 */
package app.presenter;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.storage.AppStorage;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.VinActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class SearchPresenter {

    /**
     * Shared by all three search kinds, so each success overwrites the results of whichever search
     * ran before.
     */
    private final ArrayList<NamedItem> mAutoSuggestList;
    /**
     * Created once by createSuggestAdapter and kept for the presenter's life.
     */
    private AutoSuggestAdapter suggestSearchAdapter;
    /**
     * Read again through getView when each result arrives, so setView(null) stops later callbacks.
     */
    private SearchView view;

    /**
     * Starts with an empty list and no adapter; the adapter appears on the first
     * createSuggestAdapter call.
     */
    public SearchPresenter(SearchView view) {
        this.view = view;
        mAutoSuggestList = new ArrayList<>();
    }

    /**
     * Idempotent: after the first call it returns at once, so each search method can call it every
     * time. The adapter is built over mAutoSuggestList and passes each clicked item and its
     * position to the view.
     */
    public void createSuggestAdapter(VinActivity vinActivity) {
        if (suggestSearchAdapter != null) {
            return;
        }
        suggestSearchAdapter = new AutoSuggestAdapter(vinActivity, mAutoSuggestList,
                new AutoSuggestAdapter.OnSuggestClickListener() {
                    @Override
                    public void onClick(@NonNull NamedItem autoSuggest, int position) {
                        SearchView view = getView();
                        if (view != null) {
                            view.onClickItemAutoSuggest(autoSuggest, position);
                        }
                    }
                });

        // Shows a debug toast, then announces the new adapter through onAdapterCreated. With no
        // view attached the adapter is still kept.
        AutoSuggestAdapter adapter = suggestSearchAdapter;
        if (adapter != null) {
            SearchView view = this.view;
            if (view != null) {
                String log = "onAdapterCreated";
                view.onShowToastLongDebug(log);
                view.onAdapterCreated(adapter);
            }
        }
    }

    public final SearchView getView() {
        return this.view;
    }

    public final void setView(SearchView view) {
        this.view = view;
    }

    public final void searchProject(@NonNull final VinActivity vinActivity, @NonNull final String key) {
        createSuggestAdapter(vinActivity);
        // Without a connection only onErrorNoConnection is reported; no searching state is set and
        // no request starts.
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            SearchView view = getView();
            if (view != null) {
                view.onErrorNoConnection();
            }
        } else {
            vinActivity.clearAllService();
            SearchView view = this.view;
            if (view != null) {
                view.onSearchStatus(true);
            }

            SiteApi service = ApiClient.instance.createService(SiteApi.class);
            // The key is passed through unchanged; an empty key is not filtered out here.
            Single<PagedResponse<List<NamedItem>>> single = service.getProjectOptions(key);

            // doFinally sits upstream of the consumers, so onSearchProjectDispose comes after the
            // success or failure callback has run. It also fires when the request is disposed
            // before it finishes.
            Disposable disposable = single
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public final void run() {
                            SearchView view = getView();
                            if (view != null) {
                                view.onSearchProjectDispose();
                            }
                        }
                    })
                    .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                        @Override
                        public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                            SearchView view = getView();
                            if (view != null) {
                                // The list is cleared only when a view is attached. If the
                                // response data is null the list stays empty, so the view sees
                                // zero suggestions rather than the previous ones.
                                mAutoSuggestList.clear();
                                List<NamedItem> data = vinResponse.getData();
                                if (data != null) {
                                    mAutoSuggestList.addAll(data);
                                }

                                String log = "onSearchProjectSuccess key: " + key + ", size: " + mAutoSuggestList.size();
                                view.onShowToastLongDebug(log);
                                AutoSuggestAdapter adapter = suggestSearchAdapter;
                                if (adapter != null) {
                                    // notifyDataSetChanged runs before the view callbacks, so the
                                    // adapter already reflects the new list when they fire.
                                    adapter.notifyDataSetChanged();
                                }
                                // onDataChange and the success callback receive the presenter's
                                // own list, so later searches change what they hold.
                                view.onDataChange(mAutoSuggestList);

                                view.onSearchProjectSuccess(key, mAutoSuggestList);
                                // Cleared only after the success callback, so the view is still
                                // marked as searching while it handles the results.
                                view.onSearchStatus(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            // A failure leaves mAutoSuggestList and the adapter as they were.
                            SearchView view = getView();
                            if (view != null) {
                                String log = "onSearchProjectFailed " + e;
                                view.onShowToastLongDebug(log);
                                view.onSearchProjectFailed(e);
                                view.onSearchStatus(false);
                            }
                        }
                    });

            // The request's Disposable is handed to the activity; this presenter does not keep it.
            vinActivity.addService(disposable);
        }
    }

    /**
     * Searches contracts within the stored project. If no project is stored, or its id is null,
     * the method returns without a request.
     */
    public final void searchContract(@NonNull final VinActivity vinActivity, @NonNull final String key) {
        createSuggestAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            SearchView view = getView();
            if (view != null) {
                view.onErrorNoConnection();
            }
        } else {
            vinActivity.clearAllService();
            SearchView view = this.view;
            if (view != null) {
                view.onSearchStatus(true);
            }

            SiteApi service = ApiClient.instance.createService(SiteApi.class);
            // Read at search time, so a project chosen later applies to the next search.
            NamedItem project = AppStorage.instance.getHomeSelectedProject();
            if (project != null) {
                // The selected construction is optional. Its id filters the contracts, or null
                // when no construction is stored.
                NamedItem construction = AppStorage.instance.getHomeSelectedConstruction();
                String projectId = project.getId();
                if (projectId != null) {
                    Single<PagedResponse<List<NamedItem>>> single = service
                            .getContractOptions(projectId, key, (construction != null) ? construction.getId() : null);

                    Disposable disposable = single
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(new Action() {
                                @Override
                                public final void run() {
                                    SearchView view = getView();
                                    if (view != null) {
                                        view.onSearchContractDispose();
                                    }
                                }
                            })
                            .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                                @Override
                                public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                                    // With no view attached the response is ignored and the list
                                    // is kept.
                                    SearchView view = getView();
                                    if (view != null) {
                                        mAutoSuggestList.clear();
                                        List<NamedItem> data = vinResponse.getData();
                                        if (data != null) {
                                            mAutoSuggestList.addAll(data);
                                        }
                                        String log = "onSearchContractSuccess key: " + key + ", size: " + mAutoSuggestList.size();
                                        view.onShowToastLongDebug(log);
                                        AutoSuggestAdapter adapter = suggestSearchAdapter;
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        view.onDataChange(mAutoSuggestList);
                                        view.onSearchContractSuccess(key, mAutoSuggestList);
                                        view.onSearchStatus(false);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public final void accept(Throwable e) {
                                    SearchView view = getView();
                                    if (view != null) {
                                        // Unlike the project search, this failure path shows no
                                        // debug toast.
                                        view.onSearchContractFailed(e);
                                        view.onSearchStatus(false);
                                    }
                                }
                            });
                    vinActivity.addService(disposable);
                }
            }
        }
    }

    /**
     * Searches constructions within the stored project only; the stored construction is not used
     * here. With no project, or a null project id, no request starts.
     */
    public final void searchConstruction(@NonNull final VinActivity vinActivity, @NonNull final String key) {
        createSuggestAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            SearchView view = getView();
            if (view != null) {
                view.onErrorNoConnection();
            }
        } else {
            vinActivity.clearAllService();
            SearchView view = this.view;
            if (view != null) {
                view.onSearchStatus(true);
            }

            SiteApi service = ApiClient.instance.createService(SiteApi.class);
            NamedItem project = AppStorage.instance.getHomeSelectedProject();
            if (project != null) {
                String projectId = project.getId();
                if (projectId != null) {
                    Single<PagedResponse<List<NamedItem>>> single = service.getConstructionOptions(projectId, key);

                    Disposable disposable = single
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(new Action() {
                                @Override
                                public final void run() {
                                    SearchView view = getView();
                                    if (view != null) {
                                        view.onSearchConstructionDispose();
                                    }
                                }
                            })
                            .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                                @Override
                                public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                                    // Same replace-and-notify sequence as the other searches,
                                    // ending with onSearchConstructionSuccess.
                                    SearchView view = getView();
                                    if (view != null) {
                                        mAutoSuggestList.clear();
                                        List<NamedItem> data = vinResponse.getData();
                                        if (data != null) {
                                            mAutoSuggestList.addAll(data);
                                        }
                                        String log = "onSearchConstructionSuccess key: " + key + ", size: " + mAutoSuggestList.size();
                                        view.onShowToastLongDebug(log);
                                        AutoSuggestAdapter adapter = suggestSearchAdapter;
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        view.onDataChange(mAutoSuggestList);
                                        view.onSearchConstructionSuccess(key, mAutoSuggestList);
                                        view.onSearchStatus(false);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public final void accept(Throwable e) {
                                    // Failure keeps the previous suggestions and ends the
                                    // searching state.
                                    SearchView view = getView();
                                    if (view != null) {
                                        view.onSearchConstructionFailed(e);
                                        view.onSearchStatus(false);
                                    }
                                }
                            });

                    vinActivity.addService(disposable);
                }
            }
        }
    }

    /**
     * Callbacks the presenter invokes. For each search kind the Dispose callback comes last, after
     * the success or failure callback and its onSearchStatus(false).
     */
    public interface SearchView {
        void onShowToastLongDebug(String message);

        void onErrorNoConnection();

        void onSearchStatus(boolean isSearching);

        void onSearchProjectSuccess(@NonNull final String key, @NonNull final List<? extends NamedItem> objectsList);

        void onSearchProjectFailed(@NonNull final Throwable throwable);

        void onSearchProjectDispose();

        void onSearchContractSuccess(@NonNull final String key, @NonNull final List<? extends NamedItem> objectsList);

        void onSearchContractFailed(@NonNull final Throwable throwable);

        void onSearchContractDispose();

        void onSearchConstructionSuccess(@NonNull final String key, @NonNull final List<? extends NamedItem> objectsList);

        void onSearchConstructionFailed(@NonNull final Throwable throwable);

        void onSearchConstructionDispose();

        void onClickItemAutoSuggest(@NonNull final NamedItem autoSuggest, final int position);

        void onAdapterCreated(@NonNull final AutoSuggestAdapter suggestSearchAdapter);

        /**
         * Receives the presenter's list itself.
         */
        void onDataChange(@NonNull final ArrayList<NamedItem> mAutoSuggestList);
    }
}
