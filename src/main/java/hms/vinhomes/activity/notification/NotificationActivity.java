/*
 * Shows a paged, pull-to-refresh list of notifications and serves as the view that
 * NotificationPresenter drives. onCreate builds the presenter, styles the action bar, links
 * reaching the list bottom to loadNextPage and swipe-to-refresh to refreshPage, then asks the
 * presenter to set up its adapter. The presenter answers through the NotificationView callbacks,
 * which attach the adapter, toggle the empty text, and show or hide the progress dialog and
 * refresh spinner. A ReadStatus event reloads the list silently, network and sync events update
 * the status text view, and tapping an item opens FCMActivity with a ContractInfo built from that
 * notification. onDestroy detaches this view from the presenter.
 */
package hms.vinhomes.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ViewIds;
import app.listeners.ScrollListener;
import app.model.ContractInfo;
import app.model.response.PagedResponse;
import notification.Notification;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.model.state.ReadStatus;
import app.notification.ui.NotificationAdapter;
import app.presenter.NotificationPresenter;
import app.util.UiHelper;

import base.network.event.NetworkEvent;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.NetworkUtils;
import app.ui.common.StyleUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.inspections.FCMActivity;
import hms.vinhomes.app.VinActivity;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinStatusTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NotificationActivity extends VinActivity
    implements NotificationPresenter.NotificationView {
  /**
   * Created in onCreate and read by the scroll, refresh and event callbacks, each of which checks
   * it for null before use.
   */
  NotificationPresenter presenter;

  @Override
  protected int setLayoutResourceId() {
    return R.layout.activity_notification;
  }

  @Override
  protected boolean setFullScreen() {
    return false;
  }

  @Override
  protected String setTag() {
    String simpleName = NotificationActivity.class.getSimpleName();
    return simpleName;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The presenter has to exist before the listeners below can fire and before setupAdapter is
    // called, since all of them read this field.
    this.presenter = new NotificationPresenter(this);
    setStatusBarPrimaryWithWhiteIcon();
    VinActionBar vinActionBar = (VinActionBar) findViewById(ViewIds.vinActionBar);
    if (vinActionBar != null) {
      String title = getString(R.string.notification);
      vinActionBar.setTvTitle(title);
      TextView tvTitle = vinActionBar.getTvTitle();
      Context context = tvTitle.getContext();
      tvTitle.setTextColor(ContextCompat.getColor(context, R.color.vin_black));
      StyleUtils styleUtils = StyleUtils.INSTANCE;
      Resources resources = tvTitle.getResources();
      styleUtils.setTextSize(tvTitle, 0, (int) resources.getDimension(R.dimen.txt_vin_12));
      // The bar is used only for going back: the menu is hidden, and the menu, root-view and save
      // callbacks do nothing.
      vinActionBar.makeMenuInvisible();
      vinActionBar.setImageBackIcon(R.drawable.ic_back);
      vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
        @Override
        public void onClickBack(View view) {
          NotificationActivity.this.onBackPressed();
        }

        @Override
        public void onClickMenu(View view) {
        }

        @Override
        public void onClickRootView(boolean isBackEnabled) {
        }

        @Override
        public void onClickSave(View view) {
        }
      });
    }
    RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rvNotification);
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      // Reaching the bottom of the list asks the presenter for the next page; reaching the top
      // does nothing.
      UiHelper.instance.addScrollListener(recyclerView, new ScrollListener() {
        @Override
        public void onBottom() {
          NotificationPresenter notificationPresenter = NotificationActivity.this.presenter;
          if (notificationPresenter != null) {
            notificationPresenter.loadNextPage(NotificationActivity.this.getVinActivity());
          }
        }

        @Override
        public void onTop() {
        }
      });
    }
    NotificationPresenter notificationPresenter = this.presenter;
    if (notificationPresenter != null) {
      notificationPresenter.setupAdapter(getVinActivity());
    }
    final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
    if (swipeRefreshLayout != null) {
      UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout);
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
          // The spinner is turned on here at once; onPostLoading turns it off again when the
          // presenter reports that a refresh load has finished.
          swipeRefreshLayout.setRefreshing(true);
          NotificationPresenter notificationPresenter = NotificationActivity.this.presenter;
          if (notificationPresenter != null) {
            notificationPresenter.refreshPage(NotificationActivity.this.getVinActivity());
          }
        }
      });
    }
    // Sets the status text to the connection state at start-up; onNetworkChange repeats this on
    // each later change.
    updateUIByConnection();
  }

  @Override
  public void onAdapterReady(NotificationAdapter notificationAdapter) {
    // The list view has to be in the layout when the presenter calls back, as the adapter is set
    // on it directly.
    RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rvNotification);
    recyclerView.setAdapter(notificationAdapter);
  }

  @Override
  public void onClickNotificationItem(Notification notification) {
    // Navigation happens only when entityId, entityCode, projectId and id are all non-null; if any
    // of them is null the tap does nothing. The contract id is copied without a check.
    ContractInfo contractInfo = new ContractInfo();
    List<String> entityId = notification.getEntityId();
    if (entityId != null) {
      contractInfo.setEntityId(entityId);
      String entityCode = notification.getEntityCode();
      if (entityCode != null) {
        contractInfo.setEntityCode(entityCode);
        String projectId = notification.getProjectId();
        if (projectId != null) {
          contractInfo.setProjectId(projectId);
          contractInfo.setContractId(notification.getContractId());
          String id = notification.getId();
          if (id != null) {
            contractInfo.setNotificationId(id);
            // FCMActivity receives the ContractInfo under KEY_VIN_FCM and the contract name as its
            // action bar title, and the switch plays no transition animation.
            Intent intent = new Intent(getActivity(), FCMActivity.class);
            intent.putExtra("KEY_VIN_FCM", contractInfo);
            intent.putExtra("KEY_TITLE_ACTION_BAR", notification.getContractName());
            startActivity(intent);
            ActivityTransitionKt.noTransition(getActivity());
          }
        }
      }
    }
  }

  @Override
  public void onDataChange(ArrayList<Notification> arrayList) {
    // An empty list shows the empty-state text. Any items hide it.
    if (arrayList.isEmpty()) {
      TextView textView = (TextView) findViewById(ViewIds.tvEmpty);
      textView.setVisibility(View.VISIBLE);
      return;
    }
    TextView textView2 = (TextView) findViewById(ViewIds.tvEmpty);
    textView2.setVisibility(View.GONE);
  }

  @Override
  protected void onDestroy() {
    NotificationPresenter notificationPresenter = this.presenter;
    if (notificationPresenter != null) {
      // Detaches this activity from the presenter before the activity itself is torn down.
      notificationPresenter.setView(null);
    }
    super.onDestroy();
  }

  /**
   * Delivered on the main thread, a ReadStatus event reloads the list through refreshPageSilently
   * rather than a visible refresh.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onMessageEvent(ReadStatus readStatus) {
    NotificationPresenter notificationPresenter = this.presenter;
    if (notificationPresenter != null) {
      notificationPresenter.refreshPageSilently(getVinActivity());
    }
  }

  @Override
  public void onNetworkChange(NetworkEvent networkEvent) {
    super.onNetworkChange(networkEvent);
    updateUIByConnection();
  }

  @Override
  public void onPostLoading(boolean showProgress, boolean showRefresh, boolean showSilent) {
    // The flags say which indicator the load used. The progress dialog and the swipe spinner are
    // each cleared only when their own flag is set, and showSilent changes nothing here.
    if (showProgress) {
      hideProgressDialog();
    }
    if (showRefresh) {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onPrevLoading(boolean showProgress, boolean showRefresh, boolean showSilent) {
    // Mirrors onPostLoading: before a load starts, it shows the dialog or the swipe spinner for
    // whichever flags are set.
    if (showProgress) {
      showProgressDialog();
    }
    if (showRefresh) {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  @Override
  public void onShowToastDebug(String message) {
    showToastLongDebug(message);
  }

  private final void updateUIByConnection() {
    // Reads the current connectivity and passes it to the status text view.
    boolean isConnected = NetworkUtils.INSTANCE.isConnected(getActivity());
    VinStatusTextView vinStatusTextView = (VinStatusTextView) findViewById(ViewIds.vinStatusTextView);
    vinStatusTextView.updateNetworkStatus(isConnected);
  }

  @Override
  public void onEventSyncStatusPush(PushSyncFlag pushSyncFlag) {
    // After the base handling, the status text view also shows the push sync state;
    // onEventSyncStatusPull does the same for pull.
    super.onEventSyncStatusPush(pushSyncFlag);
    ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).onSyncStatusPush(pushSyncFlag);
  }

  @Override
  public void onEventSyncStatusPull(PullSyncFlag pullSyncFlag) {
    super.onEventSyncStatusPull(pullSyncFlag);
    ((VinStatusTextView) findViewById(ViewIds.vinStatusTextView)).onSyncStatusPull(pullSyncFlag);
  }

  @Override
  public void onGetNotificationLogsFailed(Throwable throwable, boolean showProgress, boolean showRefresh) {
    // Any failure to load the logs shows an error dialog whose action leaves the screen through
    // onBackPressed. The progress and refresh flags are not used.
    showDialogError(throwable, new Runnable() {
      @Override
      public final void run() {
        NotificationActivity.this.onBackPressed();
      }
    });
  }

  @Override
  public void onGetNotificationLogsSuccess(
      PagedResponse<List<Notification>> pagedResponse, boolean showProgress, boolean showRefresh, boolean showSilent) {
  }
}
