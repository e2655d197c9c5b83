/*
 * Acts as a routing step for a tapped notification. It reads a ContractInfo and an optional title
 * from the intent and gives them to FcmPresenter. The presenter answers through the FcmView
 * callbacks, and each navigation callback starts the matching screen and finishes this one. In
 * parallel, the notification is marked read, and on success events are posted so other screens
 * update. The presenter's view is cleared in onDestroy, and most navigation callbacks do nothing
 * while offline.
 */
package hms.vinhomes.activity.inspections

import android.content.Intent
import android.os.Bundle
import app.ui.common.NetworkUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.common.ActivityTransitionKt.noTransition
import com.hms.constructionsitemng.R
import app.eventbus.EventPoster
import app.model.ContractInfo
import app.model.response.PagedResponse
import hms.vinhomes.workitem.image.Inspection
import app.model.state.ReadStatus
import app.model.state.SuccessFlag
import app.presenter.FcmPresenter
import app.util.UiHelper
import app.util.config.AppConfig
import hms.vinhomes.activity.constructor.ListConstructorActivity
import hms.vinhomes.activity.handover.FrmHandoverSupplies
import hms.vinhomes.activity.processmanager.detail.FCMProcessDetailActivity
import hms.vinhomes.activity.processmanager.detail.ProgressSavingActivity
import hms.vinhomes.activity.workdiary.detail.WDDetailActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication

class FCMActivity : VinActivity(), FcmPresenter.FcmView {

    companion object {
        /**
         * Intent extra keys. KEY_TITLE_ACTION_BAR is read here and passed on unchanged to
         * FCMProcessDetailActivity.
         */
        const val KEY_VIN_FCM = "KEY_VIN_FCM"
        const val KEY_TITLE_ACTION_BAR = "KEY_TITLE_ACTION_BAR"
    }

    private var fcmPresenter: FcmPresenter? = null

    private var vinFCM: ContractInfo? = null

    private var titleActionBar: String? = null

    override fun setTag(): String {
        return FCMActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_fcm
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fcmPresenter = FcmPresenter(this)
        setStatusBarTransparent()

        intent?.let { intent ->
            var data = intent.getSerializableExtra(KEY_VIN_FCM)
            // An extra of any other type, or a missing one, leaves vinFCM null, and that null is
            // passed to both presenter calls below.
            if (data is ContractInfo) {
                vinFCM = data
            }
            titleActionBar = intent.getStringExtra(KEY_TITLE_ACTION_BAR)
        }

        // Both requests use the same ContractInfo. The type check drives navigation, while
        // mark-read runs separately, and each reports back through its own callback.
        fcmPresenter?.checkFcmType(vinActivity, vinFCM)
        fcmPresenter?.markReadNotification(vinActivity, vinFCM?.notificationId)
    }

    override fun onDestroy() {
        // Clears the presenter's reference to this activity before destruction, so it no longer
        // holds the finished screen as its view.
        fcmPresenter?.view = null
        super.onDestroy()
    }

    //***************************************************** FcmView
    //***************************************************** FcmView
    //***************************************************** FcmView
    override fun onShowProgressDialog() {
        showProgressDialog()
    }

    override fun onHideProgressDialog() {
        hideProgressDialog()
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    /**
     * While offline there is no navigation and no finish, so this activity stays open.
     */
    override fun onGetHandoverSuplliesDetail(entityId: String) {
        if (NetworkUtils.isConnected(activity)) {
            val intent = Intent(activity, ListConstructorActivity::class.java)
            intent.putExtra(FrmHandoverSupplies.HANDOVER_SUPPLIES_ID, entityId)
            startActivity(intent)
            noTransition(activity)
            finish()
        }
    }

    override fun onGetWorkItems(entityIds: ArrayList<String>, vinFCM: ContractInfo) {
        if (NetworkUtils.isConnected(activity)) {
            val intent = Intent(activity, FCMProcessDetailActivity::class.java)
            intent.putExtra("KEY_ENTITY_ID_LIST", entityIds)

            // A title from the intent wins. A missing or empty one falls back to the contract
            // name, or to "" when that is null. For example, no title extra and contractName "A"
            // sends "A".
            if (titleActionBar == null || titleActionBar!!.isEmpty()) {
                titleActionBar = if (vinFCM.contractName != null) vinFCM.contractName else ""
            }

            intent.putExtra("KEY_CONTRACT_ID", vinFCM.contractId)
            intent.putExtra(KEY_TITLE_ACTION_BAR, titleActionBar)
            startActivity(intent)
            applyTransition(activity)
            finish()
        } else {
            // Offline is handled only on this path: a dialog is shown, and closing it finishes the
            // activity with no transition.
            showDialogNoConnection(object : Runnable {
                override fun run() {
                    finish()
                    noTransition(activity)
                }
            })
        }
    }

    /**
     * Carries no override modifier, so it is not one of the FcmView callbacks.
     */
    fun onGetWorkItemDetail(entityId: String) {
        if (NetworkUtils.isConnected(activity)) {
            val intent = Intent(activity, ProgressSavingActivity::class.java)
            intent.putExtra("KEY_ID", entityId)
            startActivity(intent)
            finish()
        }
    }

    override fun onGetWorkDiary(entityId: String, projectId: String?, extra: String?) {
        if (NetworkUtils.isConnected(activity)) {
            val intent = Intent(activity, WDDetailActivity::class.java)
            intent.putExtra("KEY_WORK_DIARY_ID", entityId)
            intent.putExtra("KEY_FCM_PROJECT_ID", projectId)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Non-null data opens the inspection detail and finishes. Null data shows an error, and
     * dismissing it goes back.
     */
    override fun onGetInspectionsSuccess(vinResponse: PagedResponse<Inspection>) {
        val data = vinResponse.data
        if (data != null) {
            UiHelper.instance.goToInspectionDetail(vinActivity, data)
            finish()
        } else {
            showDialogMsg1(getString(R.string.err_inspection_detail_null), object : Runnable {
                override fun run() {
                    onBackPressed()
                }
            })
        }
    }

    override fun onGetInspectionsFailed(throwable: Throwable) {
        showDialogError(throwable, object : Runnable {
            override fun run() {
                onBackPressed()
            }
        })
    }

    override fun onErrorInspectionsDetail(errMsg: String) {
        // Users get a generic message. Debug builds append errMsg directly with no separator, so
        // "Unknown" plus "500" becomes "Unknown500".
        var msg = getString(R.string.error_unknow)
        if (AppConfig.isDebugMode()) {
            msg += errMsg
        }
        showDialogMsg1(msg, object : Runnable {
            override fun run() {
                onBackPressed()
            }
        })
    }

    override fun onMarkReadNotificationSuccess(vinResponse: PagedResponse<String>) {
        // Only non-empty data counts as success. It then posts a read-status event and an
        // inspections-list refresh flag, so other screens can update.
        if (vinResponse.data != null && vinResponse.data!!.isNotEmpty()) {
            showToastLongDebug("markReadNotification onSuccess " + VinApplication.getGson().toJson(vinResponse))
            val readStatus = ReadStatus()
            readStatus.setRead(true)
            EventPoster.instance.postNotificationMarkRead(readStatus)

            val success = SuccessFlag()
            success.setSuccess(true)
            EventPoster.instance.postUpdateInspectionsList(success)
        }
    }

    /**
     * The failure is only printed. The user sees nothing, and routing from checkFcmType goes ahead
     * unaffected.
     */
    override fun onMarkReadNotificationFailed(throwable: Throwable) {
        throwable.printStackTrace()
        // Ignore error
    }
}
