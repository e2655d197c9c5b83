/*
 * Runs the form for adding or editing one contractor entry of a construction diary: the vendor,
 * worker and technical counts, three safety criteria, work items, materials, acceptance details
 * and machines. onCreate reads the online-edit flag and, after a short delay, updateUI wires every
 * field and loads the entry found by position in the shared WDCreateData singleton. Each field
 * opens a picker screen with startActivityForResult, and onActivityResult writes the picked value
 * back into the form. On submit, offline mode returns the built ConstructionDiary to the caller as
 * the activity result. Online edit mode instead replaces the entry in the shared data, builds a
 * full DiaryRecord from that data, and sends it with updateDiary together with the ids of removed
 * children.
 */
package hms.vinhomes.activity.workdiary.createupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hms.constructionsitemng.R;
import com.views.layout.flowlayout.FlowLayout;

import app.databinding.ViewIds;
import app.api.ApiClient;
import app.api.SiteApi;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.model.response.PagedResponse;
import app.model.diary.AcceptanceWorkDetail;
import app.model.diary.ConstructionDiary;
import app.model.diary.DiaryRecord;
import app.model.diary.MachineEntry;
import app.model.diary.MaterialEntry;
import app.model.diary.SafetyCriteria;
import app.model.diary.WeatherEntry;
import app.model.response.item.NamedItem;
import hms.vinhomes.workitem.model.WorkItem;
import app.dialog.VinDialogFragment;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.UiHelper;

import hms.vinhomes.activity.workdiary.WDCreateData;
import hms.vinhomes.activity.workdiary.selector.WDSelectMachinesActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectMaterialActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectMaterialStatusActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectSafeCriteriasActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectVendorActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectWorkItemActivity;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinStatusTextView;
import hms.vinhomes.view.workdiary.AcceptanceWorkDetailCreateView;
import hms.vinhomes.view.workdiary.MachineCreateView;
import hms.vinhomes.view.workdiary.MaterialCreateView;
import hms.vinhomes.view.workdiary.WDAcceptanceWorkDetailslViewGroup;
import hms.vinhomes.view.workdiary.WDMachinesViewGroup;
import hms.vinhomes.view.workdiary.WDMaterialViewGroup;
import hms.vinhomes.view.workdiary.WDSafeViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import base.network.event.NetworkEvent;
import app.ui.common.ScreenUtils;
import app.ui.common.KeyboardUtils;
import common.view.ViewBinder;

public final class WDCreatorEditorHumanWithMachineActivity extends VinActivity {

    /**
     * Request codes for the seven picker screens. updateUI and onActivityResult write the same
     * numbers as literals (111 for the vendor picker through 777 for machines), so a changed value
     * here would have to be changed in both places.
     */
    public static final int REQUEST_CODE_SELECT_VENDOR = 111;
    public static final int REQUEST_CODE_SAFE_CRITERIAS = 222;
    public static final int REQUEST_CODE_SELECT_WORK_ITEM = 333;
    public static final int REQUEST_CODE_SELECT_MATERIAL = 444;
    public static final int REQUEST_CODE_SELECT_MATERIAL_STATUS = 555;
    public static final int REQUEST_CODE_SELECT_ACCEPTANCE_STATUS = 666;
    public static final int REQUEST_CODE_SELECT_MACHINES = 777;
    /**
     * Static holder whose class declares no fields or methods besides its constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Ids of work items the user deselected, either by tapping a chip or by leaving them out of a
     * new picker result. getWorkDiary sends them only in online edit mode. Items without an id are
     * never added.
     */
    @NotNull
    final ArrayList<String> removeWorkItemIds = new ArrayList<>();
    /**
     * The work items currently shown as chips in the flow layout, one chip per entry in the same
     * order. The list is passed to the work item picker as the current selection and set on the
     * entry built by getHumanWithMachine.
     */
    @NotNull
    final ArrayList<WorkItem> selectedWorkItemList = new ArrayList<>();
    /**
     * Index of the edited entry in the shared human-with-machine list. It stays -1 when the intent
     * has no position, and it is passed both to getHumanWithMachineByPosition and to
     * replaceHumanWithMachineByPosition.
     */
    private int positionHumanWithMachineNeedUpdate = -1;
    /**
     * Null until a vendor is picked or an existing entry is loaded. getHumanWithMachine and the
     * work item click both refuse to go on while it is null.
     */
    private NamedItem autoSuggestVendor;
    /**
     * The entry found at the given position, or null in add mode. Only its id is reused, and only
     * in online edit mode, so the rebuilt entry keeps its server identity.
     */
    private ConstructionDiary humanWithMachineNeedUpdate;
    /**
     * Ids of material, machine and acceptance rows removed through their row remove callbacks. As
     * with work items, they are sent only in online edit mode, and rows without an id add nothing.
     */
    private final ArrayList<String> removeMaterialIds = new ArrayList<>();
    private final ArrayList<String> removeMachineIds = new ArrayList<>();
    private final ArrayList<String> removeAcceptanceWorkDetailIds = new ArrayList<>();
    /**
     * Null only when the activity has no intent. Every check uses Boolean.TRUE.equals, so null
     * behaves exactly like false.
     */
    private Boolean isCaseEditWorkDiaryOnline;

    /**
     * Intent extra keys. The code below passes the same literal strings rather than these
     * constants, so the constant and each literal must keep the same spelling.
     */
    public static final String KEY_POSITION_HUMAN_WITH_MACHINE_NEED_UPDATE = "KEY_POSITION_HUMAN_WITH_MACHINE_NEED_UPDATE";
    public static final String INTENT_RESULT_HUMAN_WITH_MACHINE = "INTENT_RESULT_HUMAN_WITH_MACHINE";
    public static final String KEY_EDIT_WORK_DIARY_ONLINE = "KEY_EDIT_WORK_DIARY_ONLINE";

    public static final String INTENT_RESULT_HUMAN_WITH_MACHINE_UPDATED_SUCCESS = "INTENT_RESULT_HUMAN_WITH_MACHINE_UPDATED_SUCCESS";

    @NotNull
    protected String setTag() {
        // Log tag made of a fixed prefix followed by the simple class name.
        return "loitpp" + WDCreatorEditorHumanWithMachineActivity.class.getSimpleName();
    }

    protected int setLayoutResourceId() {
        return (R.layout.activity_wd_creator_editor_human_with_machine);
    }

    protected boolean setFullScreen() {
        return false;
    }

    /**
     * Validates the form and builds a fresh ConstructionDiary from it, or returns null. The checks
     * run in this order: vendor chosen, worker count not empty, technical count not empty, and all
     * safety criteria filled. The first check that fails shows a message and stops, so only one
     * problem is reported at a time. addOrEditHumanWithMachine and updateDiaries both treat null
     * as "stay on the form".
     */
    private final ConstructionDiary getHumanWithMachine() {
        String msg;
        if (autoSuggestVendor == null) {
            msg = getString(R.string.pls_select_contractor);
            showDialogMsg1(msg, new Runnable() {
                public final void run() {
                }
            });
            // The dialog callback is empty because the dialog only informs the user. The null
            // return is what makes the caller abort.
            return null;
        } else {
            String numberOfWorkers = ((EditText) findViewById(ViewIds.etNumberOfWorkers)).getText().toString();
            // Only emptiness is tested here. The text is parsed further down, so a non-numeric
            // value passes this check.
            if (numberOfWorkers.length() == 0) {
                msg = getString(R.string.pls_type_number_worker);
                showDialogMsg1(msg, new Runnable() {
                    public final void run() {
                    }
                });
                return null;
            } else {
                String numberOfTechnical = ((EditText) this.findViewById(ViewIds.etNumberOfTechnical)).getText().toString();
                if (numberOfTechnical.length() == 0) {
                    msg = getString(R.string.pls_type_number_technical);
                    showDialogMsg1(msg, new Runnable() {
                        public final void run() {
                        }
                    });
                    return null;
                } else if (!((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).isAllFilled()) {
                    msg = getString(R.string.pls_fill_work_diary_safe);
                    showDialogMsg1(msg, new Runnable() {
                        public final void run() {
                        }
                    });
                    return null;
                } else {
                    // Each criterion is collapsed before it is stored, so the saved entry carries
                    // expanded=false on every criterion in the list.
                    ArrayList<SafetyCriteria> safeList = ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).getSafeList();
                    for (SafetyCriteria safeCriteria : safeList) {
                        safeCriteria.setExpanded(false);
                    }

                    String workPerformed = ((EditText) this.findViewById(ViewIds.etNoteWorkPerformed)).getText().toString();
                    String mainContentArising = ((EditText) this.findViewById(ViewIds.etNoteMainContentArising)).getText().toString();
                    ArrayList<MaterialEntry> materials = ((WDMaterialViewGroup) this.findViewById(ViewIds.wdMaterialViewGroup)).getMaterialList();
                    ArrayList<AcceptanceWorkDetail> acceptanceWorkDetailList = ((WDAcceptanceWorkDetailslViewGroup) this.findViewById(ViewIds.wdAcceptanceWorkDetailsViewGroup)).getAcceptanceWorkDetailsList();
                    String evaluationConstructionProgress = ((EditText) this.findViewById(ViewIds.etNoteEvaluationConstructionProgress)).getText().toString();
                    ArrayList<MachineEntry> machineList = ((WDMachinesViewGroup) this.findViewById(ViewIds.wdMachinesViewGroup)).getMachinesList();
                    ConstructionDiary humanWithMachine = new ConstructionDiary();
                    // Debug logging of the entry being edited, which is null in add mode.
                    this.logD("<<<humanWithMachineNeedUpdate " + VinApplication.Companion.getGson().toJson(this.humanWithMachineNeedUpdate));
                    StringBuilder logBuilder = (new StringBuilder()).append("<<<humanWithMachineNeedUpdate id ");
                    ConstructionDiary needUpdate = this.humanWithMachineNeedUpdate;
                    this.logD(logBuilder.append(needUpdate != null ? needUpdate.getId() : null).toString());
                    // The id is copied only when editing online. In offline mode the new object
                    // carries no id from this method, and the caller decides where it goes.
                    if (Boolean.TRUE.equals(isCaseEditWorkDiaryOnline)) {
                        needUpdate = this.humanWithMachineNeedUpdate;
                        humanWithMachine.setId(needUpdate != null ? needUpdate.getId() : null);
                    }

                    NamedItem vendor = this.autoSuggestVendor;
                    // The vendor is read twice through a local copy. Both reads are non-null here,
                    // because the first validation already returned when the vendor was null.
                    humanWithMachine.setVendorId(vendor != null ? vendor.getId() : null);
                    vendor = this.autoSuggestVendor;
                    humanWithMachine.setVendorName(vendor != null ? vendor.getName() : null);
                    // Long.parseLong accepts an optional sign followed by decimal digits, so "12"
                    // becomes 12L. Text such as "1.5" or "" throws NumberFormatException out of
                    // this method, and the empty case was already rejected above.
                    humanWithMachine.setNumberOfWorkers(Long.valueOf(Long.parseLong(numberOfWorkers)));
                    humanWithMachine.setNumberOfTechnical(Long.valueOf(Long.parseLong(numberOfTechnical)));
                    humanWithMachine.setSafeList(safeList);
                    // The activity's own list object is handed to the entry.
                    humanWithMachine.setSelectedWorkItemList(this.selectedWorkItemList);
                    humanWithMachine.setWorkPerformed(workPerformed);
                    humanWithMachine.setMainContentArising(mainContentArising);
                    humanWithMachine.setEvaluationConstructionProgress(evaluationConstructionProgress);
                    humanWithMachine.setMaterials(materials);
                    humanWithMachine.setAcceptanceWorkDetails(acceptanceWorkDetailList);
                    humanWithMachine.setMachines(machineList);
                    return humanWithMachine;
                }
            }
        }
    }

    /**
     * Offline submit path. When the form is valid, it stores the entry under the result key with
     * RESULT_OK and leaves through onBackPressed. setResult has to run before the activity
     * finishes for the caller to receive the data. An invalid form leaves the screen open with its
     * message showing.
     */
    private final void addOrEditHumanWithMachine() {
        ConstructionDiary humanWithMachine = this.getHumanWithMachine();
        if (humanWithMachine != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_RESULT_HUMAN_WITH_MACHINE", humanWithMachine);
            this.setResult(Activity.RESULT_OK, intent);
            this.onBackPressed();
        }
    }

    /**
     * Builds the complete DiaryRecord for the server purely from the shared WDCreateData
     * singleton, not from this form. For that reason updateDiaries must store the edited entry
     * there first. It validates the project, then the date, then the weather list, then the entry
     * list, and each failure shows its own message and returns null. Weathers, materials and
     * acceptance details are rebuilt as new objects carrying only the fields the request needs.
     */
    private final DiaryRecord getWorkDiary() {
        String msg;
        Collection<?> weatherList = WDCreateData.Companion.getInstance().getWeatherList();
        Collection<?> humanWithMachineList = WDCreateData.Companion.getInstance().getHumanWithMachineList();
        // A project must exist and have an id. The project id becomes the record's project, while
        // the construction suggestion, which may be null, supplies the group id.
        if (WDCreateData.Companion.getInstance().getAutoSuggestProject() == null || WDCreateData.Companion.getInstance().getAutoSuggestProject().getId() == null) {
            msg = getString(R.string.pls_select_project);
            showDialogMsg1(msg, new Runnable() {
                public final void run() {
                }
            });
            return null;
        } else if (WDCreateData.Companion.getInstance().getSelectedCalendarList().isEmpty()) {
            msg = getString(R.string.pls_select_date);
            showDialogMsg1(msg, new Runnable() {
                public final void run() {
                }
            });
            return null;
        } else if (weatherList == null || weatherList.isEmpty()) {
            msg = getString(R.string.pls_select_weather);
            showDialogMsg1(msg, new Runnable() {
                public final void run() {
                }
            });
            return null;
        } else if (humanWithMachineList == null || humanWithMachineList.isEmpty()) {
            msg = getString(R.string.pls_select_human_with_machine);
            showDialogMsg1(msg, new Runnable() {
                public final void run() {
                }
            });
            return null;
        } else {
            DiaryRecord workDiary = new DiaryRecord();
            // The diary id comes from the shared data. updateDiaries rejects a null or empty id
            // before sending.
            workDiary.setId(WDCreateData.Companion.getInstance().getWorkDiaryId());
            NamedItem autoSuggest = WDCreateData.Companion.getInstance().getAutoSuggestProject();
            workDiary.setProjectId(autoSuggest != null ? autoSuggest.getId() : null);
            autoSuggest = WDCreateData.Companion.getInstance().getAutoSuggestConstruction();
            workDiary.setGroupId(autoSuggest != null ? autoSuggest.getId() : null);
            // Only the first selected date is used, even when several are selected. It is
            // reordered from dd/MM/yyyy to yyyy-MM-dd, and the current clock time in HH:mm:ss is
            // appended after a space.
            String dateNeedToConvert = (String) WDCreateData.Companion.getInstance().getSelectedCalendarList().get(0);
            String convertedDate = DateUtils.INSTANCE.convertDateFormat(dateNeedToConvert, "dd/MM/yyyy", "yyyy-MM-dd");
            workDiary.setDate(convertedDate + " " + DateUtils.INSTANCE.formatNow("HH:mm:ss"));
            ArrayList<WeatherEntry> weatherEntryList = new ArrayList<>();

            for (WeatherEntry weather : WDCreateData.Companion.getInstance().getWeatherList()) {
                WeatherEntry weatherEntry = new WeatherEntry();
                // Start and end are built by plain string concatenation on the diary date: hour,
                // colon, minute, then ":00" for seconds. For example, hour 7 and minute 30 produce
                // "<date> 7:30:00" when stored without padding, because no padding is added here.
                weatherEntry.setStartDate(convertedDate + " " + weather.getFromHour() + ":" + weather.getFromMinute() + ":00");
                weatherEntry.setEndDate(convertedDate + " " + weather.getToHour() + ":" + weather.getToMinute() + ":00");
                weatherEntry.setNote(weather.getNote());
                NamedItem status = weather.getAutoSuggestStatus();
                // A weather row without a chosen status is sent with a null weather id rather than
                // being skipped.
                weatherEntry.setWeatherId(status != null ? status.getId() : null);
                weatherEntry.setId(weather.getId());
                weatherEntryList.add(weatherEntry);
            }

            workDiary.setWeathers(weatherEntryList);
            ArrayList<ConstructionDiary> humanWithMachines = new ArrayList<>();

            // Each stored entry is copied into a new ConstructionDiary. Its safety list is
            // flattened into separate id and note fields, and its work items are reduced to ids.
            for (ConstructionDiary item : WDCreateData.Companion.getInstance().getHumanWithMachineList()) {
                ConstructionDiary humanWithMachine = new ConstructionDiary();
                humanWithMachine.setId(item.getId());
                humanWithMachine.setVendorId(item.getVendorId());
                humanWithMachine.setNumberOfWorkers(item.getNumberOfWorkers());
                humanWithMachine.setNumberOfTechnical(item.getNumberOfTechnical());

                // The safe list is sent as three fixed entries by index.
                ArrayList<SafetyCriteria> safeList = item.getSafeList();
                // Index 0 maps to environmental sanitation, index 1 to work safety and index 2 to
                // fire protection. A null list leaves all six fields null. A list shorter than
                // three entries makes get throw IndexOutOfBoundsException.
                SafetyCriteria safeCriteria = safeList != null ? safeList.get(0) : null;
                humanWithMachine.setEnvironmentalSanitationCriteriaId(safeCriteria != null ? safeCriteria.getCriteriasId() : null);
                humanWithMachine.setEnvironmentalSanitationNote(safeCriteria != null ? safeCriteria.getNote() : null);

                safeList = item.getSafeList();
                safeCriteria = safeList != null ? safeList.get(1) : null;
                humanWithMachine.setWorkSafetyCriteriaId(safeCriteria != null ? safeCriteria.getCriteriasId() : null);
                humanWithMachine.setWorkSafetyNote(safeCriteria != null ? safeCriteria.getNote() : null);

                safeList = item.getSafeList();
                safeCriteria = safeList != null ? safeList.get(2) : null;
                humanWithMachine.setFireProtectionCriteriaId(safeCriteria != null ? safeCriteria.getCriteriasId() : null);
                humanWithMachine.setFireProtectionNote(safeCriteria != null ? safeCriteria.getNote() : null);

                humanWithMachine.setWorkPerformed(item.getWorkPerformed());
                humanWithMachine.setMainContentArising(item.getMainContentArising());
                humanWithMachine.setEvaluationConstructionProgress(item.getEvaluationConstructionProgress());
                // Machines are passed through as the same list, whereas materials and acceptance
                // details below are rebuilt.
                humanWithMachine.setMachines(item.getMachines());

                // Only non-null work item ids are sent. A null work item list yields an empty id
                // list rather than null.
                ArrayList<String> workItemIds = new ArrayList<>();
                ArrayList<WorkItem> selectedWorkItems = item.getSelectedWorkItemList();
                if (selectedWorkItems != null) {
                    for (WorkItem workItem : selectedWorkItems) {
                        String workItemId = workItem.getId();
                        if (workItemId != null) {
                            workItemIds.add(workItemId);
                        }
                    }
                }

                humanWithMachine.setWorkItemIds(workItemIds);
                // Each material is copied with only its id, material id, status and note. Any
                // other field of the stored entry is not sent.
                ArrayList<MaterialEntry> materials = new ArrayList<>();
                ArrayList<MaterialEntry> itemMaterials = item.getMaterials();
                if (itemMaterials != null) {
                    for (MaterialEntry materialEntry : itemMaterials) {
                        MaterialEntry copy = new MaterialEntry();
                        copy.setId(materialEntry.getId());
                        copy.setMaterialId(materialEntry.getMaterialId());
                        copy.setStatus(materialEntry.getStatus());
                        copy.setNote(materialEntry.getNote());
                        materials.add(copy);
                    }
                }

                humanWithMachine.setMaterials(materials);
                // Acceptance details are copied with only their id, title, note and status. A null
                // source list gives an empty list.
                ArrayList<AcceptanceWorkDetail> acceptanceWorkDetails = new ArrayList<>();
                ArrayList<AcceptanceWorkDetail> itemAcceptanceWorkDetails = item.getAcceptanceWorkDetails();
                if (itemAcceptanceWorkDetails != null) {
                    for (AcceptanceWorkDetail acceptanceWorkDetail : itemAcceptanceWorkDetails) {
                        AcceptanceWorkDetail copy = new AcceptanceWorkDetail();
                        copy.setId(acceptanceWorkDetail.getId());
                        copy.setTitle(acceptanceWorkDetail.getTitle());
                        copy.setNote(acceptanceWorkDetail.getNote());
                        copy.setStatus(acceptanceWorkDetail.getStatus());
                        acceptanceWorkDetails.add(copy);
                    }
                }

                humanWithMachine.setAcceptanceWorkDetails(acceptanceWorkDetails);
                humanWithMachines.add(humanWithMachine);
            }

            workDiary.setHumanWithMachines(humanWithMachines);
            // Removal lists are attached only in online edit mode. Otherwise the record is
            // returned without them being set.
            if (Boolean.TRUE.equals(isCaseEditWorkDiaryOnline)) {
                workDiary.setRemoveWorkItemIds(removeWorkItemIds);
                workDiary.setRemoveMaterialIds(removeMaterialIds);
                workDiary.setRemoveMachineIds(removeMachineIds);
                workDiary.setRemoveAcceptanceWorkDetailIds(removeAcceptanceWorkDetailIds);
            }

            return workDiary;
        }
    }

    /**
     * Shows the refresh spinner at once and reads the online-edit flag from the intent. Building
     * the form is deferred to a delayed runnable, so none of the click handlers exist until it
     * runs.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();
        setupActionBar();
        UiHelper.instance.applySwipeRefreshStyle((SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout));
        ((SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh only stops the spinner. No data is reloaded.
            public final void onRefresh() {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.swipeRefreshLayout);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        // The spinner stays on until updateUI turns it off at its end.
        swipeRefreshLayout.setRefreshing(true);

        Intent intent = getIntent();
        // getBooleanExtra defaults to false, so a missing extra means offline mode.
        this.isCaseEditWorkDiaryOnline = intent != null ? Boolean.valueOf(intent.getBooleanExtra("KEY_EDIT_WORK_DIARY_ONLINE", false)) : null;
        // Shows the flag in a long toast through the base activity's debug toast helper.
        this.showToastLongDebug("isCaseEditWorkDiaryOnline " + this.isCaseEditWorkDiaryOnline);

        // After the 400 ms delay, updateUI wires the form and loads any existing entry, then
        // updateUIByConnection sets the network status.
        StyleUtils.INSTANCE.postDelayed(400, new Runnable() {
            public final void run() {
                WDCreatorEditorHumanWithMachineActivity.this.updateUI();
                WDCreatorEditorHumanWithMachineActivity.this.updateUIByConnection();
            }
        });
    }

    /**
     * Shows the current connection state in the status text view. onNetworkChange calls it again
     * whenever the network changes.
     */
    private final void updateUIByConnection() {
        boolean isConnected = NetworkUtils.INSTANCE.isConnected(this.getActivity());
        ((VinStatusTextView) this.findViewById(ViewIds.vinStatusTextView)).updateNetworkStatus(isConnected);
    }

    /**
     * Switches the work item field between two looks. With no chips it shows the "choose work"
     * prompt without an icon. With at least one chip the text is cleared and a drop-down arrow is
     * drawn at the end. It must be called after every chip is added or removed.
     */
    final void updateUIFlowLayout() {
        FlowLayout flowLayout = (FlowLayout) this.findViewById(ViewIds.flowLayout);
        Collection<?> childViews = StyleUtils.INSTANCE.getChildViews(flowLayout);
        // A null child collection counts as empty, just like a collection with no views.
        boolean isEmpty = childViews == null || childViews.isEmpty();

        TextView tvChooseWork;
        if (isEmpty) {
            tvChooseWork = (TextView) this.findViewById(ViewIds.tvChooseWork);
            tvChooseWork.setText(this.getString(R.string.choose_work));
            ((TextView) this.findViewById(ViewIds.tvChooseWork)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvChooseWork = (TextView) this.findViewById(ViewIds.tvChooseWork);
            tvChooseWork.setText("");
            ((TextView) this.findViewById(ViewIds.tvChooseWork)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }

    }

    /**
     * Fills the form from an existing entry. It always assigns a new NamedItem as the vendor, so
     * the vendor checks pass afterwards even when the stored vendor id is null. Null sub-lists
     * leave their view group as it was.
     */
    private final void updateUIByHumanWithMachine(final ConstructionDiary humanWithMachine) {
        this.autoSuggestVendor = new NamedItem();
        NamedItem vendor = this.autoSuggestVendor;
        if (vendor != null) {
            vendor.setId(humanWithMachine.getVendorId());
            vendor.setName(humanWithMachine.getVendorName());
        }

        EditText etSelectContractor = (EditText) this.findViewById(ViewIds.etSelectContractor);
        vendor = this.autoSuggestVendor;
        etSelectContractor.setText(vendor != null ? vendor.getName() : null);
        ((EditText) this.findViewById(ViewIds.etNumberOfWorkers)).setText("" + humanWithMachine.getNumberOfWorkers());
        ((EditText) this.findViewById(ViewIds.etNumberOfTechnical)).setText("" + humanWithMachine.getNumberOfTechnical());
        // The cursor is moved to the end of both count fields so that further typing appends to
        // the loaded number.
        StyleUtils.INSTANCE.moveCursorToEnd((EditText) this.findViewById(ViewIds.etNumberOfWorkers));
        StyleUtils.INSTANCE.moveCursorToEnd((EditText) this.findViewById(ViewIds.etNumberOfTechnical));
        ArrayList<SafetyCriteria> safeList = humanWithMachine.getSafeList();
        if (safeList != null) {
            ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).setSafeList(safeList);
        }

        // The stored work items are appended to selectedWorkItemList. updateUI calls this method
        // once while that list is still empty, so the list ends up equal to the stored items.
        ArrayList<WorkItem> workItems = humanWithMachine.getSelectedWorkItemList();
        if (workItems != null) {
            this.selectedWorkItemList.addAll(workItems);
        }

        // One chip is created per work item. Each addition also refreshes the flow layout's
        // placeholder state.
        for (WorkItem item : this.selectedWorkItemList) {
            this.addWorkInDayToFlowLayout(item);
        }

        ((EditText) this.findViewById(ViewIds.etNoteWorkPerformed)).setText(humanWithMachine.getWorkPerformed());
        ((EditText) this.findViewById(ViewIds.etNoteMainContentArising)).setText(humanWithMachine.getMainContentArising());
        ((EditText) this.findViewById(ViewIds.etNoteEvaluationConstructionProgress)).setText(humanWithMachine.getEvaluationConstructionProgress());
        // Materials, acceptance details and machines are each given to their own view group, and
        // only when the stored list is non-null.
        ArrayList<MaterialEntry> materials = humanWithMachine.getMaterials();
        if (materials != null) {
            ((WDMaterialViewGroup) this.findViewById(ViewIds.wdMaterialViewGroup)).setMaterialList(materials);
        }

        ArrayList<AcceptanceWorkDetail> acceptanceWorkDetails = humanWithMachine.getAcceptanceWorkDetails();
        if (acceptanceWorkDetails != null) {
            ((WDAcceptanceWorkDetailslViewGroup) this.findViewById(ViewIds.wdAcceptanceWorkDetailsViewGroup)).setAcceptanceWorkDetailList(acceptanceWorkDetails);
        }

        ArrayList<MachineEntry> machines = humanWithMachine.getMachines();
        if (machines != null) {
            ((WDMachinesViewGroup) this.findViewById(ViewIds.wdMachinesViewGroup)).setMachinesList(machines);
        }

    }

    /**
     * Online edit submit path. The edited entry is first written into the shared list at its
     * position, and then the whole diary is rebuilt from that list and sent with updateDiary. The
     * shared list keeps the edit even when a later step or the request fails. On success the
     * activity finishes with RESULT_OK and the extra set to true. On a network error it finishes
     * with RESULT_CANCELED and the extra set to false.
     */
    private final void updateDiaries() {
        ConstructionDiary humanWithMachineToUpdate = this.getHumanWithMachine();
        this.logD("updateDiaries humanWithMachine " + VinApplication.Companion.getGson().toJson(humanWithMachineToUpdate));
        if (humanWithMachineToUpdate != null) {
            // This must happen before getWorkDiary, which reads every entry from the shared data.
            // Without it the old version of this entry would be sent.
            WDCreateData.Companion.getInstance().replaceHumanWithMachineByPosition(this.positionHumanWithMachineNeedUpdate, humanWithMachineToUpdate);
            DiaryRecord workDiaryNeedToPush = this.getWorkDiary();
            // getWorkDiary returns null after showing its own validation message. This second,
            // generic dialog closes the screen when it is dismissed.
            if (workDiaryNeedToPush == null) {
                this.showDialogMsg1(this.getString(R.string.err_unknow), new Runnable() {
                    public final void run() {
                        WDCreatorEditorHumanWithMachineActivity.this.onBackPressed();
                    }
                });
            } else {
                this.showProgressDialog();
                // A Retrofit-style service instance is created for each call from the shared API
                // client.
                SiteApi service = ApiClient.instance.createService(SiteApi.class);
                String id = workDiaryNeedToPush.getId();
                // The diary id is the first argument of updateDiary, so a null or empty id ends
                // here with an error dialog that closes the screen, and no request is made.
                if (id == null || id.length() == 0) {
                    this.logE("updateDiaries id.isNullOrEmpty");
                    this.hideProgressDialog();
                    this.showDialogMsg1(this.getString(R.string.err_unknow), new Runnable() {
                        public final void run() {
                            WDCreatorEditorHumanWithMachineActivity.this.onBackPressed();
                        }
                    });
                } else {
                    this.logD(">>>updateDiaries workDiary " + VinApplication.Companion.getGson().toJson(workDiaryNeedToPush));
                    // The request runs on the IO scheduler, and both callbacks are delivered on
                    // the Android main thread, where dialogs and the activity result can be set.
                    Disposable disposable = service.updateDiary(id, workDiaryNeedToPush).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<DiaryRecord>>() {
                        public final void accept(PagedResponse<DiaryRecord> pagedResponse) {
                            WDCreatorEditorHumanWithMachineActivity.this.hideProgressDialog();
                            WDCreatorEditorHumanWithMachineActivity.this.logD("<<<updateDiaries success: " + VinApplication.Companion.getGson().toJson(pagedResponse));

                            String msg;
                            Runnable callback;
                            // A response with no data counts as a failure. The empty callback
                            // leaves the user on the form.
                            if (pagedResponse.getData() == null) {
                                WDCreatorEditorHumanWithMachineActivity.this.logE("updateDiaries updatedWorkDiary == null");
                                msg = WDCreatorEditorHumanWithMachineActivity.this.getString(R.string.error_unknow);
                                callback = new Runnable() {
                                    public final void run() {
                                    }
                                };
                            } else {
                                msg = WDCreatorEditorHumanWithMachineActivity.this.getString(R.string.update_success);
                                // The success dialog's callback sets the result and then finishes
                                // with the reverse transition, so the caller receives the updated
                                // flag only after the user dismisses the dialog.
                                callback = new Runnable() {
                                    public final void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("INTENT_RESULT_HUMAN_WITH_MACHINE_UPDATED_SUCCESS", true);
                                        WDCreatorEditorHumanWithMachineActivity.this.setResult(Activity.RESULT_OK, intent);
                                        WDCreatorEditorHumanWithMachineActivity.this.finish();
                                        ActivityTransitionKt.applyReverseTransition(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                                    }
                                };
                            }

                            WDCreatorEditorHumanWithMachineActivity.this.showDialogMsg1(msg, callback);
                        }
                    }, new Consumer<Throwable>() {
                        // Any thrown error, including a failed HTTP call, ends in the error dialog
                        // and then closes the screen with RESULT_CANCELED.
                        public final void accept(Throwable e) {
                            WDCreatorEditorHumanWithMachineActivity.this.hideProgressDialog();
                            WDCreatorEditorHumanWithMachineActivity.this.logE("<<<updateDiaries failed " + e);
                            WDCreatorEditorHumanWithMachineActivity.this.showDialogError(e, new Runnable() {
                                public final void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("INTENT_RESULT_HUMAN_WITH_MACHINE_UPDATED_SUCCESS", false);
                                    WDCreatorEditorHumanWithMachineActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                                    WDCreatorEditorHumanWithMachineActivity.this.finish();
                                    ActivityTransitionKt.applyReverseTransition(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                                }
                            });
                        }
                    });
                    // The subscription is handed to the base activity's addService.
                    this.addService(disposable);
                }

            }
        }
    }

    /**
     * Wires every control on the form, then reveals it and loads the entry at the intent's
     * position. Each picker click first checks connectivity and shows a no-connection dialog
     * instead of opening the picker when offline. The pickers open with slideUp, and their results
     * come back through onActivityResult under the matching request code.
     */
    private final void updateUI() {
        EditText etSelectContractor = (EditText) this.findViewById(ViewIds.etSelectContractor);
        ViewBinder.bindClick(etSelectContractor, new Function1<View, Unit>() {
            public Unit invoke(@NotNull View it) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectVendorActivity.class);
                    EditText contractor = (EditText) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.etSelectContractor);
                    // The picker opens with whatever is currently typed in the contractor field as
                    // its search text.
                    intent.putExtra("DEFAULT_SEARCH_TEXT", contractor.getText().toString());
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 111);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
                return Unit.INSTANCE;
            }
        });
        ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).setEditable(true);
        ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).setTvLabelVisibility(8);
        ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).setCallback(new WDSafeViewGroup.SafeAdapter.SafeCallback() {
            // The clicked criterion's position travels to the picker. onActivityResult reads it
            // back under the same key to know which criterion to update.
            public void onClickSafeCriterias(@NotNull SafetyCriteria safe, int position) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectSafeCriteriasActivity.class);
                    intent.putExtra("KEY_DEFAULT_SEARCH_TEXT", safe.getCriteriasName());
                    intent.putExtra("KEY_POSITION_CLICKED", position);
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 222);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
            }

            // Note edits are written straight into the view group's criterion at that position.
            public void onAfterTextChanged(@NotNull String text, int position) {
                ((WDSafeViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdSafeViewGroup)).updateNote(text, position);
            }

            public void onExpanded(boolean isExpanded, int position) {
                ((WDSafeViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdSafeViewGroup)).setExpandedAt(isExpanded, position);
            }
        });
        // Tapping the work item area requires both a connection and a chosen vendor. The vendor id
        // and the current selection are passed to the picker.
        final FrameLayout flWorkItem = (FrameLayout) this.findViewById(ViewIds.flWorkItem);
        ViewBinder.bindClick(flWorkItem, new Function1<View, Unit>() {
            public Unit invoke(@NotNull View it) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else if (WDCreatorEditorHumanWithMachineActivity.this.autoSuggestVendor == null) {
                    WDCreatorEditorHumanWithMachineActivity activity = WDCreatorEditorHumanWithMachineActivity.this;
                    activity.showDialogMsg1(activity.getString(R.string.you_must_select_vendor_first), new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectWorkItemActivity.class);
                    intent.putExtra("KEY_VENDOR_SELECTED_WORK_ITEM_LIST", WDCreatorEditorHumanWithMachineActivity.this.selectedWorkItemList);
                    NamedItem vendor = WDCreatorEditorHumanWithMachineActivity.this.autoSuggestVendor;
                    intent.putExtra("KEY_VENDOR_ID", vendor != null ? vendor.getId() : null);
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 333);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
                return Unit.INSTANCE;
            }
        });
        ((WDMaterialViewGroup) this.findViewById(ViewIds.wdMaterialViewGroup)).setCallback(new MaterialCreateView.Callback() {
            // Opens the material picker for one row. The row's view id goes along so that the
            // result can be routed back to that row. From the view group's suggestion list, the
            // entry whose id equals this row's current material is removed before it is passed on.
            // For example, suggestions [A, B, C] with the row holding B give the picker [A, C].
            public void onClickSelectMaterial(@NotNull MaterialCreateView item) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectMaterialActivity.class);
                    intent.putExtra("KEY_DEFAULT_SEARCH_TEXT", item.getSelectMaterialName());
                    intent.putExtra("KEY_ID_VIEW_GROUP_CLICKED", item.getId());
                    ArrayList<NamedItem> list = ((WDMaterialViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdMaterialViewGroup)).getAutoSuggestMaterialList();
                    NamedItem autoSuggestMaterial = item.getAutoSuggestMaterial();
                    if (autoSuggestMaterial != null) {
                        String materialId = autoSuggestMaterial.getId();
                        if (materialId != null) {
                            // After the first match is removed, the loop breaks at once.
                            // Continuing with this iterator after a direct list.remove would throw
                            // ConcurrentModificationException.
                            Iterator<NamedItem> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                NamedItem existingItem = iterator.next();
                                if (Objects.equals(existingItem.getId(), materialId)) {
                                    list.remove(existingItem);
                                    break;
                                }
                            }
                        }
                    }

                    intent.putExtra("KEY_ORIGINAL_MATERIAL_AUTO_SUGGEST_LIST", list);
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 444);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
            }

            // The status picker is shared with acceptance details. Here it gets the material hint
            // and request code 555, and it answers under the material-status result key.
            public void onClickSelectStatus(@NotNull MaterialCreateView item) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectMaterialStatusActivity.class);
                    intent.putExtra("KEY_DEFAULT_SEARCH_TEXT", item.getSelecStatusName());
                    intent.putExtra("KEY_ID_VIEW_GROUP_CLICKED", item.getId());
                    intent.putExtra("KEY_DEFAULT_HINT_SEARCH_TEXT", WDCreatorEditorHumanWithMachineActivity.this.getString(R.string.hint_material));
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 555);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
            }

            // The view group handles the row's removal. The row's material id is recorded for
            // deletion only when the row holds a material with an id, so a row that was never
            // saved adds nothing.
            public void onClickRemove(@NotNull MaterialCreateView item) {
                ((WDMaterialViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdMaterialViewGroup)).confirmRemoveMaterial(item);
                MaterialEntry material = item.getMaterial();
                if (material != null) {
                    String materialId = material.getId();
                    if (materialId != null) {
                        WDCreatorEditorHumanWithMachineActivity.this.removeMaterialIds.add(materialId);
                    }
                }

            }
        });
        ((WDAcceptanceWorkDetailslViewGroup) this.findViewById(ViewIds.wdAcceptanceWorkDetailsViewGroup)).setCallback(new AcceptanceWorkDetailCreateView.Callback() {
            // Opens the same status picker as for materials, but with the work-status hint and
            // request code 666, so onActivityResult can send the answer to the acceptance view
            // group.
            public void onClickSelectStatus(@NotNull AcceptanceWorkDetailCreateView item) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectMaterialStatusActivity.class);
                    intent.putExtra("KEY_DEFAULT_SEARCH_TEXT", item.getSelectStatusName());
                    intent.putExtra("KEY_ID_VIEW_GROUP_CLICKED", item.getId());
                    intent.putExtra("KEY_DEFAULT_HINT_SEARCH_TEXT", WDCreatorEditorHumanWithMachineActivity.this.getString(R.string.hint_work_status));
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 666);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
            }

            // Removes the row view and records the detail's id for deletion only when the row held
            // a saved detail with an id.
            public void onClickRemove(@NotNull AcceptanceWorkDetailCreateView item) {
                ((WDAcceptanceWorkDetailslViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdAcceptanceWorkDetailsViewGroup)).removeWorkDetailView(item);
                AcceptanceWorkDetail acceptanceWorkDetail = item.getAcceptanceWorkDetail();
                if (acceptanceWorkDetail != null) {
                    String acceptanceWorkDetailId = acceptanceWorkDetail.getId();
                    if (acceptanceWorkDetailId != null) {
                        WDCreatorEditorHumanWithMachineActivity.this.removeAcceptanceWorkDetailIds.add(acceptanceWorkDetailId);
                    }
                }

            }
        });
        ((WDMachinesViewGroup) this.findViewById(ViewIds.wdMachinesViewGroup)).setCallback(new MachineCreateView.Callback() {
            // The machine picker is built the same way as the material picker. The suggestion list
            // loses the one entry whose id matches this row's machine, and the loop stops right
            // after the removal.
            public void onClickSelect(@NotNull MachineCreateView item) {
                if (!NetworkUtils.INSTANCE.isConnected(WDCreatorEditorHumanWithMachineActivity.this.getActivity())) {
                    WDCreatorEditorHumanWithMachineActivity.this.showDialogNoConnection(new Runnable() {
                        public final void run() {
                        }
                    });
                } else {
                    Intent intent = new Intent(WDCreatorEditorHumanWithMachineActivity.this.getActivity(), WDSelectMachinesActivity.class);
                    intent.putExtra("KEY_DEFAULT_SEARCH_TEXT", item.getSelectName());
                    intent.putExtra("KEY_ID_VIEW_GROUP_CLICKED", item.getId());
                    ArrayList<NamedItem> list = ((WDMachinesViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdMachinesViewGroup)).getAutoSuggestMachineslList();
                    NamedItem autoSuggest = item.getAutoSuggest();
                    if (autoSuggest != null) {
                        String machineId = autoSuggest.getId();
                        if (machineId != null) {
                            Iterator<NamedItem> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                NamedItem suggestItem = iterator.next();
                                if (Objects.equals(suggestItem.getId(), machineId)) {
                                    list.remove(suggestItem);
                                    break;
                                }
                            }
                        }
                    }

                    intent.putExtra("KEY_ORIGINAL_AUTO_SUGGEST_MACHINES_LIST", list);
                    WDCreatorEditorHumanWithMachineActivity.this.startActivityForResult(intent, 777);
                    ActivityTransitionKt.slideUp(WDCreatorEditorHumanWithMachineActivity.this.getActivity());
                }
            }

            // The view group handles the machine row's removal. Only an existing machine id is
            // added to removeMachineIds.
            public void onClickRemove(@NotNull MachineCreateView item) {
                ((WDMachinesViewGroup) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.wdMachinesViewGroup)).confirmRemoveMachine(item);
                MachineEntry machine = item.getMachine();
                if (machine != null) {
                    String machineId = machine.getId();
                    if (machineId != null) {
                        WDCreatorEditorHumanWithMachineActivity.this.removeMachineIds.add(machineId);
                    }
                }

            }
        });
        // The one button sends the form down either the online update path or the offline return
        // path, chosen by the flag read in onCreate.
        Button btAddOrEditHumanWithMachine = (Button) this.findViewById(ViewIds.btAddOrEditHumanWithMachine);
        ViewBinder.bindClick(btAddOrEditHumanWithMachine, new Function1<View, Unit>() {
            public Unit invoke(@NotNull View it) {
                if (Boolean.TRUE.equals(isCaseEditWorkDiaryOnline)) {
                    WDCreatorEditorHumanWithMachineActivity.this.updateDiaries();
                } else WDCreatorEditorHumanWithMachineActivity.this.addOrEditHumanWithMachine();
                return Unit.INSTANCE;
            }
        });
        // Wiring is finished here, so the spinner started in onCreate is stopped.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        NestedScrollView nestedScrollView = (NestedScrollView) this.findViewById(ViewIds.nestedScrollView);
        // The form stays hidden until the wiring above is done.
        nestedScrollView.setVisibility(View.VISIBLE);
        // Without the extra the position is -1, which the lookup below is expected to answer with
        // null, meaning add mode.
        this.positionHumanWithMachineNeedUpdate = this.getIntent().getIntExtra("KEY_POSITION_HUMAN_WITH_MACHINE_NEED_UPDATE", -1);

        // A null result means a new entry, so the button reads "add" and the form stays empty.
        // Otherwise the button reads "edit" and the stored values are loaded into the form.
        this.humanWithMachineNeedUpdate = WDCreateData.Companion.getInstance().getHumanWithMachineByPosition(this.positionHumanWithMachineNeedUpdate);
        if (this.humanWithMachineNeedUpdate == null) {
            btAddOrEditHumanWithMachine.setText(this.getString(R.string.add));
        } else {
            btAddOrEditHumanWithMachine.setText(this.getString(R.string.edit));
            ConstructionDiary needUpdate = this.humanWithMachineNeedUpdate;
            if (needUpdate != null) {
                this.updateUIByHumanWithMachine(needUpdate);
            }
        }

    }

    /**
     * Builds one removable chip for a work item and appends it to the flow layout. Tapping the
     * chip asks for confirmation. On confirm, the item leaves selectedWorkItemList, its view
     * leaves the layout, and its id is recorded for deletion. Cancel does nothing.
     */
    private final void addWorkInDayToFlowLayout(final WorkItem workItem) {
        int padding = ScreenUtils.dp(10.0F);
        final TextView tv = new TextView(this.getActivity());
        tv.setBackgroundResource(R.drawable.bkg_primary_stroke);
        tv.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
        tv.setText(workItem.getName());
        tv.setPadding(padding, padding, padding, padding);
        StyleUtils.INSTANCE.setTextSize(tv, 0, (int) this.getResources().getDimension(R.dimen.txt_vin_12));
        UiHelper.instance.setSemiBoldFont(tv);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_primary, 0);
        tv.setCompoundDrawablePadding(10);
        ViewBinder.bindClick(tv, new Function1<View, Unit>() {
            public Unit invoke(@NotNull View it) {
                WDCreatorEditorHumanWithMachineActivity activity = WDCreatorEditorHumanWithMachineActivity.this;
                String title = activity.getString(R.string.gallery_remove_photo);
                String cancel = activity.getString(R.string.gallery_remove_cancel);
                String confirm = activity.getString(R.string.gallery_remove_confirm);
                DialogHelper.INSTANCE.showDialog(activity, title, cancel, confirm, true, 0, new VinDialogFragment.DialogCallback() {
                    public void onClickLeft() {
                    }

                    public void onClickRight() {
                        // List.remove matches by equals. The view, the remove id and the
                        // placeholder change only when the item was actually in the list.
                        if (WDCreatorEditorHumanWithMachineActivity.this.selectedWorkItemList.remove(workItem)) {
                            ((FlowLayout) WDCreatorEditorHumanWithMachineActivity.this.findViewById(ViewIds.flowLayout)).removeView(tv);
                            String workItemId = workItem.getId();
                            if (workItemId != null) {
                                WDCreatorEditorHumanWithMachineActivity.this.removeWorkItemIds.add(workItemId);
                            }
                            WDCreatorEditorHumanWithMachineActivity.this.updateUIFlowLayout();
                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
        ((FlowLayout) this.findViewById(ViewIds.flowLayout)).addView(tv);
        // Refreshes the placeholder and arrow now that the layout has at least one chip.
        this.updateUIFlowLayout();
    }

    /**
     * Focus moves to the root layout before pausing, so no input field keeps focus while the
     * screen is paused.
     */
    protected void onPause() {
        ((RelativeLayout) this.findViewById(ViewIds.rlRootView)).requestFocus();
        super.onPause();
    }

    /**
     * After the base class handles a pull-sync event, the event is forwarded to the status text
     * view. The push handler below does the same for push events.
     */
    public void onEventSyncStatusPull(@NotNull PullSyncFlag eventSyncStatusPull) {
        super.onEventSyncStatusPull(eventSyncStatusPull);
        ((VinStatusTextView) this.findViewById(ViewIds.vinStatusTextView)).onSyncStatusPull(eventSyncStatusPull);
    }

    public void onEventSyncStatusPush(@NotNull PushSyncFlag eventSyncStatusPush) {
        super.onEventSyncStatusPush(eventSyncStatusPush);
        ((VinStatusTextView) this.findViewById(ViewIds.vinStatusTextView)).onSyncStatusPush(eventSyncStatusPush);
    }

    /**
     * The base class handles the event first, then the status text is refreshed from a fresh
     * connectivity check rather than from the event.
     */
    public void onNetworkChange(@NotNull NetworkEvent event) {
        super.onNetworkChange(event);
        this.updateUIByConnection();
    }

    /**
     * Sets a contractor title in black at the 12 size, hides the menu and shows a close icon. Only
     * the back callback does anything: it leaves through onBackPressed without setting a result.
     */
    private final void setupActionBar() {
        VinActionBar vinActionBar = (VinActionBar) this.findViewById(ViewIds.vinActionBar);
        String title = this.getString(R.string.contractor);
        vinActionBar.setTvTitle(title);
        TextView tvTitle = vinActionBar.getTvTitle();
        tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(tvTitle, 0, (int) tvTitle.getResources().getDimension(R.dimen.txt_vin_12));
        vinActionBar.makeMenuInvisible();
        vinActionBar.setImageBackIcon(R.drawable.ic_close);
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            public void onClickMenu(@NotNull View view) {
            }

            public void onClickSave(@NotNull View view) {
            }

            public void onClickRootView(boolean isRootViewOpenKeyboard) {
            }

            public void onClickBack(@NotNull View view) {
                WDCreatorEditorHumanWithMachineActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Only RESULT_OK (-1) is handled. A cancelled picker leaves the form unchanged. The case
     * values repeat the request code constants.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            Integer viewGroupId;
            Serializable result;
            switch (requestCode) {
                case 111:
                    // A null vendor result clears both the vendor and its text. A result of any
                    // other type is ignored. Changing the vendor leaves the selected work items as
                    // they were.
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_VENDOR") : null;
                    if (result == null) {
                        this.autoSuggestVendor = null;
                        ((EditText) this.findViewById(ViewIds.etSelectContractor)).setText("");
                    } else if (result instanceof NamedItem) {
                        this.autoSuggestVendor = (NamedItem) result;
                        ((EditText) this.findViewById(ViewIds.etSelectContractor)).setText(this.autoSuggestVendor.getName());
                    }
                    break;
                case 222:
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_SAFE_CRITERIAS") : null;
                    // The position defaults to -1 when the extra is missing and is passed on as
                    // is. A null result clears the criterion at that position.
                    Integer positionClickedOrNull = data != null ? Integer.valueOf(data.getIntExtra("KEY_POSITION_CLICKED", -1)) : null;
                    if (positionClickedOrNull != null) {
                        int positionClicked = positionClickedOrNull.intValue();
                        if (result == null) {
                            ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).updateSafeItem(positionClicked, (NamedItem) null);
                        } else if (result instanceof NamedItem) {
                            ((WDSafeViewGroup) this.findViewById(ViewIds.wdSafeViewGroup)).updateSafeItem(positionClicked, (NamedItem) result);
                        }
                    }
                    break;
                case 333:
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_LIST_WORK_ITEM") : null;
                    if (result != null) {
                        // Ids of items dropped by this selection are added to the remove list. Ids
                        // recorded earlier by chip taps are kept.
                        // The work item picker must return an ArrayList of WorkItem. Any other
                        // type throws ClassCastException at this cast.
                        ArrayList<WorkItem> list = (ArrayList<WorkItem>) result;

                        // Collect ids of previously selected work items that are missing from the new selection.
                        for (WorkItem item : this.selectedWorkItemList) {
                            boolean itemIncluded = false;
                            for (WorkItem selectedItem : list) {
                                // An old item counts as kept when some new item's id equals the
                                // old item's work item id, or its own id when the picker handed it
                                // back unchanged. The id recorded for deletion is the old item's
                                // own id.
                                if (Objects.equals(selectedItem.getId(), item.getWorkItemId())
                                        || Objects.equals(selectedItem.getId(), item.getId())) {
                                    itemIncluded = true;
                                    break;
                                }
                            }
                            if (!itemIncluded) {
                                String id = item.getId();
                                if (id != null) {
                                    this.removeWorkItemIds.add(id);
                                }
                            }
                        }

                        ((FlowLayout) this.findViewById(ViewIds.flowLayout)).removeAllViews();
                        // The chips and the list are rebuilt in the picker's order. For example,
                        // old chips with ids "1" and "2" and a picker result holding only "2"
                        // record "1" for deletion and leave one chip.
                        this.selectedWorkItemList.clear();

                        // Each added chip also refreshes the placeholder state through
                        // addWorkInDayToFlowLayout.
                        for (WorkItem it : list) {
                            this.selectedWorkItemList.add(it);
                            this.addWorkInDayToFlowLayout(it);
                        }
                    }
                    break;
                case 444:
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_MATERIAL") : null;
                    // The row's view id defaults to -1 when missing. The view group receives the
                    // id and the raw Serializable result and matches them to the row.
                    viewGroupId = data != null ? Integer.valueOf(data.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)) : null;
                    ((WDMaterialViewGroup) this.findViewById(ViewIds.wdMaterialViewGroup)).setMaterialSelect(viewGroupId, result);
                    break;
                case 555:
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_MATERIAL_STATUS") : null;
                    viewGroupId = data != null ? Integer.valueOf(data.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)) : null;
                    ((WDMaterialViewGroup) this.findViewById(ViewIds.wdMaterialViewGroup)).setMaterialStatus(viewGroupId, result);
                    break;
                case 666:
                    // The acceptance status comes from the same picker as the material status, so
                    // it is read under the same material-status key.
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_MATERIAL_STATUS") : null;
                    viewGroupId = data != null ? Integer.valueOf(data.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)) : null;
                    ((WDAcceptanceWorkDetailslViewGroup) this.findViewById(ViewIds.wdAcceptanceWorkDetailsViewGroup)).setItemSelectStatus(viewGroupId, result);
                    break;
                case 777:
                    result = data != null ? data.getSerializableExtra("INTENT_RESULT_MACHINES") : null;
                    // Routes the picked machine to the row with that view id.
                    viewGroupId = data != null ? Integer.valueOf(data.getIntExtra("KEY_ID_VIEW_GROUP_CLICKED", -1)) : null;
                    ((WDMachinesViewGroup) this.findViewById(ViewIds.wdMachinesViewGroup)).setMachineSelect(viewGroupId, result);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The keyboard is hidden after the base back handling. Every exit path in this screen goes
     * through here, including addOrEditHumanWithMachine.
     */
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(this.getActivity());
    }

    /**
     * Holder with a private no-argument constructor and a public one that takes a marker argument
     * and simply delegates to it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
