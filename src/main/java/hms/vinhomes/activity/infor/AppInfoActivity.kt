/*
 * Shows a static app-information screen: welcome and description strings, a version label that
 * opens the store page when tapped, and a status text view for connectivity and sync state.
 * onCreate sets up the action bar and texts, then sets the initial network status. After that, the
 * base class's network-change and pull/push sync callbacks forward into vinStatusTextView. Network
 * state is read again on each update rather than taken from the event.
 */
package hms.vinhomes.activity.infor

import android.os.Bundle
import android.view.View
import base.network.event.NetworkEvent
import app.ui.common.BrowserHelper
import app.ui.common.NetworkUtils
import com.blankj.utilcode.util.AppUtils
import com.hms.constructionsitemng.R
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.util.UiHelper
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import kotlinx.android.synthetic.main.activity_home_app_infor.*

class AppInfoActivity : VinActivity() {

    override fun setTag(): String {
        return AppInfoActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_home_app_infor
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    // Reads connectivity directly on each call, so the same helper serves both the first setup in
    // onCreate and every later onNetworkChange.
    private fun updateUIByConnection() {
        val isConnected = NetworkUtils.isConnected(activity)
        vinStatusTextView.updateNetworkStatus(isConnected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setVinMarginRootViewTop(vinActionBar)
        // Setup is skipped when vinActionBar is null. The title is blanked and the menu hidden,
        // and only back is wired to onBackPressed; the other callbacks do nothing.
        vinActionBar?.apply {
            setTvTitle("")
            makeMenuInvisible()
            setImageBackIcon(R.drawable.ic_back)
            callback = object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickMenu(view: View) {

                }

                override fun onClickSave(view: View) {

                }

                override fun onClickRootView(isVisible: Boolean) {

                }
            }
        }

        tvWelcome.text = getString(R.string.welcome_to_vinhomes)
        tv0.text = getString(R.string.slide_0_vinhomes_app)
        tv1.text = getString(R.string.infor_control_process)
        tv2.text = getString(R.string.infor_confirm_process)

        // The version view is optional. When present, it shows the version text, and a tap opens
        // the store page for this app's own package name.
        tvVersion?.let {
            UiHelper.instance.setVersionText(it)

            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BrowserHelper.openStorePage(activity, AppUtils.getAppPackageName())
                }
            })
        }

        // Sets the status before any network event arrives, so the screen never starts with an
        // unset connection state.
        updateUIByConnection()
    }

    // Calls super first so the base handling runs before the status view updates; the push handler
    // below keeps the same order.
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        vinStatusTextView.onSyncStatusPull(eventSyncStatusPull)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        vinStatusTextView.onSyncStatusPush(eventSyncStatusPush)
    }

    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
    }
}
