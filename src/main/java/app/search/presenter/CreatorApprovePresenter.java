/*
 * Looks up diary creators by keyword. searchCreatorApprove strips accents from the keyword,
 * requests matches from SiteApi.getDiaryCreatorOptions on an io thread, and delivers the outcome
 * to the attached view on the main thread. A single, lazily built AutoSuggestAdapter wraps
 * autoSuggestList. Each successful response rewrites that list in place before onDataChange and
 * notifyDataSetChanged. Callbacks fetch the view through getView() when they run, so setView
 * decides who receives them.
 */
package app.search.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.util.CommonUtils;
import app.ui.common.NetworkUtils;

import hms.vinhomes.app.VinActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class CreatorApprovePresenter {
    private CreatorApproveView view;
    private AutoSuggestAdapter suggestSearchAdapter;
    /**
     * Final and shared with the adapter, so responses are copied into it rather than assigned to a
     * new list.
     */
    private final ArrayList<NamedItem> autoSuggestList = new ArrayList<>();

    public CreatorApprovePresenter(CreatorApproveView view) {
        this.view = view;
    }

    /**
     * Only the first call builds the adapter. It is reported through onAdapterCreated only if a
     * view is attached at that moment, because every later call returns before reaching that step.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (suggestSearchAdapter != null) return;
        suggestSearchAdapter = new AutoSuggestAdapter(vinActivity, autoSuggestList,
                new AutoSuggestAdapter.OnSuggestClickListener() {
                    @Override
                    public void onClick(NamedItem autoSuggest, int position) {
                        CreatorApproveView view = getView();
                        if (view != null) {
                            view.onClickSuggestItem(autoSuggest, position);
                        }
                    }
                });
        if (suggestSearchAdapter != null) {
            CreatorApproveView vv = view;
            if (vv != null) {
                vv.onAdapterCreated(suggestSearchAdapter);
                vv.onShowToastLongDebug("setupAdapter");
            }
        }
    }

    public CreatorApproveView getView() {
        return view;
    }

    public void setView(CreatorApproveView view) {
        this.view = view;
    }

    /**
     * Unlike the phase search, no project id is checked. Offline, the view gets only
     * onErrorNoConnection and no loading callbacks. Otherwise onPrevLoading precedes the request,
     * and onPostLoading follows success or failure but not disposal.
     */
    public void searchCreatorApprove(VinActivity vinActivity, String keyword) {
        setupAdapter(vinActivity);

        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            CreatorApproveView view = this.view;
            if (view != null) view.onErrorNoConnection();
            return;
        }

        // Runs before the new request is created and registered with addService at the end of this
        // method.
        vinActivity.clearAllService();
        CreatorApproveView v = this.view;
        if (v != null) v.onPrevLoading();

        // The normalized string, not the raw keyword, is sent to getDiaryCreatorOptions. It is also
        // the keyword every callback reports back to the view.
        String searchStr = CommonUtils.INSTANCE.stripAccents(keyword);

        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        Disposable disposable = service.getDiaryCreatorOptions(searchStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public final void run() {
                        CreatorApproveView view = getView();
                        if (view != null) {
                            view.onSearchCreatorApproveDispose(searchStr);
                        }
                    }
                })
                .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                    @Override
                    public final void accept(PagedResponse<List<NamedItem>> vinResponse) {
                        // A missing view skips the whole block and leaves autoSuggestList as it
                        // was. A null data field leaves the list empty, yet the callbacks still
                        // fire.
                        CreatorApproveView view = getView();
                        if (view != null) {
                            autoSuggestList.clear();
                            List<NamedItem> data = vinResponse.getData();
                            if (data != null) {
                                autoSuggestList.addAll(data);
                            }
                            view.onShowToastLongDebug("search success " + searchStr + ", size: " + autoSuggestList.size());

                            view.onDataChange(autoSuggestList);
                            // The adapter wraps the list just rewritten in place, so it must be
                            // told the contents changed.
                            if (suggestSearchAdapter != null) {
                                suggestSearchAdapter.notifyDataSetChanged();
                            }

                            view.onSearchCreatorApproveSuccess(vinResponse, searchStr);
                            // Sent last, after the list, the adapter and the success callback have
                            // all been updated.
                            view.onPostLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        CreatorApproveView view = getView();
                        // A failure leaves autoSuggestList and the adapter untouched, so the
                        // previous suggestions remain in the list.
                        if (view != null) {
                            view.onShowToastLongDebug("search failed " + e);
                            view.onSearchCreatorApproveFailed(e);
                            view.onPostLoading();
                        }
                    }
                });

        vinActivity.addService(disposable);
    }

    // ==== Interface callback to View ====
    public interface CreatorApproveView {
        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onShowToastLongDebug(String message);

        void onClickSuggestItem(NamedItem autoSuggest, int position);

        void onErrorNoConnection();

        void onPrevLoading();

        void onPostLoading();

        void onSearchCreatorApproveDispose(String keyword);

        void onSearchCreatorApproveSuccess(PagedResponse<List<NamedItem>> vinResponse, String keyword);

        void onSearchCreatorApproveFailed(Throwable e);

        void onAdapterCreated(AutoSuggestAdapter adapter);
    }
}
