/*
 * Loads criteria options for a goods-type header id from SiteApi and feeds them to an auto-suggest
 * list that the view shows through a callback interface. searchCriterias first makes sure the
 * single AutoSuggestAdapter exists, then checks connectivity and clears the activity's services.
 * It then registers an RxJava request whose result replaces the contents of autoSuggestList, the
 * same list the adapter was built on. Each view callback is guarded by a null check, so
 * setView(null) silences the presenter without stopping a pending request. The view sees
 * onPrevLoading before the request and onPostLoading after either success or failure.
 */
package app.search.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.VinActivity;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class CriteriasSearchPresenter {

    /**
     * Callbacks the presenter drives; the success, failure and dispose methods receive the outcome
     * of one request, and the first two of them also receive the searched id.
     */
    public interface CriteriasSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onAdapterCreated(AutoSuggestAdapter autoSuggestAdapter);

        void onShowToastLongDebug(String message);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onErrorNoConnection();

        void onClickSuggestItem(NamedItem autoSuggest, int pos);

        void onSearchCriteriasSuccess(PagedResponse<List<NamedItem>> vinResponse, String workStatus);

        void onSearchCriteriasFailed(Throwable e);

        void onSearchCriteriasDispose(String goodsTypeHdrId);
    }

    /**
     * Backing list for the adapter; it is only cleared and refilled in place, never reassigned, so
     * the adapter keeps seeing current data after notifyDataSetChanged.
     */
    private final ArrayList<NamedItem> autoSuggestList;
    private CriteriasSearchView view;
    private AutoSuggestAdapter adapter;
    
    public CriteriasSearchPresenter(CriteriasSearchView view) {
        this.view = view;
        autoSuggestList = new ArrayList<>();
    }

    /**
     * Builds the adapter lazily on the first search and reuses it afterwards, so onAdapterCreated
     * fires at most once per presenter, and only if a view is attached at that moment; a click on
     * a suggestion goes to whatever view is set when the click happens.
     */
    private void setupAdapter(@NonNull VinActivity vinActivity) {
        if (adapter != null) {
            return;
        }

        adapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(@NonNull NamedItem autoSuggest, int pos) {
                if (view != null) {
                    view.onClickSuggestItem(autoSuggest, pos);
                }
            }
        });

        if (adapter != null) {
            if (view != null) {
                view.onAdapterCreated(adapter);
                view.onShowToastLongDebug("setupAdapter");
            }
        }
    }

    public CriteriasSearchView getView() {
        return view;
    }

    public void setView(CriteriasSearchView view) {
        this.view = view;
    }

    public void searchCriterias(@NonNull VinActivity vinActivity, @Nullable String goodsTypeHdrId) {
        // Runs before the connectivity check, so even an offline first call leaves an adapter for
        // the view to attach.
        setupAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        // Called before addService so the subscription created below is not among the services
        // being cleared.
        vinActivity.clearAllService();

        if (view != null) {
            view.onPrevLoading();
        }

        final SiteApi service = ApiClient.instance.createService(SiteApi.class);

        // The request runs on the io scheduler and its results arrive on the Android main thread,
        // so the list mutation and notifyDataSetChanged happen on the thread that draws the
        // adapter.
        vinActivity.addService(
                service.getCriteriaOptions(goodsTypeHdrId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onSearchCriteriasDispose(goodsTypeHdrId);
                                }
                            }
                        })
                        .subscribe(
                                new Consumer<PagedResponse<List<NamedItem>>>() {
                                               @Override
                                               public void accept(@NonNull PagedResponse<List<NamedItem>> vinResponse) {
                                                   if (view != null) {
                                                       // If the view is gone when the result arrives, the
                                                       // list is left untouched; a response whose data is
                                                       // null leaves the list empty, so the view is told
                                                       // size 0 and receives an empty list.
                                                       autoSuggestList.clear();

                                                       final List<NamedItem> vinResponseData = vinResponse.getData();

                                                       if (vinResponseData != null) {
                                                           autoSuggestList.addAll(vinResponseData);
                                                       }

                                                       view.onShowToastLongDebug("search success: " + goodsTypeHdrId + ", size: " + autoSuggestList.size());
                                                       view.onDataChange(autoSuggestList);
                                                       if (adapter != null) {
                                                           adapter.notifyDataSetChanged();
                                                       }

                                                       view.onSearchCriteriasSuccess(vinResponse, goodsTypeHdrId);
                                                       view.onPostLoading();
                                                   }
                                               }
                                           },
                                new Consumer<Throwable>() {
                                               // The error path leaves autoSuggestList as it was,
                                               // so suggestions from the previous successful search
                                               // remain visible.
                                               @Override
                                               public void accept(Throwable e) {
                                                   if (view != null) {
                                                       view.onShowToastLongDebug("search failed " + e);
                                                       view.onSearchCriteriasFailed(e);
                                                       view.onPostLoading();
                                                   }
                                               }
                                           }
                        ));
    }
}
