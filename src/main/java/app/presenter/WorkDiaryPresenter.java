/*
 * Keeps a paged list of diary records for the project selected in AppStorage, narrowed by an
 * optional SearchParams filter, and shares that list with a StatusAdapter. setupAdapter builds the
 * adapter once a context exists and starts a refresh. refresh, search, filter and loadNextPage go
 * through loadWorkDiaries, which resets the page when needed, turns the filter into plain strings
 * and ids, and runs a WorkDiaryFetchAction. The success and error consumers then update the list,
 * page counters and view through the static accessors here.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.site.ui.StatusAdapter;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.diary.DiaryRecord;
import app.model.diary.SearchParams;
import app.model.response.item.NamedItem;
import hms.vinhomes.app.BottomBarFragment;
import kotlin.jvm.internal.Intrinsics;

public final class WorkDiaryPresenter {

    public interface WorkDiaryView {
        void onGetWorkDiaryOnlineSuccess(@NotNull PagedResponse<List<DiaryRecord>> vinResponse, boolean isLoadMore, boolean isRefresh);

        void onGetWorkDiaryFailed(@NotNull Throwable error, boolean isLoadMore, boolean isRefresh);

        void onAdapterCreated(@NotNull StatusAdapter adapter);

        void onPrevLoading(boolean isLoadMore, boolean isRefresh);

        void onPostLoading(boolean isLoadMore, boolean isRefresh);

        void onDataChange(@NotNull ArrayList<DiaryRecord> workDiaryList);

        void onShowToastDebug(@NotNull String message);

        void onItemClickWorkDiary(@NotNull DiaryRecord workDiary, int position);
    }

    @Nullable
    private WorkDiaryView view;
    @Nullable
    private StatusAdapter WDAdapter;
    /**
     * Shared with StatusAdapter, so it is only cleared and appended to, never replaced.
     */
    @NotNull
    private ArrayList<DiaryRecord> workDiaryList;
    /**
     * Read at every load, so a new filter takes effect on the next refresh, search, filter or
     * loadNextPage. Null sends all four filter values as null.
     */
    @Nullable
    private SearchParams workDiaryFilter;
    /**
     * 1-based page to request: raised by loadNextPage, reset to 1 for refresh and search, and
     * lowered by the error consumer after a failed load-more.
     */
    private int pageIndex;
    private int totalPages;

    public WorkDiaryPresenter(@Nullable WorkDiaryView view) {
        this.workDiaryList = new ArrayList<>();
        this.pageIndex = 1;
        this.totalPages = 1;
        this.view = view;
    }

    @Nullable
    public final WorkDiaryView getView() {
        return view;
    }

    public final void setView(@Nullable WorkDiaryView view) {
        this.view = view;
    }

    /**
     * Static accessors for the package-level consumers, which cannot reach the private fields.
     */
    public static final int getPageIndex(WorkDiaryPresenter presenter) {
        return presenter.pageIndex;
    }

    public static final void setPageIndex(WorkDiaryPresenter presenter, int pageIndex) {
        presenter.pageIndex = pageIndex;
    }

    public static final void setTotalPages(WorkDiaryPresenter presenter, int totalPages) {
        presenter.totalPages = totalPages;
    }

    @NotNull
    public static final ArrayList<DiaryRecord> getWorkDiaryList(WorkDiaryPresenter presenter) {
        return presenter.workDiaryList;
    }

    public static final void refreshAdapter(WorkDiaryPresenter presenter) {
        presenter.notifyDataChanged();
    }

    public final void setWorkDiaryFilter(@Nullable SearchParams workDiaryFilter) {
        this.workDiaryFilter = workDiaryFilter;
    }

    private final void notifyDataChanged() {
        if (WDAdapter != null) {
            WDAdapter.notifyDataSetChanged();
        }

        if (view != null) {
            view.onDataChange(workDiaryList);
        }

    }

    public final void setupAdapter(@NotNull BottomBarFragment vinFragment) {
        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");
        // With no context nothing happens, so a later call can still build the adapter and start
        // the first load.
        if (WDAdapter == null && vinFragment.getContext() != null) {
            Context context = vinFragment.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "vinFragment.context!!");
            ArrayList<DiaryRecord> diaryList = workDiaryList;

            StatusAdapter.StatusClickListener clickListener = new StatusAdapter.StatusClickListener() {

                @Override
                public void onStatusClick(View view, DiaryRecord status, int position) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(status, "workDiary");
                    WorkDiaryView workDiaryView = WorkDiaryPresenter.this.getView();
                    if (workDiaryView != null) {
                        workDiaryView.onItemClickWorkDiary(status, position);
                    }
                }
            };
            WDAdapter = new StatusAdapter(context, diaryList, clickListener);
            StatusAdapter adapter = WDAdapter;
            if (adapter != null) {
                WorkDiaryView view = this.view;
                if (view != null) {
                    view.onShowToastDebug("onAdapterCreated");
                    view.onAdapterCreated(adapter);
                }
            }

            refresh(vinFragment, null);
        }

    }

    /**
     * Returns without any view callback or request when no project is selected or its id is null.
     */
    private final void loadWorkDiaries(@NotNull final BottomBarFragment vinFragment, final boolean isLoadMore, final boolean isRefresh, final boolean isSearch, @Nullable final String searchTerm) {
        NamedItem homeSelectedProject = AppStorage.instance.getHomeSelectedProject();
        if (homeSelectedProject != null) {
            String projectId = homeSelectedProject.getId();
            if (projectId != null) {
                final String projectId1 = projectId;
                if (view != null) {
                    view.onPrevLoading(isLoadMore, isRefresh);
                }

                // filter() sets both isLoadMore and isSearch, and isSearch wins here, so filtering
                // also restarts at page 1.
                if (isRefresh || isSearch) {
                    pageIndex = 1;
                }

                // Each filter value stays null when the filter or its nested item is missing.
                // Creator and status are sent as their NamedItem ids.
                String fromDate = null;
                if (workDiaryFilter != null) {
                    fromDate = workDiaryFilter.getFromDate();
                }

                String toDate = null;
                if (workDiaryFilter != null) {
                    toDate = workDiaryFilter.getToDate();
                }

                String creatorApprove = null;
                if (workDiaryFilter != null) {
                    NamedItem creatorApproveObj = workDiaryFilter.getCreatorApprove();
                    if (creatorApproveObj != null) {
                        creatorApprove = creatorApproveObj.getId();
                    }
                }

                String status = null;
                if (workDiaryFilter != null) {
                    NamedItem statusObj = workDiaryFilter.getStatus();
                    if (statusObj != null) {
                        status = statusObj.getId();
                    }
                }

                if (view != null) {
                    view.onShowToastDebug("getWorkDiaryList: " + pageIndex + ", searchTerm: " + searchTerm + ", pageIndex: " + pageIndex);
                }

                // Clears before the fetch action registers its own subscription, then requests 50
                // records for the current pageIndex.
                vinFragment.clearAllService();
                (new WorkDiaryFetchAction(this, vinFragment, projectId1, searchTerm, 50, fromDate, toDate, creatorApprove, status, isLoadMore, isRefresh, isSearch)).execute();
            }
        }
    }

    public final void loadNextPage(@NotNull BottomBarFragment vinFragment, @Nullable String searchTerm) {
        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");
        // Increments before loading; once pageIndex reaches totalPages the call is ignored.
        if (pageIndex < totalPages) {
            ++pageIndex;
            loadWorkDiaries(vinFragment, true, false, false, searchTerm);
        }
    }

    public final void refresh(@NotNull BottomBarFragment vinFragment, @Nullable String searchTerm) {
        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");
        loadWorkDiaries(vinFragment, false, true, false, searchTerm);
    }

    public final void filter(@NotNull BottomBarFragment vinFragment, @Nullable String searchTerm) {
        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");
        // Passes isLoadMore as true, so the view's loading callbacks see a load-more, while
        // isSearch still resets to page 1, clears the list on success and keeps a failure from
        // stepping the page back.
        loadWorkDiaries(vinFragment, true, false, true, searchTerm);
    }

    public final void search(@NotNull BottomBarFragment vinFragment, @Nullable String searchTerm) {
        Intrinsics.checkNotNullParameter(vinFragment, "vinFragment");
        loadWorkDiaries(vinFragment, false, false, true, searchTerm);
    }

}
