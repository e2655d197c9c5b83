/*
 * Shows one work diary loaded by project id and diary id, and offers edit, delete, send, approve
 * and deny actions on it. Loading runs as two chained requests, getDiariesById then
 * getDiariesHumanWithMachine. After both succeed, createDataAndUpdateUI copies the record into the
 * shared WDCreateData singleton and fills the views from it, and checkPermission chooses which
 * actions to show from stored permissions and the diary status. getWorkDiary later reads that
 * singleton back to build an update body, and onDestroy clears it. Actions that change the diary
 * either set needRefreshFrmWDList, which onBackPressed turns into a result extra, or set their own
 * result extra before closing.
 */
package hms.vinhomes.activity.workdiary.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.api.ApiClient
import app.api.SiteApi
import app.storage.AppStorage
import app.dialog.VinDialogFragment
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.model.response.item.NamedItem
import app.model.diary.ConstructionDiary
import app.model.diary.DiaryRecord
import app.model.diary.MaterialEntry
import app.model.diary.SafetyCriteria
import app.model.diary.WeatherEntry
import app.util.DateUtils
import app.util.DialogHelper
import app.util.UiHelper
import app.ui.common.KeyboardUtils
import app.ui.common.ScreenUtils
import common.view.ViewBinder
import base.network.event.NetworkEvent
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.common.ActivityTransitionKt.noTransition
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.workdiary.WDCreateData
import hms.vinhomes.activity.workdiary.createupdate.WDCreatorEditorActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.workdiary.WDHumanWithMachineView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wd_detail.*

class WDDetailActivity : VinActivity() {
    // Record on screen; null until getDiariesById succeeds, and the action handlers return early
    // or show an error dialog while it is null.
    private var workDiary: DiaryRecord? = null
    // Project id from the launching intent; when present it is used instead of AppStorage's
    // homeSelectedProject.
    private var fcmProjectId: String? = null
    // Set whenever the diary is re-fetched after a change; onBackPressed turns it into the
    // INTENT_RETURN_NEED_REFRESH_FRM_WD_LIST extra.
    private var needRefreshFrmWDList = false
    // Makes checkPermission run at most once until cleared; only reload clears it, so other
    // re-fetches keep the buttons from the earlier check.
    private var isCheckedPermission = false

    override fun setTag(): String {
        return WDDetailActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_wd_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarPrimaryWithWhiteIcon()
        setupActionBar()
        // Setup swipe refresh layout
        UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout)
        // Pull-to-refresh only stops the spinner at once; it does not re-fetch the diary.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout?.isRefreshing = false
        }
        // Reading the intent and starting the first fetch are deferred, so the view and click
        // setup below runs first while workDiary is still null.
        StyleUtils.postDelayed(400, Runnable {
            val workDiaryId = intent?.getStringExtra(KEY_WORK_DIARY_ID)
            fcmProjectId = intent?.getStringExtra(KEY_FCM_PROJECT_ID)
            // Without a diary id nothing can be loaded, so an error dialog is shown whose callback
            // calls onBackPressed.
            if (workDiaryId.isNullOrEmpty()) {
                showDialogMsg1(getString(R.string.err_unknow), Runnable {
                    onBackPressed()
                })
            } else if (fcmProjectId.isNullOrEmpty()) {
                // With no project id in the intent, the stored home project is used; if that is
                // also missing, the error path returns early and skips updateUIByConnection.
                val projectId = AppStorage.instance.homeSelectedProject?.id
                if (projectId == null) {
                    showDialogMsg1(getString(R.string.err_unknow), Runnable {
                        onBackPressed()
                    })
                    return@Runnable
                }
                getDiariesById(projectId, workDiaryId)
            } else {
                fcmProjectId?.let { getDiariesById(it, workDiaryId) }
            }
            // Reached by both fetch branches, so the network status text is set once the deferred
            // block runs.
            updateUIByConnection()
        })
        // Adding rows is not offered on this screen: the add control is hidden and
        // onClickAddHumanWithMachine does nothing.
        wdHumanWithMachineView.setVisibilityFlAddHumanWithMachines(View.GONE)
        wdHumanWithMachineView.setVisibilityTvLabelContractor(View.VISIBLE)
        wdHumanWithMachineView.setCallback(object : WDHumanWithMachineView.HumanWithMachineListener {
            override fun onClickAddHumanWithMachine() {
            }

            // Opens the row detail with only the position and a flag in the intent; its result is
            // handled in onActivityResult under REQUEST_CODE_HUMAN_WITH_MACHINE_DETAIL.
            override fun onClickItem(humanWithMachine: ConstructionDiary, position: Int) {
                workDiary ?: return
                if (NetworkUtils.isConnected(activity)) {
                    val intent = Intent(activity, WDHumanWithMachineDetailActivity::class.java)
                    intent.putExtra("KEY_HUMAN_WITH_MACHINE_POSITION", position)
                    intent.putExtra("KEY_EDIT_WORK_DIARY_FROM_LIST", true)
                    startActivityForResult(intent, REQUEST_CODE_HUMAN_WITH_MACHINE_DETAIL)
                    applyTransition(activity)
                } else {
                    // When offline, a tap only shows the no-connection dialog.
                    showDialogNoConnection(Runnable { })
                }
            }
        })
        // Action edit work diary
        ViewBinder.bindClick(ivEdit) {
            // The editor is started with a single flag; what it returns is handled under
            // REQUEST_CODE_EDIT.
            workDiary?.let {
                val intent = Intent(activity, WDCreatorEditorActivity::class.java)
                intent.putExtra("KEY_EDIT_WORK_DIARY_ONLINE", true)
                startActivityForResult(intent, REQUEST_CODE_EDIT)
                applyTransition(activity)
            }
        }

        ViewBinder.bindClick(btSend) {
            // The confirm dialog reuses the logout cancel and confirm labels; only the second
            // Runnable sends the diary.
            showDialogMsg2(getString(R.string.send_word_diary_confirm), getString(R.string.logout_cancel), getString(R.string.logout_confirm),
                Runnable { }, Runnable { sendWordDiary() })
        }
        // Denying first collects a reason in WorkDiaryEvaluateActivity; the evaluate call with
        // status 4 is made in onActivityResult once a non-empty reason comes back.
        ViewBinder.bindClick(btDeny) {
            workDiary?.id?.let {
                val intent = Intent(activity, WorkDiaryEvaluateActivity::class.java)
                intent.putExtra("KEY_KEY_WORD_DIARY_IDINSPECTION_ID", it)
                startActivityForResult(intent, REQUEST_CODE_REASON)
                noTransition(activity)
            }
        }
        // Approval needs no reason, so after confirmation evaluateWorkDiary is called with status
        // 2 and a null reason.
        ViewBinder.bindClick(btApprove) {
            showDialogMsg2(getString(R.string.work_diary_approved_confirm)
                , getString(R.string.logout_cancel)
                , getString(R.string.logout_confirm)
                , Runnable { }
                , Runnable { evaluateWorkDiary(2, null) })
        }
    }

    // Sets the visibility of the delete menu, edit icon, send button and evaluate buttons from
    // four single-permission lookups and workDiary's status. It is called after a successful
    // detail load, when workDiary has just been assigned.
    private fun checkPermission() {
        logD("checkPermission $isCheckedPermission")
        if (isCheckedPermission) { return }
        isCheckedPermission = true
        // One list is reused and cleared between lookups, so each hasAnyPermission call checks
        // exactly one permission key.
        val array = ArrayList<String>()
        array.add("work-diary.delete")
        val hasPermissionWorkDiaryDelete = AppStorage.instance.hasAnyPermission(activity, array)
        array.clear()
        array.add("work-diary.update")
        val hasPermissionWorkDiaryUpdate = AppStorage.instance.hasAnyPermission(activity, array)
        array.clear()
        array.add("work-diary.send_workDiary")
        val hasPermissionWorkDiarySend = AppStorage.instance.hasAnyPermission(activity, array)
        array.clear()
        array.add("work-diary.approve_workDiary")
        val hasPermissionWorkDiaryApprove = AppStorage.instance.hasAnyPermission(activity, array)

        // Delete appears as the action bar menu icon only for status 1; any other status, or a
        // missing permission, hides the menu.
        if (true == hasPermissionWorkDiaryDelete) {
            val status = workDiary?.status
            if (null != status && status == 1) {
                vinActionBar.setImageMenuIcon(R.drawable.ic_trash)
                vinActionBar.showMenu()
            } else {
                vinActionBar.hideMenu()
            }
        } else {
            vinActionBar.hideMenu()
        }
        // ivEdit: edit
        if (true == hasPermissionWorkDiaryUpdate) {
            logD("hasPermissionWorkDiaryUpdate == true, status: ${workDiary?.status}")
            // Status 1 shows the edit icon where the layout puts it. Status 4 shows it too, moves
            // it to the right edge with a 10dp end margin, and disables btSend, which the send
            // block below reads as a signal. Any other status only moves the icon and leaves its
            // visibility as it was.
            val status = workDiary?.status
            if (null != status && status == 1) {
                ivEdit.visibility = View.VISIBLE
            } else if (null != status && status == 4) {
                ivEdit.visibility = View.VISIBLE
                val rl = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                rl.addRule(RelativeLayout.CENTER_VERTICAL)
                rl.setMargins(0, 0, ScreenUtils.dp(10f), 0)
                ivEdit.layoutParams = rl
                btSend.isEnabled = false
            } else {
                val rl = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                rl.addRule(RelativeLayout.CENTER_VERTICAL)
                rl.setMargins(0, 0, ScreenUtils.dp(10f), 0)
                ivEdit.layoutParams = rl
            }
        } else {
            ivEdit.visibility = View.GONE
        }
        // btSend: send
        if (true == hasPermissionWorkDiarySend && (workDiary?.status == 1 || workDiary?.status == 4)) {
            if (btSend.isEnabled) {
                btSend.visibility = View.VISIBLE
            } else {
                btSend.isEnabled = true
                btSend.visibility = View.GONE
            }
        } else {
            btSend.visibility = View.GONE
        }
        // btDeny/btApprove: evaluate
        if (true == hasPermissionWorkDiaryApprove && workDiary?.status == 5) {
            btDeny.visibility = View.VISIBLE
            btApprove.visibility = View.VISIBLE
        } else {
            btDeny.visibility = View.GONE
            btApprove.visibility = View.GONE
        }
    }

    // Rebuilds a DiaryRecord request body from the WDCreateData singleton, not from workDiary. It
    // shows a prompt and returns null when the project, date, weather or row list is missing; the
    // checks run in that order, so only the first missing item is reported.
    private fun getWorkDiary(): DiaryRecord? {
        if (null == WDCreateData.getInstance().autoSuggestProject?.id) {
            showDialogMsg1(getString(R.string.pls_select_project), Runnable { })
            return null
        }
        if (true == WDCreateData.getInstance().selectedCalendarList.isNullOrEmpty()) {
            showDialogMsg1(getString(R.string.pls_select_date), Runnable { })
            return null
        }
        if (true == WDCreateData.getInstance().weatherList.isNullOrEmpty()) {
            showDialogMsg1(getString(R.string.pls_select_weather), Runnable { })
            return null
        }
        if (true == WDCreateData.getInstance().humanWithMachineList.isNullOrEmpty()) {
            showDialogMsg1(getString(R.string.pls_select_human_with_machine), Runnable { })
            return null
        }

        val workDiary = DiaryRecord()
        workDiary.id = WDCreateData.getInstance().workDiaryId
        workDiary.projectId = WDCreateData.getInstance().autoSuggestProject?.id
        workDiary.groupId = WDCreateData.getInstance().autoSuggestConstruction?.id
        // Only the first selected date is used, and its time part is the current clock time rather
        // than the record's own.
        val selectedDate = WDCreateData.getInstance().selectedCalendarList[0]
        // Chuyển từ dạng 01/01/2008 -> 2008-01-01
        val syncDate = DateUtils.INSTANCE.convertDateFormat(selectedDate, "dd/MM/yyyy", "yyyy-MM-dd")
        workDiary.date = syncDate + " " + DateUtils.INSTANCE.formatNow("HH:mm:ss")

        // Bind list weather
        val weathers = ArrayList<WeatherEntry>()
        for (weather in WDCreateData.getInstance().weatherList) {
            val weatherEntry = WeatherEntry()
            // Weather times reuse the converted date with hour and minute inserted as they are,
            // e.g. fromHour 7 and fromMinute 5 give "2008-01-01 7:5:00".
            weatherEntry.startDate = "$syncDate ${weather.fromHour}:${weather.fromMinute}:00"
            weatherEntry.endDate = "$syncDate ${weather.toHour}:${weather.toMinute}:00"
            weatherEntry.note = weather.note
            val weatherId = weather.autoSuggestStatus?.id
            weatherEntry.weatherId = weatherId
            weatherEntry.id = weather.id
            weathers.add(weatherEntry)
        }
        workDiary.weathers = weathers

        // Bind work and machine
        val constructionDiaries = ArrayList<ConstructionDiary>()
        for (humanWithMachine in WDCreateData.getInstance().humanWithMachineList) {
            val hwm = ConstructionDiary()
            hwm.id = humanWithMachine.id
            hwm.vendorId = humanWithMachine.vendorId
            hwm.numberOfWorkers = humanWithMachine.numberOfWorkers
            hwm.numberOfTechnical = humanWithMachine.numberOfTechnical
            // safeList is read by fixed index, with 0 for environmental sanitation, 1 for work
            // safety and 2 for fire protection, the order in which createDataAndUpdateUI builds
            // it. A null safeList gives null for all six fields.
            hwm.environmentalSanitationCriteriaId = humanWithMachine.safeList?.get(0)?.criteriasId
            hwm.environmentalSanitationNote = humanWithMachine.safeList?.get(0)?.note
            hwm.workSafetyCriteriaId = humanWithMachine.safeList?.get(1)?.criteriasId
            hwm.workSafetyNote = humanWithMachine.safeList?.get(1)?.note
            hwm.fireProtectionCriteriaId = humanWithMachine.safeList?.get(2)?.criteriasId
            hwm.fireProtectionNote = humanWithMachine.safeList?.get(2)?.note
            hwm.workPerformed = humanWithMachine.workPerformed
            hwm.mainContentArising = humanWithMachine.mainContentArising
            hwm.evaluationConstructionProgress = humanWithMachine.evaluationConstructionProgress
            hwm.machines = humanWithMachine.machines
            hwm.acceptanceWorkDetails = humanWithMachine.acceptanceWorkDetails

            // Only non-null work item ids are sent; entries without an id are dropped.
            val workItemIds = ArrayList<String>()
            if (null != humanWithMachine.selectedWorkItemList) {
                for (id in humanWithMachine.selectedWorkItemList!!) {
                    if (null != id.id) {
                        workItemIds.add(id.id!!)
                    }
                }
            }
            hwm.setWorkItemIds(workItemIds)

            // Materials are copied into new MaterialEntry objects; a null or empty list is sent as
            // an empty list, not as null.
            val materials = ArrayList<MaterialEntry>()
            if (true == humanWithMachine.materials?.isNotEmpty()) {
                for (material in humanWithMachine.materials!!) {
                    val materialEntry = MaterialEntry()
                    materialEntry.materialId = material.materialId
                    materialEntry.id = material.id
                    materialEntry.status = material.status
                    materialEntry.note = material.note
                    materials.add(materialEntry)
                }
            }
            hwm.materials = materials

            constructionDiaries.add(hwm)
        }
        workDiary.humanWithMachines = constructionDiaries

        return workDiary
    }

    private fun setupActionBar() {
        vinActionBar.setTvTitle(getString(R.string.detail))
        vinActionBar.tvTitle.setTextColor(ContextCompat.getColor(vinActionBar.tvTitle.context, R.color.vin_black))
        // Title text is sized from the txt_vin_12 dimension, converted to an Int before it is
        // passed on.
        StyleUtils.setTextSize(vinActionBar.tvTitle, 0, vinActionBar.tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt())
        vinActionBar.makeMenuInvisible()
        vinActionBar.setTintImageMenuIcon(R.color.white)
        vinActionBar.setImageBackIcon(R.drawable.ic_back)
        vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickRootView(isScrollChanged: Boolean) { }
            override fun onClickBack(view: View) { onBackPressed() }
            override fun onClickSave(view: View) { }
            // The menu icon is the delete action, given the trash icon in checkPermission. Its
            // confirm dialog reuses the gallery photo-removal strings, and only the right button
            // deletes.
            override fun onClickMenu(view: View) {
                val content = vinActionBar.context.getString(R.string.gallery_remove_photo)
                val btnStyle1 = vinActionBar.context.getString(R.string.gallery_remove_cancel)
                val btnStyle2 = vinActionBar.context.getString(R.string.gallery_remove_confirm)
                DialogHelper.INSTANCE.showDialog(vinActionBar.context as VinActivity, content, btnStyle1, btnStyle2, true, 0, object : VinDialogFragment.DialogCallback {
                    override fun onClickLeft() { }
                    override fun onClickRight() {
                        // Xóa nhật ký công việc
                        deleteWordDiary()
                    }
                })
            }
        })
    }

    // Sends a full DiaryRecord and then re-fetches the diary. In this file it is called only from
    // the row-removal result, with a body built by getWorkDiary.
    private fun updateDiaries(workDiary: DiaryRecord) {
        showProgressDialog()
        logD(">>>updateDiaries workDiary " + VinApplication.getGson().toJson(workDiary))
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val workDiaryId = workDiary.id
        // Without an id there is nothing to update, so an error dialog is shown whose callback
        // calls onBackPressed.
        if (workDiaryId.isNullOrEmpty()) {
            logE("updateDiaries id.isNullOrEmpty")
            showDialogMsg1(getString(R.string.err_unknow), Runnable { onBackPressed() })
            return
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views; the subscription is passed to addService.
        val subscription = apiService.updateDiary(workDiaryId, workDiary)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                logD("<<<updateDiaries success: " + VinApplication.getGson().toJson(it))
                val data = it.data
                if (data == null) {
                    showDialogMsg1(getString(R.string.error_unknow), Runnable { onBackPressed() })
                } else {
                    // A success needs data with a projectId. The shared state is cleared before
                    // the re-fetch, so createDataAndUpdateUI rebuilds it from the server copy. A
                    // null projectId ends the flow with nothing further done.
                    val newProjectId = data.projectId
                    if (null != newProjectId) {
                        val newDiaryId = workDiary.id
                        if (null != newDiaryId) {
                            needRefreshFrmWDList = true
                            WDCreateData.getInstance().clearAll()
                            getDiariesById(newProjectId, newDiaryId)
                        }
                    }
                }
            }, {
                hideProgressDialog()
                logE("<<<updateDiaries failed " + it)
                showDialogError(it, Runnable { onBackPressed() })
            })
        addService(subscription)
    }

    // Deletes the diary by id. Only a data value of true counts as success, which returns
    // INTENT_RETURN_DELETE with RESULT_OK; any other success answer shows an error and closes
    // without that extra. The failure path also sets INTENT_RETURN_DELETE with RESULT_OK before
    // closing.
    private fun deleteWordDiary() {
        showProgressDialog()
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val workDiaryId = workDiary?.id
        if (workDiaryId.isNullOrEmpty()) {
            showDialogMsg1(getString(R.string.err_unknow), Runnable { onBackPressed() })
            return
        }
        val subscription = apiService.deleteDiary(workDiaryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                logD("<<<deleteWordDiary success: " + VinApplication.getGson().toJson(it))
                var content = getString(R.string.err_unknow)
                var callback: Runnable = Runnable { onBackPressed() }
                if (it.data == true) {
                    content = getString(R.string.delete_work_diary_success)
                    callback = Runnable {
                        val intent = Intent()
                        intent.putExtra(INTENT_RETURN_DELETE, true)
                        setResult(Activity.RESULT_OK, intent)
                        onBackPressed()
                    }
                }
                showDialogMsg1(content, callback)
            }, {
                hideProgressDialog()
                logE("<<<deleteWordDiary failed $it")
                showDialogError(it, Runnable {
                    val intent = Intent()
                    intent.putExtra(INTENT_RETURN_DELETE, true)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                })
            })
        addService(subscription)
    }

    // Sends the diary by project id and diary id, and needs both. Non-empty data counts as success
    // and reloads this screen in place, so the status and buttons refresh. Null or empty data
    // shows an error and closes. Failure returns INTENT_RETURN_SEND with RESULT_OK.
    private fun sendWordDiary() {
        showProgressDialog()
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val workDiaryId = workDiary?.id
        val projectId = workDiary?.projectId
        if (workDiaryId.isNullOrEmpty() || projectId.isNullOrEmpty()) {
            hideProgressDialog()
            showDialogMsg1(getString(R.string.err_unknow), Runnable { })
            return
        }
        val subscription = apiService.sendWorkDiary(projectId, workDiaryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                var content = getString(R.string.err_unknow)
                var callback: Runnable = Runnable { onBackPressed() }
                val data = it.data
                if (false == data.isNullOrEmpty()) {
                    content = getString(R.string.sent_work_diary_success)
                    callback = Runnable {
                        reload()
                    }
                }
                showDialogMsg1(content, callback)
            }, {
                hideProgressDialog()
                logE("<<<sendWordDiary failed $it")
                showDialogError(it, Runnable {
                    val intent = Intent()
                    intent.putExtra(INTENT_RETURN_SEND, true)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                })
            })
        addService(subscription)
    }

    // Posts a new status for the diary: 2 from the approve button, or 4 with a reason from the
    // deny flow. The body carries only projectId, groupId and cancelReason. Non-null data counts
    // as success; both that path and the failure path return INTENT_RETURN_EVALUATE with
    // RESULT_OK, while a null-data answer only closes.
    private fun evaluateWorkDiary(status: Int, reason: String?) {
        showProgressDialog()
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val workDiaryId = workDiary?.id
        if (workDiaryId.isNullOrEmpty()) {
            hideProgressDialog()
            showDialogMsg1(getString(R.string.err_unknow), Runnable { })
            return
        }
        val diary = DiaryRecord()
        diary.projectId = workDiary?.projectId
        diary.groupId = workDiary?.groupId
        diary.cancelReason = reason
        val subscription = apiService.evaluateDiary(workDiaryId, status, diary)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                logD("<<<evaluateWorkDiary success: " + VinApplication.getGson().toJson(it))
                var content = getString(R.string.err_unknow)
                val data = it.data
                var callback: Runnable = Runnable { onBackPressed() }
                if (null != data) {
                    content = getString(R.string.evaluate_work_diary_success)
                    callback = Runnable {
                        val intent = Intent()
                        intent.putExtra(INTENT_RETURN_EVALUATE, true)
                        setResult(Activity.RESULT_OK, intent)
                        onBackPressed()
                    }
                }
                showDialogMsg1(content, callback)
            }, {
                hideProgressDialog()
                logE("<<<evaluateWorkDiary failed $it")
                showDialogError(it, Runnable {
                    val intent = Intent()
                    intent.putExtra(INTENT_RETURN_EVALUATE, true)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                })
            })
        addService(subscription)
    }

    // First of two chained loads: fetches the diary header and, when it is present, goes on to the
    // rows. On success the progress dialog is left for getDiariesHumanWithMachine to hide.
    private fun getDiariesById(projectId: String, workDiaryId: String) {
        showToastLongDebug("getDiariesById projectId: $projectId, workDiaryId: $workDiaryId")
        showProgressDialog()
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val subscription = apiService.getWorkDiary(projectId, workDiaryId, 1000, 1000, 1000, 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // workDiary is replaced before the null check, so a null answer also drops the
                // previously shown record.
                workDiary = it.data
                if (workDiary == null) {
                    showDialogMsg1(getString(R.string.err_unknow), Runnable { onBackPressed() })
                } else {
                    getDiariesHumanWithMachine(projectId, workDiaryId)
                }
            }, {
                hideProgressDialog()
                logE("<<<getDiariesById failed $it")
                showDialogError(it, Runnable { onBackPressed() })
            })
        addService(subscription)
    }

    // Second load: fetches the rows and attaches them as humanWithMachines, replacing any the
    // header response held. An empty row list counts as an error and closes the screen. Views are
    // filled and permissions checked only after the rows arrive.
    private fun getDiariesHumanWithMachine(projectId: String, workDiaryId: String) {
        val apiService = ApiClient.instance.createService(SiteApi::class.java)
        val subscription = apiService.getWorkDiaryDetails(projectId, workDiaryId, 1000, 1000, 1000, 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                val data = it.data
                if (data.isNullOrEmpty()) {
                    showDialogMsg1(getString(R.string.err_unknow), Runnable { onBackPressed() })
                } else {
                    workDiary?.humanWithMachines = data
                    logD("final workDiary: " + VinApplication.getGson().toJson(workDiary))
                    createDataAndUpdateUI()
                    checkPermission()
                }
            }, {
                hideProgressDialog()
                logE("<<<getDiariesHumanWithMachine failed $it")
                showDialogError(it, Runnable { onBackPressed() })
            })
        addService(subscription)
    }

    // Re-fetches the current diary after a send. Clearing isCheckedPermission lets checkPermission
    // run again, so the buttons match the new status.
    private fun reload() {
        if (null != workDiary?.id && null != workDiary?.projectId) {
            isCheckedPermission = false
            needRefreshFrmWDList = true
            getDiariesById(workDiary!!.projectId!!, workDiary!!.id!!)
        }
    }

    // Copies workDiary into the WDCreateData singleton, converting server formats into the editing
    // formats, and then fills the views from that singleton. The second part also runs when
    // workDiary is null, using whatever the singleton already holds; the edit result without its
    // flag calls this to redraw.
    private fun createDataAndUpdateUI() {
        workDiary?.let {
            WDCreateData.getInstance().workDiaryId = it.id
            WDCreateData.getInstance().statusWorkDiary = it.status
            tvCreatorName?.text = it.creator

            WDCreateData.getInstance().autoSuggestProject = NamedItem().apply {
                id = it.projectId
                name = it.projectName
            }
            WDCreateData.getInstance().autoSuggestConstruction = NamedItem().apply {
                id = it.groupId
                name = it.groupName
            }

            // At most one date is stored; if date is null or fails to convert, the list stays
            // empty and tvDate keeps its old text.
            val selectedCalendarList = ArrayList<String>()
            // it.date yyyy-MM-dd'T'HH:mm:ss -> dd/MM/yyyy
            it.date?.let { date ->
                DateUtils.INSTANCE.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")?.let { it2 ->
                    selectedCalendarList.add(it2)
                }
            }
            WDCreateData.getInstance().selectedCalendarList = selectedCalendarList

            val weatherList = ArrayList<WeatherEntry>()
            it.weathers?.let { it2 ->
                for (item in it2) {
                    // Server weather entries are changed in place: hour and minute are parsed from
                    // the timestamps, e.g. startDate 2008-01-01T07:05:00 gives fromHour 7 and
                    // fromMinute 5. A null conversion leaves the field null.
                    item.fromHour = DateUtils.INSTANCE.convertDateFormat(item.startDate, "yyyy-MM-dd'T'HH:mm:ss", "HH")?.toInt()
                    item.fromMinute = DateUtils.INSTANCE.convertDateFormat(item.startDate, "yyyy-MM-dd'T'HH:mm:ss", "mm")?.toInt()
                    item.toHour = DateUtils.INSTANCE.convertDateFormat(item.endDate, "yyyy-MM-dd'T'HH:mm:ss", "HH")?.toInt()
                    item.toMinute = DateUtils.INSTANCE.convertDateFormat(item.endDate, "yyyy-MM-dd'T'HH:mm:ss", "mm")?.toInt()
                    item.note = item.note
                    // autoSuggestStatus wraps weatherId and weatherName, and getWorkDiary reads
                    // the id back from it.
                    item.autoSuggestStatus = NamedItem().apply {
                        id = item.weatherId
                        name = item.weatherName
                    }
                    weatherList.add(item)
                }
            }
            WDCreateData.getInstance().weatherList = weatherList

            it.humanWithMachines?.let { it3 ->
                val humanList = it3
                for (human in humanList) {
                    // The three criteria are added in a fixed order, environmental sanitation,
                    // work safety and fire protection, which getWorkDiary reads back at indexes 0,
                    // 1 and 2.
                    val safeList = ArrayList<SafetyCriteria>()
                    val environmental = SafetyCriteria().apply {
                        title = getString(R.string.environment_sanitation)
                        criteriasId = human.environmentalSanitationCriteriaId
                        criteriasName = human.environmentalSanitationCriteriaName
                        note = human.environmentalSanitationNote
                    }
                    safeList.add(environmental)
                    val workSafety = SafetyCriteria().apply {
                        title = getString(R.string.work_safety)
                        criteriasId = human.workSafetyCriteriaId
                        criteriasName = human.workSafetyCriteriaName
                        note = human.workSafetyNote
                    }
                    safeList.add(workSafety)
                    val fireProtection = SafetyCriteria().apply {
                        title = getString(R.string.fire_protection)
                        criteriasId = human.fireProtectionCriteriaId
                        criteriasName = human.fireProtectionCriteriaName
                        note = human.fireProtectionNote
                    }
                    safeList.add(fireProtection)
                    human.safeList = safeList

                    // Each selected work item takes its display name from workItemName.
                    human.selectedWorkItemList?.let { it4 ->
                        for (workItem in it4) {
                            workItem.id = workItem.id
                            workItem.name = workItem.workItemName
                        }
                    }
                }
                WDCreateData.getInstance().humanWithMachineList = humanList
            }
        }

        // The header texts are read back from the singleton, not from workDiary.
        WDCreateData.getInstance().autoSuggestProject?.let {
            tvProjectName?.text = it.name
        }
        WDCreateData.getInstance().autoSuggestConstruction?.let {
            tvGroupName?.text = it.name
        }
        val dateList = WDCreateData.getInstance().selectedCalendarList
        if (dateList.isNotEmpty()) {
            tvDate?.text = dateList[0]
        }
        wdWeatherViewGroup?.setWeatherList(WDCreateData.getInstance().weatherList)
        wdHumanWithMachineView?.setHumanWithMachineList(WDCreateData.getInstance().humanWithMachineList)

        workDiary?.let {
            // The cancel reason block is made visible only for status 4 with a non-null reason;
            // this method never hides it for other statuses.
            if (it.status == 4 && null != it.cancelReason) {
                llCancelReason?.visibility = View.VISIBLE
                tvCancelReason?.visibility = View.VISIBLE
                tvCancelReason?.text = it.cancelReason
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; any other result leaves this screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REASON) {
                val reason = data?.getStringExtra("INTENT_RETURN_REASON")
                // A null or empty reason sends nothing, so a denial needs a written reason.
                if (null != reason && reason.isNotEmpty()) {
                    evaluateWorkDiary(4, reason)
                }
            } else if (requestCode == REQUEST_CODE_EDIT) {
                // With the edit flag set, the diary is re-fetched under the project id the editor
                // returns, which may differ from the old one. Without the flag, the views are only
                // redrawn from the singleton.
                if (data?.getBooleanExtra("RETURN_INTENT_EDIT", false) == true) {
                    // Show nút gửi
                    btSend?.visibility = View.VISIBLE
                    // Lấy project id mới sau khi cập nhật
                    val newProjectId = data?.getStringExtra("RETURN_INTENT_UPDATED_WORD_DIARY_PROJECT_ID")
                    if (null != newProjectId) {
                        workDiary?.id?.let {
                            needRefreshFrmWDList = true
                            getDiariesById(newProjectId, it)
                        }
                    }
                } else {
                    createDataAndUpdateUI()
                }
            } else if (requestCode == REQUEST_CODE_HUMAN_WITH_MACHINE_DETAIL) {
                // For a removed row, the body is rebuilt from the singleton and sent with that
                // row's id to remove. If getWorkDiary finds the singleton incomplete it returns
                // null and no update is sent. The list view is redrawn from the singleton in both
                // cases.
                if (data?.getBooleanExtra("INTENT_RESULT_REMOVED", false) == true) {
                    val humanWithMachineId = data?.getStringExtra("INTENT_RESULT_REMOVED_HUMAN_WITH_MACHINE_ID")
                    if (null != humanWithMachineId) {
                        getWorkDiary()?.let {
                            val ids = ArrayList<String>()
                            ids.add(humanWithMachineId)
                            it.setRemoveHumanWithMachineIds(ids)
                            updateDiaries(it)
                        }
                    }
                    wdHumanWithMachineView.setHumanWithMachineList(WDCreateData.getInstance().humanWithMachineList)
                } else if (data?.getBooleanExtra("INTENT_RESULT_UPDATED", false) == true) {
                    workDiary?.let {
                        val diariesId = it.id
                        val projectId = it.projectId
                        if (null != diariesId && null != projectId) {
                            needRefreshFrmWDList = true
                            getDiariesById(projectId, diariesId)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(activity)
        // The refresh flag becomes a result only here, so it reaches the caller on every exit
        // through onBackPressed, including the dialog callbacks.
        if (needRefreshFrmWDList) {
            val intent = Intent()
            intent.putExtra(INTENT_RETURN_NEED_REFRESH_FRM_WD_LIST, true)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {

        // Clears the shared editing state so that later users of WDCreateData do not see this
        // diary.
        WDCreateData.getInstance().clearAll()
        super.onDestroy()
    }

    // Sự kiện kết nối mạng thay đổi
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    // Mirrors current connectivity; called after the first fetch starts and on each network change
    // event.
    private fun updateUIByConnection() {
        vinStatusTextView?.updateNetworkStatus(NetworkUtils.isConnected(activity))
    }

    // Sync pull and push events are passed to the status text view after the base class has
    // handled them.
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        vinStatusTextView?.onSyncStatusPull(eventSyncStatusPull)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        vinStatusTextView?.onSyncStatusPush(eventSyncStatusPush)
    }

    companion object {
        /**
         * Intent extras read in onCreate: the diary id is required, and the project id is
         * optional.
         */
        const val KEY_FCM_PROJECT_ID = "KEY_FCM_PROJECT_ID"
        const val KEY_WORK_DIARY_ID = "KEY_WORK_DIARY_ID"
        const val INTENT_RETURN_SEND = "INTENT_RETURN_SEND"
        const val INTENT_RETURN_EVALUATE = "INTENT_RETURN_EVALUATE"
        const val INTENT_RETURN_DELETE = "INTENT_RETURN_DELETE"
        /**
         * Request codes only need to differ from each other for onActivityResult to tell the child
         * screens apart.
         */
        const val REQUEST_CODE_EDIT = 34
        const val REQUEST_CODE_HUMAN_WITH_MACHINE_DETAIL = 56
        const val REQUEST_CODE_REASON = 12
        const val INTENT_RETURN_NEED_REFRESH_FRM_WD_LIST = "INTENT_RETURN_NEED_REFRESH_FRM_WD_LIST"
    }
}
