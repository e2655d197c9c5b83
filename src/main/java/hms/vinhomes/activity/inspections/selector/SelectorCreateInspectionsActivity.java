/*
 * Runs a search screen where a non-vendor user types text and picks one row from a list of
 * contacts, construction items, issue groups or issue items, chosen by the purpose code in the
 * launching intent. Each edit of the search field goes to callSearch, which sends it to one search
 * method. That method queries the local database when the device is offline and offline mode is
 * enabled, and queries SiteApi otherwise. The results refill autoSuggestList in place on the main
 * thread, and the AutoSuggestAdapter draws them. Picking a row sets the selection and calls
 * onBackPressed, which posts it through EventPoster as an event type that matches the purpose,
 * then closes the screen.
 */
package hms.vinhomes.activity.inspections.selector;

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
import app.api.ApiClient;
import app.api.SiteApi;
import app.eventbus.EventPoster;
import app.database.LocalDatabase;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.response.item.ContactItem;
import app.model.response.item.NamedItem;
import app.model.user.UserInfo;
import app.model.vendor.VendorWorkSummary;
import app.model.state.IdValueEntry;
import app.model.state.IdValueItem;
import app.model.state.IdValueLabel;
import app.model.state.IdValueTag;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.model.sync.child.ChildRecordSyncInfo;
import app.model.sync.deletable.RecordSyncInfo;
import app.util.UiHelper;
import app.util.config.AppConfig;

import com.hms.constructionsitemng.R;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;
import hms.vinhomes.view.VinStatusTextView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.common.KeyboardUtils;
import base.network.event.NetworkEvent;
import lib.ui.base.ActivityDefaults;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

public final class SelectorCreateInspectionsActivity extends VinActivity {
    /**
     * Intent extra keys. DEFAULT_SEARCH_KEY prefills the field and runs the first search with it.
     * DEFAULT_SEARCH_HINT replaces the field hint when it is present and not empty.
     */
    public static final String DEFAULT_SEARCH_KEY = "DEFAULT_SEARCH_KEY";
    public static final String DEFAULT_SEARCH_HINT = "DEFAULT_SEARCH_HINT";
    /**
     * Marker value a caller can pass as PARENT_ID. Only the online issue search turns it into a
     * null parent before the request.
     */
    public static final String NO_PARENT_ID = "NO_PARENT_ID";
    public static final String PARENT_ID = "PARENT_ID";

    /**
     * Purpose codes, read from the SEARCH_FROM_PURPOSE extra. The code only compares them for
     * equality, both to pick the search in callSearch and to pick the event type in onBackPressed.
     */
    public static final int PURPOSE_SEARCH_CONTACT = 555;
    public static final int PURPOSE_SEARCH_CONSTRUCTION_ITEMS = 666;
    public static final int PURPOSE_SEARCH_ERROR_GROUP = 777;
    public static final int PURPOSE_SEARCH_ERROR_ITEM = 888;
    public static final String SEARCH_FROM_PURPOSE = "SEARCH_FROM_PURPOSE";
    public static final Companion Companion = new Companion();

    /**
     * Created in setUpSuggestView. Before that it is null, which notifyAllView allows for.
     */
    private AutoSuggestAdapter adapter;
    /**
     * Row the user last tapped. It stays null until a row with a non-null name is clicked, and
     * onBackPressed then posts null id and value.
     */
    private NamedItem currentAutoSuggest;
    private String defaultSearchKey = "";
    /**
     * Gate for posting a result in onBackPressed. It is set by a row click and by the clear icon,
     * so closing without either posts nothing.
     */
    boolean isValidBehaviorSearch;

    /**
     * Group id used by the issue-item search. It comes from the PARENT_ID extra and may be null or
     * NO_PARENT_ID.
     */
    String parentId;// nullable
    /**
     * Any value other than the four PURPOSE constants makes callSearch do nothing and
     * onBackPressed post nothing.
     */
    private int searchFromPurpose = ActivityDefaults.defaultPurpose();
    /**
     * The adapter holds this same instance, so every search clears and refills it rather than
     * replacing it. A new list object would never reach the screen.
     */
    final ArrayList<NamedItem> autoSuggestList = new ArrayList<>();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_inspections_selector;
    }

    @Override
    protected String setTag() {
        return SelectorCreateInspectionsActivity.class.getSimpleName();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    /**
     * Sends the current field text to the search for the active purpose. Contact is tested first,
     * and the other three codes go through the switch. For example, 777 runs searchIssue(true) and
     * 888 runs searchIssue(false).
     */
    void callSearch() {
        int i = this.searchFromPurpose;
        if (i != PURPOSE_SEARCH_CONTACT) {
            switch (i) {
                case PURPOSE_SEARCH_CONSTRUCTION_ITEMS /*666*/:
                    searchConstructionItems();
                    return;
                case PURPOSE_SEARCH_ERROR_GROUP /*777*/:
                    searchIssue(true);
                    return;
                case PURPOSE_SEARCH_ERROR_ITEM /*888*/:
                    searchIssue(false);
                    return;
                default:
                    return;
            }
        } else {
            searchContact();
        }
    }

    /**
     * The empty label shows only when there are no rows. The adapter is null until setUpSuggestView
     * runs.
     */
    void notifyAllView() {
        // i is 1 for an empty list and 0 otherwise. For example, zero results gives i = 1 and
        // shows tvEmpty, while three results gives i = 0 and hides it.
        int i;
        if (this.autoSuggestList == null || this.autoSuggestList.isEmpty()) {
            i = 1;
        } else {
            i = 0;
        }
        TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
        textView.setVisibility((i == 0) ? View.GONE : View.VISIBLE);
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives the pull-to-refresh spinner as the busy indicator for every search. Each search calls
     * it with true before starting and with false in both of its result handlers.
     */
    void onSearchStatus(boolean isSearching) {
        if (isSearching) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            if (!swipeRefreshLayout.isRefreshing()) {
                SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
                swipeRefreshLayout2.setRefreshing(true);
            }
            // The empty label stays hidden while searching. Only notifyAllView shows it again, so
            // after a failed search it stays hidden and the previous rows remain.
            TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
            textView.setVisibility(View.GONE);
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout3 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        if (swipeRefreshLayout3.isRefreshing()) {
            SwipeRefreshLayout swipeRefreshLayout4 = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
            swipeRefreshLayout4.setRefreshing(false);
        }
    }

    private void searchConstructionItems() {
        // Disposing the pending searches first means a slower earlier query cannot finish after
        // this one and overwrite the list with stale rows when the user types quickly.
        getCompositeDisposable().clear();
        // The offline branch needs both conditions. When disconnected with offline mode off, the
        // online request still runs, and any failure goes to its error consumer and dialog.
        if (!NetworkUtils.INSTANCE.isConnected(getActivity()) && AppConfig.isOfflineEnabled()) {
            final LocalDatabase database = VinApplication.Companion.getDatabase();
            // With no database instance the method returns at once, and the spinner and list are
            // left exactly as they were.
            if (database != null) {
                onSearchStatus(true);
                // The text is read on the main thread and captured as a final local before the
                // query moves to the io scheduler, where view access would not be allowed.
                final String searchTerm = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();
                getCompositeDisposable().add(Single.create(new SingleOnSubscribe<List<RecordSyncInfo>>() {
                    @Override
                    public final void subscribe(SingleEmitter<List<RecordSyncInfo>> emitter) {
                        // Runs on Schedulers.io(), passing 50 together with the search text. The
                        // result is observed on the main thread, so the list and views below are
                        // touched only there.
                        emitter.onSuccess(database.getInspectionGroups(50, searchTerm));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RecordSyncInfo>>() {
                    @Override
                    public void accept(List<RecordSyncInfo> it) {
                        // A null result is treated like an empty one: the list is cleared,
                        // notifyAllView shows the empty label, and the spinner stops.
                        autoSuggestList.clear();
                        if (it != null) {
                            autoSuggestList.addAll(it);
                        }
                        notifyAllView();
                        onSearchStatus(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // On failure the list keeps its previous rows. The dialog's Runnable does
                        // nothing, so dismissing it leaves the user on the screen.
                        onSearchStatus(false);
                        SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                        selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }
                }));
                return;
            }
            return;
        }
        onSearchStatus(true);
        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
        String param = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();

        // The spinner is stopped in both the success and the error consumer, not in doFinally.
        getCompositeDisposable().add(siteApi.getInspectionGroupOptions(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public final void run() {
            }
        }).subscribe(new Consumer<PagedResponse<List<ContactItem>>>() {
            @Override
            public final void accept(PagedResponse<List<ContactItem>> it) {
                autoSuggestList.clear();
                // When the response has null data the list ends up empty. For example, a search
                // matching nothing that returns data = null shows tvEmpty instead of the old rows.
                List<ContactItem> data = it.getData();
                if (data != null) {
                    autoSuggestList.addAll(data);
                }
                notifyAllView();
                onSearchStatus(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                onSearchStatus(false);
                SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }
        }));
    }

    private void searchContact() {
        // Follows the same offline and online pattern as searchConstructionItems. The offline
        // branch reads contacts from the local database.
        getCompositeDisposable().clear();
        if (!NetworkUtils.INSTANCE.isConnected(getActivity()) && AppConfig.isOfflineEnabled()) {
            final LocalDatabase database = VinApplication.Companion.getDatabase();
            if (database != null) {
                onSearchStatus(true);
                final String searchTerm = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();
                getCompositeDisposable().add(Single.create(new SingleOnSubscribe<List<ContactItem>>() {
                    @Override
                    public final void subscribe(SingleEmitter<List<ContactItem>> emitter) {
                        emitter.onSuccess(database.getInspectionContacts(50, searchTerm));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ContactItem>>() {
                    @Override
                    public void accept(List<ContactItem> it) {
                        autoSuggestList.clear();
                        if (it != null) {
                            autoSuggestList.addAll(it);
                        }
                        notifyAllView();
                        onSearchStatus(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Logs the failure before the spinner stops and the error dialog appears.
                        logE("offline searchContact failed: " + e);
                        onSearchStatus(false);
                        SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                        selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }
                }));
                return;
            }
            return;
        }
        onSearchStatus(true);
        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
        // The online contact search needs a selected home contract, stored contract info and a
        // non-null vendor id. If any of them is missing, the code drops to the final
        // onSearchStatus(false), and the list keeps its previous rows.
        NamedItem selectedContract = AppStorage.instance.getHomeSelectedContract();
        if (selectedContract != null) {
            String contractId = selectedContract.getId();
            VendorWorkSummary resultContractInfo = AppStorage.instance.getResultContractInfo();
            if (resultContractInfo != null) {
                String vendorId = resultContractInfo.getVendorId();
                if (vendorId != null) {
                    String param = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();

                    // Sends the vendor id, the contract id (which may itself be null), the field
                    // text and 50 as query arguments.
                    getCompositeDisposable().add(siteApi.getVendorContacts(vendorId, contractId, param, 50).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                        @Override
                        public final void run() {
                        }
                    }).subscribe(new Consumer<PagedResponse<List<ContactItem>>>() {
                        @Override
                        public final void accept(PagedResponse<List<ContactItem>> it) {
                            autoSuggestList.clear();
                            List<ContactItem> data = it.getData();
                            if (data != null) {
                                autoSuggestList.addAll(data);
                            }
                            notifyAllView();
                            onSearchStatus(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            onSearchStatus(false);
                            SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                            selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                                @Override
                                public final void run() {
                                }
                            });
                        }
                    }));
                    return;
                }
            }
        }
        // Reached only when a required stored value is missing. It undoes the onSearchStatus(true)
        // made above, so the spinner does not keep spinning.
        onSearchStatus(false);
    }

    /**
     * searchByGroup true lists root issue groups, and false lists the issue items under parentId.
     * Both use the same disposal and offline rules as the other searches.
     */
    private void searchIssue(boolean searchByGroup) {
        getCompositeDisposable().clear();
        if (!NetworkUtils.INSTANCE.isConnected(getActivity()) && AppConfig.isOfflineEnabled()) {
            final LocalDatabase database = VinApplication.Companion.getDatabase();
            if (database != null) {
                onSearchStatus(true);
                final String searchTerm = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();
                if (searchByGroup) {
                    getCompositeDisposable().add(Single.create(new SingleOnSubscribe<List<ChildRecordSyncInfo>>() {
                        @Override
                        public final void subscribe(SingleEmitter<List<ChildRecordSyncInfo>> emitter) {
                            // The offline issue queries pass 5000 with the search text, where the
                            // contact and construction searches pass 50.
                            emitter.onSuccess(database.getRootInspectionIssueItems(5000, searchTerm));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChildRecordSyncInfo>>() {
                        @Override
                        public void accept(List<ChildRecordSyncInfo> it) {
                            autoSuggestList.clear();
                            if (it != null) {
                                autoSuggestList.addAll(it);
                            }
                            notifyAllView();
                            onSearchStatus(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            onSearchStatus(false);
                            SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                            selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                                @Override
                                public final void run() {
                                }
                            });
                        }
                    }));
                } else {
                    // An item search needs a group. With parentId null the branch only stops the
                    // spinner, and no query runs.
                    final String parentIdValue = parentId;
                    if (parentIdValue != null) {
                        getCompositeDisposable().add(Single.create(new SingleOnSubscribe<List<ChildRecordSyncInfo>>() {
                            @Override
                            public final void subscribe(SingleEmitter<List<ChildRecordSyncInfo>> emitter) {
                                emitter.onSuccess(database.getInspectionIssueItemsByGroup(parentIdValue, 5000, searchTerm));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChildRecordSyncInfo>>() {
                            @Override
                            public void accept(List<ChildRecordSyncInfo> it) {
                                autoSuggestList.clear();
                                if (it != null) {
                                    autoSuggestList.addAll(it);
                                }
                                notifyAllView();
                                onSearchStatus(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                onSearchStatus(false);
                                SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                                selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                                    @Override
                                    public final void run() {
                                    }
                                });
                            }
                        }));
                    } else {
                        onSearchStatus(false);
                    }
                }
            }
        } else {
            onSearchStatus(true);
            SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);
            String param = ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().getText().toString();
            // Intrinsics.areEqual compares without failing on null. Assigning null to the field
            // makes the change last, so later online searches also send a null parent.
            if (Intrinsics.areEqual(parentId, NO_PARENT_ID)) {
                parentId = null;
            }

            // parentId may be null here for both group and item searches. The same endpoint serves
            // both, and searchByGroup is not sent.
            getCompositeDisposable().add(siteApi.getIssueItemOptions(parentId, param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                @Override
                public final void run() {
                }
            }).subscribe(new Consumer<PagedResponse<List<ContactItem>>>() {
                @Override
                public final void accept(PagedResponse<List<ContactItem>> it) {
                    autoSuggestList.clear();
                    List<ContactItem> data = it.getData();
                    if (data != null) {
                        autoSuggestList.addAll(data);
                    }
                    notifyAllView();
                    onSearchStatus(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    onSearchStatus(false);
                    SelectorCreateInspectionsActivity selectorInspectionIssueActivity = SelectorCreateInspectionsActivity.this;
                    selectorInspectionIssueActivity.showDialogError(e, new Runnable() {
                        @Override
                        public final void run() {
                        }
                    });
                }
            }));
        }
    }

    /**
     * Moving the cursor to the end keeps a prefilled or picked value ready for further typing.
     */
    void setTextSearchView(String text) {
        ((VinEditText) findViewById(ViewIds.vinEditText)).getEditText().setText(text);
        StyleUtils.moveCursorToEnd(((VinEditText) findViewById(ViewIds.vinEditText)).getEditText());
    }

    /**
     * Must run before any results arrive, because the adapter it builds is what notifyAllView
     * refreshes and it wraps autoSuggestList directly.
     */
    private void setUpSuggestView() {
        UiHelper.instance.applySwipeRefreshStyle((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout));
        ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Rows with a null name ignore clicks. For other rows, currentAutoSuggest is set before
        // onBackPressed because onBackPressed reads it to build the posted event.
        adapter = new AutoSuggestAdapter(getActivity(), autoSuggestList, new AutoSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onClick(NamedItem autoSuggest, int position) {
                String name = autoSuggest.getName();
                if (name != null) {
                    isValidBehaviorSearch = true;
                    setTextSearchView(name);
                    currentAutoSuggest = autoSuggest;
                    onBackPressed();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView recyclerView2 = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView2.setAdapter(adapter);
    }

    private void updateUIByConnection() {
        ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).updateNetworkStatus(NetworkUtils.INSTANCE.isConnected(getActivity()));
    }

    /**
     * The result is posted before finish(), and the field icons are hidden first, whether or not
     * anything is posted.
     */
    @Override
    public void onBackPressed() {
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvLeft().setVisibility(View.GONE);
        ((VinEditText) findViewById(ViewIds.vinEditText)).getIvRight().setVisibility(View.GONE);

        // Maps the purpose to an event type: contact posts IdValueItem, construction items post
        // IdValueEntry, error group posts IdValueTag and error item posts IdValueLabel. Any other
        // code posts nothing. Each event copies the name as value and the id, or null for both
        // when no row was picked.
        if (isValidBehaviorSearch) {
            int i = searchFromPurpose;
            if (i == PURPOSE_SEARCH_CONTACT) {
                IdValueItem idValueItem = new IdValueItem();
                NamedItem namedItem = currentAutoSuggest;
                idValueItem.setValue(namedItem != null ? namedItem.getName() : null);
                NamedItem namedItem2 = currentAutoSuggest;
                idValueItem.setId(namedItem2 != null ? namedItem2.getId() : null);
                EventPoster.instance.postSearchErrorContact(idValueItem);
            } else if (i != PURPOSE_SEARCH_CONSTRUCTION_ITEMS) {
                switch (i) {
                    case PURPOSE_SEARCH_ERROR_GROUP:
                        IdValueTag idValueTag = new IdValueTag();
                        NamedItem namedItem3 = currentAutoSuggest;
                        idValueTag.setValue(namedItem3 != null ? namedItem3.getName() : null);
                        NamedItem namedItem4 = currentAutoSuggest;
                        idValueTag.setId(namedItem4 != null ? namedItem4.getId() : null);
                        EventPoster.instance.postSearchErrorGroup(idValueTag);
                        break;
                    case PURPOSE_SEARCH_ERROR_ITEM:
                        IdValueLabel idValueLabel = new IdValueLabel();
                        NamedItem namedItem5 = currentAutoSuggest;
                        idValueLabel.setValue(namedItem5 != null ? namedItem5.getName() : null);
                        NamedItem namedItem6 = currentAutoSuggest;
                        idValueLabel.setId(namedItem6 != null ? namedItem6.getId() : null);
                        EventPoster.instance.postSearchErrorItem(idValueLabel);
                        break;
                }
            } else {
                IdValueEntry idValueEntry = new IdValueEntry();
                NamedItem namedItem7 = currentAutoSuggest;
                idValueEntry.setValue(namedItem7 != null ? namedItem7.getName() : null);
                NamedItem namedItem8 = currentAutoSuggest;
                idValueEntry.setId(namedItem8 != null ? namedItem8.getId() : null);
                EventPoster.instance.postSearchConstructionItems(idValueEntry);
            }
        }
        // The screen closes even when nothing was posted, followed by the slide-down transition
        // and hiding the keyboard.
        finish();
        ActivityTransitionKt.slideDown(getActivity());
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of any other setup.
        setShowAnimWhenExit(false);
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();
        // All setup below needs a stored profile with a non-null vendor flag. If either is
        // missing, onCreate returns with no views configured and no search run.
        UserInfo resultUserProfile = AppStorage.instance.getResultUserProfile();
        if (resultUserProfile != null) {
            Boolean isVendor = resultUserProfile.isVendor();
            if (isVendor != null) {
                // Vendors leave at once. isValidBehaviorSearch is still false here, so
                // onBackPressed posts no event.
                if (isVendor) {
                    showToastLongDebug("Vendor have no permission to use this screen");
                    onBackPressed();
                    return;
                }
                // The default from ActivityDefaults applies when the caller sent no purpose.
                searchFromPurpose = getIntent().getIntExtra(SEARCH_FROM_PURPOSE, ActivityDefaults.defaultPurpose());
                ((VinActionBar) findViewById(ViewIds.vinActionBar)).getIvBack().setImageResource(R.drawable.ic_close);
                ((VinActionBar) findViewById(ViewIds.vinActionBar)).setCallback(new VinActionBar.ActionBarCallback() {
                    @Override
                    public void onClickBack(View view) {
                        onBackPressed();
                    }

                    @Override
                    public void onClickRootView(boolean hasFocus) {
                    }

                    @Override
                    public void onClickMenu(View view) {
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
                // -1 is the ARGB int 0xFFFFFFFF, so the card background is opaque white.
                vinEditText.setCardBackgroundColor(-1);
                vinEditText.setCardRadius(15.0f);
                vinEditText.setPaddingDp(7.0f);
                String stringExtra = getIntent().getStringExtra(DEFAULT_SEARCH_HINT);
                // An empty hint counts as missing. For example, an extra of "" becomes null and
                // then falls back to R.string.home_search_hint.
                if (stringExtra == null || stringExtra.length() == 0) {
                    stringExtra = null;
                }
                if (stringExtra == null) {
                    stringExtra = getString(R.string.home_search_hint);
                }
                vinEditText.getEditText().setHint(stringExtra);
                vinEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
                StyleUtils.setTextSize(vinEditText.getEditText(), 0, (int) vinEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
                vinEditText.setMaxLines(1);
                vinEditText.setHeightRootView((int) vinEditText.getResources().getDimension(R.dimen.vin_button_height));
                // Plain single-line text.
                vinEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                // Hides the soft keyboard after the delay given to runAfterDelay, even though the
                // field asks for focus later in onCreate.
                vinEditText.runAfterDelay(3, new Runnable() {
                    @Override
                    public final void run() {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                });
                final VinEditText vinEditText2 = vinEditText;
                vinEditText.setCallback(new VinEditText.Callback() {
                    @Override
                    public void onClickDisabledView() {
                    }

                    @Override
                    public void onClickIvRight(ImageView imageView) {
                        // Clearing counts as a result. Closing afterwards posts whatever
                        // currentAutoSuggest holds, which is null id and value if no row was
                        // picked.
                        isValidBehaviorSearch = true;
                        setTextSearchView("");
                    }

                    @Override
                    public void onTextChanged(String s, boolean isFirstTextChanged) {
                        // The clear icon shows only while the field has text. The first change
                        // VinEditText reports does not search, because onCreate starts the first
                        // search itself through callSearch.
                        vinEditText2.getIvRight().setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                        if (!isFirstTextChanged) {
                            callSearch();
                        }
                    }

                    @Override
                    public void setOnFocusChangeListener(boolean hasFocus) {
                    }
                });
                // A missing key becomes "", so the first search runs with empty text.
                String stringExtra2 = getIntent().getStringExtra(DEFAULT_SEARCH_KEY);
                if (stringExtra2 == null) {
                    stringExtra2 = "";
                }
                defaultSearchKey = stringExtra2;
                // The extra may be absent, leaving parentId null, which the offline item search
                // treats as nothing to search.
                parentId = getIntent().getStringExtra(PARENT_ID);
                // The order matters: prefill the text, focus the field, build the adapter, show
                // the network state, then run the first search, so its results have an adapter to
                // refresh.
                setTextSearchView(defaultSearchKey);
                ((VinEditText) findViewById(ViewIds.vinEditText)).requestFocus();
                setUpSuggestView();
                updateUIByConnection();
                callSearch();
            }
        }
    }

    /**
     * Runs the base handling first, then forwards the pull-sync flag to the status view.
     */
    @Override
    public void onEventSyncStatusPull(PullSyncFlag eventSyncStatusPull) {
        super.onEventSyncStatusPull(eventSyncStatusPull);
        ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).onSyncStatusPull(eventSyncStatusPull);
    }

    /**
     * Runs the base handling first, then forwards the push-sync flag to the status view.
     */
    @Override
    public void onEventSyncStatusPush(PushSyncFlag eventSyncStatusPush) {
        super.onEventSyncStatusPush(eventSyncStatusPush);
        ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).onSyncStatusPush(eventSyncStatusPush);
    }

    /**
     * Only refreshes the network indicator. A change in connectivity does not run the search
     * again, so the list keeps rows from the earlier source until the text changes.
     */
    @Override
    public void onNetworkChange(NetworkEvent event) {
        super.onNetworkChange(event);
        updateUIByConnection();
    }

    /**
     * Empty holder reached through the static Companion field. Its private constructor allows no
     * other instances, and it declares no members.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
