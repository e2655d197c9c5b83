/*
 * Backs a multi-select work item search. searchWorkItems builds one MultiSuggestAdapter over an
 * owned list on first use, checks connectivity, and requests project work items for a project,
 * construction id, keyword, work type ids and filter. On the Android main thread the results
 * replace the list, items matching any caller-supplied original work item are pre-checked, and the
 * adapter is notified. Clicks toggle each item's checked flag in place, and getSelectedWorkItems
 * reads those flags back from the current list. The view is fetched through getView in every
 * callback, so a null view suppresses them and skips the list update on success.
 */
package app.search.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import hms.vinhomes.app.VinActivity;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import hms.vinhomes.workitem.model.WorkItem;
import app.ui.MultiSuggestAdapter;
import app.ui.common.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Work Item Presenter
 */
public final class WorkItemSearchPresenter {
    /**
     * For each request the view sees onPrevLoading, then success or failure (each followed by
     * onPostLoading), and onSearchWorkItemDispose last. Clicks arrive through
     * onClickSuggestWorkItem.
     */
    public interface WorkItemSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onErrorNoConnection();

        void onAdapterCreated(MultiSuggestAdapter adapter);

        void onClickSuggestWorkItem(WorkItem workItem, int position);

        void onDataChange(ArrayList<WorkItem> dataModel);

        void onShowToastLongDebug(String message);

        void onSearchWorkItemDispose(String query);

        void onSearchWorkItemSuccess(PagedResponse<List<WorkItem>> vinResponse, String query);

        void onSearchWorkItemFailed(Throwable e);
    }

    private WorkItemSearchView view;
    private MultiSuggestAdapter adapter;
    /**
     * Shared with the adapter and holding the checked state. Each successful search clears and
     * refills it, so earlier checks are lost unless a new result matches an original item or
     * arrives already checked.
     */
    private final ArrayList<WorkItem> workItemList;

    public WorkItemSearchPresenter(WorkItemSearchView view) {
        this.view = view;
        this.workItemList = new ArrayList<>();
    }

    public WorkItemSearchView getView() {
        return view;
    }

    public void setView(WorkItemSearchView view) {
        this.view = view;
    }

    private void setupAdapter(VinActivity vinActivity) {
        if (adapter != null) {
            return;
        }

        // The handler flips the item's own checked flag and redraws before telling the view, so
        // the view receives the item with its flag already changed.
        adapter = new MultiSuggestAdapter(vinActivity, workItemList, new MultiSuggestAdapter.OnMultiSuggestClickListener() {
            @Override
            public void onItemClick(WorkItem workItem, int position) {
                workItem.setChecked(!workItem.isChecked());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                WorkItemSearchView v = getView();
                if (v != null) {
                    v.onClickSuggestWorkItem(workItem, position);
                }
            }
        });

        WorkItemSearchView v = getView();
        if (adapter != null && v != null) {
            v.onAdapterCreated(adapter);
            v.onShowToastLongDebug("setupAdapter");
        }
    }

    /**
     * Returns a new list of the checked items from the current results only, in result order.
     * Before any search it is empty.
     */
    public ArrayList<WorkItem> getSelectedWorkItems() {
        ArrayList<WorkItem> selectedWorkItems = new ArrayList<>();
        for (WorkItem item : workItemList) {
            if (item.isChecked()) {
                selectedWorkItems.add(item);
            }
        }
        return selectedWorkItems;
    }

    public void searchWorkItems(final VinActivity vinActivity,
                                final String projectId,
                                final String constractionId,
                                final String keyWord,
                                final String workTypeIds,
                                final ArrayList<WorkItem> originalWorkItemList,
                                final String filter) {
        // The adapter is set up before the network check, so it exists even when this call returns
        // early.
        setupAdapter(vinActivity);
        WorkItemSearchView v = getView();
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (v != null) {
                v.onErrorNoConnection();
            }
            return;
        }

        // The Runnable runs synchronously on the calling thread. The schedulers below move the
        // request to io and the callbacks to the main thread.
        new Runnable() {
            @Override
            public void run() {
                // Earlier services are cleared before onPrevLoading and before this request
                // subscribes. The new subscription is added only at the end.
                vinActivity.clearAllService();

                WorkItemSearchView v = getView();
                if (v != null) {
                    v.onPrevLoading();
                }

                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                // The keyword, work type ids and filter are passed as given. The two nulls and the
                // literals 10 and 1 are the same on every call.
                Disposable disposable = service.getProjectWorkItems(
                        projectId,
                        constractionId,
                        keyWord,
                        null,
                        null,
                        10,
                        1,
                        workTypeIds,
                        filter).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // doFinally runs after success, failure or disposal, so this
                                // dispose callback is the last signal for each request.
                                WorkItemSearchView v = getView();
                                if (v != null) {
                                    v.onSearchWorkItemDispose(keyWord);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<WorkItem>>>() {
                            @Override
                            public void accept(final PagedResponse<List<WorkItem>> vinResponse) {
                                WorkItemSearchView v = getView();
                                if (v != null) {
                                    // The list is cleared first, so a null data field leaves no
                                    // items and nothing to select.
                                    workItemList.clear();
                                    List<WorkItem> data = vinResponse.getData();
                                    if (data != null) {
                                        workItemList.addAll(data);
                                    }

                                    // selected work items
                                    boolean isEmpty = originalWorkItemList == null || originalWorkItemList.isEmpty();
                                    // A null or empty originalWorkItemList skips preselection,
                                    // leaving each item's checked flag as it came in the response.
                                    if (!isEmpty) {
                                        for (WorkItem originItem : originalWorkItemList) {
                                            for (WorkItem item : workItemList) {
                                                // An item is checked when its id equals either the
                                                // original's id or its workItemId. For an original
                                                // with id x and workItemId w1, a result with id w1
                                                // is checked. Nothing here resets a flag to false.
                                                if (Objects.equals(originItem.getId(), item.getId())
                                                        || Objects.equals(originItem.getWorkItemId(), item.getId())) {
                                                    item.setChecked(true);
                                                }
                                            }
                                        }
                                    }

                                    v.onShowToastLongDebug("search success: " + keyWord + ", size: " + workItemList.size());
                                    // The view and adapter are told only after preselection, so
                                    // the first redraw already shows the pre-checked items.
                                    v.onDataChange(workItemList);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    v.onSearchWorkItemSuccess(vinResponse, keyWord);
                                    v.onPostLoading();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                // On error the list and its checked flags keep their previous
                                // state. The view still gets onPostLoading.
                                WorkItemSearchView v = getView();
                                if (v != null) {
                                    v.onShowToastLongDebug("search failed: " + e);
                                    v.onSearchWorkItemFailed(e);
                                    v.onPostLoading();
                                }
                            }
                        });

                vinActivity.addService(disposable);
            }
        }.run();
    }
}
