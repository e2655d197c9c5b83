/*
 * Material picker: as the user types it runs a search through a presenter, lists the suggestions,
 * and returns the tapped one to the caller. onCreate builds the presenter, styles the search
 * field, seeds it from the launch intent and fires the first query. The presenter then reports
 * back through onAdapterCreated, onPrevLoading, onDataChange, onPostLoading and the error
 * callbacks. Tapping a suggestion or the clear icon sets isValidBehaviorSearch. onBackPressed
 * reads that flag to decide whether to send a result or just close.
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
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.MaterialSearchPresenter;
import app.ui.AutoSuggestAdapter;
import app.util.UiHelper;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WDSelectMaterialActivity extends VinActivity implements MaterialSearchPresenter.MaterialSearchView {
    /**
     * Result and launch extra keys; onBackPressed and onCreate use string literals with the same
     * text, so a renamed constant would no longer match the keys actually read and written.
     */
    public static final String INTENT_RESULT_MATERIAL = "INTENT_RESULT_MATERIAL";
    public static final String KEY_DEFAULT_SEARCH_TEXT = "KEY_DEFAULT_SEARCH_TEXT";
    public static final String KEY_ID_VIEW_GROUP_CLICKED = "KEY_ID_VIEW_GROUP_CLICKED";
    public static final String KEY_ORIGINAL_MATERIAL_AUTO_SUGGEST_LIST = "KEY_ORIGINAL_MATERIAL_AUTO_SUGGEST_LIST";
    /**
     * Holds no members; it only gives callers a shared instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * False until a suggestion is tapped or the clear icon is pressed. While false, back closes
     * without setting a result; once true, back returns the selection, but only if the device is
     * online.
     */
    boolean isValidBehaviorSearch;
    private MaterialSearchPresenter presenter;
    /**
     * Last tapped suggestion, or null if none was tapped; it is sent back unchanged as the result
     * extra.
     */
    private NamedItem selectedAutoSuggest;
    /**
     * Filled once from the launch intent in onCreate and passed with every query to the presenter.
     */
    private ArrayList<NamedItem> originalSelectedAutoSuggestList = new ArrayList<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    protected String setTag() {
        return WDSelectMaterialActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_material;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    /**
     * Does nothing while the presenter is null, so it is a no-op if called before onCreate assigns
     * it.
     */
    final void callSearch(String query) {
        MaterialSearchPresenter materialSearchPresenter = this.presenter;
        if (materialSearchPresenter != null) {
            materialSearchPresenter.searchMaterials(getVinActivity(), query, this.originalSelectedAutoSuggestList);
        }
    }

    /**
     * A null item clears the field; otherwise it shows the item's name and raises the keyboard.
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
        // The presenter creates and owns the adapter; the activity only attaches it to the list.
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and both field icons on every back press, including the branch that
        // leaves the screen open.
        KeyboardUtils.hideKeyboard(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // With the flag set but no connection, neither branch runs, so the screen stays open and
        // no result is set.
        if (!this.isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        } else if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            // Return the chosen material together with the id of the group that opened this screen
            Intent intent = new Intent();
            Intent launchIntent = getIntent();
            // Echoes the group id the caller passed at launch. A caller that sent 5 gets 5 back, a
            // caller that sent none gets -1, and the value is null only when there is no launch
            // intent.
            intent.putExtra("KEY_ID_VIEW_GROUP_CLICKED", launchIntent != null ? Integer.valueOf(launchIntent.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)) : null);
            // May be null when the flag was set by the clear icon rather than by a suggestion tap.
            intent.putExtra("INTENT_RESULT_MATERIAL", this.selectedAutoSuggest);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        this.selectedAutoSuggest = autoSuggest;
        // The field shows the chosen name only when online; the flag is set either way, and
        // onBackPressed then decides whether to return the item.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(this.selectedAutoSuggest);
        }
        this.isValidBehaviorSearch = true;
        // Routes the selection through onBackPressed so a tap and a back press share one result
        // path.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();
        this.presenter = new MaterialSearchPresenter(this);
        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        // The back icon is swapped for a close icon; its click still goes through onBackPressed.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                WDSelectMaterialActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean isEnabled) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });
        VinEditText vinEditText = (VinEditText) findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0f);
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0f);
        vinEditText.setPaddingDp(7.0f);
        vinEditText.getEditText().setHint(getString(R.string.select_material));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int) context.getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Schedules hiding the keyboard after a delay, separate from the showKeyboard call further
        // down.
        vinEditText.runAfterDelay(3, () -> KeyboardUtils.hideKeyboard(getActivity()));
        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                // Clearing the field also arms the flag, so a later back press returns whatever
                // selectedAutoSuggest holds, null if nothing was tapped.
                WDSelectMaterialActivity.this.isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void onTextChanged(String text, boolean isFirstTextChanged) {
                // The clear icon shows only while text is present, so an empty string hides it.
                vinEditText.getIvRight().setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
                // The field's first change updates the icon but triggers no search.
                if (!isFirstTextChanged) {
                    WDSelectMaterialActivity.this.callSearch(text);
                }
            }

            @Override
            public void setOnFocusChangeListener(boolean hasFocus) {
            }
        });
        String defaultSearchText = getIntent().getStringExtra("KEY_DEFAULT_SEARCH_TEXT");
        // A missing or empty default both become "", so the field never receives null.
        boolean isDefaultTextEmpty = defaultSearchText == null || defaultSearchText.length() == 0;
        vinEditText.setText(isDefaultTextEmpty ? "" : defaultSearchText);
        StyleUtils.showKeyboard(vinEditText.getEditText());
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pull-to-refresh only stops the spinner; it does not re-run the search.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        }
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // The extra must be an ArrayList of NamedItem; the raw cast fails at runtime for any other
        // Serializable.
        Serializable serializableExtra = getIntent().getSerializableExtra("KEY_ORIGINAL_MATERIAL_AUTO_SUGGEST_LIST");
        if (serializableExtra != null) {
            this.originalSelectedAutoSuggestList.addAll((ArrayList) serializableExtra);
        }
        // Because the first text change skips searching, this explicit call runs the initial query
        // for the seeded text, for example an empty query when no default was passed.
        callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        // The empty label shows only when the presenter reports zero suggestions.
        textView.setVisibility(autoSuggestList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        MaterialSearchPresenter materialSearchPresenter = this.presenter;
        if (materialSearchPresenter != null) {
            // Clears the presenter's reference to this activity before teardown, so later
            // presenter work does not call back into it.
            materialSearchPresenter.setView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorNoConnection() {
        // The dialog's dismiss action is empty, so the user stays on the screen and can retry by
        // editing the query.
        showDialogNoConnection(() -> {
        });
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Stops the spinner only if it is running, which pairs with onPrevLoading starting it.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }
        // Hides any earlier empty message while a query loads; onDataChange sets it again from the
        // new results.
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchMaterialDispose(String searchKey) {
    }

    @Override
    public void onSearchMaterialFailed(Throwable throwable) {
        // Shows the error with an empty follow-up action; the list and the query stay as they
        // were.
        showDialogError(throwable, () -> {
        });
    }

    @Override
    public void onSearchMaterialSuccess(PagedResponse<List<NamedItem>> vinResponse, String searchKey) {
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        // Forwards debug messages to the base activity's long toast.
        showToastLongDebug(msg);
    }
}
