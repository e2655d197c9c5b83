/*
 * A search screen where the user types to find safety criteria and picks one, which is then handed
 * back to the launching screen. onCreate styles the search field and fills it from
 * KEY_DEFAULT_SEARCH_TEXT. It then runs a first search through CriteriasSearchPresenter, and later
 * text changes that are not the first one start new searches. The presenter supplies the list
 * adapter through onAdapterCreated and reports loading, empty, error and connection states through
 * the view callbacks. Tapping a suggestion stores it, sets isValidBehaviorSearch and goes through
 * onBackPressed, which posts a RESULT_OK intent only when that flag is set and the device is
 * connected.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import app.ui.AutoSuggestAdapter;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.CriteriasSearchPresenter;
import app.util.UiHelper;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class WDSelectSafeCriteriasActivity extends VinActivity implements CriteriasSearchPresenter.CriteriasSearchView {
    public static final Companion Companion = new Companion();
    public static final String KEY_DEFAULT_SEARCH_TEXT = "KEY_DEFAULT_SEARCH_TEXT";
    /**
     * Read from the launching intent and copied unchanged into the result, so the caller knows
     * which of its rows started this screen.
     */
    public static final String KEY_POSITION_CLICKED = "KEY_POSITION_CLICKED";
    public static final String INTENT_RESULT_SAFE_CRITERIAS = "INTENT_RESULT_SAFE_CRITERIAS";

    private CriteriasSearchPresenter presenter;
    /**
     * The last suggestion tapped, or null until a tap. It is sent back under
     * INTENT_RESULT_SAFE_CRITERIAS.
     */
    private NamedItem selectedAutoSuggest;
    /**
     * Chooses the exit path in onBackPressed. A suggestion tap or the clear icon sets it to true,
     * and nothing here sets it back to false.
     */
    boolean isValidBehaviorSearch;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Does nothing while presenter is null. Otherwise it passes the current activity and the raw
     * text, which may be empty.
     */
    final void callSearch(String searchText) {
        CriteriasSearchPresenter criteriasSearchPresenter = presenter;
        if (criteriasSearchPresenter != null) {
            criteriasSearchPresenter.searchCriterias(getVinActivity(), searchText);
        }
    }

    /**
     * A null item empties the field and leaves the keyboard alone. Any other item writes its name
     * into the field and opens the keyboard.
     */
    private final void setTextSearchView(NamedItem autoSuggest) {
        if (autoSuggest == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");
            return;
        }

        ((VinEditText) findViewById(ViewIds.vinEditText)).setText(autoSuggest.getName());
        StyleUtils.INSTANCE.showKeyboard(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onBackPressed() {
        // The keyboard and both field icons are hidden first, whichever exit path follows.
        KeyboardUtils.hideKeyboard(getActivity());

        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);

        // With no tap and no clear, the screen closes without calling setResult, so the caller
        // gets the platform's default cancelled result.
        if (!isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
            return;
        }

        // When the flag is set but the device is offline, nothing closes. For example, an offline
        // tap on a suggestion calls onBackPressed, the icons are hidden, and the screen stays
        // open.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            Intent result_intent = new Intent();
            Intent intent = getIntent();
            // The extra is null when there is no launching intent, and -1 when the intent lacks
            // the key.
            result_intent.putExtra(KEY_POSITION_CLICKED, intent != null ? Integer.valueOf(intent.getIntExtra(KEY_POSITION_CLICKED, -1)) : null);
            result_intent.putExtra(INTENT_RESULT_SAFE_CRITERIAS, selectedAutoSuggest);
            setResult(Activity.RESULT_OK, result_intent);

            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        // The item is stored even when offline, so a later back press while connected still
        // returns it.
        selectedAutoSuggest = autoSuggest;
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(selectedAutoSuggest);
        }
        // The flag must be set before onBackPressed runs, or the tap would close the screen
        // without a result.
        isValidBehaviorSearch = true;
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate. Every exit shown here runs slideDown itself.
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);

        setStatusBarWhiteWithBlackIcon();

        // The presenter must exist before the search at the end of onCreate, or callSearch would
        // do nothing.
        presenter = new CriteriasSearchPresenter(this);

        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        vinActionBar.getIvBack().setImageResource(com.hms.constructionsitemng.R.drawable.ic_close);
        // The back icon is replaced by a close icon but still goes through onBackPressed and its
        // result logic.
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean hasFocus) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });

        final VinEditText vinEditText = (VinEditText) findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.gray2));
        vinEditText.getIvLeft().setImageResource(com.hms.constructionsitemng.R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0f);
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0f);
        vinEditText.setPaddingDp(7.0f);
        vinEditText.getEditText().setHint(getString(com.hms.constructionsitemng.R.string.hint_safe_criterias));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), com.hms.constructionsitemng.R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(com.hms.constructionsitemng.R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int) context.getResources().getDimension(com.hms.constructionsitemng.R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Closes the keyboard again after the edit text's delay, even though it is opened just
        // below.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                KeyboardUtils.hideKeyboard(WDSelectSafeCriteriasActivity.this.getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onClickDisabledView() {
            }

            @Override 
            public void onClickIvRight(ImageView imageView) {
                // Clearing marks the search as valid, so a later back press while connected
                // returns selectedAutoSuggest, which may still be null.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override 
            public void onTextChanged(String s, boolean isFirstTextChanged) {
                // The clear icon is shown only while there is text to clear.
                vinEditText.getIvRight().setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // The first change is skipped. The starting search is issued explicitly at the end
                // of onCreate.
                if (!isFirstTextChanged) {
                    callSearch(s);
                }
            }

            @Override 
            public void setOnFocusChangeListener(boolean isFocus) {
            }
        });

        String extra = getIntent().getStringExtra(KEY_DEFAULT_SEARCH_TEXT);

        // A missing or empty extra leaves the field empty.
        vinEditText.setText(extra == null || extra.length() == 0 ? "" : extra);
        StyleUtils.INSTANCE.showKeyboard(vinEditText.getEditText());

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pull-to-refresh only stops its own spinner and does not search again.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Searches with whatever text the field holds now, which is the default text or an empty
        // string.
        callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        // Only toggles the empty label. The rows themselves arrive through the adapter the
        // presenter supplied.
        if (autoSuggestList.isEmpty()) {
            TextView tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        TextView tvEmpty2 = (TextView) findViewById(ViewIds.tvEmpty);
        tvEmpty2.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        CriteriasSearchPresenter criteriasSearchPresenter = presenter;
        if (criteriasSearchPresenter != null) {
            // Detaching the view stops later presenter callbacks from reaching this destroyed
            // activity.
            criteriasSearchPresenter.setView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorNoConnection() {
        // Dismissing the dialog does nothing further, so the user stays on the screen and can type
        // again.
        showDialogNoConnection(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Stops the spinner that onPrevLoading started, and only if it is still running.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Shows the spinner and hides any earlier empty label while a request is pending.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }
        TextView tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onSearchCriteriasDispose(String keywords) {
    }

    @Override
    public void onSearchCriteriasFailed(Throwable throwable) {
        // After the error dialog, the screen exits through onBackPressed. It returns a result only
        // if a suggestion or the clear icon had already set the flag.
        showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSearchCriteriasSuccess(PagedResponse<List<NamedItem>> vinResponse, String keywords) {
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        showToastLongDebug(msg);
    }

    /**
     * The screen keeps the status bar, which onCreate styles white with black icons.
     */
    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        // The layout must contain the view ids used here: action bar, edit text, recycler view,
        // swipe layout and empty label.
        return com.hms.constructionsitemng.R.layout.activity_wd_select_safe;
    }

    @Override
    protected String setTag() {
        return WDSelectSafeCriteriasActivity.class.getSimpleName();
    }
}
