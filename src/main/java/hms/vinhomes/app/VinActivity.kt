package hms.vinhomes.app

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.ui.common.ActivityTransitionKt.applyReverseTransition
import app.ui.common.Logger
import app.ui.common.StyleUtils
import app.util.ApiUtils
import app.util.DialogHelper
import app.util.config.AppConfig
import app.dialog.VinDialogFragment
import app.api.ApiClient
import app.api.SiteApi
import app.model.ContractInfo
import app.model.request.PushTargetRequest
import app.model.token.DeviceTokenRequest
import app.model.user.UserInfo
import app.util.ChatLauncher
import com.applozic.mobicomkit.api.account.user.User
import com.applozic.mobicomkit.Applozic
import com.applozic.mobicomkit.listners.AlLoginHandler
import com.applozic.mobicomkit.listners.AlLogoutHandler
import app.storage.AppStorage
import app.util.ValidationUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import base.network.event.NetworkEvent
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.activity.login.LoginActivity
import hms.vinhomes.view.VinToast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the app's screens: the subclass names its layout, log tag and full-screen mode; this
 * class sets the content view, keeps the screen's requests until it is destroyed, receives the
 * network and sync events while it lives, and shows the shared dialogs and toasts.
 */
abstract class VinActivity : AppCompatActivity() {

    protected abstract fun setLayoutResourceId(): Int

    protected abstract fun setTag(): String

    protected open fun setFullScreen(): Boolean = false

    val compositeDisposable = CompositeDisposable()

    private var progressDialog: AlertDialog? = null

    fun getTag(): String = setTag()

    fun getActivity(): VinActivity = this

    fun getVinActivity(): VinActivity = this

    /** The same screen for callers that write `activity` and `vinActivity` as properties. */
    @get:JvmName("activityProperty")
    val activity: VinActivity get() = this

    @get:JvmName("vinActivityProperty")
    val vinActivity: VinActivity get() = this

    /**
     * When true (the default), finishing the screen plays the reverse transition. Screens that
     * play their own exit animation turn it off in onCreate.
     */
    var showAnimWhenExit = true

    override fun finish() {
        super.finish()
        if (showAnimWhenExit) applyReverseTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (setFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentView(setLayoutResourceId())
        // Registered for the screen's whole life: picks posted by a screen opened on top arrive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        clearAllService()
        super.onDestroy()
    }

    fun addService(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun clearAllService() {
        compositeDisposable.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        onNetworkChange(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSyncStatusPull: PullSyncFlag) {
        onEventSyncStatusPull(eventSyncStatusPull)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSyncStatusPush: PushSyncFlag) {
        onEventSyncStatusPush(eventSyncStatusPush)
    }

    open fun onNetworkChange(event: NetworkEvent) {
    }

    open fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
    }

    open fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
    }

    private fun callback(left: Runnable?, right: Runnable?) = object : VinDialogFragment.DialogCallback {
        override fun onClickLeft() {
            left?.run()
        }

        override fun onClickRight() {
            right?.run()
        }
    }

    fun showDialogMsg1(msg: String?, r: Runnable? = null) {
        hideProgressDialog()
        DialogHelper.INSTANCE.showRightDialog(this, msg ?: "", getString(R.string.agree), false, 0, callback(null, r))
    }

    fun showDialogMsg2(msg: String, button1: String, button2: String, r1: Runnable?, r2: Runnable?) {
        hideProgressDialog()
        DialogHelper.INSTANCE.showDialog(this, msg, button1, button2, false, 0, callback(r1, r2))
    }

    open fun showDialogError(throwable: Throwable, r: Runnable? = null) {
        logE("showDialogError $throwable")
        showDialogMsg1(ApiUtils.INSTANCE.getErrorMessage(this, throwable), r)
    }

    fun showDialogNoConnection(r: Runnable? = null) {
        showDialogMsg1(getString(R.string.err_no_connection), r)
    }

    fun showProgressDialog() {
        hideProgressDialog()
        progressDialog = DialogHelper.INSTANCE.showProgress(this, 0.5f)
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showProgressWithMessageDialog(msg: String) {
        hideProgressDialog()
        progressDialog = DialogHelper.INSTANCE.showProgressWithMessage(this, 0.5f, msg)
    }

    fun hideProgressMessageDialog() {
        hideProgressDialog()
    }

    /**
     * One-button dialog whose button says [button] and runs [r].
     */
    fun showConfirmDialog(msg: String, button: String, r: Runnable?) {
        hideProgressDialog()
        DialogHelper.INSTANCE.showRightDialog(this, msg, button, false, 0, callback(null, r))
    }

    /**
     * Cancel/confirm dialog; only confirm runs [onConfirm].
     */
    fun show2ButtonConfirmDialog(msg: String, onConfirm: () -> Unit) {
        showDialogMsg2(msg, getString(R.string.logout_cancel), getString(R.string.logout_confirm), null, Runnable { onConfirm() })
    }

    open fun showToastLong(msg: String?) {
        VinToast.showLong(this, msg ?: "")
    }

    open fun showToastShort(msg: String?) {
        VinToast.showShort(this, msg ?: "")
    }

    open fun showToastLongDebug(msg: String?) {
        if (AppConfig.isDebug()) {
            VinToast.showLong(this, msg ?: "")
        }
        logD(msg ?: "")
    }

    fun logD(msg: String) {
        Logger.debug(getTag(), msg)
    }

    fun logE(msg: String) {
        Logger.error(getTag(), msg)
    }

    fun setStatusBarTransparent() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Gives the view a top margin of the status bar's height, for screens drawn under a
     * transparent status bar.
     */
    fun setVinMarginRootViewTop(view: View?) {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        StyleUtils.setMargins(view, 0, if (resId > 0) resources.getDimensionPixelSize(resId) else 0, 0, 0)
    }

    fun setStatusBarPrimaryWithWhiteIcon() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(R.color.colorPrimary)
        window.decorView.systemUiVisibility = 0
    }

    fun setStatusBarWhiteWithBlackIcon() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Opens the login screen; with clearTask the screens below it are closed.
     */
    fun goToLoginScreen(clearTask: Boolean) {
        val intent = Intent(this, LoginActivity::class.java)
        if (clearTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    /** Opens the home screen; [fcm], the notification the app was opened from, is opened there. */
    fun goToHomeScreen(fcm: ContractInfo? = null) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP", fcm)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Trades the stored refresh token for a new access token (`POST user/refresh/`), stores the new
     * login and runs [onRefreshed]. A failed refresh shows the error and leads to the login screen.
     */
    fun refreshToken(onRefreshed: Runnable, showProgress: Boolean) {
        val login = AppStorage.instance.resultDataLogin
        if (login == null) {
            goToLoginScreen(true)
            return
        }
        val request = DeviceTokenRequest()
        request.setRefreshToken(login.refreshToken)
        request.setDeviceId(ValidationUtils.instance.androidId)
        val timestamp = System.currentTimeMillis().toString()
        AppStorage.instance.timestamp = timestamp
        request.setTimeStamp(timestamp)
        if (showProgress) {
            showProgressDialog()
        }
        addService(ApiClient.instance.createService(SiteApi::class.java).refreshToken(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideProgressDialog()
                val token = response.data
                if (token?.accessToken.isNullOrEmpty()) {
                    goToLoginScreen(true)
                } else {
                    ApiClient.instance.setAuthToken(token!!.accessToken)
                    AppStorage.instance.resultDataLogin = token
                    onRefreshed.run()
                }
            }, { throwable ->
                showDialogError(throwable) { goToLoginScreen(true) }
            }))
    }

    /**
     * Signs the profile's user in to chat when chat is on and the backend gave a chat application
     * key, then opens the home screen.
     */
    fun loginApplozic(userProfile: UserInfo, chats: PushTargetRequest, fcm: ContractInfo?) {
        if (AppConfig.isEnableApplozic() && chats.applicationKey != null) {
            val user = User().apply {
                setUserId(userProfile.id)
                setDisplayName(userProfile.firstName)
            }
            ChatLauncher.INSTANCE.loginChatUser(this, user, object : AlLoginHandler {})
        }
        hideProgressDialog()
        goToHomeScreen(fcm)
    }

    /**
     * Signs the user out of chat and opens the login screen, closing the task. The caller has
     * already cleared the stored login; from the stand-alone logout screen
     * ([isFromLogoutActivity]) as from any other, nothing of the old session stays open.
     */
    fun logOutApplozic(activity: VinActivity, isFromLogoutActivity: Boolean) {
        Applozic.logoutUser(activity, object : AlLogoutHandler {})
        activity.hideProgressDialog()
        activity.goToLoginScreen(true)
    }
}
