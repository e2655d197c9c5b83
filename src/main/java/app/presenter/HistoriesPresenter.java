/*
 * Loads the change history of one work item page by page into a single list that a HistoryAdapter
 * displays, and reports each load to a HistoriesView. setup creates the adapter once and triggers
 * a refresh; refresh restarts at page 1 and loadNextPage advances the page while more pages
 * remain. Each load runs either LoadOnlineTask against the SiteApi service or LoadOfflineTask
 * against the local database, off the main thread, and applies the result on the main thread. Both
 * tasks share the presenter's list, page index and page total, and every load is bracketed by
 * onPrevLoading and onPostLoading on the view.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.database.LocalDatabase;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import hms.vinhomes.workitem.model.HistoryPage;
import hms.vinhomes.workitem.model.WorkItemHistory;
import app.progress.ui.HistoryAdapter;
import app.util.config.AppConfig;
import app.ui.common.Logger;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.RemovableImageCard;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class HistoriesPresenter {
    private HistoriesView view;
    /**
     * This same list instance is handed to the adapter in setup, so results are cleared and
     * appended in place and the adapter is then notified, never given a new list.
     */
    private ArrayList<WorkItemHistory> historiesList;
    private String mId;
    private HistoryAdapter historiesAdapter;
    /**
     * One-based index of the last page requested; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex;
    /**
     * Page count reported by the last successful load; loadNextPage only advances while pageIndex
     * is below it.
     */
    private int totalPages;

    public interface HistoriesView {
        void onPrevLoading(boolean isLoadMore, boolean isRefresh);

        void onPostLoading(boolean isLoadMore, boolean isRefresh);

        void onGetHistoriesOnlineSuccess(PagedResponse<List<WorkItemHistory>> vinResponse, boolean isLoadMore, boolean isRefresh);

        void onGetHistoriesOfflineSuccess(List<WorkItemHistory> historiesList, int totalPages, boolean isLoadMore, boolean isRefresh);

        void onGetHistoriesFailed(Throwable e, boolean isLoadMore, boolean isRefresh);

        void onAdapterCreated(HistoryAdapter adapter);

        void onClickItemImage(int index, ArrayList<String> imgList);

        void onClickHistoryProcess(String itemId);

        void onDataChange(ArrayList<WorkItemHistory> list);

        void onShowToastDebug(String text);
    }

    public HistoriesPresenter(HistoriesView view) {
        this.view = view;
        historiesList = new ArrayList<>();
        mId = "";
        pageIndex = 1;
        totalPages = 1;
    }

    public final HistoriesView getView() {
        return view;
    }

    public final void setView(HistoriesView view) {
        this.view = view;
    }

    /**
     * Runs only while no adapter exists, so a second call does nothing, even with a different id,
     * and mId keeps its first value.
     */
    public final void setup(VinActivity vinActivity, String id) {
        Intrinsics.checkParameterIsNotNull(vinActivity, "vinActivity");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Logger.debug(vinActivity.getTag(), "setupFirst");
        if (historiesAdapter == null) {
            mId = id;
            // The adapter callbacks forward photo and history-process clicks to whatever view is
            // attached at click time, skipping them if it has been cleared.
            historiesAdapter = new HistoryAdapter(vinActivity, historiesList, new HistoryAdapter.HistoryCallback() {
                @Override
                public void onCardClick() {

                }

                @Override
                public void onPhotoClick(RemovableImageCard vinCardView, int index, ArrayList<String> imgList) {
                    Intrinsics.checkParameterIsNotNull(vinCardView, "vinCardView");
                    Intrinsics.checkParameterIsNotNull(imgList, "imgList");
                    HistoriesView view = getView();
                    if (view != null) {
                        view.onClickItemImage(index, imgList);
                    }
                }

                @Override
                public void onClickHistoryProcess(String id) {
                    Intrinsics.checkParameterIsNotNull(id, "id");
                    HistoriesView view = getView();
                    if (view != null) {
                        view.onClickHistoryProcess(id);
                    }
                }
            });
            HistoryAdapter adapter = historiesAdapter;
            if (adapter != null) {
                HistoriesView view = this.view;
                if (view != null) {
                    view.onShowToastDebug("onAdapterCreated");
                    view.onAdapterCreated(adapter);
                }
            }
            // The first page is loaded right after the adapter reaches the view, so results land
            // in a list that is already displayed.
            refresh(vinActivity);
        }
    }

    public final void loadNextPage(final VinActivity vinActivity) {
        Intrinsics.checkParameterIsNotNull(vinActivity, "vinActivity");
        Logger.debug(vinActivity.getTag(), "loadNextPage");
        // Example: with pageIndex 2 and totalPages 3 the index becomes 3 and page 3 is requested;
        // at 3 of 3 nothing is loaded and no loading callbacks fire.
        if (pageIndex < totalPages) {
            pageIndex += 1;
            loadHistories(vinActivity, true, false);
        }
    }

    public final void refresh(VinActivity vinActivity) {
        Intrinsics.checkParameterIsNotNull(vinActivity, "vinActivity");
        Logger.debug(vinActivity.getTag(), "refresh");
        loadHistories(vinActivity, false, true);
    }

    /**
     * Both tasks read mId and pageIndex from the presenter when they run, so the reset to page 1
     * below takes effect for the request that follows it.
     */
    private final void loadHistories(final VinActivity vinActivity, final boolean isLoadMore, final boolean isRefresh) {
        HistoriesView view = this.view;
        if (view != null) {
            view.onPrevLoading(isLoadMore, isRefresh);
        }
        if (isRefresh) {
            pageIndex = 1;
        }
        // The same page size is used for the server request and for the database page and
        // page-count arithmetic, so both sources split pages alike.
        final int pageSize = 50;
        final String tag = vinActivity.getTag();
        LoadOnlineTask online = new LoadOnlineTask(this, vinActivity, pageSize, isLoadMore, isRefresh);
        LoadOfflineTask offline = new LoadOfflineTask(this, vinActivity, pageSize, tag, isLoadMore, isRefresh);
        // Read from the local database only when there is no network and offline mode is enabled
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity) && AppConfig.isOfflineEnabled()) {
            offline.invoke();
        } else {
            // Any other case, including no network with offline mode disabled, goes to the server
            // and relies on its error callback.
            online.invoke();
        }
    }

    /**
     * The adapter is refreshed before the view gets the list, and the view receives the same list
     * reference the adapter shows.
     */
    private final void updateViews() {
        HistoryAdapter adapter = historiesAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        HistoriesView view = this.view;
        if (view != null) {
            view.onDataChange(historiesList);
        }
    }

    private final class LoadOnlineTask extends Lambda<Unit> implements Function0<Unit> {
        private HistoriesPresenter presenter;
        private VinActivity vinActivity;
        private int pageSize;
        private boolean isLoadMore;
        private boolean isRefresh;

        LoadOnlineTask(HistoriesPresenter presenter, VinActivity vinActivity, int pageSize, boolean isLoadMore, boolean isRefresh) {
            super(0);
            this.presenter = presenter;
            this.vinActivity = vinActivity;
            this.pageSize = pageSize;
            this.isLoadMore = isLoadMore;
            this.isRefresh = isRefresh;
        }

        @Override
        public Unit invoke() {
            // A service is created on every invocation from the shared ApiClient instance.
            SiteApi service = ApiClient.instance.createService(SiteApi.class);

            final HistoriesView view1 = getView();
            if (view1 != null) {
                view1.onShowToastDebug("getHistoriesOnline pageIndex: " + presenter.pageIndex);
            }
            // The request runs on the IO scheduler, its callbacks run on the main thread, and the
            // resulting subscription is handed to the activity through addService.
            vinActivity.addService(service.getWorkItemHistories(presenter.mId, pageSize, presenter.pageIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PagedResponse<List<WorkItemHistory>>>() {
                        @Override
                        public final void accept(PagedResponse<List<WorkItemHistory>> vinResponse) {
                            // If no view is attached when the response arrives, the response is
                            // dropped: the list and page total stay unchanged.
                            HistoriesView view = getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isRefresh);
                                if (isRefresh) {
                                    presenter.historiesList.clear();
                                }
                                PagingInfo paging = vinResponse.getPaging();
                                Integer total;
                                // A missing paging block or total falls back to one page, which
                                // stops any further load-more calls.
                                if (paging != null && (total = paging.getTotalPages()) != null) {
                                    presenter.totalPages = total;
                                } else {
                                    presenter.totalPages = 1;
                                }
                                List<WorkItemHistory> list = vinResponse.getData();
                                if (list != null) {
                                    // New items are appended after the existing ones; only a
                                    // refresh clears the list first, so a load-more keeps earlier
                                    // pages.
                                    presenter.historiesList.addAll(list);
                                }
                                presenter.updateViews();
                                view.onShowToastDebug("getHistoriesOnline mId: " + presenter.mId + ", size: " + presenter.historiesList.size());
                                view.onGetHistoriesOnlineSuccess(vinResponse, isLoadMore, isRefresh);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            // Undoes the increment from loadNextPage so the same page is requested
                            // again by the next load-more; this happens even with no view
                            // attached.
                            if (isLoadMore) {
                                presenter.pageIndex -= 1;
                            }
                            HistoriesView view = getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isRefresh);
                                view.onShowToastDebug("getHistoriesOnline " + e);
                                view.onGetHistoriesFailed(e, isLoadMore, isRefresh);
                            }
                        }
                    })
            );
            return Unit.INSTANCE;
        }
    }

    private final class LoadOfflineTask extends Lambda<Unit> implements Function0<Unit> {
        private HistoriesPresenter presenter;
        private VinActivity vinActivity;
        private int pageSize;
        private String tag;
        private boolean isLoadMore;
        private boolean isRefresh;

        LoadOfflineTask(HistoriesPresenter presenter, VinActivity vinActivity, int pageSize, String tag, boolean isLoadMore, boolean isRefresh) {
            super(0);
            this.presenter = presenter;
            this.vinActivity = vinActivity;
            this.pageSize = pageSize;
            this.tag = tag;
            this.isLoadMore = isLoadMore;
            this.isRefresh = isRefresh;
        }

        @Override
        public Unit invoke() {
            // The database work runs inside Single.create so it executes on the IO scheduler
            // rather than the calling thread.
            vinActivity.addService(Single.create(new SingleOnSubscribe<HistoryPage>() {
                @Override
                public final void subscribe(SingleEmitter<HistoryPage> emitter) {
                    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                    LocalDatabase db = VinApplication.Companion.getDatabase();
                    if (db != null) {
                        // The database query takes a zero-based page, so presenter page 1 becomes
                        // database page 0.
                        int pageIndex = presenter.pageIndex - 1;
                        ArrayList<WorkItemHistory> data = db.getWorkItemHistories(presenter.mId, pageIndex, pageSize);

                        int totalCount = db.countWorkItemHistories(presenter.mId);
                        // Ceiling division: 120 rows at 50 per page give 2 full pages plus a
                        // remainder of 20, so totalPage becomes 3; 0 rows give 0 pages.
                        int totalPage = totalCount / pageSize;
                        if (totalCount % pageSize != 0) { //add more page
                            totalPage++;
                        }
                        Logger.debug(tag, "getHistoriesOffline totalCount: " + totalCount + ", totalPage: " + totalPage);

                        HistoryPage hp = new HistoryPage();
                        hp.setHistoriesList(data);
                        hp.setTotalPage(totalPage);
                        emitter.onSuccess(hp);
                    } else {
                        // With no database the Single fails, which reaches the error consumer
                        // below and rolls back a load-more.
                        emitter.onError(new IllegalStateException("Database is not available"));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HistoryPage>() {
                        @Override
                        public final void accept(HistoryPage hp) {
                            ArrayList<WorkItemHistory> data = hp.getHistoriesList();
                            Logger.debug(tag, ">>>>getHistoriesOffline success " + data.size());
                            HistoriesView view = getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isRefresh);
                                if (isRefresh) {
                                    presenter.historiesList.clear();
                                }
                                // Unlike the online path there is no fallback: an empty table sets
                                // totalPages to 0, which blocks loadNextPage.
                                presenter.totalPages = hp.getTotalPage();
                                presenter.historiesList.addAll(data);
                                presenter.updateViews();
                                view.onShowToastDebug("getHistoriesOnline mId: " + presenter.mId + ", size: " + presenter.historiesList.size());
                                // The view receives the presenter's own accumulated list, not just
                                // the page just read.
                                view.onGetHistoriesOfflineSuccess(presenter.historiesList, presenter.totalPages, isLoadMore, isRefresh);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            Logger.error(tag, "getHistoriesOffline failed: " + e);
                            // Same rollback as the online path, so a failed offline load-more can
                            // be retried from the same page.
                            if (isLoadMore) {
                                presenter.pageIndex -= 1;
                            }
                            HistoriesView view = getView();
                            if (view != null) {
                                view.onPostLoading(isLoadMore, isRefresh);
                                view.onShowToastDebug("getHistoriesOffline failed: " + e);
                                view.onGetHistoriesFailed(e, isLoadMore, isRefresh);
                            }
                        }
                    })
            );
            return Unit.INSTANCE;
        }
    }
}
