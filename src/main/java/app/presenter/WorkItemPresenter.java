/*
 * Holds the work items shown in a WorkItemAdapter and loads them page by page, from the server or,
 * when offline with offline mode enabled, from the local database. bindAdapter, refresh, reload,
 * search and loadNextPage all go through fetchWorkItems, which sets pageIndex, resolves the
 * contract and starts a fetch task. The tasks' consumers write back to the list, pageIndex and
 * totalPages through the static accessors and report to the WorkItemView. pageIndex is advanced
 * before a load-more request and stepped back by the error consumers if it fails, and
 * updateWorkItemHistory patches one item's progress in place.
 */
package app.presenter;

import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemPage;
import app.model.state.TaskResult;
import app.progress.ui.WorkItemAdapter;
import app.storage.AppStorage;
import app.ui.common.Logger;
import app.ui.common.NetworkUtils;
import app.util.config.AppConfig;
import hms.vinhomes.app.VinActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class WorkItemPresenter {
    /**
     * Passed to the adapter and exposed as-is by getWorkItemList, which the consumers use to clear
     * and append.
     */
    private ArrayList<WorkItem> workItemList;
    private WorkItemAdapter workItemAdapter;
    private WorkItemPresenter.WorkItemView view;
    /**
     * Page the next fetch will request, counted from 1 here; OfflineSubscriber subtracts one for
     * its query.
     */
    private int pageIndex;
    /**
     * Page count from the last successful load; loadNextPage advances only while pageIndex is
     * below it.
     */
    private int totalPages;

    public WorkItemPresenter.WorkItemView getView() {
        return this.view;
    }

    public void setView(WorkItemPresenter.WorkItemView view) {
        this.view = view;
    }

    /**
     * Builds the adapter only once. The listener looks up the view at click time, so a view set
     * later still receives clicks. After announcing the adapter, it refreshes from page 1 with no
     * search, using the given contract and entity ids.
     */
    public final void bindAdapter(VinActivity vinActivity, String contractId, Boolean onClickHistory, final ArrayList entityIds) {
        if (this.workItemAdapter == null) {
            this.workItemAdapter = new WorkItemAdapter(vinActivity, this.workItemList, onClickHistory, (WorkItemAdapter.OnWorkItemActionListener)(new WorkItemAdapter.OnWorkItemActionListener() {
                @Override
                public void onClickHistory(WorkItem workItem, int index) {
                    if (WorkItemPresenter.this.getView() != null) {
                        WorkItemPresenter.this.getView().onClickHistory(workItem, index);
                    }

                }

                @Override
                public void onStopTrackingTouch(WorkItem workItem, int index) {
                    if (WorkItemPresenter.this.getView() != null) {
                        WorkItemPresenter.this.getView().onStopTrackingTouch(workItem, index);
                    }

                }
            }));
            WorkItemAdapter adapter = this.workItemAdapter;
            if (adapter != null) {
                WorkItemPresenter.WorkItemView view = this.view;
                if (view != null) {
                    view.onShowToastDebug("onAdapterCreated");
                    view.onAdapterCreated(adapter);
                }
            }

            this.refresh(vinActivity, contractId, null, null, entityIds);
        }

    }

    /**
     * pageIndex is raised before the request so the fetch task sends the new page, and the error
     * consumer lowers it again if the request fails. Example: page 2 of 4 becomes 3, and page 3 is
     * requested.
     */
    public final void loadNextPage(VinActivity vinActivity, String contractId, String searchTerm, ArrayList searchDomain, final ArrayList entityIds) {
        if (this.pageIndex < this.totalPages) {
            ++this.pageIndex;
            this.fetchWorkItems(vinActivity, contractId, searchTerm, searchDomain, entityIds, false, true, false);
        }

    }

    /**
     * Finds the first item whose id equals the given one (Objects.equals, so two nulls match),
     * sets its progress from the result, redraws and stops; with no match nothing changes and
     * nothing is redrawn.
     */
    public final void updateWorkItemHistory(String id, TaskResult eventPostHistory) {
        int i = 0;

        for(int size = this.workItemList.size(); i < size; ++i) {
            if (Objects.equals(this.workItemList.get(i).getId(), id)) {
                this.workItemList.get(i).setProgress(eventPostHistory.getNewProgress());
                if (this.view != null) {
                    String msg = "onMessageEvent update " + (this.workItemList.get(i)).getName() + " -> " + (this.workItemList.get(i)).getProgress();
                    this.view.onShowToastDebug(msg);
                }

                this.notifyDataChanged();
                break;
            }
        }

    }

    /**
     * Public so the success consumers can redraw after changing the list.
     */
    public final void notifyDataChanged() {
        if (this.workItemAdapter != null) {
            this.workItemAdapter.notifyDataSetChanged();
        }

        if (this.view != null) {
            this.view.onDataChange(this.workItemList);
        }

    }

    /**
     * Only isRefresh is set, so page 1 is requested and the list is replaced on success.
     */
    public final void refresh(VinActivity vinActivity, String contractId, String searchTerm, ArrayList searchDomain, final ArrayList entityIds) {
        this.fetchWorkItems(vinActivity, contractId, searchTerm, searchDomain, entityIds, false, false, true);
    }

    /**
     * Passes isSearch and isLoadMore both true: isSearch resets the page to 1 and makes success
     * replace the list, and it also stops a failure from stepping pageIndex back.
     */
    public final void reload(VinActivity vinActivity, String contractId, String searchTerm, ArrayList searchDomain, final ArrayList entityIds) {
        this.fetchWorkItems(vinActivity, contractId, searchTerm, searchDomain, entityIds, true, true, false);
    }

    /**
     * Resets to page 1 and replaces the list on success; the view sees isLoadMore and isRefresh
     * both false.
     */
    public final void search(VinActivity vinActivity, String contractId, String searchTerm, ArrayList searchDomain, final ArrayList entityIds) {
        this.fetchWorkItems(vinActivity, contractId, searchTerm, searchDomain, entityIds, true, false, false);
    }

    /**
     * The three flags arrive in the order isSearch, isLoadMore, isRefresh and callers pass them
     * positionally, so swapping two of them changes the mode.
     */
    private final void fetchWorkItems(final VinActivity vinActivity, final String contractId, final String searchTerm, final ArrayList searchTypes, final ArrayList entityIds, final boolean isSearch, final boolean isLoadMore, final boolean isRefresh) {
        WorkItemPresenter.WorkItemView currentView = this.view;
        if (currentView != null) {
            currentView.onPrevLoading(isLoadMore, isRefresh);
        }

        final String tag = vinActivity.getTag();
        // Search or refresh restarts at page 1; a load-more keeps the pageIndex that loadNextPage
        // already raised.
        if (isSearch) {
            this.pageIndex = 1;
        }

        if (isRefresh) {
            this.pageIndex = 1;
        }

        // An explicit contractId wins; only a null one falls back to the contract stored as the
        // home selection.
        String contractId_ = contractId;
        if (contractId == null) {
            contractId_ = null;
            NamedItem contract = AppStorage.instance.getHomeSelectedContract();
            if (contract != null) {
                contractId_ = contract.getId();
            }

            // With no contract the load fails with an IllegalArgumentException sent to the view;
            // these calls sit inside the first null-view check, so with no view nothing is
            // reported.
            if (contractId_ == null) {
                Logger.error(tag, "contractId == null -> return");
                currentView = this.view;
                if (currentView != null) {
                    currentView.onShowToastDebug("getWorkItem contractId == null -> return");
                    currentView = this.view;
                    if (currentView != null) {
                        currentView.onPostLoading(isLoadMore, isRefresh);
                    }

                    currentView = this.view;
                    if (currentView != null) {
                        currentView.onGetWorkItemFailed(new IllegalArgumentException("Cannot get work item because contractId not found"), isSearch, isLoadMore, isRefresh);
                    }
                }

                return;
            }
        }

        // 50 items per page; the local database is used only when offline and offline mode is enabled
        final OfflineFetchTask offlineTask = new OfflineFetchTask(this, searchTerm, entityIds, 50, searchTypes, isLoadMore, isRefresh, isSearch);
        final OnlineFetchTask onlineTask = new OnlineFetchTask(this, vinActivity, contractId_, searchTerm, searchTypes, entityIds, 50, tag, isLoadMore, isRefresh, isSearch);
        // Both tasks are built from the same inputs but only one runs; when disconnected with
        // offline mode disabled, the server request is still attempted and any failure goes to
        // OnlineErrorConsumer.
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity) && AppConfig.isOfflineEnabled()) {
            offlineTask.execute();
        } else {
            onlineTask.execute();
        }

    }

    /**
     * Returns the live list, not a copy; the consumers clear and fill it through this.
     */
    public static final ArrayList getWorkItemList(WorkItemPresenter presenter) {
        return presenter.workItemList;
    }
    public static final int getPageIndex(WorkItemPresenter presenter) {
        return presenter.pageIndex;
    }

    /**
     * Used by the error consumers to undo a load-more's page step.
     */
    public static final void setPageIndex(WorkItemPresenter presenter, int pageIndex) {
        presenter.pageIndex = pageIndex;
    }

    public static final void setTotalPages(WorkItemPresenter presenter, int totalPages) {
        presenter.totalPages = totalPages;
    }

    /**
     * Starts with an empty list on page 1 of 1, so loadNextPage does nothing until a load reports
     * more pages.
     */
    public WorkItemPresenter(WorkItemPresenter.WorkItemView view) {
        this.workItemList = new ArrayList();
        this.pageIndex = 1;
        this.totalPages = 1;
        this.view = view;
    }

    /**
     * onPrevLoading is sent at the start of every fetch and onPostLoading when a load ends,
     * whether it succeeded or failed, in each case only if a view is attached.
     */
    public interface WorkItemView {
        void onPrevLoading(boolean isLoadMore, boolean isRefresh);

        void onPostLoading(boolean isLoadMore, boolean isRefresh);

        void onDataChange(ArrayList<WorkItem> arrayList);

        void onAdapterCreated(WorkItemAdapter adapter);

        void onGetWorkItemFailed(Throwable throwable, boolean isSearch, boolean isLoadMore, boolean isRefresh);

        void onStopTrackingTouch(WorkItem workItem, int index);

        void onClickHistory(WorkItem workItem, int index);

        void onShowToastDebug(String message);

        void onGetWorkItemOnlineSuccess(PagedResponse<List<WorkItem>> vinResponse, boolean isSearch, boolean isLoadMore, boolean isRefresh);

        void onGetWorkItemOfflineSuccess(WorkItemPage workItemOfflineWrapper, boolean isSearch, boolean isLoadMore, boolean isRefresh);
    }
}
