/*
 * Pages through guideline records from SiteApi.getGuideLines, 50 per request, and keeps them in
 * one ArrayList that a RecordAdapter reads too. setupAdapter builds the adapter once and starts
 * the first refresh. refresh, search and loadNextPage all go through loadGuideLines, which checks
 * connectivity, calls onPrevLoading, sets the page, clears the fragment's services and subscribes
 * on the io scheduler with results on the main thread. On success the list is cleared for refresh
 * or search, extended with the page and totalPages updated, but only while a view is attached. On
 * failure a load-more's page steps back.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.lookup.ui.RecordAdapter;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import app.model.common.NamedRef;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.BaseFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class GuideLinePresenter {
    @Nullable
    private GuideLineView view;
    @Nullable
    private RecordAdapter recordAdapter;
    /**
     * The same instance is handed to RecordAdapter and is only ever cleared and appended to, never
     * reassigned, so the adapter always shows what the presenter holds.
     */
    @NotNull
    private ArrayList<NamedRef> recordList;
    /**
     * 1-based page to request: starts at 1, is raised by loadNextPage before the request, reset to
     * 1 by refresh and search, and lowered again when a load-more fails or finds no connection.
     */
    private int pageIndex;
    /**
     * Page count from the last successful response, 1 by default. loadNextPage advances only while
     * pageIndex is below it: with 3, calls from page 1 request pages 2 and 3, then do nothing.
     */
    private int totalPages;

    public interface GuideLineView {
        void onGetGuideLinesSuccess(@NotNull PagedResponse<List<NamedRef>> vinResponse, boolean isLoadMore, boolean isRefresh);

        void onGetGuideLinesFailed(@NotNull Throwable error, boolean isLoadMore, boolean isRefresh);

        void onAdapterCreated(@NotNull RecordAdapter adapter);

        void onPrevLoading(boolean isLoadMore, boolean isRefresh);

        void onPostLoading(boolean isLoadMore, boolean isRefresh);

        void onDataChange(@NotNull ArrayList<NamedRef> recordList);

        void onShowToastDebug(@NotNull String message);

        void onClickItemRecord(@NotNull NamedRef guideLine, int position);

        void onErrorNoConnection();
    }

    public GuideLinePresenter(@Nullable GuideLineView view) {
        this.recordList = new ArrayList<NamedRef>();
        this.pageIndex = 1;
        this.totalPages = 1;
        this.view = view;
    }

    @Nullable
    public final GuideLineView getView() {
        return view;
    }

    public final void setView(@Nullable GuideLineView view) {
        this.view = view;
    }

    /**
     * Static accessors over private state, used by the anonymous consumers in loadGuideLines.
     */
    public static final int getPageIndex(GuideLinePresenter presenter) {
        return presenter.pageIndex;
    }

    public static final void setTotalPages(GuideLinePresenter presenter, int totalPages) {
        presenter.totalPages = totalPages;
    }

    @NotNull
    public static final ArrayList<NamedRef> getRecordList(GuideLinePresenter presenter) {
        return presenter.recordList;
    }

    public static final void refreshAdapter(GuideLinePresenter presenter) {
        presenter.notifyDataChanged();
    }

    /**
     * Tells the adapter to redraw and then hands the view the same list; either may be absent and
     * is then skipped.
     */
    private final void notifyDataChanged() {
        RecordAdapter adapter = this.recordAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        GuideLineView view = this.view;
        if (view != null) {
            view.onDataChange(this.recordList);
        }
    }

    /**
     * Does nothing once an adapter exists, so a repeat call neither rebuilds the adapter nor
     * reloads.
     */
    public final void setupAdapter(@NotNull BaseFragment vinBaseFragment) {
        Intrinsics.checkNotNullParameter(vinBaseFragment, "vinBaseFragment");
        if (this.recordAdapter == null) {
            this.recordAdapter = new RecordAdapter(this.recordList,
                    new RecordAdapter.RecordClickListener() {
                        @Override
                        public void onRecordClick(@NotNull View view, @NotNull NamedRef record, int position) {
                            Intrinsics.checkNotNullParameter(view, "view");
                            Intrinsics.checkNotNullParameter(record, "record");
                            // The view is looked up at click time, so a view attached later
                            // through setView still receives clicks.
                            GuideLineView guideLineView = GuideLinePresenter.this.getView();
                            if (guideLineView != null) {
                                guideLineView.onClickItemRecord(record, position);
                            }
                        }
                    });
            RecordAdapter recordAdapter = this.recordAdapter;
            if (recordAdapter != null) {
                GuideLineView view = this.view;
                if (view != null) {
                    view.onShowToastDebug("onAdapterCreated");
                    view.onAdapterCreated(recordAdapter);
                }
            }
            // First load with a null search term, which is passed to the API as is.
            this.refresh(vinBaseFragment, null);
        }
    }

    /**
     * With a context and no connection, it reports onErrorNoConnection and returns before
     * onPrevLoading, so no onPostLoading follows. A page already advanced by loadNextPage is
     * stepped back. With no context, the check is skipped and the request goes ahead.
     */
    private final void loadGuideLines(@NotNull final BaseFragment vinBaseFragment, final boolean isLoadMore, final boolean isRefresh, final boolean isSearch, final String searchTerm) {

        Context context = vinBaseFragment.getContext();
        if (context != null) {
            Context c = context;
            Intrinsics.checkNotNullExpressionValue(c, "c");
            if (!NetworkUtils.INSTANCE.isConnected(c)) {
                GuideLineView errorView = this.view;
                if (errorView != null) {
                    errorView.onErrorNoConnection();
                }
                if (isLoadMore) {
                    --this.pageIndex;
                }

                return;
            }
        }

        GuideLineView view = this.view;
        if (view != null) {
            view.onPrevLoading(isLoadMore, isRefresh);
        }

        // Refresh and search both restart at page 1; for search this repeats the reset already
        // made in search().
        if (isRefresh) {
            this.pageIndex = 1;
        }

        if (isSearch) {
            this.pageIndex = 1;
        }

        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);

        GuideLineView debugView = this.view;
        if (debugView != null) {
            debugView.onShowToastDebug("getGuideLines pageIndex: " + this.pageIndex + ", searchTerm: " + searchTerm);
        }

        // Runs before addService registers the new subscription below, so whatever it clears
        // cannot include this request.
        vinBaseFragment.clearAllService();
        // pageIndex is read here, so later changes do not alter this request. The call runs on the
        // io scheduler, callbacks run on the main thread, and disposal runs the no-op action.
        Disposable disposable = siteApi.getGuideLines(50, this.pageIndex, searchTerm).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).doOnDispose(NoOpAction.INSTANCE).subscribe(new Consumer<PagedResponse<List<NamedRef>>>() {
            @Override
            public final void accept(PagedResponse<List<NamedRef>> response) {
                GuideLineView view = GuideLinePresenter.this.getView();
                if (view != null) {
                    view.onPostLoading(isLoadMore, isRefresh);
                    // Clearing before addAll makes refresh and search replace the list, while
                    // load-more appends to it.
                    if (isRefresh) {
                        GuideLinePresenter.getRecordList(GuideLinePresenter.this).clear();
                    }

                    if (isSearch) {
                        GuideLinePresenter.getRecordList(GuideLinePresenter.this).clear();
                    }

                    PagingInfo paging = response.getPaging();
                    Integer pageCount;
                    // Falls back to 1 when paging or its total is missing, which stops further
                    // loadNextPage calls.
                    GuideLinePresenter.setTotalPages(GuideLinePresenter.this,
                            paging != null && (pageCount = paging.getTotalPages()) != null ? pageCount : 1);
                    List<NamedRef> guideLines = response.getData();
                    if (guideLines != null) {
                        GuideLinePresenter.getRecordList(GuideLinePresenter.this).addAll(guideLines);
                    }

                    // Runs after addAll so the adapter and onDataChange see the new rows.
                    GuideLinePresenter.refreshAdapter(GuideLinePresenter.this);
                    view.onShowToastDebug("onGetGuideLinesSuccess searchTerm: " + searchTerm + ", pageIndex: " + GuideLinePresenter.getPageIndex(GuideLinePresenter.this) + ", size: " + GuideLinePresenter.getRecordList(GuideLinePresenter.this).size());
                    Intrinsics.checkNotNullExpressionValue(response, "vinResponse");
                    view.onGetGuideLinesSuccess(response, isLoadMore, isRefresh);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                // Steps back even without a view, so the next loadNextPage asks for the same page
                // again: at page 2, loadNextPage makes it 3, and a failure returns it to 2.
                if (isLoadMore) {
                    --GuideLinePresenter.this.pageIndex;
                }
                GuideLineView view = GuideLinePresenter.this.getView();
                if (view != null) {
                    view.onPostLoading(isLoadMore, isRefresh);
                    view.onShowToastDebug("onGetGuideLinesFailed " + e);
                    Intrinsics.checkNotNullExpressionValue(e, "e");
                    view.onGetGuideLinesFailed(e, isLoadMore, isRefresh);
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(disposable, "service.getGuideLines(pa…     }\n                })");
        // The fragment keeps the subscription, so its own clearing can stop it.
        vinBaseFragment.addService(disposable);
    }

    public final void loadNextPage(@NotNull BaseFragment vinBaseFragment, String searchTerm) {
        Intrinsics.checkNotNullParameter(vinBaseFragment, "vinBaseFragment");
        // Increments before loading; on the last page the call is ignored.
        if (this.pageIndex < this.totalPages) {
            ++this.pageIndex;
            this.loadGuideLines(vinBaseFragment, true, false, false, searchTerm);
        }
    }

    public final void refresh(@NotNull BaseFragment vinBaseFragment, String searchTerm) {
        Intrinsics.checkNotNullParameter(vinBaseFragment, "vinBaseFragment");
        this.loadGuideLines(vinBaseFragment, false, true, false, searchTerm);
    }

    public final void search(@NotNull BaseFragment vinBaseFragment, String searchTerm) {
        Intrinsics.checkNotNullParameter(vinBaseFragment, "vinBaseFragment");
        // Set before the connectivity check, so with no connection the page is already back at 1
        // even though nothing loads.
        this.pageIndex = 1;
        this.loadGuideLines(vinBaseFragment, false, false, true, searchTerm);
    }
}
