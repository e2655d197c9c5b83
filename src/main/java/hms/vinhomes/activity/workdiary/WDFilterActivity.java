/*
 * Lets the user edit a work-diary search filter and returns it to the caller. onCreate styles the
 * action bar, wires click handlers on the four fields and the apply and clear buttons, then fills
 * the fields from any SearchParams passed in under KEY_WORK_DIARY_FILTER. Picker screens report
 * back through onActivityResult, which writes their choices into the EditTexts, their tags and the
 * two selected-date fields. apply then rebuilds the filter from that view state and returns it
 * under RESULT_WORK_DIARY_FILTER.
 */
package hms.vinhomes.activity.workdiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.model.diary.SearchParams;
import app.model.response.item.NamedItem;
import app.util.DateUtils;

import common.view.ViewBinder;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;
import app.ui.common.KeyboardUtils;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import hms.vinhomes.activity.common.CalendarActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectCreatorApproveActivity;
import hms.vinhomes.activity.workdiary.selector.WDSelectSatusActivity;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;

import java.util.ArrayList;

public final class WDFilterActivity extends VinActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Request codes pair each picker launch with its branch in onActivityResult. The from-date
     * field is launched with REQUEST_CODE_CALENDAR_TO and the to-date field with
     * REQUEST_CODE_CALENDAR_FROM, and the result handler follows the same pairing.
     */
    public static final int REQUEST_CODE_CALENDAR_FROM = 22;
    public static final int REQUEST_CODE_CALENDAR_TO = 11;
    public static final int REQUEST_CODE_SELECT_CREATOR_APPROVE = 44;
    public static final int REQUEST_CODE_STATUS = 33;
    /**
     * Extra key under which the caller passes a SearchParams to prefill the form.
     */
    public static final String KEY_WORK_DIARY_FILTER = "KEY_WORK_DIARY_FILTER";
    /**
     * Extra key of the SearchParams that apply returns with RESULT_OK.
     */
    public static final String RESULT_WORK_DIARY_FILTER = "RESULT_WORK_DIARY_FILTER";
    /**
     * Filter received from the caller, or created in apply when none came in. apply overwrites its
     * fields in place and returns this same object.
     */
    private SearchParams workDiaryFilter;
    /**
     * Start date as shown in its field, or null when none is chosen. It is sent as the
     * preselection to the from calendar and as the minimum to the to calendar.
     */
    private String selectedCalendarFrom;
    /**
     * End date as shown in its field, or null when none is chosen. It is sent as the preselection
     * to the to calendar and as the maximum to the from calendar.
     */
    private String selectedCalendarTo;

    /**
     * Holds no members. The public constructor taking a DefaultConstructorMarker only delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_wd_filter;
    }

    @Override
    protected String setTag() {
        return WDFilterActivity.class.getSimpleName();
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarWhiteWithBlackIcon();

        // Restyles the shared action bar for this screen: a title, a black title colour, a smaller
        // title size and a close icon in place of back.
        VinActionBar vAB = findViewById(R.id.vinActionBar);
        vAB.setTvTitle(getString(R.string.construction_diary_filter));
        TextView tVT = vAB.getTvTitle();
        tVT.setTextColor(ContextCompat.getColor(tVT.getContext(), R.color.vin_black));
        StyleUtils.INSTANCE.setTextSize(tVT, 0, (int) tVT.getResources().getDimension(R.dimen.txt_vin_12));
        vAB.getIvBack().setImageResource(R.drawable.ic_close);
        // Only the back icon does anything. It goes through onBackPressed, so the keyboard is
        // hidden and no result is set, and the caller gets Activity's default cancelled result.
        vAB.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                onBackPressed();
            }

            @Override
            public void onClickSave(View view) {
            }

            @Override
            public void onClickRootView(boolean isClosed) {

            }

            @Override
            public void onClickMenu(View view) {
            }
        });
        // The creator-approver picker opens only while the device is connected, and the field's
        // current text is passed as DEFAULT_SEARCH_TEXT. When offline, the no-connection dialog is
        // shown instead.
        ViewBinder.bindClick(findViewById(R.id.etCreatorApprove), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                {
                    if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), WDSelectCreatorApproveActivity.class);
                        EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
                        intent.putExtra("DEFAULT_SEARCH_TEXT",
                                etCreatorApprove.getText().toString());
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CREATOR_APPROVE);
                        ActivityTransitionKt.slideUp(getActivity());
                    } else {
                        // The callback is a no-op, so dismissing the dialog leaves the form as it
                        // was.
                        showDialogNoConnection(NoConnectionCreatorApprove.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        // Same flow as the creator-approver field, but it opens the status picker and is answered
        // under REQUEST_CODE_STATUS.
        ViewBinder.bindClick(findViewById(R.id.etStatus), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                {
                    if (NetworkUtils.INSTANCE.isConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), WDSelectSatusActivity.class);
                        EditText etStatus = findViewById(R.id.etStatus);
                        intent.putExtra("DEFAULT_SEARCH_TEXT",
                                etStatus.getText().toString());
                        startActivityForResult(intent, REQUEST_CODE_STATUS);
                        ActivityTransitionKt.slideUp(getActivity());
                    } else {
                        showDialogNoConnection(NoConnectionStatus.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        // Opens the calendar for the start date without a network check. The current start date,
        // if any, is the single preselected entry, and the chosen end date is passed as
        // KEY_MAX_DATE_STRING.
        ViewBinder.bindClick(findViewById(R.id.etFromDate), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                {
                    Intent intent = new Intent(getActivity(),
                            CalendarActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    if (selectedCalendarFrom != null) {
                        list.add(selectedCalendarFrom);
                    }
                    if (selectedCalendarTo != null) {
                        intent.putExtra("KEY_MAX_DATE_STRING", selectedCalendarTo);
                    }
                    intent.putExtra("KEY_CALENDAR", list);
                    intent.putExtra("KEY_SELECTION_TYPE", 0);
                    // This launch uses REQUEST_CODE_CALENDAR_TO, and onActivityResult routes that
                    // code back to the from-date field.
                    startActivityForResult(intent, REQUEST_CODE_CALENDAR_TO);
                    ActivityTransitionKt.applyTransition(getActivity());
                }
                return Unit.INSTANCE;
            }
        });
        // Mirror of the start-date handler: it preselects the end date and passes the start date
        // as KEY_MIN_DATE_STRING.
        ViewBinder.bindClick(findViewById(R.id.etToDate), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                {
                    Intent intent = new Intent(getActivity(),
                            CalendarActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    if (selectedCalendarTo != null) {
                        list.add(selectedCalendarTo);
                    }
                    if (selectedCalendarFrom != null) {
                        intent.putExtra("KEY_MIN_DATE_STRING", selectedCalendarFrom);
                    }
                    intent.putExtra("KEY_CALENDAR", list);
                    intent.putExtra("KEY_SELECTION_TYPE", 0);
                    // This launch uses REQUEST_CODE_CALENDAR_FROM, which onActivityResult routes
                    // to the to-date field.
                    startActivityForResult(intent, REQUEST_CODE_CALENDAR_FROM);
                    ActivityTransitionKt.applyTransition(getActivity());
                }
                return Unit.INSTANCE;
            }
        });
        ViewBinder.bindClick(findViewById(R.id.btApply), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                apply();
                return Unit.INSTANCE;
            }
        });
        ViewBinder.bindClick(findViewById(R.id.btClear), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                {
                    // Only the field texts, the stored dates and the status tag are reset here. The
                    // filter object is rebuilt from these fields on apply.
                    EditText etFromDate = findViewById(R.id.etFromDate);
                    etFromDate.setText("");
                    EditText etToDate = findViewById(R.id.etToDate);
                    etToDate.setText("");
                    selectedCalendarFrom = null;
                    selectedCalendarTo = null;
                    EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
                    etCreatorApprove.setText("");
                    EditText etStatus = findViewById(R.id.etStatus);
                    etStatus.setText("");
                    // The creator-approver tag is left in place. That is harmless because apply
                    // ignores the tag once the text is empty.
                    etStatus.setTag(null);
                }
                return Unit.INSTANCE;
            }
        });

        // A missing intent, or an extra of another type, leaves workDiaryFilter null. The form
        // then starts empty and apply creates a fresh SearchParams.
        Object object = getIntent() != null ? getIntent().getSerializableExtra(KEY_WORK_DIARY_FILTER) : null;
        if (object != null) {
            if (object instanceof SearchParams) {
                workDiaryFilter = (SearchParams) object;
            }
        }

        // Fill the fields from the filter passed in by the caller
        if (workDiaryFilter != null) {
            String fromDate = workDiaryFilter.getFromDate();
            if (fromDate != null) {
                // API dates arrive as yyyy-MM-dd'T'HH:mm:ss and are shown as dd/MM/yyyy, the
                // pattern apply parses back.
                String date = DateUtils.INSTANCE.convertDateFormat(fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy");
                EditText etFromDate = findViewById(R.id.etFromDate);
                etFromDate.setText(date);
                // The field text is set even when conversion yields null, but the remembered date
                // is updated only for a non-null result.
                if (date != null) {
                    selectedCalendarFrom = date;
                }
            }
            String toDate = workDiaryFilter.getToDate();
            if (toDate != null) {
                String date = DateUtils.INSTANCE.convertDateFormat(toDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy");
                EditText etToDate = findViewById(R.id.etToDate);
                etToDate.setText(date);
                if (date != null) {
                    selectedCalendarTo = date;
                }
            }

            NamedItem namedItem;

            // The creator-approver field gets only the name and its tag stays unset. On apply, a
            // non-empty name with no NamedItem tag therefore leaves the incoming creator approver
            // on the filter unchanged.
            String creatorApprove = null;
            namedItem = workDiaryFilter.getCreatorApprove();
            if (namedItem != null) {
                creatorApprove = namedItem.getName();
            }
            EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
            etCreatorApprove.setText(creatorApprove);

            // Status is copied into a fresh NamedItem that becomes the field's tag, so apply can
            // return it. When the filter has no status, the tag is still a NamedItem, with a null
            // id and a null name.
            NamedItem status = new NamedItem();
            namedItem = workDiaryFilter.getStatus();
            status.setId(namedItem != null ? namedItem.getId() : null);
            namedItem = workDiaryFilter.getStatus();
            status.setName(namedItem != null ? namedItem.getName() : null);
            String etStatusValue = status.getName();
            EditText etStatus = findViewById(R.id.etStatus);
            etStatus.setTag(status);
            etStatus.setText(etStatusValue);
        }
    }

    /**
     * Rebuilds the filter from the view state, returns it to the caller and closes the screen.
     * Both dates are converted from the dd/MM/yyyy field text back to the API pattern. An empty
     * creator-approver or status text sets that filter field to null. Otherwise the field's
     * NamedItem tag is used, and a tag of any other kind leaves the previous value in place.
     */
    private void apply() {
        KeyboardUtils.hideKeyboard(getActivity());

        EditText etFromDate = findViewById(R.id.etFromDate);
        String fromDateStr = etFromDate.getText().toString();

        EditText etToDate = findViewById(R.id.etToDate);
        String toDateStr = etToDate.getText().toString();

        EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
        String creatorApprove = etCreatorApprove.getText().toString();

        EditText etStatus = findViewById(R.id.etStatus);
        String status = etStatus.getText().toString();

        // Conversion runs on the raw field text, including the empty text left by clear.
        String fromDateApi = DateUtils.INSTANCE.convertDateFormat(fromDateStr,
                "dd/MM/yyyy",
                "yyyy-MM-dd'T'HH:mm:ss");
        String toDateApi = DateUtils.INSTANCE.convertDateFormat(toDateStr,
                "dd/MM/yyyy",
                "yyyy-MM-dd'T'HH:mm:ss");

        // Created lazily, so a form opened without a filter still returns one.
        if (workDiaryFilter == null) {
            workDiaryFilter = new SearchParams();
        }
        workDiaryFilter.setFromDate(fromDateApi);
        workDiaryFilter.setToDate(toDateApi);
        boolean creatorAbove_isEmpty = creatorApprove.length() == 0;
        if (creatorAbove_isEmpty) {
            workDiaryFilter.setCreatorApprove(null);
        } else {
            EditText etCreatorApprove2 = findViewById(R.id.etCreatorApprove);
            Object tag = etCreatorApprove2.getTag();
            if (tag instanceof NamedItem) {
                workDiaryFilter.setCreatorApprove((NamedItem) tag);
            }
        }
        boolean status_isEmpty = status.length() == 0;
        if (status_isEmpty) {
            workDiaryFilter.setStatus(null);
        } else {
            EditText etStatus2 = findViewById(R.id.etStatus);
            Object tag = etStatus2.getTag();
            if (tag instanceof NamedItem) {
                workDiaryFilter.setStatus((NamedItem) tag);
            }
        }

        Intent intent = new Intent();
        // setResult has to come before finish for the caller to receive the filter with RESULT_OK.
        intent.putExtra(RESULT_WORK_DIARY_FILTER, workDiaryFilter);
        setResult(RESULT_OK, intent);
        finish();
        ActivityTransitionKt.applyReverseTransition(getActivity());
    }

    /**
     * Only RESULT_OK results are handled, so cancelling a picker leaves its field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Calendar results come back as a string list under KEY_RESULT_CALENDAR. An empty
                // list clears the start field and selectedCalendarFrom, one entry sets both, and
                // any other size is ignored.
                case REQUEST_CODE_CALENDAR_TO: {
                    ArrayList<String> temp = data != null
                            ? data.getStringArrayListExtra("KEY_RESULT_CALENDAR") : null;
                    if (temp != null) {
                        switch (temp.size()) {
                            case 0: {
                                EditText etFromDate = findViewById(R.id.etFromDate);
                                etFromDate.setText("");
                                selectedCalendarFrom = null;
                                break;
                            }
                            case 1: {
                                EditText etFromDate = findViewById(R.id.etFromDate);
                                etFromDate.setText(temp.get(0));
                                selectedCalendarFrom = temp.get(0);
                                break;
                            }
                        }
                    }
                    break;
                }
                // Same handling for the to-date field and selectedCalendarTo.
                case REQUEST_CODE_CALENDAR_FROM: {
                    ArrayList<String> temp = data != null
                            ? data.getStringArrayListExtra("KEY_RESULT_CALENDAR") : null;
                    if (temp != null) {
                        switch (temp.size()) {
                            case 0: {
                                EditText etFromDate = findViewById(R.id.etToDate);
                                etFromDate.setText("");
                                selectedCalendarTo = null;
                                break;
                            }
                            case 1: {
                                EditText etFromDate = findViewById(R.id.etToDate);
                                etFromDate.setText(temp.get(0));
                                selectedCalendarTo = temp.get(0);
                                break;
                            }
                        }
                    }
                    break;
                }
                // A null status extra clears both the text and the tag. A NamedItem updates the
                // field only when its name differs from the current text; in that case the tag is
                // set before the text, then the cursor moves to the end and the field takes focus.
                // Any other type is ignored.
                case REQUEST_CODE_STATUS: {
                    Object temp = data != null ? data.getSerializableExtra("INTENT_RESULT_STATUS")
                                               : null;
                    if (temp == null) {
                        EditText etStatus = findViewById(R.id.etStatus);
                        etStatus.setText("");
                        etStatus.setTag(null);
                    } else {
                        if (temp instanceof NamedItem) {
                            EditText etStatus = findViewById(R.id.etStatus);
                            String result = ((NamedItem) temp).getName();
                            if (!etStatus.getText().toString().equals(result)) {
                                etStatus = findViewById(R.id.etStatus);
                                etStatus.setTag(temp);
                                etStatus.setText(result);
                                StyleUtils.INSTANCE.moveCursorToEnd(etStatus);
                                etStatus.requestFocus();
                            }
                        }
                    }
                    break;
                }
                // Like the status branch, except that a null result clears only the text and keeps
                // the old tag. apply then treats the empty text as no creator approver.
                case REQUEST_CODE_SELECT_CREATOR_APPROVE: {
                    Object temp = data != null
                            ? data.getSerializableExtra("INTENT_RESULT_CREATOR_MODERATOR")
                            : null;
                    if (temp == null) {
                        EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
                        etCreatorApprove.setText("");
                    } else {
                        if (temp instanceof NamedItem) {
                            EditText etCreatorApprove = findViewById(R.id.etCreatorApprove);
                            String result = ((NamedItem) temp).getName();
                            if (!etCreatorApprove.getText().toString().equals(result)) {
                                etCreatorApprove = findViewById(R.id.etCreatorApprove);
                                etCreatorApprove.setTag(temp);
                                etCreatorApprove.setText(result);
                                StyleUtils.INSTANCE.moveCursorToEnd(etCreatorApprove);
                                etCreatorApprove.requestFocus();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hides the keyboard before the default back handling finishes the screen without setting a
     * result.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(getActivity());
        super.onBackPressed();
    }
}
