/*
 * Lets the user search weather entries and pick one, returning it to the caller as an activity
 * result. onCreate builds the action bar, styled search field and list, creates a
 * WeatherSearchPresenter with this activity as its view, and runs a first search on the default
 * text from the launching intent; later text edits search again through callSearch. The presenter
 * reports back through the WeatherSearchView callbacks: it hands over the list adapter, toggles
 * the refresh spinner around each load and drives the empty label. Clicking a suggestion stores it
 * and sets isValidBehaviorSearch, and onBackPressed then puts the stored item and the caller's
 * view-group id into the result before closing with a slide-down animation.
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
import app.search.presenter.WeatherSearchPresenter;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view interface, so the presenter calls back into the methods below on
 * search events.
 */
public final class WDSelectWeatherActivity extends VinActivity implements WeatherSearchPresenter.WeatherSearchView {


    /**
     * Extra key for an int the caller sends in; onBackPressed copies it unchanged into the result,
     * defaulting to -1 when absent, so the caller gets back the same id it sent.
     */
    public static final String KEY_ID_VIEW_GROUP_CLICKED = "KEY_ID_VIEW_GROUP_CLICKED";
    /**
     * Result extra key under which onBackPressed puts selectedAutoSuggest, which is null if no
     * suggestion was clicked.
     */
    public static final String INTENT_RESULT_WEATHER = "INTENT_RESULT_WEATHER";
    /**
     * Extra key for the text placed in the search field at start; a missing or empty value leaves
     * the field empty.
     */
    public static final String KEY_DEFAULT_SEARCH_TEXT = "KEY_DEFAULT_SEARCH_TEXT";

    /**
     * When false, onBackPressed closes without setting a result; clicking a suggestion or the
     * clear icon sets it true, and nothing in this class sets it back to false.
     */
    boolean isValidBehaviorSearch;
    /**
     * Created in onCreate with this activity as its view and detached in onDestroy; null before
     * onCreate.
     */
    private WeatherSearchPresenter presenter;
    /**
     * Last suggestion the user clicked, null until then; onBackPressed returns it as the result.
     */
    private NamedItem selectedAutoSuggest;
    /**
     * Static holder with no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Call search
     *
     * @param text String?
     */
    final void callSearch(String text) {
        // Does nothing while presenter is null, so a call made before onCreate assigns it is
        // dropped rather than throwing.
        if (this.presenter != null) {
            this.presenter.searchWeather(getVinActivity(), text);
        }
    }

    /**
     * Set text search view
     *
     * @param autoSuggest NamedItem?
     */
    private void setTextSearchView(NamedItem autoSuggest) {
        // A null item clears the field; otherwise the item's name is shown and the cursor moved
        // after it so further typing appends.
        if (autoSuggest == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");

        } else {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText(autoSuggest.getName());
            StyleUtils.moveCursorToEnd(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());

        }
    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter autoSuggestAdapter) {
        Intrinsics.checkParameterIsNotNull(autoSuggestAdapter, "suggestSearchAdapter");
        // The adapter is built by the presenter; the list's LinearLayoutManager is set in
        // onCreate, and suggestions appear once both are in place.
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(autoSuggestAdapter);
    }

    @Override
    public void onBackPressed() {
        // Keyboard and both field icons are hidden before the decision below, so they are gone
        // even when the screen stays open.
        KeyboardUtils.hideKeyboard(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // Plain close: no result is set, so the caller sees the activity's default canceled
        // result.
        if (!isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
            return;
        }
        // With the flag set, the result is sent and the screen closed only while a network
        // connection exists; offline, this press leaves the activity open.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            Intent output = new Intent();
            Intent intent2 = getIntent();
            // Echoes the caller's id back, -1 when the launching intent lacked the extra.
            output.putExtra(KEY_ID_VIEW_GROUP_CLICKED, intent2 != null ? intent2.getIntExtra(KEY_ID_VIEW_GROUP_CLICKED, -1) : null);
            output.putExtra(INTENT_RESULT_WEATHER, selectedAutoSuggest);
            // setResult must come before super.onBackPressed, which finishes the activity; a
            // result set after finishing would not reach the caller.
            setResult(Activity.RESULT_OK, output);
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    /**
     * On click suggest item
     *
     * @param namedItem NamedItem
     * @param position Int
     */
    @Override
    public void onClickSuggestItem(NamedItem namedItem, int position) {
        Intrinsics.checkParameterIsNotNull(namedItem, "autoSuggest");

        // Stored before the connection check, so the item is kept even offline.
        selectedAutoSuggest = namedItem;
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            // The chosen name is written into the field only when online, the same condition under
            // which onBackPressed returns it.
            setTextSearchView(selectedAutoSuggest);

        }
        // Marks the pick as a valid result and reuses the back-press path to return it and close.
        this.isValidBehaviorSearch = true;
        this.onBackPressed();
    }

    /**
     * On create
     *
     * @param bundle Bundle?
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate; the closing slide is played explicitly with slideDown in
        // onBackPressed.
        setShowAnimWhenExit(false);
        super.onCreate(bundle);
        setStatusBarWhiteWithBlackIcon();
        // The presenter keeps this activity as its view until onDestroy clears it.
        this.presenter = new WeatherSearchPresenter(this);
        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        // The back button shows a close icon but runs the same onBackPressed logic.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                WDSelectWeatherActivity.this.onBackPressed();
            }

            // Save, menu and root-view taps are ignored on this screen.
            @Override
            public void onClickSave(View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
            }

            @Override
            public void onClickMenu(View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
            }

            @Override
            public void onClickRootView(boolean isPressed) {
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
        vinEditText.getEditText().setHint(getString(R.string.hint_weather));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context requireContext = vinEditText.getContext();
        Intrinsics.checkExpressionValueIsNotNull(requireContext, "context");
        vinEditText.setHeightRootView((int) requireContext.getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Hides the keyboard after a delay of 3 in runAfterDelay's unit, so the screen opens
        // without it showing.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override
            public final void run() {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void setOnFocusChangeListener(boolean hasFocus) {
            }

            @Override
            public void onTextChanged(String text, boolean isFirstTextChanged) {
                Intrinsics.checkParameterIsNotNull(text, "s");
                // The clear icon on the right is shown only while the field holds text.
                boolean isEmpty = text.length() == 0;
                if (isEmpty) {
                    vinEditText.getIvRight().setVisibility(View.GONE);
                } else {
                    vinEditText.getIvRight().setVisibility(View.VISIBLE);
                }
                // Every text change but the field's first one starts a search.
                if (!isFirstTextChanged) {
                    callSearch(text);
                }
            }

            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                Intrinsics.checkParameterIsNotNull(imageView, "imageView");
                // Clearing the field also sets the flag, so a later back press returns a result
                // carrying whatever selectedAutoSuggest holds, possibly null.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }
        });
        String stringExtra = getIntent().getStringExtra(KEY_DEFAULT_SEARCH_TEXT);
        boolean isDefaultTextEmpty = false;
        // A missing extra and an empty one both lead to an empty field.
        if (stringExtra == null || stringExtra.length() == 0) {
            isDefaultTextEmpty = true;
        }
        vinEditText.setText(isDefaultTextEmpty ? "" : stringExtra);
        StyleUtils.moveCursorToEnd(vinEditText.getEditText());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Pull to refresh starts no reload here: the listener only stops the spinner at once.
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs the first search on the field's current text, the default text or empty, after the
        // list has its layout manager.
        this.callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    /**
     * On data change
     *
     * @param arrayList ArrayList<NamedItem>
     */
    @Override
    public void onDataChange(ArrayList<NamedItem> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "autoSuggestList");

        int i;
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        // The empty label shows only for a zero-size list, e.g. 0 items gives VISIBLE and 3 items
        // gives GONE; the rows themselves come through the adapter.
        if (arrayList.isEmpty()) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        textView.setVisibility(i);
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the presenter before it is destroyed.
        if (presenter != null) {
            presenter.setView(null);
        }
        super.onDestroy();
    }

    /**
     * On error no connection
     */
    @Override
    public void onErrorNoConnection() {
        // The runnable given to the dialog is empty, so no action follows it.
        this.showDialogNoConnection(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    /**
     * On post loading
     */
    @Override
    public void onPostLoading() {
        // Ends the spinner that onPrevLoading started; if it is not spinning, nothing changes.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout2, "swipeRefreshLayout");
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    /**
     * On prev loading
     */
    @Override
    public void onPrevLoading() {
        // Before each load the spinner is started if idle and the empty label hidden, so an
        // earlier no-results state is not shown during the load.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout2, "swipeRefreshLayout");
            swipeRefreshLayout2.setRefreshing(true);
        }
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvEmpty");
        textView.setVisibility(View.GONE);
    }

    /**
     * Nothing to do when a search is disposed.
     */
    @Override
    public void onSearchWeatherDispose(String query) {
    }

    @Override
    public void onSearchWeatherFailed(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");

        // Any search failure shows an error dialog built from the throwable; the empty runnable
        // adds no follow-up.
        showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onSearchWeatherSuccess(PagedResponse<List<NamedItem>> pagedResponse, String query) {
        // Only checks its argument; the list and empty label are updated through the adapter and
        // onDataChange instead.
        Intrinsics.checkParameterIsNotNull(pagedResponse, "vinResponse");
    }

    /**
     * On show toast long debug
     */

    @Override
    public void onShowToastLongDebug(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        showToastLongDebug(msg);
    }

    /**
     * Holds whether or not this activity should be full screen.
     */

    @Override
    protected boolean setFullScreen() {
        // Returns false so the screen keeps its status bar, which onCreate styles white with dark
        // icons.
        return false;
    }

    /**
     * Holds the layout resource id
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_weather;
    }

    /**
     * Holds logging tag
     */
    @Override
    protected String setTag() {
        String simpleName = WDSelectWeatherActivity.class.getSimpleName();

        return simpleName;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking an unused marker, used to create the static Companion instance
         * with null; it just delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
