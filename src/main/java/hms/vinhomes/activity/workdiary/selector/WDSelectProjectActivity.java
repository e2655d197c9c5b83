/*
 * Lets the user search projects by name and hands a chosen one back to the activity that opened
 * it. Edits in the search field call callSearch, which passes the keyword to the presenter. The
 * presenter reports back through the view callbacks: loading start and end drive the refresh
 * spinner, onAdapterCreated installs the list adapter, and onDataChange toggles the empty label.
 * Tapping a suggestion stores it, sets isValidBehaviorSearch and goes through onBackPressed. That
 * method returns the item as a RESULT_OK extra only when the flag is set and the device is online.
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

import com.hms.constructionsitemng.R;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import app.databinding.ViewIds;
import app.ui.AutoSuggestAdapter;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.ProjectSearchPresenter;
import app.util.UiHelper;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class WDSelectProjectActivity extends VinActivity implements ProjectSearchPresenter.ProjectSearchView {

    public static final Companion Companion = new Companion();
    /**
     * Intent extra key read in onCreate to prefill the search field; a missing or empty value
     * leaves the field blank.
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    /**
     * Result extra key under which the chosen NamedItem is returned with RESULT_OK.
     */
    public static final String INTENT_RESULT_PROJECT = "INTENT_RESULT_PROJECT";
    private ProjectSearchPresenter presenter;
    /**
     * Last suggestion tapped; null until the first tap, and sent back as the result even when it
     * is still null.
     */
    private NamedItem selectedAutoSuggest;
     /**
      * Set by the clear icon or a suggestion tap; once true, back no longer finishes plainly but
      * returns a result, and only while online.
      */
     boolean isValidBehaviorSearch;

    /**
     * A null item empties the field; otherwise the field shows the item's name and the keyboard is
     * raised.
     */
    private final void setTextSearchView(NamedItem namedItem) {
        if (namedItem == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).setText("");
            return;
        }
        ((VinEditText) findViewById(ViewIds.vinEditText)).setText(namedItem.getName());
        StyleUtils.showKeyboard(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
    }

    /**
     * Results do not come back here; the presenter answers through the ProjectSearchView callbacks
     * below.
     */
    final void callSearch(String keyword) {
        presenter.searchProject(getVinActivity(), keyword);
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected String setTag() {
        return WDSelectProjectActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_project;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setShowAnimWhenExit(false);
        super.onCreate(bundle);
        setStatusBarWhiteWithBlackIcon();
        // Must exist before the text callback or the initial callSearch can reach it.
        presenter = new ProjectSearchPresenter(this);
        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        // The close icon still routes through onBackPressed, so it follows the same result rules
        // as the system back key.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            public void onClickBack(View view) {
                WDSelectProjectActivity.this.onBackPressed();
            }

            public void onClickMenu(View view) {
            }

            public void onClickRootView(boolean isBackEnabled) {
            }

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
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0f);
        vinEditText.setPaddingDp(7.0f);
        String hint = getString(R.string.home_choose_project);
        vinEditText.getEditText().setHint(hint);
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int) context.getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        vinEditText.runAfterDelay(3, new Runnable() {
            public final void run() {
                KeyboardUtils.hideKeyboard(WDSelectProjectActivity.this.getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback() {
            public void onClickIvRight(ImageView imageView) {
                // Clearing counts as valid search behaviour, so a later back returns RESULT_OK
                // carrying selectedAutoSuggest, which may still be null.
                WDSelectProjectActivity.this.isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            public void setOnFocusChangeListener(boolean hasFocus) {
            }

            public void onTextChanged(String text, boolean isFirstTextChanged) {
                ImageView ivRight;
                boolean isEmpty = text.length() == 0;
                if (isEmpty) {
                    ivRight = vinEditText.getIvRight();
                } else {
                    ivRight = vinEditText.getIvRight();
                }
                // The clear icon shows only while there is text, e.g. "" hides it and "A" shows
                // it.
                ivRight.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // The field's first change skips the search. Every later edit, including one
                // that leaves the text empty, sends a new query.
                if (!isFirstTextChanged) {
                    WDSelectProjectActivity.this.callSearch(text);
                }
            }

            public void onClickDisabledView() {
            }
        });
        String stringExtra = getIntent().getStringExtra(DEFAULT_SEARCH_TEXT);
        // A null or empty extra becomes "", so the field never receives null.
        vinEditText.setText(!(stringExtra == null || stringExtra.length() == 0) ? stringExtra : "");
        StyleUtils.showKeyboard(vinEditText.getEditText());
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pull-to-refresh only stops the spinner; it does not re-run the search.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs the first query with whatever the field now holds, e.g. the prefilled keyword or
        // "", because the first text change itself sends no search.
        callSearch(((VinEditText) findViewById(ViewIds.vinEditText)).getText());
    }

    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // Three outcomes: with the flag clear, the activity finishes without a result. With the
        // flag set and the device online, it finishes with RESULT_OK. With the flag set and the
        // device offline, nothing closes, and only the keyboard and both icons are hidden.
        if (!isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        } else if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT_PROJECT, selectedAutoSuggest);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        }
    }

    public void onShowToastLongDebug(String message) {
        showToastLongDebug(message);
    }

    public void onErrorNoConnection() {
        // The dialog's action does nothing, so the screen stays open for another try.
        showDialogNoConnection(new Runnable() {
            public final void run() {
            }
        });
    }

    public void onDataChange(ArrayList<NamedItem> arrayList) {
        TextView textView;
        int visibility;
        // The empty label tracks only whether the list is empty; the list rows themselves come
        // from the adapter set in onAdapterCreated.
        if (arrayList.isEmpty()) {
            textView = (TextView) findViewById(ViewIds.tvEmpty);
            visibility = View.VISIBLE;
        } else {
            textView = (TextView) findViewById(ViewIds.tvEmpty);
            visibility = View.GONE;
        }
        textView.setVisibility(visibility);
    }

    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        // The layout manager was already set in onCreate, so the list can draw as soon as the
        // adapter arrives.
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    public void onClickSuggestItem(NamedItem namedItem, int pos) {
        // Stored even when offline, but the field text is only replaced while online;
        // onBackPressed then checks the connection again and keeps the screen open when offline.
        this.selectedAutoSuggest = namedItem;
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(this.selectedAutoSuggest);
        }
        // Setting the flag before onBackPressed makes that call take the result branch, e.g.
        // tapping "Project A" while online returns it with RESULT_OK.
        this.isValidBehaviorSearch = true;
        onBackPressed();
    }

    public void onSearchProjectDispose(String keyword) {
    }

    public void onSearchProjectSuccess(PagedResponse<List<NamedItem>> pagedResponse, String keyword) {
    }

    protected void onDestroy() {
        // Detaches this activity from the presenter before the base class tears down.
        presenter.setView((ProjectSearchPresenter.ProjectSearchView) null);
        super.onDestroy();
    }

    public void onSearchProjectFailed(Throwable throwable) {
        // Closing the error dialog goes through onBackPressed, which finishes without a result
        // unless the flag is already set.
        showDialogError(throwable, new Runnable() {
            public final void run() {
                WDSelectProjectActivity.this.onBackPressed();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Turns the spinner on only if it is not already running, and hides the empty label while
        // a query is in flight.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        textView.setVisibility(View.GONE);
    }

    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        // Stops the spinner only if it is still running.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }
}
