/*
 * Backs a vendor auto-suggest box. searchVendors builds one AutoSuggestAdapter over the
 * presenter's own list on first use, checks connectivity and the project id, then requests vendor
 * options for a project, construction id and keyword. Results arrive on the Android main thread
 * and are copied into that shared list, minus vendors already selected in WDCreateData; the
 * adapter is then notified. The view is read through getView at every callback, so after
 * setView(null) later callbacks are dropped, and a null view at success time leaves the list
 * untouched.
 */
package app.search.presenter;

import hms.vinhomes.activity.workdiary.WDCreateData;
import hms.vinhomes.app.VinActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Vendor Presenter
 */
public final class VendorSearchPresenter {
    /**
     * Callbacks the presenter drives. For each request, onPrevLoading comes first, then success or
     * failure (each followed by onPostLoading), and onSearchVendorDispose comes last from
     * doFinally.
     */
    public interface VendorSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onErrorNoConnection();

        void onAdapterCreated(AutoSuggestAdapter adapter);

        void onClickSuggestItem(NamedItem vendor, int position);

        void onDataChange(ArrayList<NamedItem> dataModel);

        void onShowToastLongDebug(String message);

        void onSearchVendorDispose(String query);

        void onSearchVendorSuccess(PagedResponse<List<NamedItem>> vinResponse, String query);

        void onSearchVendorFailed(Throwable e);
    }

    private VendorSearchView view;
    private AutoSuggestAdapter adapter;
    /**
     * A single list instance, created once and handed to the adapter. Every successful search
     * clears and refills it in place rather than replacing it.
     */
    private final ArrayList<NamedItem> autoSuggestList;

    public VendorSearchPresenter(VendorSearchView view) {
        this.view = view;
        this.autoSuggestList = new ArrayList<>();
    }

    public VendorSearchView getView() {
        return view;
    }

    public void setView(VendorSearchView view) {
        this.view = view;
    }

    /**
     * Runs once per presenter. After the first call the adapter field is non-null, later calls
     * return at once, and onAdapterCreated fires only that one time.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (adapter != null) {
            return;
        }

        adapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(NamedItem autoSuggest, int position) {
                // The view is looked up at click time rather than captured, so clicks reach
                // whichever view is set when they happen.
                VendorSearchView v = getView();
                if (v != null) {
                    v.onClickSuggestItem(autoSuggest, position);
                }
            }
        });

        VendorSearchView v = getView();
        if (adapter != null && v != null) {
            v.onAdapterCreated(adapter);
            v.onShowToastLongDebug("setupAdapter");
        }
    }

    public void searchVendors(final VinActivity vinActivity, final String projectId, final String constractionId, final String keyWord) {
        // The adapter is built before the connectivity and project checks, so it exists even when
        // this call returns early.
        setupAdapter(vinActivity);
        VendorSearchView v = getView();
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (v != null) {
                v.onErrorNoConnection();
            }
            return;
        }

        // A null or empty project id ends the call after the network check with only a debug
        // message, and no request is sent.
        if (projectId == null || projectId.length() == 0) {
            if (v != null) {
                v.onShowToastLongDebug("searchPhases projectId isNullOrEmpty -> return");
            }
            return;
        }

        // The selected ids are read once, before the request is sent, so vendors selected while it
        // is in flight are not filtered from this result.
        final ArrayList<String> selectedVendorIds = WDCreateData.Companion.getInstance().getSelectedVendorIdList();

        // The anonymous Runnable runs immediately on the calling thread and only scopes the
        // request code. Threading comes from subscribeOn and observeOn.
        new Runnable() {
            @Override
            public void run() {
                // clearAllService is called before onPrevLoading and before subscribing, and the
                // new subscription is passed to addService afterwards.
                vinActivity.clearAllService();

                VendorSearchView v = getView();
                if (v != null) {
                    v.onPrevLoading();
                }

                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                Disposable disposable = service.getVendorOptions(projectId, constractionId, keyWord)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // doFinally runs after success, failure or disposal, so the view
                                // gets onSearchVendorDispose even when the subscription is
                                // cancelled before a result arrives.
                                VendorSearchView v = getView();
                                if (v != null) {
                                    v.onSearchVendorDispose(keyWord);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                            @Override
                            public void accept(final PagedResponse<List<NamedItem>> vinResponse) {
                                VendorSearchView v = getView();
                                if (v != null) {
                                    // Clearing first means a null data payload leaves an empty
                                    // list, and old suggestions never mix with new ones.
                                    autoSuggestList.clear();
                                    List<NamedItem> data = vinResponse.getData();
                                    if (data != null) {
                                        autoSuggestList.addAll(data);
                                    }

                                    // remove selected item from list
                                    Iterator<NamedItem> iterator = autoSuggestList.iterator();
                                    // Drops each result whose id equals any selected id. For
                                    // results with ids a, b and c and selected ids [b], the list
                                    // ends as a, c and the reported size is 2.
                                    while (iterator.hasNext()) {
                                        NamedItem item = iterator.next();
                                        for (String tmp : selectedVendorIds) {
                                            if (Objects.equals(item.getId(), tmp)) {
                                                iterator.remove();
                                            }
                                        }
                                    }

                                    v.onShowToastLongDebug("search success: " + keyWord + ", size: " + autoSuggestList.size());
                                    // The view and adapter are told only after filtering, so they
                                    // see the filtered list, not the raw response.
                                    v.onDataChange(autoSuggestList);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    v.onSearchVendorSuccess(vinResponse, keyWord);
                                    v.onPostLoading();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                // On failure the list keeps the previous results. Only the view is
                                // told, and onPostLoading still closes the loading state.
                                VendorSearchView v = getView();
                                if (v != null) {
                                    v.onShowToastLongDebug("search failed: " + e);
                                    v.onSearchVendorFailed(e);
                                    v.onPostLoading();
                                }
                            }
                        });

                vinActivity.addService(disposable);
            }
        }.run();
    }
}
