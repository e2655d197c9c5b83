/*
 * Shows one human-with-machine entry of a work diary, read from the WDCreateData singleton by the
 * list position passed in the intent, and lets the user delete or edit it. onCreate checks the
 * position and entry, then after a short delay fills the views through updateUI and shows the
 * network status. The trash menu removes the entry from the singleton and returns a removed
 * result, while the edit icon opens the editor for a result that onActivityResult writes back into
 * the same singleton slot. onBackPressed reports whether an edit happened, and checkPermission
 * shows the delete and edit controls from the user's permissions and the diary status.
 */
package hms.vinhomes.activity.workdiary.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hms.constructionsitemng.R;

import common.view.ViewBinder;
import app.ui.common.KeyboardUtils;
import base.network.event.NetworkEvent;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import app.databinding.ViewIds;
import app.storage.AppStorage;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.model.diary.AcceptanceWorkDetail;
import app.model.diary.ConstructionDiary;
import app.model.diary.MachineEntry;
import app.model.diary.MaterialEntry;
import app.model.diary.SafetyCriteria;
import hms.vinhomes.workitem.model.WorkItem;
import app.dialog.VinDialogFragment;
import app.site.ui.DeviceAdapter;
import app.site.ui.MaterialAdapter;
import app.site.ui.WorkDetailAdapter;
import app.util.DialogHelper;
import app.util.UiHelper;

import hms.vinhomes.activity.workdiary.WDCreateData;
import hms.vinhomes.activity.workdiary.createupdate.WDCreatorEditorHumanWithMachineActivity;
import hms.vinhomes.app.BaseActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinStatusTextView;
import hms.vinhomes.view.workdiary.WDSafeViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chi tiết 1 human with machine
 */
public final class WDHumanWithMachineDetailActivity extends BaseActivity {

    // region Var
    ConstructionDiary currentHumanWithMachine;
    /**
     * Set to true only in onActivityResult after a successful edit; onBackPressed reads it to
     * decide whether to send INTENT_RESULT_UPDATED back to the caller.
     */
    private boolean isUpdateHumanWithMachineSuccess;
    /**
     * Index into the singleton's human-with-machine list; it is used for lookup, replacement and
     * removal, so all three act on the same slot.
     */
    Integer currentPosition; // human with machine position trong list
    /**
     * Read from the intent in onCreate and passed on unchanged to the editor activity.
     */
    private Boolean isCaseEditWorkDiaryOnline;

    // endregion var

    public static final Companion Companion = new Companion();

    // region Edit

    public static final int REQUEST_CODE_EDIT = 111;
    public static final String INTENT_RESULT_UPDATED = "INTENT_RESULT_UPDATED";
    public static final String KEY_HUMAN_WITH_MACHINE_POSITION = "KEY_HUMAN_WITH_MACHINE_POSITION";
    /**
     * onCreate reads this key's string value, which differs from the literal
     * "KEY_EDIT_WORK_DIARY_ONLINE" key used when launching the editor.
     */
    public static final String KEY_EDIT_WORK_DIARY_ONLINE = "KEY_EDIT_WORK_DIARY_FROM_LIST";
    // endregion Edit

    // region delete
    public static final String INTENT_RESULT_REMOVED = "INTENT_RESULT_REMOVED";
    /**
     * Carries the removed entry's id, or null when no entry is loaded, so the caller can drop it
     * from its own list.
     */
    public static final String INTENT_RESULT_REMOVED_HUMAN_WITH_MACHINE_ID = "INTENT_RESULT_REMOVED_HUMAN_WITH_MACHINE_ID";
    // endregion delete

    @Override
    protected String setTag() {
        return WDHumanWithMachineDetailActivity.class.getSimpleName();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_human_with_machine_detail;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class inflates the layout given by setLayoutResourceId, so findViewById below
        // works only after this call.
        super.onCreate(savedInstanceState);

        // region Actionbar
        setStatusBarPrimaryWithWhiteIcon();
        setupActionBar();
        // endregion Actionbar

        // region Init

        currentPosition = getIntent().getIntExtra(KEY_HUMAN_WITH_MACHINE_POSITION, -1);

        // getIntExtra returns a primitive that is then boxed, so the value is -1 when the extra is
        // absent; the dialog then goes back, and the return skips all later setup.
        if (currentPosition == null || currentPosition == -1) {
            showDialogMsg1(getString(R.string.error_unknow), new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
            return;
        }


        if (currentPosition != null) {
            // The entry is the live object held by the singleton at this index, not a copy made
            // here.
            currentHumanWithMachine = WDCreateData.Companion.getInstance().getHumanWithMachineByPosition(currentPosition);
        }

        // An index outside the singleton's list or an empty slot ends up here; the same error
        // dialog closes the screen.
        if (currentHumanWithMachine == null) {
            logE("onCreate currentHumanWithMachine == null");
            showDialogMsg1(getString(R.string.error_unknow), new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
            return;
        }

        // Defaults to false when the intent lacks the extra; it would be null only if there were
        // no intent.
        isCaseEditWorkDiaryOnline = getIntent() != null ? getIntent().getBooleanExtra(KEY_EDIT_WORK_DIARY_ONLINE, false) : null;
        showToastLongDebug("isCaseEditWorkDiaryOnline " + isCaseEditWorkDiaryOnline);

        // endregion init

        UiHelper.instance.applySwipeRefreshStyle((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout));
        ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh only stops the spinner; it does not reload the entry.
            @Override
            public void onRefresh() {
                ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(false);
            }
        });

        ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(true);
        // The spinner shows first; after 400 ms updateUI fills the views and turns the spinner
        // off, and the network status is drawn.
        StyleUtils.postDelayed(400, new Runnable() {
            @Override
            public void run() {
                updateUI();
                updateUIByConnection();
            }
        });
    }

    private void setupActionBar() {
        // Builds the action bar with a trash menu icon that starts hidden; checkPermission later
        // shows it if deleting is allowed.
        VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
        vinActionBar.setTvTitle(getString(R.string.detail));
        vinActionBar.getTvTitle().setTextColor(ContextCompat.getColor(vinActionBar.getTvTitle().getContext(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(vinActionBar.getTvTitle(), 0, (int) vinActionBar.getTvTitle().getResources().getDimension(R.dimen.txt_vin_12));
        vinActionBar.setImageMenuIcon(R.drawable.ic_trash);
        vinActionBar.setTintImageMenuIcon(R.color.White);
        // Hidden by default because checkPermission can only show the menu, never hide it.
        vinActionBar.makeMenuInvisible();
        vinActionBar.setImageBackIcon(R.drawable.ic_back);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickRootView(boolean isRoot) {
            }

            @Override
            public void onClickBack(View view) {
                onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {

                // region deleteProduct human with machine
                List<ConstructionDiary> humanWithMachineList = WDCreateData.Companion.getInstance().getHumanWithMachineList();
                // At least one entry must remain, so with a list of size 1 the user only sees a
                // message and nothing is removed.
                if (humanWithMachineList.size() <= 1) { // If there is just one remaining item, don't allow deletion and just show a message
                    showDialogMsg1(getString(R.string.human_with_machine_cannot_be_delete_because_list_will_empty), new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    String content = getString(R.string.gallery_remove_photo);
                    String mLeftTitle = getString(R.string.gallery_remove_cancel);
                    String mRightTitle = getString(R.string.gallery_remove_confirm);
                    DialogHelper.INSTANCE.showDialog(WDHumanWithMachineDetailActivity.this, content, mLeftTitle, mRightTitle, true, 0, new VinDialogFragment.DialogCallback() {
                        @Override
                        public void onClickRight() {
                            if (currentPosition != null) {
                                // Unboxed once so the removal below uses a fixed int index.
                                int humWithMachineDeletePosition = currentPosition;

                                // xoa human with machine trong singleton
                                ConstructionDiary humanWithMachineDeleted = WDCreateData.Companion.getInstance().removeHumanWithMachineByPosition(humWithMachineDeletePosition);

                                // A null return means the singleton removed nothing; the screen
                                // stays open with an error instead of returning a result.
                                if (humanWithMachineDeleted == null) { // remove item thất bại
                                    showDialogMsg1(getString(R.string.error_unknow), new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    // RESULT_OK plus the removed flag and id tell the caller to
                                    // refresh; finish comes before the reverse transition so the
                                    // closing animation applies to this screen.
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra(INTENT_RESULT_REMOVED, true);
                                    mIntent.putExtra(INTENT_RESULT_REMOVED_HUMAN_WITH_MACHINE_ID, currentHumanWithMachine != null ? currentHumanWithMachine.getId() : null);
                                    setResult(Activity.RESULT_OK, mIntent);

                                    finish();

                                    ActivityTransitionKt.applyReverseTransition(WDHumanWithMachineDetailActivity.this.getActivity());
                                }
                            }
                        }

                        @Override
                        public void onClickLeft() {

                        }
                    });
                }
                // endregion deleteProduct human with machine
            }

            @Override
            public void onClickSave(View view) {
            }
        });

        // The edit icon starts the editor on the same singleton position; its visibility is set by
        // checkPermission.
        ViewBinder.bindClick((ImageView) findViewById(ViewIds.ivEdit), new Function1<View, Unit>() {
            @Override
            public Unit invoke(final View it) {

                Intent mIntent = new Intent(getActivity(), WDCreatorEditorHumanWithMachineActivity.class);
                // The editor receives the position rather than the entry, so it works on the same
                // slot this screen reads from.
                mIntent.putExtra("KEY_POSITION_HUMAN_WITH_MACHINE_NEED_UPDATE", currentPosition);
                mIntent.putExtra("KEY_EDIT_WORK_DIARY_ONLINE", isCaseEditWorkDiaryOnline);
                // The result comes back to onActivityResult under REQUEST_CODE_EDIT.
                startActivityForResult(mIntent, REQUEST_CODE_EDIT);

                ActivityTransitionKt.applyTransition(WDHumanWithMachineDetailActivity.this.getActivity());

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Fills every view from currentHumanWithMachine and stops the spinner; it runs once after the
     * delay in onCreate and again after each edit, so each step must be safe to repeat.
     */
    private void updateUI() {
        // load dữ liệu vào UI rồi ẩn progress sau khi xong

        ((TextView) findViewById(ViewIds.tvVendorName)).setText(currentHumanWithMachine != null ? currentHumanWithMachine.getVendorName() : null);
        ((TextView) findViewById(ViewIds.tvNumberOfWorkers)).setText("" + (currentHumanWithMachine != null ? currentHumanWithMachine.getNumberOfWorkers() : null));
        ((TextView) findViewById(ViewIds.tvNumberOfTechnical)).setText("" + (currentHumanWithMachine != null ? currentHumanWithMachine.getNumberOfTechnical() : null));


        // region Safety
        if(currentHumanWithMachine!=null){
            // A null safety list leaves the group as it was; the group is always made read-only
            // with its label visible.
            ArrayList<SafetyCriteria> safetyList = currentHumanWithMachine.getSafeList();
            if(safetyList!=null){
                ((WDSafeViewGroup) findViewById(ViewIds.wdSafeViewGroup)).setSafeList(safetyList);
            }
        }

        ((WDSafeViewGroup) findViewById(ViewIds.wdSafeViewGroup)).setEditable(false);
        ((WDSafeViewGroup) findViewById(ViewIds.wdSafeViewGroup)).setTvLabelVisibility(View.VISIBLE);
        // endregion Safety

        ((LinearLayout) findViewById(ViewIds.flowLayout)).removeAllViews();
        // The flow layout was cleared just above, so a second run after an edit does not duplicate
        // the work item labels.
        if (currentHumanWithMachine != null) {
            ArrayList<WorkItem> listWorkItems = currentHumanWithMachine.getSelectedWorkItemList();
            if (listWorkItems != null) {
                for (WorkItem item : listWorkItems) {
                    addWorkItemToFlowLayout(item);
                }
            }
        }

        ((TextView) findViewById(ViewIds.tvNoteWorkPerformed)).setText(currentHumanWithMachine != null ? currentHumanWithMachine.getWorkPerformed() : null);

        ((TextView) findViewById(ViewIds.tvNoteMainContentArising)).setText(currentHumanWithMachine != null ? currentHumanWithMachine.getMainContentArising() : null);

        // Each run builds a fresh adapter over the entry's lists; when a list is null the
        // RecyclerView keeps whatever adapter it had.
        if (currentHumanWithMachine != null) {
            ArrayList<MaterialEntry> materialList = currentHumanWithMachine.getMaterials();
            if (materialList != null) {
                MaterialAdapter materialAdapter = new MaterialAdapter(materialList);
                ((RecyclerView) findViewById(ViewIds.rvMaterial)).setLayoutManager(new LinearLayoutManager(getActivity()));
                ((RecyclerView) findViewById(ViewIds.rvMaterial)).setAdapter(materialAdapter);
            }
        }

        if (currentHumanWithMachine != null) {
            ArrayList<AcceptanceWorkDetail> acceptanceWorkDetails = currentHumanWithMachine.getAcceptanceWorkDetails();
            if (acceptanceWorkDetails != null) {
                WorkDetailAdapter workDetailAdapter = new WorkDetailAdapter(acceptanceWorkDetails);
                ((RecyclerView) findViewById(ViewIds.rvAcceptanceWorkDetails)).setLayoutManager(new LinearLayoutManager(getActivity()));
                ((RecyclerView) findViewById(ViewIds.rvAcceptanceWorkDetails)).setAdapter(workDetailAdapter);
            }
        }

        ((TextView) findViewById(ViewIds.tvNoteEvaluationConstructionProgress)).setText(currentHumanWithMachine != null ? currentHumanWithMachine.getEvaluationConstructionProgress() : null);

        if (currentHumanWithMachine != null) {
            ArrayList<MachineEntry> devices = currentHumanWithMachine.getMachines();
            if (devices != null) {
                DeviceAdapter deviceAdapter = new DeviceAdapter(devices);
                ((RecyclerView) findViewById(ViewIds.rvDevice)).setLayoutManager(new LinearLayoutManager(getActivity()));
                ((RecyclerView) findViewById(ViewIds.rvDevice)).setAdapter(deviceAdapter);
            }
        }


        (((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout))).setRefreshing(false);

        // region permission
        checkPermission();
        // endregion permission


    }

    /**
     * Appends one black, semi-bold TextView holding the work item's name to the flow layout; the
     * caller clears the layout first.
     */
    private void addWorkItemToFlowLayout(WorkItem item) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.vin_black));
        textView.setText(item.getName());
        StyleUtils.INSTANCE.setTextSize(textView, 0, (int) getResources().getDimension(R.dimen.txt_vin_10_7));
        UiHelper.instance.setSemiBoldFont(textView);
        LinearLayout flowLayout = (LinearLayout) findViewById(ViewIds.flowLayout);
        flowLayout.addView(textView);
    }


    /**
     * Shows the delete menu and the edit icon only when the user has the matching permission and
     * the diary status is 1 or null. For example, status 2 with both permissions leaves the menu
     * hidden and the edit icon GONE.
     */
    private void checkPermission() {
        ArrayList<String> listPermissionRequest = new ArrayList<>();
        listPermissionRequest.add("work-diary.delete");
        Boolean isAllowDeleteWorkDiary = AppStorage.instance.hasAnyPermission(getActivity(), listPermissionRequest);

        // The same list is reused, so it is cleared to make the second check ask only for the
        // update permission.
        listPermissionRequest.clear();
        listPermissionRequest.add("work-diary.update");
        Boolean isAllowUpdate = AppStorage.instance.hasAnyPermission(getActivity(), listPermissionRequest);

        // The status comes from the singleton's diary, not from this entry.
        Integer statusWorkDiary = WDCreateData.Companion.getInstance().getStatusWorkDiary();

        //region ===========Delete==========
        if (Boolean.TRUE.equals(isAllowDeleteWorkDiary) && ((statusWorkDiary != null && statusWorkDiary == 1) || statusWorkDiary == null)) {
            ((VinActionBar) findViewById(ViewIds.vinActionBar)).showMenu();
        }
        //endregion ======delete=======

        //region =========Update==========
        if (Boolean.TRUE.equals(isAllowUpdate) && ((statusWorkDiary != null && statusWorkDiary == 1) || statusWorkDiary == null)) {
            ((ImageView) findViewById(ViewIds.ivEdit)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(ViewIds.ivEdit)).setVisibility(View.GONE);
        }
        //endregion =========Update=========

    }

    /**
     * Hiển thị trạng thái kết nối mạng
     * */
    private void updateUIByConnection(){
        // Called from onCreate and on each network change so the status bar matches the current
        // connection.
        boolean isConnected = NetworkUtils.INSTANCE.isConnected(getActivity());
        ((VinStatusTextView)findViewById(ViewIds.vinStatusTextView)).updateNetworkStatus(isConnected);
    }

    // region Edit, isUpdateHumanWithMachineSuccess

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the edit request is handled; cancelled or unrelated
        // results change nothing.
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold: for example, a RESULT_OK from another request code is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {
            Serializable param = data != null ? data.getSerializableExtra("INTENT_RESULT_HUMAN_WITH_MACHINE") : null;
            // When the editor returns the edited entry, it replaces the singleton slot and the
            // screen redraws; the flag makes back navigation report an update.
            if (param != null && param instanceof ConstructionDiary) {
                currentHumanWithMachine = (ConstructionDiary) param;
                isUpdateHumanWithMachineSuccess = true;
                if (currentPosition != null) {
                    int updatePosition = currentPosition;
                    WDCreateData.Companion.getInstance().replaceHumanWithMachineByPosition(updatePosition, currentHumanWithMachine);
                    updateUI();
                }
            } else if (Boolean.TRUE.equals(data != null ? data.getBooleanExtra("INTENT_RESULT_HUMAN_WITH_MACHINE_UPDATED_SUCCESS", false) : null)) {
                // The editor reported success without returning an entry, so this screen marks the
                // update and closes at once instead of redrawing.
                isUpdateHumanWithMachineSuccess = true;
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        KeyboardUtils.hideKeyboard(getActivity());
        // The updated result is set only after an edit; otherwise the caller gets the default
        // result.
        if (isUpdateHumanWithMachineSuccess) {
            Intent mIntent = new Intent();
            mIntent.putExtra(INTENT_RESULT_UPDATED, true);
            setResult(Activity.RESULT_OK, mIntent);
        }
        super.onBackPressed();
    }

    // endregion Edit, isUpdateHumanWithMachineSuccess

    // region Event sync

    @Override
    public void onNetworkChange(NetworkEvent event) {
        super.onNetworkChange(event);
        // Redraws the connection state each time the base class reports a network event.
        updateUIByConnection();
    }

    @Override
    public void onEventSyncStatusPull(PullSyncFlag eventSyncStatusPull) {
        // Passes the pull-sync state to the status view after the base class has handled it.
        super.onEventSyncStatusPull(eventSyncStatusPull);
        ((VinStatusTextView)findViewById(ViewIds.vinStatusTextView)).onSyncStatusPull(eventSyncStatusPull);
    }

    @Override
    public void onEventSyncStatusPush(PushSyncFlag eventSyncStatusPush) {
        // Passes the push-sync state to the status view in the same way.
        super.onEventSyncStatusPush(eventSyncStatusPush);
        ((VinStatusTextView)findViewById(ViewIds.vinStatusTextView)).onSyncStatusPush(eventSyncStatusPush);
    }

    // endregion Event sync

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }
    }
}
