/*
 * Lets the user search the phases of the project selected on the home screen and pick one. Typing
 * in the search field calls the presenter through callSearch; the presenter answers through the
 * PhaseSearchView callbacks, which drive the refresh spinner and the empty label and install the
 * result adapter. Choosing a suggestion stores it, fills the field and closes the screen; on
 * close, onBackPressed posts the choice as an event, but only if a search action was flagged and
 * the device is online. The presenter must be created before the first search and is detached from
 * this view in onDestroy.
 */
package hms.vinhomes.activity.processmanager.combination;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import app.eventbus.EventPoster;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.NamedItem;
import app.model.state.AutoSuggestSlot;
import app.presenter.PhaseSearchPresenter;
import app.ui.AutoSuggestAdapter;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import app.ui.common.KeyboardUtils;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import java.util.ArrayList;
import java.util.List;

public final class SelectorPhasesActivity extends VinActivity implements PhaseSearchPresenter.PhaseSearchView {

    /**
     * Keys of the intent extras for the starting text and hint; onCreate reads them by the same
     * literal strings.
     */
    public static final String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    public static final String DEFAULT_SEARCH_HINT = "DEFAULT_SEARCH_HINT";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Set only by onClickSuggestItem and sent in the event posted by onBackPressed; it stays null
     * if the user only cleared the field.
     */
    private NamedItem selectedAutoSuggest;
    /**
     * Set to true by the clear icon or a suggestion click; onBackPressed posts an event only when
     * it is true.
     */
    boolean isValidBehaviorSearch;
    private PhaseSearchPresenter presenter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_process_manager_phases_selector;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected String setTag() {
        return SelectorPhasesActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        this.setStatusBarWhiteWithBlackIcon();
        // Created before any search call; callSearch does nothing while it is null.
        this.presenter = new PhaseSearchPresenter(this);
        NamedItem selectedProject = AppStorage.instance.getHomeSelectedProject();
        // With no project stored the id is null and is still passed to every search; it is
        // captured once, so the text callback keeps using it.
        String projectId = selectedProject != null ? selectedProject.getId() : null;
        final String selectedProjectId = projectId;
        VinActionBar vinActionBar = (VinActionBar) this.findViewById(ViewIds.vinActionBar);
        // The back arrow is drawn as a close icon, and a tap on it goes through onBackPressed, so
        // it posts the event just as the system back key does.
        vinActionBar.getIvBack().setImageResource(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                SelectorPhasesActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean isKeyBoardShowing) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });
        final VinEditText vinEditText = (VinEditText) this.findViewById(ViewIds.vinEditText);
        vinEditText.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
        vinEditText.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
        vinEditText.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        vinEditText.getIvLeft().setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        vinEditText.showCloseIcon();
        vinEditText.setStrokeWidth(4);
        vinEditText.setCardElevation(0.0F);
        // -1 is the ARGB int for opaque white.
        vinEditText.setCardBackgroundColor(-1);
        vinEditText.setCardRadius(15.0F);
        vinEditText.setPaddingDp(7.0F);
        String hint = this.getIntent().getStringExtra("DEFAULT_SEARCH_HINT");
        // A missing or empty hint extra falls back to the default search hint string.
        if (hint == null || hint.length() == 0) {
            hint = vinEditText.getContext().getString(R.string.home_search_hint);
        }

        vinEditText.getEditText().setHint(hint);
        vinEditText.getEditText().setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        StyleUtils styleUtils = StyleUtils.INSTANCE;
        EditText editText = vinEditText.getEditText();
        Resources resources = vinEditText.getResources();

        styleUtils.setTextSize(editText, 0, (int) resources.getDimension(R.dimen.txt_vin_10_7));
        vinEditText.setMaxLines(1);
        vinEditText.setHeightRootView((int) vinEditText.getContext().getResources().getDimension(R.dimen.vin_button_height));
        vinEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Hides the keyboard once the delayed task runs, so the screen does not open with it
        // showing.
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
            public void onClickIvRight(ImageView v) {
                // Clearing the field counts as a search action, so leaving afterwards posts an
                // event; that event carries whatever suggestion was stored, possibly null.
                SelectorPhasesActivity.this.isValidBehaviorSearch = true;
                vinEditText.setText("");
            }

            @Override
            public void onClickDisabledView() {
            }

            @Override
            public void onTextChanged(String s, boolean isFirstTextChanged) {
                // The clear icon is only shown while there is text
                int visibility;
                if (s.length() == 0) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }

                vinEditText.getIvRight().setVisibility(visibility);

                // The field's first change starts no search.
                if (!isFirstTextChanged) {
                    // Each later change searches again within the same captured project.
                    SelectorPhasesActivity.this.callSearch(selectedProjectId, s);
                }

            }
        });
        String defaultText = this.getIntent().getStringExtra("DEFAULT_SEARCH_TEXT");
        // A missing extra becomes an empty field; the explicit search at the end of onCreate then
        // loads results for this text even if this first change starts no search.
        vinEditText.setText(defaultText == null || defaultText.length() == 0 ? "" : defaultText);
        StyleUtils.moveCursorToEnd(vinEditText.getEditText());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Pulling to refresh only stops the spinner; it does not reload results.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        // The adapter itself arrives later through onAdapterCreated.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.callSearch(selectedProjectId, ((VinEditText) this.findViewById(ViewIds.vinEditText)).getEditText().getText().toString());
    }

    final void callSearch(String selectedProjectId, String text) {
        PhaseSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.searchPhases(this.getVinActivity(), selectedProjectId, text);
        }

    }

    /**
     * A null suggestion clears the field; otherwise the field shows its name with the cursor at
     * the end.
     */
    private final void setTextSearchView(NamedItem selectedAutoSuggest) {
        if (selectedAutoSuggest == null) {
            ((VinEditText) this.findViewById(ViewIds.vinEditText)).setText("");
        } else {
            ((VinEditText) this.findViewById(ViewIds.vinEditText)).setText(selectedAutoSuggest.getName());
            StyleUtils.moveCursorToEnd(((VinEditText) this.findViewById(ViewIds.vinEditText)).getEditText());
        }

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the screen finishes, and the slide-down transition runs
        // after super.onBackPressed.
        KeyboardUtils.hideKeyboard(this.getActivity());
        super.onBackPressed();
        ActivityTransitionKt.slideDown(this.getActivity());
        ((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // An event is posted only if the flag is set and the device is online, e.g. after a
        // suggestion tap while offline the screen closes without posting.
        if (this.isValidBehaviorSearch) {
            if (NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
                AutoSuggestSlot slot = new AutoSuggestSlot();
                slot.setAutoSuggest(this.selectedAutoSuggest);
                EventPoster.instance.postSearchPhases(slot);
            }

        }
    }


    @Override
    protected void onDestroy() {
        PhaseSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            // Clears the presenter's reference to this activity before the activity is destroyed.
            presenter.setView(null);
        }

        super.onDestroy();
    }

    @Override
    public void onSearchPhasesSuccess(PagedResponse<List<NamedItem>> vinResponse, String text) {
    }

    @Override
    public void onSearchPhasesFailed(Throwable throwable) {
        // Shows the error in a dialog whose follow-up action does nothing.
        this.showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onSearchPhasesDispose(String text) {
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        // Starts the spinner only if it is not already running, and hides the empty label while
        // loading.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(true);
        }

        TextView it = (TextView) this.findViewById(ViewIds.tvEmpty);
        it.setVisibility(View.GONE);
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        // Stops the spinner only if it is running.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onErrorNoConnection() {
        this.showDialogNoConnection(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        this.showToastLongDebug(msg);
    }

    @Override
    public void onDataChange(ArrayList<NamedItem> autoSuggestList) {
        TextView it;
        // An empty result list shows the empty label; any result hides it.
        if (autoSuggestList.isEmpty()) {
            it = (TextView) this.findViewById(ViewIds.tvEmpty);
            it.setVisibility(View.VISIBLE);
        } else {
            it = (TextView) this.findViewById(ViewIds.tvEmpty);
            it.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAdapterCreated(AutoSuggestAdapter suggestSearchAdapter) {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        // The presenter builds the suggestion adapter, and this screen only attaches it to the
        // list.
        recyclerView.setAdapter(suggestSearchAdapter);
    }

    @Override
    public void onClickSuggestItem(NamedItem autoSuggest, int position) {
        // The choice is always stored, but the field shows its name only when online; the flag is
        // set before onBackPressed, which then posts the stored choice if still connected.
        this.selectedAutoSuggest = autoSuggest;
        if (NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
            this.setTextSearchView(this.selectedAutoSuggest);
        }

        this.isValidBehaviorSearch = true;
        this.onBackPressed();
    }

    /**
     * Holds no state or methods; it only exposes a static Companion instance.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
