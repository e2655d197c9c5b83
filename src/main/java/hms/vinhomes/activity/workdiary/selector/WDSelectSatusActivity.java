/*
 * Screen for choosing a status from a list of suggestions, filtered by a search field. Typing in
 * the field calls SuggestSearchPresenter.searchLocal with the id of the project held in
 * AppStorage. The view callbacks below attach the adapter, show or hide the empty-state text and
 * drive the refresh spinner. Tapping a suggestion stores it, sets isValidBehaviorSearch and goes
 * back, which returns the item as a RESULT_OK extra when the device is connected. The presenter is
 * created in onCreate and detached in onDestroy.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.SuggestSearchPresenter;
import app.storage.AppStorage;
import app.ui.AutoSuggestAdapter;
import app.util.UiHelper;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class WDSelectSatusActivity extends VinActivity implements SuggestSearchPresenter.SuggestSearchView {
    /**
     * Intent extra key read in onCreate for the starting text of the search field; a missing or
     * empty value leaves the field empty.
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    /**
     * Key under which onBackPressed puts selectedAutoSuggest into the result intent.
     */
    public static final String INTENT_RESULT_STATUS = "INTENT_RESULT_STATUS";
    /**
     * Static holder instance; its class has no members beyond a private constructor.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate and cleared of its view in onDestroy; callSearch does nothing while this is
     * null.
     */
    private SuggestSearchPresenter presenter;

    /**
     * Last tapped suggestion; it stays null until onClickSuggestItem runs, and whatever it holds
     * is what a valid back press returns.
     */
    private NamedItem selectedAutoSuggest;
    // When set, going back returns the selected status as the result.
    boolean isValidBehaviorSearch;

    /**
     * Passes this activity, the project id and the term to the presenter's local search; results
     * come back through the view callbacks, not a return value.
     */
    final void callSearch(String homeSelectedProjectId, String keySearch) {
        SuggestSearchPresenter suggestSearchPresenter;
        if (this.presenter != null) {
            suggestSearchPresenter = this.presenter;
            suggestSearchPresenter.searchLocal(getVinActivity(), homeSelectedProjectId, keySearch);
        }
    }

    /**
     * A null item clears the field; a non-null item writes its name and also shows the keyboard,
     * which the null branch does not.
     */
    private void setTextSearchView(NamedItem autoSuggest) {
        if (autoSuggest == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");
        } else {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText(autoSuggest.getName());

            StyleUtils.INSTANCE.showKeyboard(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_status;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected String setTag() {
        // The simple class name serves as this screen's tag.
        String simpleName = WDSelectSatusActivity.class.getSimpleName();
        return simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base exit animation is turned off here; onBackPressed plays slideDown itself after
        // each super.onBackPressed.
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();

        this.presenter = new SuggestSearchPresenter(this);

        final NamedItem homeSelectedProject = AppStorage.instance.getHomeSelectedProject();
        // Null when no project is stored; this one value is captured by the text listener and by
        // the initial search below.
        String inlinedProjectId = homeSelectedProject != null ? homeSelectedProject.getId() : null;

        VinActionBar vinActionBar = findViewById(ViewIds.vinActionBar);
        // The back slot shows a close icon, and its click goes through onBackPressed, so the
        // result logic below still applies.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View viewClick) {
                WDSelectSatusActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View viewClick) {
            }

            @Override
            public void onClickSave(View viewClick) {
            }

            @Override
            public void onClickRootView(boolean clickValid) {
            }
        });

        final VinEditText vinEditText = ((VinEditText) findViewById(ViewIds.vinEditText));
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0f);
        vinEditText.setCardBackgroundColor(Color.WHITE);
        vinEditText.setCardRadius(15);
        vinEditText.setPaddingDp(7);
        vinEditText.getEditText().setHint(vinEditText.getContext().getString(R.string.home_search_hint));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();

        Resources resources = context.getResources();

        vinEditText.setHeightRootView((int) resources.getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Hides the keyboard through runAfterDelay with a delay of 3; the showKeyboard call
        // further down in this method is made directly.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override
            public final void run() {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onClickIvRight(ImageView imageViewClick) {
                // Clearing counts as a valid search action, so a later back press with a
                // connection returns selectedAutoSuggest even if no item was ever tapped.
                WDSelectSatusActivity.this.isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void onTextChanged(String s, boolean isFirstTextChanged) {
                // Example: "ab" gives VISIBLE for the clear icon; deleting the last character
                // gives "" and hides it.
                boolean isResetText = s.length() == 0;

                int vis;
                if (isResetText) {
                    vis = View.GONE;
                } else {
                    vis = View.VISIBLE;
                }

                vinEditText.getIvRight().setVisibility(vis);
                // On the field's first change only the icon is updated; it starts no search.
                if (!(isFirstTextChanged)) {
                    callSearch(inlinedProjectId, s);
                }
            }

            @Override
            public void setOnFocusChangeListener(boolean isFocus) {
            }
        });

        final String defaultSearch = getIntent().getStringExtra(DEFAULT_SEARCH_TEXT);

        // Both null and "" fall to the empty-text branch, so the field never shows a null.
        if (defaultSearch == null || defaultSearch.length() == 0) {
            vinEditText.setText("");
        } else {
            vinEditText.setText(defaultSearch);
        }

        StyleUtils.INSTANCE.showKeyboard(vinEditText.getEditText());

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Pulling to refresh only stops the spinner; it does not run the search again.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        final RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs even when the field is empty, passing "" as the term, so the list is filled when
        // the screen opens.
        callSearch(inlinedProjectId, vinEditText.getEditText().getText().toString());
    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        // The adapter comes from the presenter and replaces any adapter already set on the list.
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        TextView tvEmpty;
        int vis;
        // The empty-state text shows only for a zero-size list; any item hides it.
        if (autoSuggestList.isEmpty()) {
            tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
            vis = View.VISIBLE;
        } else {
            tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
            vis = View.GONE;
        }

        tvEmpty.setVisibility(vis);
    }

    @Override
    public void onSearchStatusSuccess(PagedResponse<List<NamedItem>> vinResponse, String homeSelectedProjectId) {
    }

    public void onSearchStatusFailed(Throwable throwable) {
        // Shows an error dialog whose follow-up does nothing, so the screen stays open for another
        // search.
        showDialogError(throwable, new Runnable() {
            public final void run() {
            }
        });
    }

    @Override
    public void onErrorNoConnection() {
        showDialogNoConnection(new Runnable() {
            public final void run() {
            }
        });
    }

    public void onSearchStatusDispose(String searchTextCurrent) {
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's view before the activity is torn down; skipped if onCreate never
        // set the presenter.
        if (this.presenter != null) {
            SuggestSearchPresenter suggestSearchPresenter;
            suggestSearchPresenter = this.presenter;
            suggestSearchPresenter.setView(null);
        }

        super.onDestroy();
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        // Turns the spinner on only if it is not already running, and hides the empty text while
        // loading.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }

        TextView tvEmpty = findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        // Turns the spinner off only if it is running.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    @Override
    public void onShowToastLongDebug(String message) {
        showToastLongDebug(message);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and both field icons before any branch below.
        KeyboardUtils.hideKeyboard(getActivity());

        (((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvLeft()).setVisibility(View.GONE);
        (((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvRight()).setVisibility(View.GONE);

        // Without a valid search action the screen closes with no result set.
        if (!(isValidBehaviorSearch)) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
            return;
        }

        // With a valid action but no connection nothing else happens: the screen stays open with
        // its field icons hidden. With a connection the selected item, possibly null, is returned
        // as RESULT_OK.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {

            Intent intentResult = new Intent();
            intentResult.putExtra(INTENT_RESULT_STATUS, selectedAutoSuggest);
            setResult(Activity.RESULT_OK, intentResult);

            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        // Stored before the connection check, so the item is kept even offline.
        selectedAutoSuggest = autoSuggest;

        // The field is filled with the item's name only when online; offline it keeps its text.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(selectedAutoSuggest);
        }

        // Forces the valid flag so the following onBackPressed returns the item, provided the
        // device is connected.
        isValidBehaviorSearch = true;
        onBackPressed();
    }

    /**
     * Has only a private constructor and no members; the static field Companion holds its sole
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
