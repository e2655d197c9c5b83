/*
 * Runs a search screen where the user types a query, sees matching NamedItem suggestions in a list
 * and picks one to hand back to the caller. onCreate builds the presenter with this activity as
 * its view, styles the action bar and search field, prefills the field from the
 * DEFAULT_SEARCH_TEXT extra and starts a first search. Typing, clearing and tapping suggestions
 * feed the presenter and the CreatorApproveView callbacks. The shared flags isValidBehaviorSearch
 * and selectedAutoSuggest decide whether closing the screen returns a result, and onDestroy
 * detaches the view.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import app.databinding.ViewIds;
import app.ui.AutoSuggestAdapter;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.CreatorApprovePresenter;
import app.util.UiHelper;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class WDSelectCreatorApproveActivity extends VinActivity implements CreatorApprovePresenter.CreatorApproveView {

    /**
     * Key of the result extra that onBackPressed fills with the chosen NamedItem, which can be
     * null when the user only cleared the field.
     */
    public static final String INTENT_RESULT_CREATOR_MODERATOR = "INTENT_RESULT_CREATOR_MODERATOR";
    /**
     * Key of the incoming extra whose text prefills the search field; null and empty values both
     * become "".
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    public static final Companion Companion = new Companion();
    /**
     * Becomes true when the user taps the clear icon or a suggestion; onBackPressed reads it to
     * choose between a plain close and a close with a result, and no shown code sets it back to
     * false.
     */
    boolean isValidBehaviorSearch;
    /**
     * Last tapped suggestion; it stays null if the user only cleared the field.
     */
    private NamedItem selectedAutoSuggest;
    private CreatorApprovePresenter presenter;

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected String setTag() {
        return WDSelectCreatorApproveActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return com.hms.constructionsitemng.R.layout.activity_wd_select_creator_approve;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);

        //init status bar
        setStatusBarWhiteWithBlackIcon();

        //init presenter
        this.presenter = new CreatorApprovePresenter(this);

        //init action bar
        VinActionBar actionBar = findViewById(ViewIds.vinActionBar);
        actionBar.getIvBack().setImageResource(com.hms.constructionsitemng.R.drawable.ic_close);

        actionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                // The close icon goes through onBackPressed, so it follows the same result rules
                // as the system back key.
                onBackPressed();
            }

            @Override
            public void onClickRootView(boolean isKeyboard) {

            }

            @Override
            public void onClickSave(View view) {
            }

            @Override
            public void onClickMenu(View view) {

            }
        });

        //init vinEditText
        VinEditText vinEditText = findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.gray2));
        vinEditText.getIvLeft().setImageResource(com.hms.constructionsitemng.R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0);
        vinEditText.setCardBackgroundColor(Color.WHITE);
        vinEditText.setCardRadius(15);
        vinEditText.setPaddingDp(7);

        vinEditText.getEditText().setHint(vinEditText.getContext().getString(com.hms.constructionsitemng.R.string.home_search_hint));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(com.hms.constructionsitemng.R.dimen.txt_vin_10_7));

        vinEditText.setMaxLines(1);
        vinEditText.setHeightRootView((int) vinEditText.getContext().getResources().getDimension(com.hms.constructionsitemng.R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Queues a keyboard hide through the field's delay helper, so it runs after the immediate
        // showKeyboard call further down.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });

        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onTextChanged(String text, boolean isFirstTextChanged) {
                // The clear icon shows only while there is text, so an empty string hides it.
                vinEditText.getIvRight().setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
                // Every change but the field's first one queries the presenter.
                if (!isFirstTextChanged) callSearch(text);
            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                // Clearing counts as a valid action, so a later back press returns a result even
                // without a tapped suggestion. The setText("") that follows can re-trigger a
                // search through onTextChanged.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void setOnFocusChangeListener(boolean hasFocus) {

            }

            @Override
            public void onClickDisabledView() {

            }
        });

        String defaultValue = getIntent().getStringExtra(DEFAULT_SEARCH_TEXT);
        // A null or empty extra both become "". If this first change reaches onTextChanged, that
        // callback skips the search, so onCreate issues the initial query itself at its end.
        vinEditText.setText(defaultValue == null || defaultValue.length() == 0 ? "" : defaultValue);

        StyleUtils.INSTANCE.showKeyboard(vinEditText.getEditText());

        //pull to refresh
        final SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull gesture only stops the spinner and issues no new search.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs the first search with whatever text the field holds after the prefill, for example
        // "" when no extra was passed.
        callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    @Override
    public void onAdapterCreated(final AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        // The RecyclerView already has its LinearLayoutManager from onCreate, so this only swaps
        // in the adapter.
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);

        // Without a valid action the screen closes without calling setResult, so the caller gets
        // the default canceled result.
        if (!isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
            return;
        }

        // With a valid action but no connection nothing further happens. The screen stays open and
        // only the icons and the keyboard have been hidden.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT_CREATOR_MODERATOR, selectedAutoSuggest);
            setResult(RESULT_OK, intent);

            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem suggestItem, int position) {
        // The item is stored before the connectivity check, but the field text changes only when
        // online. The flag is then set and onBackPressed either returns the item or, offline,
        // keeps the screen open.
        selectedAutoSuggest = suggestItem;

        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(selectedAutoSuggest);
        }

        isValidBehaviorSearch = true;
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's reference to this activity before the base class teardown.
        presenter.setView(null);
        super.onDestroy();
    }

    void callSearch(String searchText) {
        // Each call passes the current field text, so every accepted text change issues its own
        // query.
        presenter.searchCreatorApprove(this.getVinActivity(), searchText);
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        showToastLongDebug(msg);
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        // The spinner is switched on only if it is not already running. The empty label is hidden
        // so it does not show while results load.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        TextView tvEmpty = findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onErrorNoConnection() {
        // The no-op Runnable means dismissing the dialog changes nothing on this screen.
        showDialogNoConnection(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onSearchCreatorApproveFailed(Throwable throwable) {
        // After the error dialog, onBackPressed runs. With no valid action yet, it closes without
        // a result.
        showDialogError(throwable, new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSearchCreatorApproveSuccess(PagedResponse<List<NamedItem>> vinResponse, String vendorName) {
    }

    @Override
    public void onSearchCreatorApproveDispose(String vendorName) {

    }

    @Override
    public void onDataChange(ArrayList<NamedItem> suggestItems) {
        TextView tvEmpty = findViewById(ViewIds.tvEmpty);

        // The empty label follows the item count: zero items shows it, one or more hides it.
        if (suggestItems.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void setTextSearchView(NamedItem model) {
        // A null model clears the field. Otherwise the item's name is written into it and the
        // keyboard is shown.
        if (model == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");
        } else {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText(model.getName());
            StyleUtils.INSTANCE.showKeyboard(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
        }
    }

    /**
     * Holds no members and has a private constructor, so the static Companion field is its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
