/*
 * Lets the user search materials by text and pick one suggestion, which is returned to the
 * launching screen as the activity result. onCreate styles the search field, reads the hint and
 * default text from the launch intent, creates the presenter and runs a first search; later text
 * changes go through callSearch to the presenter. The presenter reports back through the
 * MaterialSearchView callbacks: it hands over the list adapter, brackets each load with
 * onPrevLoading and onPostLoading, and reports empty lists, errors and lost connection. Tapping a
 * suggestion stores it, sets isValidBehaviorSearch and calls onBackPressed, which packs the item
 * and the caller's view id into the result.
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
import app.search.presenter.MaterialSearchPresenter2;
import app.util.UiHelper;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class WDSelectMaterialStatusActivity extends VinActivity implements MaterialSearchPresenter2.MaterialSearchView {

    /**
     * Result extra that carries the chosen NamedItem, or null if the flag was set through the
     * clear icon without any pick.
     */
    public static final String INTENT_RESULT_MATERIAL_STATUS = "INTENT_RESULT_MATERIAL_STATUS";

    /**
     * Optional launch extra used as the initial search text; a missing or empty value becomes "".
     */
    public static final String KEY_DEFAULT_SEARCH_TEXT = "KEY_DEFAULT_SEARCH_TEXT";

    /**
     * Optional launch extra set as the search field's hint; when absent the hint is set to null.
     */
    public static final String KEY_DEFAULT_HINT_SEARCH_TEXT = "KEY_DEFAULT_HINT_SEARCH_TEXT";

    /**
     * Read from the launch intent and echoed back unchanged in the result, so the caller can tell
     * which of its views opened this screen; -1 when the caller did not supply it.
     */
    public static final String KEY_ID_VIEW_GROUP_CLICKED = "KEY_ID_VIEW_GROUP_CLICKED";

    public static final Companion Companion = new Companion();

    /**
     * Created in onCreate before the first search; callSearch tolerates it still being null.
     */
    private MaterialSearchPresenter2 presenter;
    /**
     * Last tapped suggestion; it is stored even when offline, but only reaches the caller once
     * onBackPressed runs with a connection.
     */
    private NamedItem selectedAutoSuggest;
    // When set, going back returns the selected item as the activity result
    boolean isValidBehaviorSearch;

    /**
     * Skips the search while the presenter has not been created yet.
     */
    final void callSearch(String text) {
        MaterialSearchPresenter2 materialSearchPresenter2 = this.presenter;
        if (materialSearchPresenter2 != null) {
            materialSearchPresenter2.searchMaterial(getVinActivity(), text);
        }
    }

    /**
     * A null item clears the field; otherwise the name is shown and the keyboard reopened on the
     * inner EditText.
     */
    private final void setTextSearchView(NamedItem autoSuggest) {
        if (autoSuggest == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");
        } else {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText(autoSuggest.getName());
            StyleUtils.showKeyboard(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
        }
    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        // The presenter owns the adapter; the layout manager is attached separately in onCreate.
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onBackPressed() {
        // Keyboard and both field icons are hidden on every back press, including the offline case
        // below where the screen stays open.
        KeyboardUtils.hideKeyboard(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // Without the flag this is a plain back with no result set, so the caller gets the default
        // canceled result.
        if (!this.isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        } else if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            Intent intent = new Intent();
            Intent launchIntent = getIntent();
            // Example: launched with the id extra 5, the result carries 5; a null launch intent
            // puts a null Integer instead.
            intent.putExtra(KEY_ID_VIEW_GROUP_CLICKED, launchIntent != null ? Integer.valueOf(launchIntent.getIntExtra(KEY_ID_VIEW_GROUP_CLICKED, -1)) : null);
            intent.putExtra(INTENT_RESULT_MATERIAL_STATUS, this.selectedAutoSuggest);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        // Stored before the connectivity check so the choice is kept even if the field text is not
        // updated.
        this.selectedAutoSuggest = autoSuggest;

        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(this.selectedAutoSuggest);
        }
        this.isValidBehaviorSearch = true;
        // Routes through the same result logic as the back and close buttons; offline, this leaves
        // the activity open.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; exit motion here comes from the slideDown calls in
        // onBackPressed.
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();

        this.presenter = new MaterialSearchPresenter2(this);
        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        // The back icon shows a close image but still leads to onBackPressed, so closing follows
        // the same result rules.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            public void onClickRootView(boolean visible) {
            }

            public void onClickSave(View view) {
            }

            public void onClickBack(View view) {
                WDSelectMaterialStatusActivity.this.onBackPressed();
            }

            public void onClickMenu(View view) {
            }
        });
        final VinEditText vinEditText = (VinEditText) findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0f);
        // -1 is the ARGB int 0xFFFFFFFF, a white card background.
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0f);
        vinEditText.setPaddingDp(7.0f);

        String hintText = null;

        Intent intent = getIntent();
        if (intent != null) {
            hintText = intent.getStringExtra(KEY_DEFAULT_HINT_SEARCH_TEXT);
        }
        vinEditText.getEditText().setHint(hintText);
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int) context.getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Schedules a keyboard hide through the field's own delay helper; the unit of 3 is defined
        // by VinEditText.
        vinEditText.runAfterDelay(3, new Runnable() {
            public final void run() {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            public void setOnFocusChangeListener(boolean hasFocus) {
            }

            public void onTextChanged(String text, boolean isFirstTextChanged) {
                // The clear icon hides on empty text.
                vinEditText.getIvRight().setVisibility((text.length() == 0) ? View.GONE : View.VISIBLE);
                // The field's first change updates the icon but skips the search.
                if (!isFirstTextChanged) {
                    // Each keystroke after the first starts a new presenter search with the full
                    // current text.
                    callSearch(text);
                }
            }

            public void onClickIvRight(ImageView imageView) {
                // Setting the flag here means a later back returns a result even if no suggestion
                // was tapped.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            public void onClickDisabledView() {
            }
        });
        // getIntent() is used without a null check here, unlike the hint lookup above.
        String defaultSearchText = getIntent().getStringExtra(KEY_DEFAULT_SEARCH_TEXT);
        if (defaultSearchText == null || defaultSearchText.length() == 0) {
            defaultSearchText = "";
        }
        vinEditText.setText(defaultSearchText);
        StyleUtils.showKeyboard(vinEditText.getEditText());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public final void onRefresh() {
                    // Pull-to-refresh only stops the spinner at once; it does not reload the list.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Explicit first search, since setting the default text may count as the field's first
        // change, which onTextChanged does not search on.
        callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        TextView tvEmpty;
        // Only toggles the empty message; the rows themselves come from the presenter's adapter.
        if (autoSuggestList.isEmpty()) {
            tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty = (TextView) findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        MaterialSearchPresenter2 materialSearchPresenter2 = this.presenter;
        if (materialSearchPresenter2 != null) {
            // After this the presenter no longer has this activity as its view.
            materialSearchPresenter2.setView((MaterialSearchPresenter2.MaterialSearchView) null);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorNoConnection() {
        // Nothing to do when the dialog is dismissed
        showDialogNoConnection(new Runnable() {
            public final void run() {
            }
        });
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Stops the spinner started in onPrevLoading, if it is still running.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Shows the spinner for the load and hides the empty message so a stale "no results" is
        // not shown while loading.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        textView.setVisibility(View.GONE);
    }

    /**
     * Cancelled searches need no UI change here.
     */
    public void onSearchMaterialStatusDispose(String searchKey) {
    }

    public void onSearchMaterialStatusFailed(Throwable throwable) {
        // Nothing to do when the dialog is dismissed
        showDialogError(throwable, new Runnable() {
            public final void run() {
            }
        });
    }

    @Override
    public void onSearchMaterialStatusSuccess(PagedResponse<List<NamedItem>> vinResponse, String searchKey) {
    }

    @Override
    public void onShowToastLongDebug(String message) {
        // Forwards presenter debug messages to the base activity's toast helper.
        showToastLongDebug(message);
    }

    @Override
    protected boolean setFullScreen() {
        // Keeps the status bar visible, matching the white status bar set in onCreate.
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        // Layout that must contain the action bar, search field, refresh layout, list and empty
        // text looked up through ViewIds.
        return R.layout.activity_wd_select_material_status;
    }

    @Override
    protected String setTag() {
        // Simple class name used as this activity's tag by the base class.
        return WDSelectMaterialStatusActivity.class.getSimpleName();
    }

    /**
     * Empty holder with a private constructor; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
