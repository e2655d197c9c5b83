/*
 * Filters a fixed set of five request statuses by keyword on the device and presents the matches
 * as auto-suggestions after a 50 ms delay. searchLocal creates the adapter once, requires a
 * connection and a non-empty projectId, clears the activity's services and shows loading. It then
 * posts a Runnable that rebuilds autoSuggestList from createSuggestions. The projectId only gates
 * the search and is not used to pick the suggestions.
 */
package app.search.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.util.CommonUtils;
import app.util.UiHelper;
import hms.vinhomes.app.VinActivity;

import java.util.ArrayList;
import java.util.List;

public final class SuggestSearchPresenter {

    public interface SuggestSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onAdapterCreated(AutoSuggestAdapter autoSuggestAdapter);

        void onShowToastLongDebug(String message);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onErrorNoConnection();

        void onClickSuggestItem(NamedItem autoSuggest, int pos);

        void onSearchStatusSuccess(PagedResponse<List<NamedItem>> vinResponse, String workStatus);
    }

    /**
     * Shared with the adapter; refreshed in place, then passed both to onDataChange and into the
     * PagedResponse given to onSearchStatusSuccess.
     */
    private final ArrayList<NamedItem> autoSuggestList;
    private SuggestSearchView view;
    private AutoSuggestAdapter suggestSearchAdapter;
    public SuggestSearchPresenter(SuggestSearchView view) {
        this.view = view;
        autoSuggestList = new ArrayList<>();
    }

    /**
     * Creates the adapter only on the first call; later searches reuse it, and clicks go to the
     * view set at click time.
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

    @NonNull
    private ArrayList<NamedItem> createSuggestions() {
        ArrayList<NamedItem> suggestions = new ArrayList<>();
        NamedItem goodsTypeHdr;

        goodsTypeHdr = new NamedItem();
        goodsTypeHdr.setId("1");
        goodsTypeHdr.setName(UiHelper.instance.getRequestStatusText(1));
        suggestions.add(goodsTypeHdr);

        goodsTypeHdr = new NamedItem();
        goodsTypeHdr.setId("2");
        goodsTypeHdr.setName(UiHelper.instance.getRequestStatusText(2));
        suggestions.add(goodsTypeHdr);

        goodsTypeHdr = new NamedItem();
        goodsTypeHdr.setId("3");
        goodsTypeHdr.setName(UiHelper.instance.getRequestStatusText(3));
        suggestions.add(goodsTypeHdr);

        goodsTypeHdr = new NamedItem();
        goodsTypeHdr.setId("4");
        goodsTypeHdr.setName(UiHelper.instance.getRequestStatusText(4));
        suggestions.add(goodsTypeHdr);

        goodsTypeHdr = new NamedItem();
        goodsTypeHdr.setId("5");
        goodsTypeHdr.setName(UiHelper.instance.getRequestStatusText(5));
        suggestions.add(goodsTypeHdr);

        return suggestions;
    }

    public SuggestSearchView getView() {
        return view;
    }

    public void setView(SuggestSearchView view) {
        this.view = view;
    }

    public void searchLocal(@NonNull VinActivity vinActivity, @Nullable String projectId, @Nullable String keyword) {
        setupAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        // Checked after connectivity, so an offline device gets onErrorNoConnection even when
        // projectId is empty; a null or empty projectId ends the call with only a debug toast and
        // no loading callbacks.
        if (projectId == null || projectId.length() == 0) {
            if (view != null) {
                view.onShowToastLongDebug("search projectId isNullOrEmpty -> return");
            }
            return;
        }

        vinActivity.clearAllService();

        if (view != null) {
            view.onPrevLoading();
        }

        // The Runnable is not handed to addService, so it is outside the services cleared on the
        // next call; every posted Runnable runs and rewrites the list when a view is attached.
        StyleUtils.postDelayed(50, new Runnable() { // Giả lập API Call
            @Override
            public void run() {
                if (view != null) {
                    autoSuggestList.clear();

                    List<NamedItem> vinResponseData = createSuggestions();

                    // A null or empty keyword keeps all five statuses; otherwise the keyword and
                    // each name go through stripAccents, and an item stays when its stripped name
                    // contains the stripped keyword anywhere, so a keyword found in two names
                    // keeps both, in createSuggestions order.
                    if (keyword == null || keyword.length() == 0) {
                        autoSuggestList.addAll(vinResponseData);
                    } else {
                        // case-sensitive match on accent-stripped text
                        final String strippedValue1 = CommonUtils.INSTANCE.stripAccents(keyword);
                        for (NamedItem item : vinResponseData) {
                            final String strippedValue2 = CommonUtils.INSTANCE.stripAccents(item.getName());
                            if (strippedValue2.contains(strippedValue1)) {
                                autoSuggestList.add(item);
                            }
                        }
                    }

                    view.onShowToastLongDebug("search success " + keyword + ", size: " + autoSuggestList.size());
                    view.onDataChange(autoSuggestList);
                    if (suggestSearchAdapter != null) {
                        suggestSearchAdapter.notifyDataSetChanged();
                    }

                    // The callback receives the filtered autoSuggestList, not the full five-item
                    // set, with the keyword as its second argument.
                    @NonNull PagedResponse<List<NamedItem>> vinResponse = new PagedResponse<List<NamedItem>>();
                    vinResponse.setData(autoSuggestList);

                    view.onSearchStatusSuccess(vinResponse, keyword);
                    view.onPostLoading();
                }
            }
        });
    }

}
