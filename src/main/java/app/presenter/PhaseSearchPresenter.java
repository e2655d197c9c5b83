/*
 * Searches a project's phases by query text and keeps the results in a single list that an
 * AutoSuggestAdapter shares. searchPhases creates the adapter on first use, checks connectivity
 * and the project id, clears the activity's services, and then requests matching phases. On
 * success it refills the list in place and notifies the adapter. Loading start and end, debug
 * toasts, results and errors go to the held PhaseSearchView, with a null check before each call. A
 * tap on a suggestion is forwarded to whichever view is set at the moment of the tap.
 */
package app.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import hms.vinhomes.app.VinActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class PhaseSearchPresenter {

    /**
     * This list is handed to the adapter when it is built and, being final, is never reassigned;
     * searches clear and refill it instead.
     */
    private final ArrayList<NamedItem> autoSuggestList;

    private AutoSuggestAdapter adapter;

    private app.presenter.PhaseSearchPresenter.PhaseSearchView view;

    public interface PhaseSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onShowToastLongDebug(String text);

        void onErrorNoConnection();

        void onClickSuggestItem(NamedItem autoSuggest, int position);

        void onSearchPhasesFailed(Throwable e);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onSearchPhasesSuccess(PagedResponse<List<NamedItem>> vinResponse, String q);

        void onSearchPhasesDispose(String q);

        void onAdapterCreated(AutoSuggestAdapter adapter);
    }

    public PhaseSearchPresenter(PhaseSearchView view) {
        this.autoSuggestList = new ArrayList<>();
        this.view = view;
    }

    public PhaseSearchPresenter.PhaseSearchView getView() {
        return view;
    }

    public void setView(PhaseSearchPresenter.PhaseSearchView view) {
        this.view = view;
    }

    public void searchPhases(final VinActivity vinActivity, String projectId, final String q) {
        // Runs before the connectivity and id checks, so the adapter exists even when the search
        // itself is abandoned.
        setupAdapter(vinActivity);

        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        if (TextUtils.isEmpty(projectId)) {
            if (view != null) {
                view.onShowToastLongDebug("searchPhases projectId isNullOrEmpty -> return");
            }
            return;
        }

        // Runs before the new request is registered, so this search's disposable is added after
        // the clearing.
        vinActivity.clearAllService();

        if (view != null) {
            view.onPrevLoading();
        }
        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        Disposable disposable = service.getPhaseOptions(projectId, q)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (view != null) {
                            view.onSearchPhasesDispose(q);
                        }
                    }
                })
                .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                    @Override
                    public void accept(PagedResponse<List<NamedItem>> vinResponse) throws Exception {
                        // With no view attached, the list is left untouched and the old
                        // suggestions stay.
                        if (view != null) {
                            autoSuggestList.clear();

                            List<NamedItem> phases = vinResponse.getData();
                            // Null data leaves the list empty, and the size 0 is reported in the
                            // toast.
                            if (phases != null) {
                                autoSuggestList.addAll(phases);
                            }
                            view.onShowToastLongDebug("onSearchPhasesSuccess " + q + ", size: " + autoSuggestList.size());

                            view.onDataChange(autoSuggestList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            view.onSearchPhasesSuccess(vinResponse, q);
                            view.onPostLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (view != null) {
                            view.onShowToastLongDebug("onSearchPhasesFailed " + e);
                            view.onSearchPhasesFailed(e);
                            view.onPostLoading();
                        }
                    }
                });

        vinActivity.addService(disposable);
    }

    private void setupAdapter(VinActivity vinActivity) {
        if (adapter == null) {
            adapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {

                @Override
                public void onClick(NamedItem autoSuggest, int position) {
                    // Reads the view at tap time through getView, so a view set after the adapter
                    // was built still receives clicks.
                    PhaseSearchView currentView = getView();
                    if (currentView != null) {
                        currentView.onClickSuggestItem(autoSuggest, position);
                    }
                }
            });

            if (adapter != null) {
                if (view != null) {
                    // Sent only once, when the adapter is first built; a view attached later
                    // through setView never receives onAdapterCreated.
                    view.onAdapterCreated(adapter);
                    view.onShowToastLongDebug("setupAdapter");
                }
            }
        }
    }
}
