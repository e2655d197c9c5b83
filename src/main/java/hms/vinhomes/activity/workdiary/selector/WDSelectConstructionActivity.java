/*
 * A search screen for picking a construction under the project stored as the home selection, which
 * hands the pick back to the screen that opened it. onCreate reads the project id from AppStorage,
 * styles the search field and runs a first search with any DEFAULT_SEARCH_TEXT the caller passed.
 * Each later text change runs another search through ConstructionSearchPresenter, which supplies
 * the list adapter and calls back into the loading, empty, error and result methods below. Tapping
 * a suggestion stores it, sets isValidBehaviorSearch and goes through onBackPressed, which returns
 * the item under INTENT_RESULT_CONSTRUCTION with RESULT_OK, but only while the network is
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
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.ConstructionSearchPresenter;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WDSelectConstructionActivity extends VinActivity implements ConstructionSearchPresenter.ConstructionSearchView {

    /**
     * Intent extra the caller can set to pre-fill the search field; a missing or empty value
     * leaves the field blank.
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    /**
     * Result extra key; onBackPressed writes the same literal string rather than this constant.
     */
    public static final String INTENT_RESULT_CONSTRUCTION = "INTENT_RESULT_CONSTRUCTION";
    public static final Companion Companion = new Companion(null);
    private ConstructionSearchPresenter presenter;
    /**
     * Last suggestion the user tapped; it stays null until a tap, so a result returned before any
     * tap carries null.
     */
    private NamedItem selectedAutoSuggest;
    // When set, leaving the screen returns the selected item as the result
    boolean isValidBehaviorSearch;

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_construction;
    }

    @Override
    protected String setTag() {
        return WDSelectConstructionActivity.class.getSimpleName();
    }

    /**
     * Does nothing while presenter is null, that is before onCreate assigns it or if it was never
     * created; projectId may be null when no home project is stored and is passed on unchanged.
     */
    final void callSearch(final String projectId, final String keyword) {
        ConstructionSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.searchPhases(getVinActivity(), projectId, keyword);
        }

    }

    /**
     * A null item clears the field; otherwise the field shows the item's name and the keyboard is
     * opened on it.
     */
    private final void setTextSearchView(NamedItem autoSuggest) {
        if (autoSuggest == null) {
            VinEditText searchView = (VinEditText) this.findViewById(ViewIds.vinEditText);
            searchView.setText("");
        } else {
            VinEditText searchView = (VinEditText) this.findViewById(ViewIds.vinEditText);
            searchView.setText(autoSuggest.getName());
            StyleUtils.showKeyboard(((VinEditText) this.findViewById(ViewIds.vinEditText)).getEditText());
        }
    }

    /**
     * The presenter supplies its own adapter, so the list shows whatever the presenter holds and
     * this screen never fills it directly.
     */
    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    /**
     * Hides the keyboard and both field icons first, whichever branch follows.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this.getActivity());
        ((VinEditText)this.findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText)this.findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // With the flag set, the screen closes only when connected; offline the back press is
        // swallowed and the user stays here with nothing returned. Without the flag the screen
        // closes and no result is set.
        if (this.isValidBehaviorSearch) {
            if (NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_RESULT_CONSTRUCTION", this.selectedAutoSuggest);
                this.setResult(Activity.RESULT_OK, intent);
                super.onBackPressed();
                // The slide-down exit animation is played here after the screen finishes, in both
                // closing branches.
                ActivityTransitionKt.slideDown(this.getActivity());
            }
        } else {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(this.getActivity());
        }

    }

    /**
     * The item is stored even when offline, but the field text is updated only when connected;
     * either way the flag makes the following onBackPressed try to return it.
     */
    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        this.selectedAutoSuggest = autoSuggest;
        if (NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
            this.setTextSearchView(this.selectedAutoSuggest);
        }

        this.isValidBehaviorSearch = true;
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        this.setStatusBarWhiteWithBlackIcon();
        this.presenter = new ConstructionSearchPresenter(this);
        // projectId is read once here and captured by the text-change callback, so every search on
        // this screen uses the project that was selected when the screen opened.
        NamedItem selectedItem = AppStorage.instance.getHomeSelectedProject();
        String projectId = selectedItem != null? selectedItem.getId() : null;
        selectedItem = AppStorage.instance.getHomeSelectedConstruction();
        if (selectedItem != null) {
            selectedItem.getId();
        }

        VinActionBar vinActionBar = (VinActionBar)this.findViewById(ViewIds.vinActionBar);
        // The back arrow is shown as a close icon, and tapping it takes the same path as the
        // system back button.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                WDSelectConstructionActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickSave(View view) {
            }

            @Override
            public void onClickRootView(boolean finish) {
            }
        });
        VinEditText vinEditText = (VinEditText)this.findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0F);
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0F);
        vinEditText.setPaddingDp(7.0F);
        vinEditText.getEditText().setHint(vinEditText.getContext().getString(R.string.home_search_hint));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int)vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int)context.getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // After a delay set by the view, the keyboard is hidden.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override
            public final void run() {
                KeyboardUtils.hideKeyboard(WDSelectConstructionActivity.this.getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                // Clearing the field with the close icon also sets the flag, so a later back press
                // returns selectedAutoSuggest as it stands, which is null if nothing was tapped.
                WDSelectConstructionActivity.this.isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void onTextChanged(String text, boolean isFirstTextChanged) {
                // The close icon is visible only while the field holds text.
                if (text.length() == 0) {
                    vinEditText.getIvRight().setVisibility(View.GONE);
                } else {
                    vinEditText.getIvRight().setVisibility(View.VISIBLE);
                }

                // Every change but the field's first one triggers a new search
                if (!isFirstTextChanged) {
                    WDSelectConstructionActivity.this.callSearch(projectId, text);
                }

            }

            @Override
            public void setOnFocusChangeListener(boolean b) {
            }
        });
        // A missing or empty extra becomes an empty string, so the first search below runs with an
        // empty keyword.
        String defaultTetxt = this.getIntent().getStringExtra("DEFAULT_SEARCH_TEXT");
        vinEditText.setText(defaultTetxt == null || defaultTetxt.length() == 0? "" : defaultTetxt);
        // The keyboard is opened on the search field right after the default text is set.
        StyleUtils.showKeyboard(vinEditText.getEditText());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pull-to-refresh only stops the spinner; it does not reload the results.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        ((RecyclerView)this.findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // First search, using the field's current text, which is the default text or an empty
        // string.
        this.callSearch(projectId,((VinEditText)this.findViewById(ViewIds.vinEditText)).getText());
    }

    /**
     * Only toggles the empty-state label; the items themselves reach the list through the
     * presenter's adapter.
     */
    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        TextView tvEmpty;
        int visibility;
        if (autoSuggestList.isEmpty()) {
            tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
            visibility = View.VISIBLE;
        } else {
            tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
            visibility = View.GONE;
        }

        tvEmpty.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the presenter before destruction; when the presenter was
        // never created there is nothing to detach.
        ConstructionSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.setView((ConstructionSearchPresenter.ConstructionSearchView)null);
        }

        super.onDestroy();
    }

    @Override
    public void onErrorNoConnection() {
        this.showDialogNoConnection(new Runnable() {
            @Override
            public final void run() {
                // nothing to do when the dialog is closed
            }
        });
    }

    /**
     * Stops the refresh spinner when a search finishes, if it is still running.
     */
    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Starts the spinner when a search begins and hides the empty label, so it is not left showing
     * from an earlier empty result.
     */
    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(ViewIds.swipeRefreshLayout);
            refreshLayout.setRefreshing(true);
        }

        TextView tvEmpty = (TextView)this.findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);

    }

    @Override
    public void onSearchConstructionDispose(String projectId) {
    }

    /**
     * After the error dialog is closed the screen goes through onBackPressed, which closes without
     * a result unless the flag was set, in which case the network rule there applies.
     */
    @Override
    public void onSearchConstructionFailed(Throwable throwable) {
        this.showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
                WDSelectConstructionActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Nothing is done here; the results reach the screen through the adapter and onDataChange.
     */
    @Override
    public void onSearchConstructionSuccess(PagedResponse<List<NamedItem>> vinResponse, String projectId) {
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        this.showToastLongDebug(msg);
    }

    /**
     * Has no members of its own; the public constructor that takes the marker only delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
