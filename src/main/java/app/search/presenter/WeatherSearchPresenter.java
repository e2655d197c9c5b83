/*
 * Backs a weather auto-suggest box with a simpler flow than the vendor search: there is no project
 * check and no selection filter. searchWeather creates one AutoSuggestAdapter over an owned list
 * on first use, checks connectivity, and requests weather options for a keyword. Results are
 * delivered on the Android main thread, copied into the shared list, and the adapter is notified.
 * Every callback fetches the view through getView, so a null view suppresses them and, at success
 * time, also skips the list update.
 */
package app.search.presenter;

import java.util.ArrayList;
import java.util.List;

import hms.vinhomes.app.VinActivity;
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
 * Weather Suggest Search Presenter
 */
public final class WeatherSearchPresenter {
    /**
     * For each request the view sees onPrevLoading, then success or failure (each followed by
     * onPostLoading), and onSearchWeatherDispose last.
     */
    public interface WeatherSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onErrorNoConnection();

        void onAdapterCreated(AutoSuggestAdapter adapter);

        void onClickSuggestItem(NamedItem weather, int position);

        void onDataChange(ArrayList<NamedItem> dataModel);

        void onSearchWeatherDispose(String query);

        void onSearchWeatherSuccess(PagedResponse<List<NamedItem>> vinResponse, String query);

        void onSearchWeatherFailed(Throwable e);

        void onShowToastLongDebug(String message);
    }

    private WeatherSearchView view;
    private AutoSuggestAdapter suggestSearchAdapter;
    /**
     * An owned list given to suggestSearchAdapter at creation. It is always cleared and refilled
     * in place, so that same instance is the one that changes.
     */
    private final ArrayList<NamedItem> autoSuggestList;

    public WeatherSearchPresenter(WeatherSearchView view) {
        this.view = view;
        this.autoSuggestList = new ArrayList<>();
    }

    public WeatherSearchView getView() {
        return view;
    }

    public void setView(WeatherSearchView view) {
        this.view = view;
    }

    /**
     * Once suggestSearchAdapter is set, later calls return immediately and onAdapterCreated is not
     * repeated.
     */
    private void setupAdapter(VinActivity vinActivity) {
        if (suggestSearchAdapter != null) {
            return;
        }

        suggestSearchAdapter = new AutoSuggestAdapter(vinActivity, autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(NamedItem autoSuggest, int position) {
                WeatherSearchView v = getView();
                if (v != null) {
                    v.onClickSuggestItem(autoSuggest, position);
                }
            }
        });

        WeatherSearchView v = getView();
        if (suggestSearchAdapter != null && v != null) {
            v.onAdapterCreated(suggestSearchAdapter);
            v.onShowToastLongDebug("setupAdapter");
        }
    }

    public void searchWeather(final VinActivity vinActivity, final String keyWord) {
        // Adapter creation comes before the network check, so even an offline first call leaves
        // the adapter built and reported to the view.
        setupAdapter(vinActivity);
        WeatherSearchView v = getView();
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (v != null) {
                v.onErrorNoConnection();
            }
            return;
        }

        // Here clearAllService and onPrevLoading run outside the Runnable, unlike the other two
        // searches, but still before the request is subscribed.
        vinActivity.clearAllService();

        if (v != null) {
            v.onPrevLoading();
        }

        // The Runnable runs synchronously right away. The io and main-thread schedulers below
        // decide where the request and its callbacks run.
        new Runnable() {
            @Override
            public void run() {
                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                Disposable disposable = service.getWeatherOptions(keyWord)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // doFinally fires after success, failure or disposal, so the
                                // dispose callback is the last signal for every request.
                                WeatherSearchView v = getView();
                                if (v != null) {
                                    v.onSearchWeatherDispose(keyWord);
                                }
                            }
                        })
                        .subscribe(new Consumer<PagedResponse<List<NamedItem>>>() {
                            @Override
                            public void accept(final PagedResponse<List<NamedItem>> vinResponse) {
                                WeatherSearchView v = getView();
                                if (v != null) {
                                    // The list is emptied before adding, so a null data field
                                    // yields zero suggestions and a size of 0 in the debug
                                    // message.
                                    autoSuggestList.clear();

                                    List<NamedItem> data = vinResponse.getData();
                                    if (data != null) {
                                        autoSuggestList.addAll(data);
                                    }

                                    v.onShowToastLongDebug("search success: " + keyWord + ", size: " + autoSuggestList.size());
                                    // The view and adapter are told only after the list is
                                    // refilled, so both see the new results together.
                                    v.onDataChange(autoSuggestList);
                                    if (suggestSearchAdapter != null) {
                                        suggestSearchAdapter.notifyDataSetChanged();
                                    }

                                    v.onSearchWeatherSuccess(vinResponse, keyWord);
                                    v.onPostLoading();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                // On error the previous suggestions stay in the list. The view
                                // still gets onPostLoading to end its loading state.
                                WeatherSearchView v = getView();
                                if (v != null) {
                                    v.onShowToastLongDebug("search failed " + e);
                                    v.onSearchWeatherFailed(e);
                                    v.onPostLoading();
                                }
                            }
                        });

                // The subscription is registered with the activity after it starts;
                // clearAllService was called earlier in this same search.
                vinActivity.addService(disposable);
            }
        }.run();
    }
}
