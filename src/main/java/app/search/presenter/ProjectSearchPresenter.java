/*
 * Searches projects by keyword through SiteApi and keeps the matches in an auto-suggest list that
 * the view shows through a single AutoSuggestAdapter. searchProject creates the adapter on first
 * use, stops when offline, clears the activity's services, shows loading and registers an RxJava
 * request. Its success handler refills autoSuggestList in place and notifies the adapter, while
 * failure leaves the list alone. Each callback checks the current view field first, so a result
 * that arrives after the view is detached is dropped. The keyword is passed back in the success
 * and dispose callbacks so the view can tie them to its request.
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

public final class ProjectSearchPresenter {

    /**
     * The workStatus parameter of onSearchProjectSuccess receives the searched keyword, and
     * onSearchProjectDispose gets that same keyword.
     */
    public interface ProjectSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onAdapterCreated(AutoSuggestAdapter autoSuggestAdapter);

        void onShowToastLongDebug(String message);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onErrorNoConnection();

        void onClickSuggestItem(NamedItem autoSuggest, int pos);

        void onSearchProjectSuccess(PagedResponse<List<NamedItem>> vinResponse, String workStatus);

        void onSearchProjectFailed(Throwable e);

        void onSearchProjectDispose(String goodsTypeHdrId);
    }

    /**
     * Created once and only changed with clear and addAll, so the adapter built on it never needs
     * to be replaced.
     */
    private final ArrayList<NamedItem> autoSuggestList;
    private ProjectSearchView view;
    private AutoSuggestAdapter suggestSearchAdapter;
    public ProjectSearchPresenter(ProjectSearchView view) {
        this.view = view;
        autoSuggestList = new ArrayList<>();
    }

    /**
     * Returns early once suggestSearchAdapter exists, so repeated searches reuse one adapter and
     * call onAdapterCreated only on the first; if no view is set at that time, the view never
     * receives the adapter this way.
     */
    private void setupAdapter(@NonNull VinActivity vinActivity) {
        if (suggestSearchAdapter != null) {
            return;
        }

        suggestSearchAdapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(@NonNull NamedItem autoSuggest, int pos) {
                if (view != null) {
                    view.onClickSuggestItem(autoSuggest, pos);
                }
            }
        });

        if (suggestSearchAdapter != null) {
            if (view != null) {
                view.onAdapterCreated(suggestSearchAdapter);
                view.onShowToastLongDebug("setupAdapter");
            }
        }
    }

    public ProjectSearchView getView() {
        return view;
    }

    public void setView(ProjectSearchView view) {
        this.view = view;
    }

    public void searchProject(@NonNull VinActivity vinActivity, @Nullable String keyword) {
        // Happens before the connectivity check, so the adapter exists even when this call ends
        // with onErrorNoConnection.
        setupAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        // Cleared before addService so the new request is not removed along with earlier ones.
        vinActivity.clearAllService();

        if (view != null) {
            view.onPrevLoading();
        }

        final SiteApi service = ApiClient.instance.createService(SiteApi.class);

        // A null keyword is passed to getProjectOptions unchanged; the work runs on the io
        // scheduler and the callbacks on the main thread, where the adapter reads autoSuggestList.
        vinActivity.addService(
                service.getProjectOptions(keyword)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnDispose(new Action() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onSearchProjectDispose(keyword);
                                }
                            }
                        })
                        .subscribe(
                                new Consumer<PagedResponse<List<NamedItem>>>() {
                                               @Override
                                               public void accept(@NonNull PagedResponse<List<NamedItem>> vinResponse) {
                                                   if (view != null) {
                                                       // Example: a response with three items replaces
                                                       // whatever was listed before with those three and
                                                       // reports size 3, while null data yields an empty
                                                       // list and size 0.
                                                       autoSuggestList.clear();

                                                       final List<NamedItem> vinResponseData = vinResponse.getData();

                                                       if (vinResponseData != null) {
                                                           autoSuggestList.addAll(vinResponseData);
                                                       }

                                                       view.onShowToastLongDebug("search success " + keyword + ", size: " + autoSuggestList.size());
                                                       view.onDataChange(autoSuggestList);
                                                       if (suggestSearchAdapter != null) {
                                                           suggestSearchAdapter.notifyDataSetChanged();
                                                       }

                                                       view.onSearchProjectSuccess(vinResponse, keyword);
                                                       view.onPostLoading();
                                                   }
                                               }
                                           },
                                new Consumer<Throwable>() {
                                               // There is no retry; onPostLoading still ends the
                                               // loading state that onPrevLoading started.
                                               @Override
                                               public void accept(Throwable e) {
                                                   if (view != null) {
                                                       view.onShowToastLongDebug("search failed " + e);
                                                       view.onSearchProjectFailed(e);
                                                       view.onPostLoading();
                                                   }
                                               }
                                           }
                        ));
    }

}
