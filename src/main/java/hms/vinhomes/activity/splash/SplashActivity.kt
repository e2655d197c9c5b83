/*
 * Splash screen that gates app start-up: on each resume it checks the device, then either opens
 * the policy screen or starts the remote-config fetch and asks the presenter for permissions.
 * Presenter callbacks handle the forced-update check, whose success leads to a language download.
 * Two flags, one set when the languages are stored and one set when remote config completes, let
 * whichever finishes second call checkGoToScreen. That method routes to login when no saved login
 * exists, or refreshes an expired token before opening chat. Sync and network events only refresh
 * the status text view.
 */
package hms.vinhomes.activity.splash

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.databinding.ViewIds
import localization.LocalizedItem
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.presenter.MainPresenter
import app.storage.AppStorage
import app.model.ContractInfo
import app.util.ApiUtils
import app.util.ChatLauncher
import app.util.CommonUtils
import app.util.DateUtils
import app.util.EmulatorDetector
import app.util.FirebaseTokenHelper
import app.util.ImageUtils
import app.util.UiHelper
import app.util.config.AppConfig
import base.device.info.DeviceUtils
import base.network.event.NetworkEvent
import app.ui.common.NetworkUtils
import app.ui.common.BrowserHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.hms.constructionsitemng.R
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinStatusTextView

class SplashActivity : VinActivity(), MainPresenter.MainView {

    /**
     * Set only after a non-empty language list has been stored; one of the two conditions
     * checkGoToScreen waits for.
     */
    private var isGetLanguageFinish = false
    /**
     * Set in the remote-config completion listener whether or not the fetch succeeded, so a failed
     * fetch never blocks navigation.
     */
    private var isGetFirebaseRemoteConfigFinish = false
    private var presenter: MainPresenter? = null
    /**
     * Parsed from the launch intent extras when present, and passed unchanged to loginApplozic;
     * stays null for a plain launch.
     */
    private var vinFCM: ContractInfo? = null
    /**
     * Written by the presenter through onShowDialogCheck; while true, onResume skips the
     * remote-config fetch and the permission request.
     */
    private var isShowDialogCheck = false

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_splash
    }

    override fun setTag(): String {
        return SplashActivity::class.java.simpleName
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MainPresenter(this)
        val bundle = intent.extras
        if (bundle != null) {
            vinFCM = CommonUtils.parseBundle(bundle)
        }
        setStatusBarTransparent()

        val tv = findViewById<TextView>(ViewIds.tvWelcome)
        UiHelper.instance.setBoldFont(tv)

        FirebaseTokenHelper.INSTANCE.fetchPushToken()
        updateUIByConnection()
    }

    override fun onDestroy() {
        // Drops the presenter's reference to this view when the activity is destroyed.
        presenter?.setView(null)
        super.onDestroy()
    }

    override fun onPerformBackPress() {
        onBackPressed()
    }

    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        findViewById<VinStatusTextView>(ViewIds.vinStatusTextView).onSyncStatusPull(eventSyncStatusPull)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        findViewById<VinStatusTextView>(ViewIds.vinStatusTextView).onSyncStatusPush(eventSyncStatusPush)
    }

    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
    }

    override fun onShowDialogCheck(isShowDialogCheck: Boolean) {
        this.isShowDialogCheck = isShowDialogCheck
    }

    override fun onResume() {
        super.onResume()
        if (checkDeviceIsValid()) {
            // Policy state routing, for example: 0 opens PolicyActivity, 1 continues start-up, and
            // 2 resets the state to 0 and leaves. Any other value does nothing.
            when (AppStorage.instance.policyScreenState) {
                0 -> {
                    startActivity(Intent(getActivity(), PolicyActivity::class.java))
                    applyTransition(getActivity())
                }
                1 -> {
                    // Prevents a second fetch and permission request each time the activity
                    // resumes behind a dialog the presenter reported as shown.
                    if (!isShowDialogCheck) {
                        getFirebaseRemoteConfig()
                        presenter?.requestPermissions(getVinActivity())
                    }
                }
                2 -> {
                    AppStorage.instance.policyScreenState = 0
                    onBackPressed()
                }
            }
        }
    }

    override fun onForceAppUpdateSuccess(isCurrent: Boolean?) {
        // A null result counts as up to date. Only an explicit false, with the device check not
        // ignored, shows the update dialog; true or null go on to fetch languages.
        if (AppConfig.isIgnoreDeviceCheck() || isCurrent != false) {
            presenter?.fetchLanguages(getVinActivity())
            return
        }
        showDialogMsg2(
            getString(R.string.force_update_msg),
            getString(R.string.force_update_cancel),
            getString(R.string.force_update_confirm), {
                onBackPressed()
            }) {
            isShowDialogCheck = false
            BrowserHelper.openStorePage(getActivity(), packageName)
        }
    }

    override fun onForceAppUpdateFailed(throwable: Throwable) {
        showToastLongDebug("onForceAppUpdateFailed $throwable")
        hideProgressDialog()
        // Online, or offline with no saved login, the error dialog closes the screen. Only offline
        // with a saved login tries the offline path below.
        val runOnClickPositiveButton = if (NetworkUtils.isConnected(getActivity()) || AppStorage.instance.resultDataLogin == null) {
            showDialogError(throwable) {
                onBackPressed()
            }
            return
        } else {
            val projectItem = AppStorage.instance.homeSelectedProject
            val contractInfo = AppStorage.instance.homeSelectedContract

            // Offline with a login but no selected project or contract, the error dialog is shown
            // after this branch with a close-screen action.
            if (projectItem == null || contractInfo == null) {
                showToastLongDebug("user haven't selected any project -> show error")
                Runnable {
                    onBackPressed()
                }
            } else {
                showToastLongDebug("user have selected project -> go to vinhome offline")
                // Delay more 1 second to perform goToHomeScreen()
                StyleUtils.postDelayed(1000) { goToHomeScreen() }
                return
            }
        }
        showDialogError(throwable, runOnClickPositiveButton)
    }

    override fun onGetLanguageSuccess(list: List<LocalizedItem>?) {
        hideProgressDialog()
        showToastLongDebug("onGetLanguageSuccess size: ${list?.size} ")

        // A null or empty list is treated as failure, and the dialog's action closes the screen.
        if (list.isNullOrEmpty()) {
            showDialogMsg1(getString(R.string.err_empty_language), {
                onBackPressed()
            })
        } else {
            for (item in list) {
                // Items without an id are skipped; each stored item is keyed by its id.
                item.id?.let { itemId ->
                    AppStorage.instance.putEntity(itemId, item)
                }
            }
            isGetLanguageFinish = true
            checkGoToScreen()
        }
    }

    override fun onGetLanguageFailed(throwable: Throwable) {
        showToastLongDebug("onGetLanguageFailed $throwable")
        hideProgressDialog()
        showDialogError(throwable, {
            onBackPressed()
        })
    }

    private fun updateUIByConnection() {
        // Also called from onCreate so the status view reflects connectivity before any network
        // event arrives.
        val isOnline = NetworkUtils.isConnected(getActivity())
        findViewById<VinStatusTextView>(ViewIds.vinStatusTextView).updateNetworkStatus(isOnline)
    }

    /**
     * Check wether device is valid (memory enough, root and emulator status)
     */
    private fun checkDeviceIsValid(): Boolean {
        if (AppConfig.isIgnoreDeviceCheck()) {
            return true
        }
        val remainMem = ImageUtils.getFreeSpaceMb(getActivity())
        val currentMem = ImageUtils.getAvailableMemoryMb(getActivity())
        val totalMem = ImageUtils.getTotalMemoryMb(getActivity())
        // All three limits must hold, in MB: free space and available memory at least 200, total
        // memory at least 1024. A device with 768 total fails even with plenty free.
        val isMemEnough = remainMem >= 200 && currentMem >= 200 && totalMem >= 1024

        val error: String
        val runOnClickPositiveButton: Runnable

        // The checks run in order (memory, then root, then emulator), and only the first failing
        // one is reported. Every failure uses the same close-screen action.
        if (!isMemEnough) { //if memory is not enough
            error = getString(R.string.error_device_has_no_remain_memory_enough)
            runOnClickPositiveButton = Runnable {
                onBackPressed()
            }
        } else { // memory is enough
            if (DeviceUtils.isRooted()) { // Device has root function
                error = getString(R.string.error_device_has_root)
                runOnClickPositiveButton = Runnable {
                    onBackPressed()
                }
            } else if (EmulatorDetector.INSTANCE.isEmulator()) { // device is an emulator
                error = getString(R.string.error_device_is_emulator)
                runOnClickPositiveButton = Runnable {
                    onBackPressed()
                }
            } else {
                return true
            }
        }

        // Returning false stops onResume from taking any policy-state branch while the dialog is
        // shown.
        showDialogMsg1(error, runOnClickPositiveButton)
        return false
    }

    private fun checkGoToScreen() {
        // Called from both the language and remote-config completions; whichever arrives first
        // returns here without navigating.
        if (!isGetLanguageFinish || !isGetFirebaseRemoteConfigFinish) {
            logD("checkGoToScreen break")
            return
        }

        val resultDataLogin = AppStorage.instance.resultDataLogin
        if (resultDataLogin == null) {
            goToLoginScreen(false)
        } else {
            val expiresString = resultDataLogin.expires
            if (expiresString != null) {
                val expires = DateUtils.INSTANCE.parseIsoToMillis(expiresString)
                val current = System.currentTimeMillis()
                // Expiry is compared in epoch milliseconds. If expires parses to 1000 and the
                // current time is 1000 or later, the token is refreshed first and chat login runs
                // from the refresh callback; otherwise chat login runs at once.
                if (current >= expires) {
                    refreshToken({
                        loginApplozicChat()
                    }, false)
                } else {
                    loginApplozicChat()
                }
            }
        }
    }

    /**
     * Opens the stored chat data and logs in to Applozic when both
     * the user profile and the chat data are available.
     */
    private fun loginApplozicChat() {
        val chats = AppStorage.instance.chats
        // Runs with whatever chats value is stored, before the null checks below that guard only
        // the login call.
        ChatLauncher.INSTANCE.openChatFromMessage(getActivity(), chats)
        val resultUserProfile = AppStorage.instance.resultUserProfile
        // Both the profile and the chat data must be stored; otherwise no chat login is attempted.
        if (resultUserProfile != null && chats != null) {
            loginApplozic(resultUserProfile, chats, vinFCM)
        }
    }

    private fun getFirebaseRemoteConfig() {
        val currentEnvirome = ApiUtils.INSTANCE.getEnvironmentIndex(getActivity())
        logD("getFirebaseRemoteConfig currentEnvironment: $currentEnvirome")
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum interval lets every call fetch from the server rather than reuse a cached
        // result.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // Defaults from the bundled XML keep getBoolean answering from known values when the fetch
        // fails.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.default_map_firebase_remote_config)
        // The listener is tied to this activity, so it is removed if the activity stops before the
        // task completes.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val updated = task.result
                logD("getFirebaseRemoteConfig Config params updated: $updated")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_APPLOZIC_DEV: ${mFirebaseRemoteConfig.getBoolean("is_enable_applozic_dev")}")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_OFFLINE_MODE_DEV: ${mFirebaseRemoteConfig.getBoolean("is_enable_offline_mode_dev")}")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_APPLOZIC_STAG: ${mFirebaseRemoteConfig.getBoolean("is_enable_applozic_stag")}")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_OFFLINE_MODE_STAG: ${mFirebaseRemoteConfig.getBoolean("is_enable_offline_mode_stag")}")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_APPLOZIC_PROD: ${mFirebaseRemoteConfig.getBoolean("is_enable_applozic_prod")}")
                logD("getFirebaseRemoteConfig REMOTE_CONFIG_IS_ENABLE_OFFLINE_MODE_PROD: ${mFirebaseRemoteConfig.getBoolean("is_enable_offline_mode_prod")}")
            } else {
                logE("getFirebaseRemoteConfig failed remote config")
            }

            // Environment index to key suffix: 2 uses prod, 1 uses stag, and 0 or -1 use dev. Any
            // other index leaves the chat flag unchanged.
            when (currentEnvirome) {
                2 -> {
                    AppConfig.setApplozicEnabled(mFirebaseRemoteConfig.getBoolean("is_enable_applozic_prod"))
                }
                1 -> {
                    AppConfig.setApplozicEnabled(mFirebaseRemoteConfig.getBoolean("is_enable_applozic_stag"))
                }
                0, -1 -> {
                    AppConfig.setApplozicEnabled(mFirebaseRemoteConfig.getBoolean("is_enable_applozic_dev"))
                }
            }

            logD("getFirebaseRemoteConfig IS_ENABLE_APPLOZIC: ${AppConfig.isEnableApplozic()}, IS_ENABLE_OFFLINE_MODE: ${AppConfig.isEnableOfflineMode()}")
            showToastLongDebug("getFirebaseRemoteConfig\nIS_ENABLE_APPLOZIC: ${AppConfig.isEnableApplozic()}\nIS_ENABLE_OFFLINE_MODE: ${AppConfig.isEnableOfflineMode()}")

            // Set after the failure branch too, so navigation continues using default or
            // previously activated values.
            isGetFirebaseRemoteConfigFinish = true
            checkGoToScreen()
        }
    }
}
