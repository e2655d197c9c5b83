/*
 * Search screen for picking a project, construction or contract, chosen by the SEARCH_FROM_PURPOSE
 * extra (100, 101 or 102). Each change to the text field after the first goes through callSearch
 * to the matching SearchPresenter method. The presenter answers through the SearchView callbacks:
 * it supplies the list adapter, drives the refresh spinner and toggles the empty label. Tapping a
 * suggestion records it, sets isValidBehaviorSearch and closes the screen. While online,
 * onBackPressed then saves the choice in the AppStorage slot for that purpose and posts it through
 * EventPoster. On the next open, the saved item for the same purpose is shown in the field.
 */
package hms.vinhomes.activity.home.autosuggest;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import lib.ui.base.ActivityDefaults;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;
import app.model.response.item.NamedItem;
import app.model.state.AutoSuggestBinding;
import app.model.state.AutoSuggestCarrier;
import app.model.state.AutoSuggestHolder;
import app.presenter.SearchPresenter;
import app.eventbus.EventPoster;
import app.storage.AppStorage;
import app.ui.AutoSuggestAdapter;
import app.util.UiHelper;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.util.ArrayList;
import java.util.List;

public final class HomeSelectorActivity
extends VinActivity
implements SearchPresenter.SearchView
{
    /**
     * Holds no members beyond its private constructor.
     */
    public static final Companion Companion = new Companion();
    /**
     * Intent extra key for the field's hint; if it is missing or empty, the home_search_hint
     * resource is used.
     */
    public static final String DEFAULT_SEARCH_HINT = "DEFAULT_SEARCH_HINT";
    /**
     * The three purpose codes are matched by their literal values (100, 101, 102) in callSearch,
     * onBackPressed and onCreate, so changing a value here means changing those switches too.
     */
    public static final int PURPOSE_SEARCH_CONSTRUCTION = 101;
    public static final int PURPOSE_SEARCH_CONTRACT = 102;
    public static final int PURPOSE_SEARCH_PROJECT = 100;
    public static final String SEARCH_FROM_PURPOSE = "SEARCH_FROM_PURPOSE";
    /**
     * Starts false. It becomes true on a suggestion tap or a clear-icon tap, and only then does
     * onBackPressed store and post the selection; nothing shown sets it back to false.
     */
    boolean isValidBehaviorSearch;
    private SearchPresenter presenter;
    /**
     * Set only by onClickItemAutoSuggest. If the clear icon enables saving before any item was
     * picked, the value stored and posted on back is null.
     */
    private NamedItem selectedAutoSuggest;
    private int searchFromPurpose = ActivityDefaults.defaultPurpose();
    
    private final void setTextSearchView(NamedItem namedItem)
    {
        if (namedItem == null) {
            ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().setText("");
        } else {
            ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().setText(namedItem.getName());
            StyleUtils.INSTANCE.moveCursorToEnd(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
        }
    }
    
    /**
     * Forwards the text to the presenter method for the current purpose. For example, purpose 101
     * with "abc" calls searchConstruction(activity, "abc"). Any other purpose value, or a null
     * presenter, does nothing.
     */
    final void callSearch(String s)
    {
        switch (searchFromPurpose)
        {
            default:
                break;
            case 102:
                SearchPresenter localSearchPresenter3 = presenter;
                if (localSearchPresenter3 != null) {
                    localSearchPresenter3.searchContract(getVinActivity(), s);
                }
                break;
            case 101:
                SearchPresenter localSearchPresenter2 = presenter;
                if (localSearchPresenter2 != null) {
                    localSearchPresenter2.searchConstruction(getVinActivity(), s);
                }
                break;
            case 100:
                SearchPresenter localSearchPresenter1 = presenter;
                if (localSearchPresenter1 != null) {
                    localSearchPresenter1.searchProject(getVinActivity(), s);
                }
                break;
        }
    }
    
    /**
     * The presenter builds the adapter and hands it over here; the layout manager is attached
     * separately in onCreate.
     */
    @Override
    public void onAdapterCreated(AutoSuggestAdapter paramAutoSuggestAdapter)
    {
        RecyclerView recyclerView = (RecyclerView)findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter((RecyclerView.Adapter)paramAutoSuggestAdapter);
    }
    
    @Override
    public void onBackPressed()
    {
        // The keyboard is hidden before super.onBackPressed finishes the activity, and slideDown
        // then supplies the exit transition in place of the default one turned off in onCreate.
        KeyboardUtils.hideKeyboard(getActivity());
        super.onBackPressed();
        ActivityTransitionKt.slideDown(getActivity());
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // Closing without a tap on an item or the clear icon, for example through the action bar's
        // close button, stores and posts nothing.
        if (!(isValidBehaviorSearch)) {
            return;
        }
        // When offline, nothing is stored or posted even if the flag is set, so the pick is lost.
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            switch (searchFromPurpose)
            {
                case 102:
                    // Each purpose saves to its own AppStorage slot and posts its own carrier type
                    // (AutoSuggestCarrier, AutoSuggestHolder or AutoSuggestBinding), which lets
                    // listeners tell the three searches apart.
                    AppStorage.instance.setHomeSelectedContract(selectedAutoSuggest);
                    AutoSuggestCarrier contract = new AutoSuggestCarrier();
                    contract.setAutoSuggest(selectedAutoSuggest);
                    EventPoster.instance.postSearchContract(contract);
                    break;
                case 101:
                    AppStorage.instance.setHomeSelectedConstruction(selectedAutoSuggest);
                    AutoSuggestHolder autoSuggestHolder = new AutoSuggestHolder();
                    autoSuggestHolder.setAutoSuggest(selectedAutoSuggest);
                    EventPoster.instance.postSearchConstruction(autoSuggestHolder);
                    break;
                case 100:
                    //Project Search
                    AppStorage.instance.setHomeSelectedProject(selectedAutoSuggest);
                    AutoSuggestBinding autoSuggestBinding = new AutoSuggestBinding();
                    autoSuggestBinding.setAutoSuggest(selectedAutoSuggest);
                    EventPoster.instance.postSearchProject(autoSuggestBinding);
                    break;
            }
        }
    }
    
    @Override
    public void onClickItemAutoSuggest(NamedItem autosuggest, int paramInt)
    {
        // The item is recorded and the flag is set even when offline; only the field text update
        // depends on the connection here, and onBackPressed checks the connection again before
        // saving.
        selectedAutoSuggest = autosuggest;
        if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
            setTextSearchView(selectedAutoSuggest);
        }
        isValidBehaviorSearch = true;
        onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Turns off the base class's exit animation; slideDown in onBackPressed takes its place.
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        // Created before callSearch runs at the end of onCreate; callSearch skips the search while
        // the presenter is null.
        presenter = new SearchPresenter(this);
        setStatusBarWhiteWithBlackIcon();
        // If the extra is missing, the default purpose is kept. Unless that default is 100, 101 or
        // 102, no search runs and no item is prefilled.
        searchFromPurpose = getIntent().getIntExtra(SEARCH_FROM_PURPOSE, ActivityDefaults.defaultPurpose());
        VinActionBar paramBundle = (VinActionBar)findViewById(ViewIds.vinActionBar);
        paramBundle.getIvBack().setImageResource(R.drawable.ic_close);
        paramBundle.setCallback(new VinActionBar.ActionBarCallback()
        {
            @Override
            public void onClickBack(View paramAnonymousView)
            {
                onBackPressed();
            }
            
            @Override
            public void onClickMenu(View paramAnonymousView)
            {
            }
            
            @Override
            public void onClickRootView(boolean paramAnonymousBoolean) {}
            
            @Override
            public void onClickSave(View paramAnonymousView)
            {
            }
        });
        // Declared final so the anonymous callbacks below can use it.
        final VinEditText vinEditText = (VinEditText)findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0F);
        // -1 is the color int with all bits set, which is opaque white.
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0F);
        vinEditText.setPaddingDp(7.0F);
        String hint = getIntent().getStringExtra(DEFAULT_SEARCH_HINT);
        boolean bool;
        // A null or empty hint ends up with bool true, so for example an extra of "" is replaced
        // by the home_search_hint string.
        if (hint != null)
        {
            if (hint.length() == 0) {
                bool = true;
            } else {
                bool = false;
            }
        } else {
            bool = true;
        }
        if (bool) {
            hint = vinEditText.getContext().getString(R.string.home_search_hint);
        }
        vinEditText.getEditText().setHint(hint);
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(vinEditText.getEditText(), 0, (int)vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        vinEditText.setHeightRootView((int)vinEditText.getContext().getResources().getDimension(R.dimen.vin_button_height));
        // Plain single-line text input.
        vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // 3 is the "search" IME action
        vinEditText.setOnImeAction(3, new Runnable()
        {
            @Override
            public final void run()
            {
                // Only hides the keyboard. The search itself is started by text changes, not by
                // the IME action.
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
        vinEditText.setCallback(new VinEditText.Callback()
        {
            @Override
            public void onClickDisabledView() {}
            
            @Override
            public void onClickIvRight(ImageView paramAnonymousImageView)
            {
                // Clearing counts as a valid choice, so a later back press saves whatever
                // selectedAutoSuggest currently holds.
                isValidBehaviorSearch = true;
                vinEditText.setText("");
            }
            
            @Override
            public void onTextChanged(String s, boolean isFirstTextChanged)
            {
                // The clear icon is shown only while there is text to clear.
                if (s.length() == 0) {
                    vinEditText.getIvRight().setVisibility(View.GONE);
                } else {
                    vinEditText.getIvRight().setVisibility(View.VISIBLE);
                }
                // A search runs for every change but the field's first one, which only updates
                // the clear icon.
                if (!(isFirstTextChanged)) {
                    HomeSelectorActivity.this.callSearch(s);
                }
            }
            
            @Override
            public void setOnFocusChangeListener(boolean paramAnonymousBoolean) {}
        });
        NamedItem item;
        // Prefills the field with the item saved for this purpose, or clears it if none is saved;
        // any other purpose leaves the field untouched.
        switch (searchFromPurpose)
        {
            case 102:
                item = AppStorage.instance.getHomeSelectedContract();
                setTextSearchView(item);
                break;
            case 101:
                item = AppStorage.instance.getHomeSelectedConstruction();
                setTextSearchView(item);
                break;
            case 100:
                item = AppStorage.instance.getHomeSelectedProject();
                setTextSearchView(item);
                break;
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout);
        if (layout != null)
        {
            UiHelper.instance.applySwipeRefreshStyle(layout);
            // Pull-to-refresh only stops the spinner and runs no new search; the spinner is
            // otherwise driven by onSearchStatus.
            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public final void onRefresh()
                {
                    layout.setRefreshing(false);
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView)findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(getActivity()));
        // Runs an initial search with the current text, which is either the prefilled name or
        // empty, so results appear before the user types.
        callSearch(((VinEditText)findViewById(ViewIds.vinEditText)).getEditText().getText().toString());
    }
    
    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestionList)
    {
        TextView textView = null;
        // Only the empty label is handled here; the list rows themselves come from the adapter
        // given to onAdapterCreated.
        if (autoSuggestionList.isEmpty())
        {
            textView = (TextView)findViewById(ViewIds.tvEmpty);
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView = (TextView)findViewById(ViewIds.tvEmpty);
            textView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        SearchPresenter searchPresenter = presenter;
        if (searchPresenter != null) {
            // Hands null to the presenter's adapter factory before the base teardown runs.
            searchPresenter.createSuggestAdapter(null);
        }
        super.onDestroy();
    }
    
    @Override
    public void onErrorNoConnection()
    {
        // The dialog's action does nothing, so dismissing it leaves the screen open.
        showDialogNoConnection((Runnable) new Runnable()
        {
            @Override
            public final void run() {}
        });
    }
    
    @Override
    public void onSearchConstructionDispose() {}
    
    @Override
    public void onSearchConstructionFailed(Throwable paramThrowable)
    {
        // After the error dialog's action, the screen closes through onBackPressed. That path
        // saves only if a pick or a clear already set isValidBehaviorSearch.
        showDialogError(paramThrowable, (Runnable)new Runnable()
        {
            @Override
            public final void run()
            {
                onBackPressed();
            }
        });
    }
    
    /**
     * Left empty, like the other two success callbacks; on this screen the results appear only
     * through the adapter and onDataChange.
     */
    @Override
    public void onSearchConstructionSuccess(String paramString, List<? extends NamedItem> paramList)
    {
    }
    
    @Override
    public void onSearchContractDispose() {}
    
    @Override
    public void onSearchContractFailed(Throwable paramThrowable)
    {
        showDialogError(paramThrowable, (Runnable)new Runnable()
        {
            @Override
            public final void run()
            {
                onBackPressed();
            }
        });
    }
    
    @Override
    public void onSearchContractSuccess(String paramString, List<? extends NamedItem> paramList)
    {
    }
    
    @Override
    public void onSearchProjectDispose() {}
    
    @Override
    public void onSearchProjectFailed(Throwable paramThrowable)
    {
        showDialogError(paramThrowable, (Runnable)new Runnable()
        {
            @Override
            public final void run()
            {
                onBackPressed();
            }
        });
    }
    
    @Override
    public void onSearchProjectSuccess(String paramString, List<? extends NamedItem> paramList)
    {
    }
    
    @Override
    public void onSearchStatus(boolean paramBoolean)
    {
        // True means a search is running: the spinner is started if it is not already spinning,
        // and the empty label is hidden so it does not show during loading. It reappears only when
        // onDataChange receives an empty list.
        if (paramBoolean)
        {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout);
            if (!(refreshLayout.isRefreshing())) {
                ((SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(true);
            }
            TextView textView = (TextView)findViewById(ViewIds.tvEmpty);
            textView.setVisibility(View.GONE);
        }
        else
        {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout);
            // False only stops the spinner; the empty label is left to onDataChange.
            if (refreshLayout.isRefreshing()) {
                ((SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(false);
            }
        }
    }
    
    @Override
    public void onShowToastLongDebug(String paramString)
    {
        // Passes presenter debug messages to the base activity's long debug toast.
        showToastLongDebug(paramString);
    }
    
    @Override
    protected boolean setFullScreen()
    {
        return false;
    }
    
    @Override
    protected int setLayoutResourceId()
    {
        return R.layout.activity_home_selector;
    }
    
    @Override
    protected String setTag()
    {
        return HomeSelectorActivity.class.getSimpleName();
    }
    
    public static final class Companion
    {
        private Companion() {}
    }
}
