/*
 * Lets the user search vendors for the project and construction stored as the home selection, and
 * hands the picked vendor back to the caller as an Intent extra. onCreate styles the search field
 * and wires its text changes to callSearch, which forwards each query to a VendorSearchPresenter.
 * The presenter answers through the view methods: they set the list adapter, toggle the refresh
 * spinner and empty label, and show error dialogs. Tapping a suggestion stores the item, sets
 * isValidBehaviorSearch and runs onBackPressed, which returns RESULT_OK with the vendor only when
 * that flag is set and the device is connected. onDestroy clears the presenter's view.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.app.Activity;
import android.content.Context;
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

import app.databinding.ViewIds;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.search.presenter.VendorSearchPresenter;
import app.storage.AppStorage;
import app.ui.AutoSuggestAdapter;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

public final class WDSelectVendorActivity extends VinActivity implements VendorSearchPresenter.VendorSearchView {
    /**
     * Extra key under which the chosen NamedItem is put into the result Intent.
     */
    public static final String INTENT_RESULT_VENDOR = "INTENT_RESULT_VENDOR";
    /**
     * Optional extra for prefilling the search field; a null or empty value leaves the field
     * empty.
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";

    public static final Companion Companion = new Companion();

    /**
     * Created in onCreate before any text callback can call callSearch; it is cleared from the
     * view side in onDestroy.
     */
    private VendorSearchPresenter presenter;
    /**
     * Holds the last tapped suggestion and is what onBackPressed returns; it stays null until a
     * suggestion is tapped.
     */
    private NamedItem selectedAutoSuggest;
    /**
     * Chooses how back behaves: when false, the screen closes with no result. When true, it
     * returns selectedAutoSuggest, but only while connected. A suggestion tap or the clear icon
     * sets it, and nothing here resets it to false.
     */
    boolean isValidBehaviorSearch;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_contractor;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected String setTag() {
        return WDSelectVendorActivity.class.getSimpleName();
    }

    /**
     * The null check only matters if this runs before onCreate has created the presenter.
     */
    final void callSearch(String projectId, String constructionId, String textSearch) {
        if (presenter != null) {
            presenter.searchVendors(getVinActivity(), projectId, constructionId, textSearch);
        }
    }

    /**
     * A null entry clears the field; otherwise the field shows the item's name and the keyboard is
     * raised.
     */
    private void setTextSearchView(NamedItem searchEntry) {
        VinEditText vinEditText = findViewById(ViewIds.vinEditText);
        if (searchEntry == null) {
            vinEditText.setText("");
        } else {
            vinEditText.setText(searchEntry.getName());
            StyleUtils.showKeyboard(vinEditText.getEditText());
        }
    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onBackPressed() {
        // The keyboard and both field icons are hidden before leaving, whichever branch runs.
        KeyboardUtils.hideKeyboard(getActivity());
        VinEditText vinEditText = findViewById(ViewIds.vinEditText);
        vinEditText.getIvLeft().setVisibility(View.GONE);
        vinEditText.getIvRight().setVisibility(View.GONE);
        // With the flag set but no connection, the back press is swallowed and the screen stays
        // open.
        if (!isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(getActivity());
        } else {
            // The picked vendor is only returned while a connection is available
            if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_RESULT_VENDOR, selectedAutoSuggest);
                setResult(Activity.RESULT_OK, intent);
                super.onBackPressed();
                ActivityTransitionKt.slideDown(getActivity());
            }
        }
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        // Stored first because onBackPressed below reads it to build the result.
        this.selectedAutoSuggest = autoSuggest;
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            // The chosen name is written into the field only while connected.
            setTextSearchView(selectedAutoSuggest);
        }
        // The flag is set before onBackPressed so the result branch runs. For example, when
        // connected the activity finishes with RESULT_OK and the item; when offline it stays open.
        isValidBehaviorSearch = true;
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setShowAnimWhenExit(false);
        super.onCreate(bundle);
        setStatusBarWhiteWithBlackIcon();
        // The presenter receives this activity as its view, so the callbacks below reach it.
        presenter = new VendorSearchPresenter(this);

        NamedItem projectEntry = AppStorage.instance.getHomeSelectedProject();
        // The ids become null when no home project or construction is stored, and they are passed
        // on unchanged. They are final so that the callbacks can capture them.
        final String projectId = projectEntry != null ? projectEntry.getId() : null;
        NamedItem constructionEntry = AppStorage.instance.getHomeSelectedConstruction();

        final String groupId = constructionEntry != null ? constructionEntry.getId() : null;

        VinActionBar vinActionBar = findViewById(ViewIds.vinActionBar);
        // The close icon replaces the back arrow, and tapping it runs the same onBackPressed path
        // as the system back key.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                WDSelectVendorActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean isOpen) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });

        final VinEditText vinEditText = findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0f);
        vinEditText.setCardBackgroundColor(Color.WHITE);
        vinEditText.setCardRadius(15.0f);
        vinEditText.setPaddingDp(7.0f);
        vinEditText.getEditText().setHint(vinEditText.getContext().getString(R.string.home_search_hint));
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources()
                .getDimension(com.hms.constructionsitemng.R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        Context context = vinEditText.getContext();
        vinEditText.setHeightRootView((int) context.getResources()
                .getDimension(com.hms.constructionsitemng.R.dimen.vin_button_height));
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Schedules a keyboard hide through the field's own delay helper.
        vinEditText.runAfterDelay(3, new Runnable() {
            @Override
            public final void run() {
                KeyboardUtils.hideKeyboard(WDSelectVendorActivity.this.getActivity());
            }
        });

        vinEditText.setCallback(new VinEditText.Callback() {
            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void setOnFocusChangeListener(boolean hasFocus) {
            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                // The flag is set without picking an item. A later back press while connected
                // therefore returns selectedAutoSuggest, which is null if no suggestion was ever
                // tapped.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void onTextChanged(String editable, boolean isFirstTextChanged) {
                // The clear icon is visible only while the field holds text.
                vinEditText.getIvRight().setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                // The field's first change starts no search.
                if (!isFirstTextChanged) {
                    callSearch(projectId, groupId, editable);

                }
            }
        });

        String searchedText = getIntent().getStringExtra(DEFAULT_SEARCH_TEXT);
        // A missing or empty extra is normalised to an empty string before it is shown.
        vinEditText.setText(searchedText == null || searchedText.length() == 0 ? "" : searchedText);
        StyleUtils.showKeyboard(vinEditText.getEditText());

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pull-to-refresh only stops the spinner; it does not run the search again.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The initial search runs with the prefilled text so the list fills on open. With no
        // DEFAULT_SEARCH_TEXT extra, it searches with an empty string.
        callSearch(projectId, groupId, vinEditText.getText());

    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        // The empty label is shown only when the presenter reports zero suggestions; otherwise it
        // is hidden.
        TextView tvEmpty = findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(autoSuggestList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter's view reference is cleared before the activity is torn down.
            presenter.setView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorNoConnection() {
        // The no-op runnable means that closing the dialog triggers nothing further.
        showDialogNoConnection(ErrorNoConnectionRunnable.INSTANCE);
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        // The spinner is stopped only if it is currently running.
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        // The spinner is started at the beginning of a search, and the empty label is hidden until
        // onDataChange decides again.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout2 = findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout2.setRefreshing(true);
        }
        TextView tvEmpty = findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onSearchVendorDispose(String searchText) {

    }

    @Override
    public void onSearchVendorFailed(Throwable throwable) {
        // The error dialog gets a no-op callback, so the screen stays as it is after the dialog is
        // dismissed.
        showDialogError(throwable, SearchVendorFailedRunnable.INSTANCE);
    }

    @Override
    public void onSearchVendorSuccess(PagedResponse<List<NamedItem>> vinResponse, String searchText) {
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        // The presenter's debug message is forwarded to the base activity's long debug toast.
        showToastLongDebug(msg);
    }

    /**
     * This class declares no members; only the static Companion field holds its single instance.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
