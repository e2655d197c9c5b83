/*
 * Screen that shows one record, fetched by an id taken from the launching intent, in a card of
 * labelled fields. onCreate reads the id and stops with a message dialog if it is null or empty.
 * Otherwise it sets up the action bar and pull-to-refresh, then calls getRecordDetail. That method
 * requests the record through SiteApi.getGuideLine on an io thread and hands the result, on the
 * main thread, to updateData or to an error dialog. recordId is the state shared by every fetch,
 * and network and sync events from the base class are forwarded to the status text view.
 */
package hms.vinhomes.activity.record;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClient;
import app.api.SiteApi;
import app.model.response.PagedResponse;
import app.model.common.IncidentReport;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinStatusTextView;

import base.network.event.NetworkEvent;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

public final class RecordDetailActivity extends VinActivity {

    /**
     * Intent extra name under which the caller puts the record id string; onCreate reads it.
     */
    public static final String KEY_RECORD_ID = "KEY_RECORD_ID";
    /**
     * Companion has no members besides its constructors; the key is a static field of the activity
     * itself.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set once in onCreate and read by every fetch, including the ones started by pull-to-refresh.
     */
    private String recordId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * A null recordId skips both the request and the spinner. In the other case the spinner is
     * turned on, and each of the two callbacks turns it off before doing anything else, so it
     * never stays on after a success or a failure. The subscription is handed to addService.
     */
    private final void getRecordDetail() {
        String recordId = this.recordId;
        if (recordId != null) {
            // Both this lookup and the ones inside the callbacks are null-guarded, so a layout
            // without the refresh view only loses the spinner.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // subscribeOn moves the network call off the main thread, and observeOn brings the
            // result back to it, because the callbacks touch views.
            Disposable disposable = ApiClient.instance.createService(SiteApi.class).getGuideLine(recordId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PagedResponse<IncidentReport>>() {
                @Override
                public final void accept(PagedResponse<IncidentReport> response) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) RecordDetailActivity.this.findViewById(R.id.swipeRefreshLayout);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    // getData may return null; updateData ignores null, so the card keeps whatever
                    // it showed before.
                    RecordDetailActivity.this.updateData(response.getData());
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) RecordDetailActivity.this.findViewById(R.id.swipeRefreshLayout);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    // A failed load shows the error, and the dialog's Runnable calls
                    // onBackPressed, so the screen is left instead of staying empty.
                    RecordDetailActivity.this.showDialogError(e, new Runnable() {
                        @Override
                        public final void run() {
                            RecordDetailActivity.this.onBackPressed();
                        }
                    });
                }
            });
            addService(disposable);
        }
    }

    /**
     * Does nothing for a null report. Otherwise it makes the card visible, then for each of eight
     * fields (name, building code, first and second level, problem, reason, impact and resole
     * details) it shows the label with its fixed string and the value view with the text. Only
     * null is tested, so an empty string still shows the label next to a blank value. A field that
     * is null is skipped and its views are not touched, so after a refresh it keeps its earlier
     * visibility and text.
     */
    private final void updateData(IncidentReport incidentReport) {
        if (incidentReport != null) {
            CardView cardView = (CardView) findViewById(R.id.cvRecordDetail);
            // Shown as soon as any report arrives, even one whose eight fields are all null.
            cardView.setVisibility(View.VISIBLE);
            String name = incidentReport.getName();
            if (name != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelName);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelName);
                labelTextView.setText(getString(R.string.guide_lines_name));
                TextView valueView = (TextView) findViewById(R.id.tvName);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvName);
                valueTextView.setText(name);
            }
            String buildingCode = incidentReport.getBuildingCode();
            if (buildingCode != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelBuildingCode);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelBuildingCode);
                labelTextView.setText(getString(R.string.guide_lines_building_code));
                TextView valueView = (TextView) findViewById(R.id.tvBuildingCode);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvBuildingCode);
                valueTextView.setText(buildingCode);
            }
            String firstLevel = incidentReport.getFirstLevel();
            if (firstLevel != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelFirstLevel);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelFirstLevel);
                labelTextView.setText(getString(R.string.guide_lines_first_level));
                TextView valueView = (TextView) findViewById(R.id.tvFirstLevel);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvFirstLevel);
                valueTextView.setText(firstLevel);
            }
            String secondLevel = incidentReport.getSecondLevel();
            if (secondLevel != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelSecondLevel);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelSecondLevel);
                labelTextView.setText(getString(R.string.guide_lines_second_level));
                TextView valueView = (TextView) findViewById(R.id.tvSecondLevel);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvSecondLevel);
                valueTextView.setText(secondLevel);
            }
            String problemDetail = incidentReport.getProblemDetail();
            if (problemDetail != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelProblemDetail);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelProblemDetail);
                labelTextView.setText(getString(R.string.guide_lines_problem_detail));
                TextView valueView = (TextView) findViewById(R.id.tvProblemDetail);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvProblemDetail);
                valueTextView.setText(problemDetail);
            }
            String reasonDetail = incidentReport.getReasonDetail();
            if (reasonDetail != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelReasonDetail);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelReasonDetail);
                labelTextView.setText(getString(R.string.guide_lines_reason_detail));
                TextView valueView = (TextView) findViewById(R.id.tvReasonDetail);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvReasonDetail);
                valueTextView.setText(reasonDetail);
            }
            String impactDetail = incidentReport.getImpactDetail();
            if (impactDetail != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelImpactDetail);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelImpactDetail);
                labelTextView.setText(getString(R.string.guide_lines_impact_detail));
                TextView valueView = (TextView) findViewById(R.id.tvImpactDetail);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvImpactDetail);
                valueTextView.setText(impactDetail);
            }
            String resoleDetail = incidentReport.getResoleDetail();
            if (resoleDetail != null) {
                TextView labelView = (TextView) findViewById(R.id.tvLabelResoleDetail);
                labelView.setVisibility(View.VISIBLE);
                TextView labelTextView = (TextView) findViewById(R.id.tvLabelResoleDetail);
                labelTextView.setText(getString(R.string.guide_lines_resole_detail));
                TextView valueView = (TextView) findViewById(R.id.tvResoleDetail);
                valueView.setVisibility(View.VISIBLE);
                TextView valueTextView = (TextView) findViewById(R.id.tvResoleDetail);
                valueTextView.setText(resoleDetail);
            }
        }
    }

    /**
     * Passes the current connectivity to the status view; it runs once at creation and again on
     * each network change event.
     */
    private final void updateUIByConnection() {
        ((VinStatusTextView) findViewById(R.id.vinStatusTextView)).updateNetworkStatus(NetworkUtils.INSTANCE.isConnected(getActivity()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarPrimaryWithWhiteIcon();
        // Read before any view setup, so a missing id leads straight to the dialog below.
        this.recordId = getIntent().getStringExtra(KEY_RECORD_ID);
        CharSequence recordId = this.recordId;
        // Null and empty ids are both rejected. The return skips the action bar, the refresh
        // listener and the first fetch, so the dialog's back action is the only way out.
        if (recordId == null || recordId.length() == 0) {
            showDialogMsg1(getString(R.string.error_record_id_not_found), new Runnable() {
                @Override
                public final void run() {
                    RecordDetailActivity.this.onBackPressed();
                }
            });
            return;
        }
        VinActionBar vinActionBar = (VinActionBar) findViewById(R.id.vinActionBar);
        String string = getString(R.string.record_detail);
        vinActionBar.setTvTitle(string);
        TextView tvTitle = vinActionBar.getTvTitle();
        tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.vin_black));
        // getDimension returns pixels as a float, and the int cast drops the fraction: 12.75
        // becomes 12.
        StyleUtils.setTextSize(tvTitle, 0, (int) tvTitle.getResources().getDimension(R.dimen.txt_vin_12));
        vinActionBar.makeMenuInvisible();
        vinActionBar.setImageBackIcon(R.drawable.ic_back);
        // Only back is handled; the menu is made invisible above, and the menu, root-view and save
        // callbacks do nothing.
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                RecordDetailActivity.this.onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean clicked) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });
        UiHelper.instance.applySwipeRefreshStyle((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
        ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                RecordDetailActivity.this.getRecordDetail();
            }
        });
        // Initial load; the spinner is switched on inside getRecordDetail, so no separate loading
        // state is needed here.
        getRecordDetail();
        updateUIByConnection();
    }

    @Override
    public void onEventSyncStatusPull(PullSyncFlag pullSyncFlag) {
        // The base class handles the flag first, then the status view is updated with it.
        super.onEventSyncStatusPull(pullSyncFlag);
        ((VinStatusTextView) findViewById(R.id.vinStatusTextView)).onSyncStatusPull(pullSyncFlag);
    }

    @Override
    public void onEventSyncStatusPush(PushSyncFlag pushSyncFlag) {
        // Same order as for pull: base handling first, then the status view.
        super.onEventSyncStatusPush(pushSyncFlag);
        ((VinStatusTextView) findViewById(R.id.vinStatusTextView)).onSyncStatusPush(pushSyncFlag);
    }

    @Override
    public void onNetworkChange(NetworkEvent networkEvent) {
        super.onNetworkChange(networkEvent);
        // Refreshes only the status indicator; the record is not fetched again on reconnect.
        updateUIByConnection();
    }

    @Override
    protected boolean setFullScreen() {
        // Answers the base class hook with false for this screen.
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        // Layout supplied to VinActivity; every findViewById in this class expects the ids defined
        // in it.
        return R.layout.activity_record_detail;
    }

    @Override
    protected String setTag() {
        // The tag is the plain class name, RecordDetailActivity.
        String simpleName = RecordDetailActivity.class.getSimpleName();
        return simpleName;
    }
}
