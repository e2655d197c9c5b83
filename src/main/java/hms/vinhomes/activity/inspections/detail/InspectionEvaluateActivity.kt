/*
 * Shows a reason form in an animated card for confirming or denying one inspection, then saves the
 * decision either through the server or, when there is no connection and offline mode is on, into
 * the local database. onCreate reads the inspection id and deny flag from the intent, keeps the
 * save button tied to the reason text, and sends save clicks to evaluate. On success, both save
 * paths post an inspection-list update event, return the inspection as the activity result with
 * RESULT_OK and close through onBackPressed. onBackPressed plays an exit animation before finish.
 * Rx subscriptions are held in compositeDisposable.
 */
package hms.vinhomes.activity.inspections.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.databinding.ViewIds
import app.api.ApiClient
import app.api.SiteApi
import app.eventbus.EventPoster
import hms.vinhomes.workitem.image.Inspection
import hms.vinhomes.workitem.image.VendorCommentRequest
import app.model.state.SuccessFlag
import app.util.UiHelper
import app.util.config.AppConfig

import common.view.ViewBinder
import app.ui.common.KeyboardUtils
import app.ui.common.AnimationHelper
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition

import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R

import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InspectionEvaluateActivity : VinActivity() {

    override fun setLayoutResourceId() = R.layout.activity_inspection_evaluate
    override fun setFullScreen() = false
    /**
     * Set on the first call to onBackPressed, so later calls are ignored and the exit animation
     * and finish run only once, even when a save result and a user tap both ask to close.
     */
    private var isHandleBackpress = false
    private var inspectionsId: String? = null
    /**
     * Chooses the API action type, the offline action and status, and the success toast text.
     */
    private var isDeny = false

    override fun setTag(): String = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAnimWhenExit = false
        setStatusBarTransparent()
        intent?.let {
            // If the extras are missing, isDeny stays false, which means confirm, and
            // inspectionsId stays null.
            isDeny = it.getBooleanExtra(KEY_INSPECTION_IS_DENY, false)
            inspectionsId = it.getStringExtra(KEY_INSPECTION_ID)
        }
        findViewById<TextView>(ViewIds.tvLabelReasons).text = getString(R.string.construction_error_reason_deny)
        val etReason = findViewById<EditText>(ViewIds.etReason)
        etReason.hint = getString(R.string.construction_error_reason_deny_hint)

        // Each edit waits 100 ms before the save button state is rechecked, so fast typing does
        // not redraw the button on every keystroke.
        StyleUtils.debounceText(etReason, 100L) {
            checkToEnableBtSave()
        }

        ViewBinder.bindClick(findViewById<ImageView>(ViewIds.ivClose)) { onBackPressed() }

        findViewById<Button>(ViewIds.btSave).text = getString(R.string.save)

        ViewBinder.bindClick(findViewById<Button>(ViewIds.btSave)) {
            evaluate()
        }

        // The card appears after a 50 ms delay and then zooms in over 300 ms. onBackPressed later
        // zooms the same card out.
        StyleUtils.postDelayed(50) {
            findViewById<CardView>(ViewIds.cardView).visibility = View.VISIBLE
            AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView), Techniques.ZoomInUp, 300)
        }
    }

    private fun checkToEnableBtSave() {
        val reason = findViewById<EditText>(ViewIds.etReason).text.toString()
        // Text that is only whitespace counts as empty, so a reason of "   " disables the button
        // and shows the disabled background.
        if (reason.trim().isEmpty()) {
            findViewById<Button>(ViewIds.btSave).isEnabled = false
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_disabled)
        } else {
            findViewById<Button>(ViewIds.btSave).isEnabled = true
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_enable)
        }
    }

    companion object {
        const val KEY_INSPECTION_ID = "KEY_INSPECTION_ID"
        const val KEY_INSPECTION_IS_DENY = "KEY_INSPECTION_IS_DENY"
        const val RESULT_SAVE_SUCCESS = "RESULT_SAVE_SUCCESS"
    }

    private fun evaluate() {
        showProgressDialog()
        // Confirm sends 1 and deny sends 0. The offline path does not use these numbers and stores
        // its own status codes instead.
        val actionType = if (!isDeny) 1 else 0
        val content = findViewById<EditText>(ViewIds.etReason).text.toString()

        val evaluateOnline = {
            val vendorCommentRequest = VendorCommentRequest()
            vendorCommentRequest.setVendorComment(content)
            val siteApi = ApiClient.instance.createService(SiteApi::class.java)

            compositeDisposable.add(siteApi.evaluateInspection(inspectionsId, actionType, vendorCommentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val inspection = response.data
                    // A response with no data is treated as a failure. The message dialog closes
                    // the screen when it is dismissed, and no result is set.
                    if (inspection == null) {
                        hideProgressDialog()
                        showDialogMsg1(getString(R.string.err_no_data)) { onBackPressed() }
                    } else {
                        EventPoster.instance.postUpdateInspectionsList(SuccessFlag().apply { isSuccess = true })
                        hideProgressDialog()
                        val intent = Intent()
                        intent.putExtra(RESULT_SAVE_SUCCESS, inspection)
                        setResult(Activity.RESULT_OK, intent)
                        // The result is set before onBackPressed, so it is already attached when
                        // finish runs at the end of the exit animation.
                        onBackPressed()
                        val msg = if (isDeny) R.string.confirm_reason_success_deny else R.string.confirm_reason_success_confirm
                        showToastLong(getString(msg))
                    }
                }, { error ->
                    hideProgressDialog()
                    // A server error also closes the screen after its dialog. The offline error at
                    // the end of the offline path leaves the screen open instead.
                    showDialogError(error) { onBackPressed() }
                }))
        }

        // Stores the evaluation in the local database to be synced later
        val evaluateOffline = {
            VinApplication.getDatabase()?.let { database ->
                showProgressDialog()
                // This whole block is skipped when getDatabase yields null. The lookup and writes
                // run on the io scheduler inside a Single, and the result is delivered on the main
                // thread.
                compositeDisposable.add(
                    Single.create<Inspection> { emitter ->
                        if (inspectionsId == null) {
                            logE("evaluateOffline inspectionsId == null -> return")
                            emitter.onError(NullPointerException(getString(R.string.error_unknow)))
                            return@create
                        }
                        inspectionsId?.let { id ->
                            val inspection = database.getInspectionById(id)
                            logD("evaluateOffline inspection: " + VinApplication.getGson().toJson(inspection))
                            if (inspection == null) {
                                logE("evaluateOffline inspection == null -> return")
                                emitter.onError(NullPointerException(getString(R.string.error_unknow)))
                            } else {
                                // Marks the stored record as not yet sent, which is what separates
                                // offline edits from records the server already holds.
                                inspection.isSynced = false
                                // Deny stores action "deny" with status 4, and confirm stores
                                // "confirm" with status 3. statusName is taken from the same
                                // status through UiHelper, so the label and the code always match.
                                val status = if (isDeny) {
                                    inspection.action = "deny"
                                    4
                                } else {
                                    inspection.action = "confirm"
                                    3
                                }
                                inspection.vendorComment = content
                                inspection.status = status
                                inspection.statusName = UiHelper.instance.getStatusLabel(status)
                                // Both timestamps are epoch milliseconds written as decimal
                                // strings, read by two separate calls, so they can differ by a
                                // millisecond.
                                inspection.clientTimeStamp = System.currentTimeMillis().toString()
                                inspection.actionDateTime = System.currentTimeMillis().toString()

                                // The action row is inserted first, and the update is tried only
                                // if the insert does not return -1. If the update then returns -1,
                                // the Single still fails, but the inserted action row is left in
                                // place.
                                if (database.insertInspectionAction(inspection) == -1L) {
                                    emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                                } else if (database.updateInspection(inspection) == -1L) {
                                    emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                                } else {
                                    emitter.onSuccess(inspection)
                                }
                            }
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ inspection ->
                            EventPoster.instance.postUpdateInspectionsList(SuccessFlag().apply { isSuccess = true })
                            hideProgressDialog()
                            val intent = Intent()
                            intent.putExtra(RESULT_SAVE_SUCCESS, inspection)
                            setResult(Activity.RESULT_OK, intent)
                            onBackPressed()
                            val msg = if (isDeny) R.string.confirm_reason_success_deny else R.string.confirm_reason_success_confirm
                            showToastLong(getString(msg))
                        }, { error ->
                            hideProgressDialog()
                            // The empty dismiss callback keeps the form open after a local save
                            // fails, so the user can try again.
                            showDialogError(error) { }
                        })
                )
            }
        }

        // The offline path runs only when both conditions hold. A disconnected device with offline
        // mode off still goes online, and the network failure reaches the error handler at the
        // server error branch.
        if (!NetworkUtils.isConnected(activity) && AppConfig.isOfflineEnabled()) {
            evaluateOffline()
        } else {
            evaluateOnline()
        }
    }

    override fun onBackPressed() {
        if (!isHandleBackpress) {
            isHandleBackpress = true
            KeyboardUtils.hideKeyboard(activity)
            // finish and noTransition run only in onEnd. Since onCancel does nothing, a cancelled
            // animation leaves the activity open with isHandleBackpress already set.
            AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView), Techniques.ZoomOutDown, 300, object : AnimationHelper.AnimationCallback {
                override fun onCancel() { }
                override fun onEnd() {
                    finish()
                    noTransition(activity)
                }
                override fun onRepeat() { }
                override fun onStart() { }
            })
        }
    }
}
