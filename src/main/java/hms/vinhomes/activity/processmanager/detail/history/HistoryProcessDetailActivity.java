/*
 * Shows the checklist history of one work item. onCreate builds the presenter and reads the id
 * from the launching Intent. After a 50 ms delay it slides the root layout in and calls setUpUI,
 * which sets up the action bar and asks the presenter for the data. On success, the presenter's
 * callback turns the zones, checklists and details into a three-level SavingNewItem tree in
 * initData, shows it through SavingNewItemAdapter, and fills in the quantity and unit. Tapping a
 * child opens EditHistoryActivity with that child's note. Back, from either the system or the
 * action bar, slides the layout out once and then finishes.
 */
package hms.vinhomes.activity.processmanager.detail.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import workitem.WorkItem;
import hms.vinhomes.workitem.model.ChecklistDetail;
import hms.vinhomes.workitem.model.ChecklistZone;
import hms.vinhomes.workitem.model.WorkItemChecklist;
import app.presenter.HistoryProcessPresenter;
import app.util.CommonUtils;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import hms.vinhomes.activity.processmanager.detail.EditHistoryActivity;
import hms.vinhomes.activity.processmanager.detail.adapter.SavingNewItemAdapter;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewSubItem;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public final class HistoryProcessDetailActivity extends VinActivity implements HistoryProcessPresenter.HistoryProcessView {
    /**
     * Set to true on the first back request and never cleared, so further back presses during or
     * after the exit animation are ignored.
     */
    private boolean isHandleBackpress;
    private HistoryProcessPresenter presenter;
    /**
     * Starts as an empty string and is replaced by the KEY_ID extra in onCreate; getStringExtra
     * returns null when that extra is missing.
     */
    private String id = "";
    private SavingNewItemAdapter adapter;
    public static final HistoryProcessDetailActivity.Companion Companion = new HistoryProcessDetailActivity.Companion();
    /**
     * Intent extra key for the note passed to EditHistoryActivity; initData uses the same literal.
     */
    public static final String TEXT_NOTE_HISTORY_ACT = "TEXT_NOTE_HISTORY_ACT";
    public static final String KEY_ID = "KEY_ID";

    /**
     * Of the action bar callbacks, only back does anything, and it goes through the same guarded
     * path as the system back button.
     */
    private final void setupActiovBar() {
        VinActionBar actionBar = (VinActionBar) this.findViewById(ViewIds.vinActionBar);
        String title = this.getString(R.string.progress_saving_new_title);
        actionBar.setTvTitle(title);
        TextView tvTitle = actionBar.getTvTitle();
        tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(tvTitle, 0, (int) tvTitle.getResources().getDimension(R.dimen.txt_vin_12));
        actionBar.setImageBackIcon(R.drawable.ic_back);
        actionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                HistoryProcessDetailActivity.this.handleBackpress();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickSave(View view) {
            }

            @Override
            public void onClickRootView(boolean isShowing) {
            }
        });
    }

    /**
     * Builds the adapter tree one level at a time: each ChecklistZone becomes a SavingNewItem
     * titled by its zone, each WorkItemChecklist becomes a SavingNewSubItem, and each
     * ChecklistDetail becomes a SavingNewChildItem. A null checklist list, detail list or state
     * throws NullPointerException and stops the whole build, so no adapter is set.
     */
    private final void initData(ArrayList<ChecklistZone> listItem) {
        ArrayList<SavingNewItem> arrItem = new ArrayList<>();
        Iterator<ChecklistZone> zoneIterator = listItem.iterator();

        while (zoneIterator.hasNext()) {
            ChecklistZone datum = zoneIterator.next();
            ArrayList<SavingNewSubItem> arrListSub = new ArrayList<>();
            ArrayList<WorkItemChecklist> checklists = datum.getChecklists();
            if (checklists == null) {
                throw new NullPointerException();
            }

            Iterator<WorkItemChecklist> checklistIterator = checklists.iterator();

            while (checklistIterator.hasNext()) {
                WorkItemChecklist listParent = checklistIterator.next();
                ArrayList<SavingNewChildItem> arrListSub1 = new ArrayList<>();
                ArrayList<ChecklistDetail> checklistDetails = listParent.getChecklistDetails();
                if (checklistDetails == null) {
                    throw new NullPointerException();
                }

                Iterator<ChecklistDetail> detailIterator = checklistDetails.iterator();

                while (detailIterator.hasNext()) {
                    ChecklistDetail datum1 = detailIterator.next();
                    // A missing note becomes an empty string, so EditHistoryActivity always
                    // receives a non-null note extra.
                    String prob = datum1.getNote() == null ? "" : String.valueOf(datum1.getNote());
                    String detailId = String.valueOf(datum1.getChecklistDetailId());
                    String detailName = String.valueOf(datum1.getChecklistDetailName());
                    // State is read and null-checked four times, and the same value fills the
                    // third, fifth, sixth and seventh constructor arguments.
                    Integer stateValue = datum1.getState();
                    if (stateValue == null) {
                        throw new NullPointerException();
                    }

                    int state = stateValue;
                    stateValue = datum1.getState();
                    if (stateValue == null) {
                        throw new NullPointerException();
                    }

                    int state1 = stateValue;
                    stateValue = datum1.getState();
                    if (stateValue == null) {
                        throw new NullPointerException();
                    }

                    int state2 = stateValue;
                    stateValue = datum1.getState();
                    if (stateValue == null) {
                        throw new NullPointerException();
                    }

                    int state3 = stateValue;
                    arrListSub1.add(new SavingNewChildItem(detailId, detailName, state, prob, state1, state2, state3, null, null, 384, null));
                }

                String checklistId = String.valueOf(listParent.getChecklistId());
                String checklistName = String.valueOf(listParent.getChecklistName());
                ArrayList<String> fileUrls = listParent.getChecklistFileUrls();
                arrListSub.add(new SavingNewSubItem(checklistId, checklistName, arrListSub1, fileUrls));
            }

            String zone = String.valueOf(datum.getZone());
            arrItem.add(new SavingNewItem(zone, arrListSub));
        }

        RecyclerView rcvParent = (RecyclerView) this.findViewById(ViewIds.rcvParent);
        rcvParent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with fromHistory set to true. The callback's three indices
        // address the parent, group and child in the adapter's own data.
        this.adapter = new SavingNewItemAdapter(this, arrItem, true, new Function4() {
            @Override
            public Object invoke(Object parentPosObject, Object subPosObject, Object childPosObject, Object stateObject) {
                this.invoke(((Number) parentPosObject).intValue(), ((Number) subPosObject).intValue(),
                        ((Number) childPosObject).intValue(), ((Boolean) stateObject).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int parentPos, int subPos, int childPos, boolean state) {
                Intent act = new Intent(HistoryProcessDetailActivity.this, EditHistoryActivity.class);
                // Walks the adapter data with the three indices; for example (0, 1, 2) reads
                // arr[0].listParent[1].arrListSub[2].note. The boolean state is not used.
                act.putExtra("TEXT_NOTE_HISTORY_ACT", ((SavingNewChildItem) ((SavingNewSubItem) ((SavingNewItem) HistoryProcessDetailActivity.this.adapter.getData().get(parentPos)).getListParent().get(subPos)).getArrListSub().get(childPos)).getNote());
                HistoryProcessDetailActivity.this.startActivity(act);
                // Applies noTransition to the activity right after starting the edit screen.
                ActivityTransitionKt.noTransition(HistoryProcessDetailActivity.this.getActivity());
            }
        });
        // Looks up the same rcvParent view again and attaches the new adapter, replacing any
        // adapter from an earlier success callback.
        RecyclerView rcvParentView = (RecyclerView) this.findViewById(ViewIds.rcvParent);
        rcvParentView.setAdapter(this.adapter);
    }

    /**
     * Hides the keyboard and slides the root layout out to the right over 300 ms. The activity
     * finishes only in onEnd; the cancel callback is empty, so a cancelled animation leaves the
     * screen open with the flag still set.
     */
    private final void handleBackpress() {
        if (!this.isHandleBackpress) {
            this.isHandleBackpress = true;
            KeyboardUtils.hideKeyboard(this.getActivity());
            AnimationHelper.instance.playAnimation((RelativeLayout) this.findViewById(ViewIds.lnlParent), Techniques.SlideOutRight, 300, new AnimationHelper.AnimationCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    HistoryProcessDetailActivity.this.finish();
                    ActivityTransitionKt.noTransition(HistoryProcessDetailActivity.this.getActivity());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRepeat() {
                }
            });
        }
    }

    @Override
    public void onShowProgressDialog() {
        this.showProgressDialog();
    }

    @Override
    public void onHideProgressDialog() {
        this.hideProgressDialog();
    }

    /**
     * A null checklist list leaves the screen unchanged. An empty list shows the empty-data text
     * but still runs initData, which sets an adapter with no rows.
     */
    @Override
    public void onPostHistoryProcessSuccess(WorkItem data) {
        ArrayList<ChecklistZone> checklistZones;
        if ((checklistZones = data.getWorkItemChecklists()) != null) {
            if (checklistZones.size() != 0) {
                TextView tvEmptyData = (TextView) this.findViewById(ViewIds.tvEmptyData);
                tvEmptyData.setVisibility(View.GONE);
                RecyclerView rcvParent = (RecyclerView) this.findViewById(ViewIds.rcvParent);
                rcvParent.setVisibility(View.VISIBLE);
            } else {
                TextView tvEmptyData = (TextView) this.findViewById(ViewIds.tvEmptyData);
                tvEmptyData.setVisibility(View.VISIBLE);
                RecyclerView rcvParent = (RecyclerView) this.findViewById(ViewIds.rcvParent);
                rcvParent.setVisibility(View.GONE);
            }

            this.initData(checklistZones);
            // When quantity is present, it is formatted through CommonUtils into the amount row;
            // otherwise the whole row is hidden.
            BigDecimal quantity = data.getQuantity();
            TextView tv;
            if (quantity != null) {
                LinearLayout rlAmount = (LinearLayout) this.findViewById(ViewIds.rlAmount);
                rlAmount.setVisibility(View.VISIBLE);
                tv = (TextView) this.findViewById(ViewIds.tvAmountOfWork);
                tv.setText(CommonUtils.INSTANCE.formatNumber(quantity));
            } else {
                LinearLayout rlAmount = (LinearLayout) this.findViewById(ViewIds.rlAmount);
                rlAmount.setVisibility(View.GONE);
            }

            String uom;
            // The unit text is set only when uom is non-null; otherwise tvUnit keeps its layout
            // text.
            if ((uom = data.getUom()) != null) {
                tv = (TextView) this.findViewById(ViewIds.tvUnit);
                tv.setText(uom);
            }
        }

    }

    @Override
    public void onPostHistoryProcessFailed(Throwable throwable) {
        // Shows the error dialog with an empty Runnable, so dismissing it leaves the screen as it
        // is.
        this.showDialogError(throwable, new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.handleBackpress();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_history_progress_detail;
    }

    @Override
    protected String setTag() {
        return HistoryProcessDetailActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the delayed block runs, so setUpUI normally finds it
        // non-null.
        this.presenter = new HistoryProcessPresenter(this);
        Intent i;
        if ((i = this.getIntent()) != null) {
            String keyId = i.getStringExtra("KEY_ID");
            this.id = keyId;
            // Shows the received id as a long toast.
            this.showToastLong(this.id);
        }

        // After 50 ms the root layout is made visible, it slides in from the right, and the data
        // request starts, all on the main thread.
        StyleUtils.INSTANCE.postDelayed(50, new Runnable() {
            @Override
            public final void run() {
                RelativeLayout lnlParent = (RelativeLayout) HistoryProcessDetailActivity.this.findViewById(ViewIds.lnlParent);
                lnlParent.setVisibility(View.VISIBLE);
                AnimationHelper.instance.playAnimation((RelativeLayout) HistoryProcessDetailActivity.this.findViewById(ViewIds.lnlParent), Techniques.SlideInRight, 300);
                HistoryProcessDetailActivity.this.setUpUI();
            }
        });
    }

    /**
     * The action bar is configured before the request, so back works while data is loading.
     */
    private final void setUpUI() {
        this.setupActiovBar();
        HistoryProcessPresenter historyPresenter = this.presenter;
        if (historyPresenter != null) {
            historyPresenter.requestHistoryProcess(this, this.id);
        }

    }

    /**
     * Has no members; its only instance is the static Companion field above.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
