/*
 * Lets the user pick work items for a vendor: it opens with an optional list of items already
 * chosen and a vendor id, searches work items through a WorkItemSearchPresenter, and returns the
 * chosen items as the activity result. onCreate sets up the search field, the list and the Save
 * button, then starts a first search. callSearch reads the date, project and construction from the
 * shared WDCreateData singleton. The presenter reports back through the WorkItemSearchView
 * callbacks, which drive the spinner, the empty text, the Save button and the list adapter. Save
 * copies the presenter's selection into selectedWorkItemList and sets isValidBehaviorSearch, which
 * onBackPressed checks to decide whether to return a result.
 */
package hms.vinhomes.activity.workdiary.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import app.ui.MultiSuggestAdapter;
import app.model.response.PagedResponse;
import hms.vinhomes.workitem.model.WorkItem;
import app.model.response.item.NamedItem;
import app.search.presenter.WorkItemSearchPresenter;
import app.util.DateUtils;
import app.util.UiHelper;

import common.view.ViewBinder;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import hms.vinhomes.activity.workdiary.WDCreateData;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the presenter's view from onCreate until onDestroy hands the presenter a null
 * view.
 */
public final class WDSelectWorkItemActivity extends VinActivity implements WorkItemSearchPresenter.WorkItemSearchView {
    /**
     * These key values equal the string literals that onCreate and onBackPressed use directly.
     */
    public static final String KEY_VENDOR_ID = "KEY_VENDOR_ID";
    public static final String INTENT_RESULT_LIST_WORK_ITEM = "INTENT_RESULT_LIST_WORK_ITEM";
    public static final String KEY_VENDOR_SELECTED_WORK_ITEM_LIST = "KEY_VENDOR_SELECTED_WORK_ITEM_LIST";
    public static final WDSelectWorkItemActivity.Companion Companion = new WDSelectWorkItemActivity.Companion((DefaultConstructorMarker) null);
    private WorkItemSearchPresenter presenter;
    /**
     * Holds what is returned as the result. It starts as a copy of the incoming list and is
     * replaced wholesale on Save.
     */
    private ArrayList<WorkItem> selectedWorkItemList = new ArrayList<>();
    /**
     * The incoming list, passed to every search. This class does not change it after onCreate.
     */
    private ArrayList<WorkItem> originalWorkItemList = new ArrayList<>();
    private String vendorId;
    /**
     * Stays false until Save or the clear icon is tapped. While it is false, leaving the screen
     * sets no result, so the caller gets Android's default cancelled result.
     */
    boolean isValidBehaviorSearch;

    @Override
    public void onSearchWorkItemSuccess(PagedResponse<List<WorkItem>> vinResponse, String keyword) {
    }

    @Override
    public void onSearchWorkItemDispose(String keyword) {
    }

    @Override
    public void onSearchWorkItemFailed(Throwable throwable) {
        // The dialog's action closes the screen through onBackPressed, which returns a result only
        // if isValidBehaviorSearch is already true.
        this.showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
                WDSelectWorkItemActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onDataChange(ArrayList<WorkItem> workItemList) {
        // With no results, Save is hidden, so an empty
        // selection cannot be confirmed from here.
        if (workItemList.isEmpty()) {
            TextView tvEmpty = (TextView) this.findViewById(ViewIds.tvEmpty);
            tvEmpty.setVisibility(View.VISIBLE);
            Button btSave = (Button) this.findViewById(ViewIds.btSave);
            btSave.setVisibility(View.GONE);
        } else {
            TextView tvEmpty = (TextView) this.findViewById(ViewIds.tvEmpty);
            tvEmpty.setVisibility(View.GONE);
            Button btSave = (Button) this.findViewById(ViewIds.btSave);
            btSave.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAdapterCreated(MultiSuggestAdapter adapter) {
        // The presenter builds the adapter; onCreate sets the layout manager.
        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickSuggestWorkItem(WorkItem workItem, int pos) {
    }

    @Override
    public void onShowToastLongDebug(String msg) {
        this.showToastLongDebug(msg);
    }

    @Override
    public void onErrorNoConnection() {
        // The runnable does nothing, so dismissing the dialog leaves the screen open.
        this.showDialogNoConnection(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onPrevLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        // Shows the spinner for searches that were not started by a pull. It also hides the empty
        // text until onDataChange decides again.
        if (!swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
            refreshLayout.setRefreshing(true);
        }

        TextView tvEmpty = (TextView) this.findViewById(ViewIds.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onPostLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout.isRefreshing()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Collects the search inputs from WDCreateData: the first selected date, the project and the
     * construction.
     */
    final void callSearch(String keyword) {
        ArrayList<String> selectedCalendarList = WDCreateData.Companion.getInstance().getSelectedCalendarList();
        // With no selected date it shows a generic error and does not search.
        if (selectedCalendarList.isEmpty()) {
            this.showDialogMsg1(this.getString(R.string.error_unknow), new Runnable() {
                @Override
                public final void run() {
                }
            });
        } else {
            // Only the first date is used. It is converted from the dd/MM/yyyy pattern to the
            // yyyy-MM-dd'T'HH:mm:ss pattern.
            String selectedDate = selectedCalendarList.get(0);
            String date;
            date = DateUtils.INSTANCE.convertDateFormat(selectedDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
            NamedItem suggestItem = WDCreateData.Companion.getInstance().getAutoSuggestProject();
            String projectId = suggestItem != null ? suggestItem.getId() : null;
            suggestItem = WDCreateData.Companion.getInstance().getAutoSuggestConstruction();
            String constId = suggestItem != null ? suggestItem.getId() : null;
            // Without a project nothing is searched and nothing is shown. A missing construction
            // is passed on as null.
            if (projectId != null) {
                WorkItemSearchPresenter searchPresenter = this.presenter;
                if (searchPresenter != null) {
                    // The incoming list and the vendor id go with every search, so results can
                    // reflect the earlier picks for this vendor.
                    searchPresenter.searchWorkItems(this.getVinActivity(), projectId, constId, keyword, date, this.originalWorkItemList, this.vendorId);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and both icons of the search field before any exit path.
        KeyboardUtils.hideKeyboard(this.getActivity());
        ((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) this.findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);
        // With the flag unset the screen closes without setting a result.
        if (!this.isValidBehaviorSearch) {
            super.onBackPressed();
            ActivityTransitionKt.slideDown(this.getActivity());
        } else if (NetworkUtils.INSTANCE.isConnected(this.getActivity())) {
            Intent intent = new Intent();
            // Example: the screen opens with two items, the user taps the clear icon and then
            // closes. The result carries those same two items, because Save never replaced the
            // list.
            intent.putExtra("INTENT_RESULT_LIST_WORK_ITEM", this.selectedWorkItemList);
            // After Save the list holds exactly what the presenter
            // reported as selected, possibly empty.
            this.setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
            ActivityTransitionKt.slideDown(this.getActivity());
        }

    }

    @Override
    protected void onDestroy() {
        // Reads the field into a local and null-checks it before detaching the view.
        WorkItemSearchPresenter searchPresenter = this.presenter;
        if (searchPresenter != null) {
            searchPresenter.setView((WorkItemSearchPresenter.WorkItemSearchView) null);
        }

        super.onDestroy();
    }

    @Override
    protected String setTag() {
        return WDSelectWorkItemActivity.class.getSimpleName();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_select_work_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate. The exit slide is played by onBackPressed through
        // slideDown instead.
        this.setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        this.setStatusBarWhiteWithBlackIcon();
        // Must be created before callSearch runs at the end of onCreate, because callSearch skips
        // the search while the presenter is null.
        this.presenter = new WorkItemSearchPresenter(this);
        Intent intent = this.getIntent();
        // If the extra is absent, both lists stay empty. If it is present, it must be an ArrayList
        // or the cast below throws.
        Serializable serializableExtra = intent != null ? intent.getSerializableExtra("KEY_VENDOR_SELECTED_WORK_ITEM_LIST") : null;
        if (serializableExtra != null) {
            this.originalWorkItemList.addAll((ArrayList) serializableExtra);
            // Both lists start with the same items, but in separate ArrayLists, so clearing one on
            // Save leaves the other intact.
            this.selectedWorkItemList.addAll(this.originalWorkItemList);
        }

        Intent vendorIntent = this.getIntent();
        // May be null and is passed to the presenter as is.
        this.vendorId = vendorIntent != null ? vendorIntent.getStringExtra("KEY_VENDOR_ID") : null;
        final VinActionBar bar = (VinActionBar) this.findViewById(ViewIds.vinActionBar);
        // The back icon shows a close icon, and onClickBack routes to onBackPressed just like the
        // system back key.
        bar.getIvBack().setImageResource(R.drawable.ic_close);
        bar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickRootView(boolean pressHome) {
            }

            @Override
            public void onClickSave(View v) {
            }

            @Override
            public void onClickBack(View v) {
                WDSelectWorkItemActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View v) {
            }
        });
        final VinEditText text = (VinEditText) this.findViewById(ViewIds.vinEditText);
        text.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
        text.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
        text.getIvLeft().setImageResource(R.drawable.ic_bar_search);
        text.getIvLeft().setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        text.showCloseIcon();
        text.setStrokeWidth(4);
        text.setCardElevation(0.0F);
        text.setCardBackgroundColor(-1);
        text.setCardRadius(15.0F);
        text.setPaddingDp(7.0F);
        text.getEditText().setHint(text.getContext().getString(R.string.home_search_hint));
        text.getEditText().setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        StyleUtils.setTextSize(text.getEditText(), 0, (int) text.getResources().getDimension(R.dimen.txt_vin_10_7));
        text.setMaxLines(1);
        Context context = text.getContext();
        text.setHeightRootView((int) context.getResources().getDimension(R.dimen.vin_button_height));
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        // Hides the keyboard once the delay given to runAfterDelay has passed.
        text.runAfterDelay(3, new Runnable() {
            @Override
            public final void run() {
                KeyboardUtils.hideKeyboard(WDSelectWorkItemActivity.this.getActivity());
            }
        });
        text.setCallback(new VinEditText.Callback() {
            @Override
            public void setOnFocusChangeListener(boolean hasFocus) {
            }

            @Override
            public void onTextChanged(String s, boolean isFirstTextChanged) {
                // the clear icon is only shown while there is text
                ImageView ivRight = text.getIvRight();
                if (s.length() == 0) {
                    ivRight.setVisibility(View.GONE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }

                // Every change but the field's first one starts a search.
                if (!isFirstTextChanged) {
                    WDSelectWorkItemActivity.this.callSearch(s);
                }

            }

            @Override
            public void onClickIvRight(ImageView imageView) {
                // Clearing the search sets the flag, so a later close returns selectedWorkItemList
                // as the result.
                WDSelectWorkItemActivity.this.isValidBehaviorSearch = true;
                text.setText("");
            }

            @Override
            public void onClickDisabledView() {
            }
        });
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
            // Pulling to refresh runs no search; it only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        final Button btSave = (Button) this.findViewById(ViewIds.btSave);
        // A Kotlin Function1 click handler: super(1) declares arity one, and the Object overload
        // casts its argument and returns Unit.
        final class SaveClickAction extends Lambda implements Function1 {
            SaveClickAction() {
                super(1);
            }

            public final void invoke(View it) {
                // Clears first, then refills, so the result equals the presenter's selection
                // instead of adding to the incoming list. If the presenter returns null, the list
                // stays empty.
                WDSelectWorkItemActivity.this.selectedWorkItemList.clear();
                WorkItemSearchPresenter searchPresenter = WDSelectWorkItemActivity.this.presenter;
                if (searchPresenter != null) {
                    ArrayList<WorkItem> selectedWorkItems = searchPresenter.getSelectedWorkItems();
                    if (selectedWorkItems != null) {
                        WDSelectWorkItemActivity.this.selectedWorkItemList.addAll(selectedWorkItems);
                    }
                }

                // Sets the flag before onBackPressed so that the result is delivered, provided
                // there is a connection.
                WDSelectWorkItemActivity.this.isValidBehaviorSearch = true;
                WDSelectWorkItemActivity.this.onBackPressed();
            }

            @Override
            public Object invoke(Object view) {
                this.invoke((View) view);
                return Unit.INSTANCE;
            }
        }
        // ViewBinder.bindClick attaches the handler to the Save button.
        ViewBinder.bindClick(btSave, new SaveClickAction());
        // Runs the first search with the field's current text. This call does not go through the
        // text callback, so the skip on the first text change does not affect it.
        this.callSearch(((VinEditText) this.findViewById(ViewIds.vinEditText)).getText());
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    /**
     * Has no members besides its constructors; the marker constructor delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
