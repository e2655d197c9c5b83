/*
 * Produces a fixed two-item suggestion list locally after a 500 ms delay and reports it through
 * the same callback shape as the other search presenters. searchMaterial creates the adapter once
 * over autoSuggestList, checks connectivity, clears the activity's services and shows loading
 * before it posts the delayed Runnable. There is no failure or dispose callback: onPostLoading
 * comes only from that Runnable, and only if a view is attached when it runs.
 */
package app.search.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.ui.AutoSuggestAdapter;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import hms.vinhomes.app.VinActivity;

import java.util.ArrayList;
import java.util.List;

public final class MaterialSearchPresenter2 {

    public interface MaterialSearchView {
        void onPrevLoading();

        void onPostLoading();

        void onAdapterCreated(AutoSuggestAdapter autoSuggestAdapter);

        void onShowToastLongDebug(String message);

        void onDataChange(ArrayList<NamedItem> autoSuggestList);

        void onErrorNoConnection();

        void onClickSuggestItem(NamedItem autoSuggest, int pos);

        void onSearchMaterialStatusSuccess(PagedResponse<List<NamedItem>> vinResponse, String workStatus);
    }

    private final ArrayList<NamedItem> autoSuggestList;
    private MaterialSearchView view;
    private AutoSuggestAdapter adapter;
    public MaterialSearchPresenter2(MaterialSearchView view) {
        this.view = view;
        autoSuggestList = new ArrayList<>();
    }

    /**
     * Same lazy, once-only adapter creation as the other presenters; the adapter wraps
     * autoSuggestList, so in-place updates show after notifyDataSetChanged.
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

    public MaterialSearchView getView() {
        return view;
    }

    public void setView(MaterialSearchView view) {
        this.view = view;
    }

    public void searchMaterial(@NonNull VinActivity vinActivity, @Nullable String goodsTypeHdrId) {
        setupAdapter(vinActivity);
        if (!NetworkUtils.INSTANCE.isConnected(vinActivity)) {
            if (view != null) {
                view.onErrorNoConnection();
            }
            return;
        }

        vinActivity.clearAllService();

        if (view != null) {
            view.onPrevLoading();
        }

        // The Runnable is not passed to addService, so it is outside the services cleared on the
        // next call; every posted Runnable runs and rebuilds the list.
        StyleUtils.postDelayed(500, new Runnable() { // Giả lập API Call
            @Override
            public void run() {
                if (view != null) {
                    // The result ignores goodsTypeHdrId: every run yields exactly two items, with
                    // ids "0" and "1", and the debug toast reports size 2.
                    autoSuggestList.clear();


                    NamedItem goodsTypeHdr1;
                    goodsTypeHdr1 = new NamedItem();
                    goodsTypeHdr1.setName("Không đạt");
                    goodsTypeHdr1.setId("0");
                    autoSuggestList.add(goodsTypeHdr1);



                    goodsTypeHdr1 = new NamedItem();
                    goodsTypeHdr1.setName("Đạt");
                    goodsTypeHdr1.setId("1");
                    autoSuggestList.add(goodsTypeHdr1);

                    view.onShowToastLongDebug("search success: " + goodsTypeHdrId + ", size: " + autoSuggestList.size());
                    view.onDataChange(autoSuggestList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // The wrapper is built around autoSuggestList itself, so
                    // onSearchMaterialStatusSuccess sees the same items that onDataChange just
                    // delivered.
                    @NonNull PagedResponse<List<NamedItem>> vinResponse = new PagedResponse<List<NamedItem>>();
                    vinResponse.setData(autoSuggestList);

                    view.onSearchMaterialStatusSuccess(vinResponse, goodsTypeHdrId);
                    view.onPostLoading();
                }
            }
        });
    }

}
