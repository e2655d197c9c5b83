/*
 * Edits one work diary held in the WDCreateData singleton and submits it through SiteApi. Each
 * field opens a picker with startActivityForResult. onActivityResult writes the returned value
 * into WDCreateData and then redraws everything with showData. Weather rows are edited in place
 * and rebuilt by showWeathers. Saving runs getWorkDiary, which checks the form and copies it into
 * a new DiaryRecord, then sends a create or an update and finishes with RESULT_OK on success.
 * Because the form lives in the singleton, a recreated activity finds it unchanged.
 */
package hms.vinhomes.activity.workdiary.createupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.ApiClient
import app.api.SiteApi
import app.model.diary.ConstructionDiary
import app.model.diary.DiaryRecord
import app.model.diary.MaterialEntry
import app.model.diary.WeatherEntry
import app.model.response.item.NamedItem
import app.storage.AppStorage
import app.ui.common.ActivityTransitionKt.slideUp
import app.util.DateUtils
import com.hms.constructionsitemng.R
import common.view.ViewBinder
import hms.vinhomes.activity.common.CalendarActivity
import hms.vinhomes.activity.workdiary.WDCreateData
import hms.vinhomes.activity.workdiary.selector.WDSelectConstructionActivity
import hms.vinhomes.activity.workdiary.selector.WDSelectProjectActivity
import hms.vinhomes.activity.workdiary.selector.WDSelectWeatherActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.workdiary.WDHumanWithMachineView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The diary editor. Opened without extras by the list it creates a diary (project and construction
 * of the home selection, today's date) and returns RETURN_INTENT_CREATE; opened by the detail with
 * KEY_EDIT_WORK_DIARY_ONLINE it edits the diary the detail left in WDCreateData and returns
 * RETURN_INTENT_EDIT with the diary's project id. The form state is WDCreateData.
 */
class WDCreatorEditorActivity : VinActivity() {
    /**
     * Read once in onCreate. It decides the title, whether the form is reset, which API call is
     * made, whether removal ids are sent and which result extras are returned.
     */
    private var isCaseEditWorkDiaryOnline = false
    /** The contractor entry opened for editing, -1 when one is being added. */
    private var positionHumanWithMachine = -1

    override fun setLayoutResourceId(): Int = R.layout.activity_wd_creator_editor

    override fun setTag(): String = WDCreatorEditorActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarWhiteWithBlackIcon()
        isCaseEditWorkDiaryOnline = intent.getBooleanExtra(KEY_EDIT_WORK_DIARY_ONLINE, false)
        val data = WDCreateData.getInstance()
        // Only a fresh create resets the form. After recreation (saved state present) and in edit
        // mode, the WDCreateData already held is kept.
        if (!isCaseEditWorkDiaryOnline && savedInstanceState == null) {
            data.clearAll()
            data.autoSuggestProject = AppStorage.instance.getHomeSelectedProject()
            data.autoSuggestConstruction = AppStorage.instance.getHomeSelectedConstruction()
            // Dates are kept as dd/MM/yyyy strings, and only the first one is shown and saved.
            data.selectedCalendarList = arrayListOf(DateUtils.INSTANCE.formatNow("dd/MM/yyyy"))
        }
        findViewById<VinActionBar>(R.id.vinActionBar).apply {
            setTvTitle(getString(if (isCaseEditWorkDiaryOnline) R.string.wd_edit_title else R.string.wd_create_title))
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.context, R.color.vin_black))
            makeMenuInvisible()
            setImageBackIcon(R.drawable.ic_close)
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) = onBackPressed()
                override fun onClickMenu(view: View) {}
                override fun onClickSave(view: View) {}
                override fun onClickRootView(isRootView: Boolean) {}
            })
        }
        ViewBinder.bindClick(findViewById(R.id.tvProjectName)) { open(Intent(this, WDSelectProjectActivity::class.java), REQUEST_CODE_PROJECT) }
        ViewBinder.bindClick(findViewById(R.id.tvGroupName)) { open(Intent(this, WDSelectConstructionActivity::class.java), REQUEST_CODE_CONSTRUCTION) }
        // The calendar opens with the current selection.
        ViewBinder.bindClick(findViewById(R.id.tvDate)) {
            open(Intent(this, CalendarActivity::class.java).putExtra(CalendarActivity.KEY_CALENDAR, data.selectedCalendarList)
                .putExtra(CalendarActivity.KEY_SELECTION_TYPE, 0), REQUEST_CODE_DATE)
        }
        ViewBinder.bindClick(findViewById(R.id.tvAddWeather)) {
            // A blank entry is added. Save refuses it until it has a weather and both hours.
            data.weatherList.add(WeatherEntry())
            showWeathers()
        }
        findViewById<WDHumanWithMachineView>(R.id.wdHumanWithMachineView).setCallback(object : WDHumanWithMachineView.HumanWithMachineListener {
            // -1 means add. The result handler appends for it and replaces for a valid position.
            override fun onClickAddHumanWithMachine() = openHumanWithMachine(-1)
            override fun onClickItem(humanWithMachine: ConstructionDiary, position: Int) = openHumanWithMachine(position)
        })
        ViewBinder.bindClick(findViewById<Button>(R.id.btSave)) { save() }
        showData()
    }

    private fun open(intent: Intent, requestCode: Int) {
        // Every picker is opened for a result and slides up over this screen.
        startActivityForResult(intent, requestCode)
        slideUp(getActivity())
    }

    private fun openHumanWithMachine(position: Int) {
        // onActivityResult reads the position from this field, not from the returned result.
        positionHumanWithMachine = position
        open(Intent(this, WDCreatorEditorHumanWithMachineActivity::class.java)
            .putExtra(WDCreatorEditorHumanWithMachineActivity.KEY_POSITION_HUMAN_WITH_MACHINE_NEED_UPDATE, position), REQUEST_CODE_HUMAN_WITH_MACHINE)
    }

    private fun showData() {
        val data = WDCreateData.getInstance()
        // Every field is redrawn from WDCreateData. onActivityResult calls this after each
        // accepted result.
        findViewById<TextView>(R.id.tvProjectName).text = data.autoSuggestProject?.name
        findViewById<TextView>(R.id.tvGroupName).text = data.autoSuggestConstruction?.name
        findViewById<TextView>(R.id.tvDate).text = data.selectedCalendarList.firstOrNull()
        showWeathers()
        findViewById<WDHumanWithMachineView>(R.id.wdHumanWithMachineView).setHumanWithMachineList(data.humanWithMachineList)
    }

    /** One row per weather entry: its weather (picker), its time range (TimeBottomSheet), its note, remove. */
    private fun showWeathers() {
        val weatherList = WDCreateData.getInstance().weatherList
        val llWeathers = findViewById<LinearLayout>(R.id.llWeathers)
        // Rows are rebuilt from scratch on every change. Each row's handlers then see the current
        // index and entry, and the old watchers are discarded with their views.
        llWeathers.removeAllViews()
        weatherList.forEachIndexed { index, weather ->
            val row = LayoutInflater.from(this).inflate(R.layout.view_wd_weather_create_item, llWeathers, false)
            row.findViewById<TextView>(R.id.tvWeather).text = weather.autoSuggestStatus?.name
            // The time is shown only when both hours are set, with minutes padded: 7, 5, 9, 30
            // reads 7:05 - 9:30.
            if (weather.fromHour != null && weather.toHour != null) {
                row.findViewById<TextView>(R.id.tvTime).text = String.format("%d:%02d - %d:%02d",
                    weather.fromHour, weather.fromMinute, weather.toHour, weather.toMinute)
            }
            row.findViewById<EditText>(R.id.etNote).apply {
                // The note is set before the watcher is attached, so filling the field does not
                // write back. Later typing edits the entry directly.
                setText(weather.note)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        weather.note = s?.toString()
                    }
                })
            }
            ViewBinder.bindClick(row.findViewById(R.id.tvWeather)) {
                // The row index goes out and comes back under KEY_ID_VIEW_GROUP_CLICKED, telling
                // the result handler which entry gets the weather.
                open(Intent(this, WDSelectWeatherActivity::class.java).putExtra(WDSelectWeatherActivity.KEY_ID_VIEW_GROUP_CLICKED, index)
                    .putExtra(WDSelectWeatherActivity.KEY_DEFAULT_SEARCH_TEXT, weather.autoSuggestStatus?.name), REQUEST_CODE_WEATHER)
            }
            ViewBinder.bindClick(row.findViewById(R.id.tvTime)) {
                // The other rows' ranges are the ones this one must not overlap.
                val others = ArrayList(weatherList.filter { it !== weather })
                // The sheet gets this entry's range and the other rows' ranges. On a change it
                // writes all four values back and rebuilds the rows.
                TimeBottomSheet(weather.fromHour, weather.fromMinute, weather.toHour, weather.toMinute, others).apply {
                    setCallback(object : TimeBottomSheet.Callback {
                        override fun onTimeChanged(fromHour: Int?, fromMinute: Int?, toHour: Int?, toMinute: Int?) {
                            weather.fromHour = fromHour
                            weather.fromMinute = fromMinute
                            weather.toHour = toHour
                            weather.toMinute = toMinute
                            showWeathers()
                        }
                    })
                }.show(supportFragmentManager, TimeBottomSheet::class.java.simpleName)
            }
            ViewBinder.bindClick(row.findViewById(R.id.ivRemove)) {
                // An entry that already has an id is recorded in removeWeatherIds, which only edit
                // mode sends. An entry without an id is simply dropped.
                weather.id?.let { WDCreateData.getInstance().removeWeatherIds.add(it) }
                weatherList.remove(weather)
                showWeathers()
            }
            llWeathers.addView(row)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or empty results change nothing and skip the redraw.
        if (resultCode != Activity.RESULT_OK || intent == null) return
        val data = WDCreateData.getInstance()
        when (requestCode) {
            REQUEST_CODE_PROJECT -> (intent.getSerializableExtra(WDSelectProjectActivity.INTENT_RESULT_PROJECT) as? NamedItem)?.let {
                // A different project id clears the construction; picking the same project keeps
                // it.
                if (it.id != data.autoSuggestProject?.id) data.autoSuggestConstruction = null
                data.autoSuggestProject = it
            }
            // The field is assigned even when the extra is missing or not a NamedItem, which
            // clears the construction.
            REQUEST_CODE_CONSTRUCTION -> data.autoSuggestConstruction =
                intent.getSerializableExtra(WDSelectConstructionActivity.INTENT_RESULT_CONSTRUCTION) as? NamedItem
            REQUEST_CODE_DATE -> intent.getStringArrayListExtra(CalendarActivity.KEY_RESULT_CALENDAR)?.let {
                // An empty selection is ignored, so an earlier date stays in place.
                if (it.isNotEmpty()) data.selectedCalendarList = it
            }
            // getOrNull ignores an index outside the list, including the -1 default.
            REQUEST_CODE_WEATHER -> data.weatherList.getOrNull(intent.getIntExtra(WDSelectWeatherActivity.KEY_ID_VIEW_GROUP_CLICKED, -1))
                ?.autoSuggestStatus = intent.getSerializableExtra(WDSelectWeatherActivity.INTENT_RESULT_WEATHER) as? NamedItem
            REQUEST_CODE_HUMAN_WITH_MACHINE -> (intent.getSerializableExtra(
                WDCreatorEditorHumanWithMachineActivity.INTENT_RESULT_HUMAN_WITH_MACHINE) as? ConstructionDiary)?.let {
                // -1, or a position no longer in the list, adds the entry; a valid position
                // replaces it.
                if (positionHumanWithMachine in data.humanWithMachineList.indices) {
                    data.replaceHumanWithMachineByPosition(positionHumanWithMachine, it)
                } else {
                    data.addHumanWithMachine(it)
                }
            }
        }
        showData()
    }

    /** The diary as SiteApi takes it, or null (with a message) while something required is missing. */
    private fun getWorkDiary(): DiaryRecord? {
        val data = WDCreateData.getInstance()
        // The checks run in order and only the first missing item is reported. With no project and
        // no date, only the project message shows.
        val message = when {
            data.autoSuggestProject?.id == null -> R.string.pls_select_project
            data.selectedCalendarList.isEmpty() -> R.string.pls_select_date
            // Each weather entry needs a weather id and both hours; minutes are not checked.
            data.weatherList.isEmpty() || data.weatherList.any { it.autoSuggestStatus?.id == null || it.fromHour == null || it.toHour == null } ->
                R.string.pls_select_weather
            data.humanWithMachineList.isEmpty() -> R.string.pls_select_human_with_machine
            else -> null
        }
        if (message != null) {
            showDialogMsg1(getString(message), Runnable { })
            return null
        }
        // Converts from dd/MM/yyyy to yyyy-MM-dd, the form used in every date sent below.
        val date = DateUtils.INSTANCE.convertDateFormat(data.selectedCalendarList[0], "dd/MM/yyyy", "yyyy-MM-dd")
        val workDiary = DiaryRecord()
        workDiary.id = data.workDiaryId
        workDiary.projectId = data.autoSuggestProject?.id
        workDiary.groupId = data.autoSuggestConstruction?.id
        // The diary date gets the current time of day appended.
        workDiary.date = date + " " + DateUtils.INSTANCE.formatNow("HH:mm:ss")
        workDiary.weathers = ArrayList(data.weatherList.map {
            WeatherEntry().apply {
                id = it.id
                weatherId = it.autoSuggestStatus?.id
                note = it.note
                // Hours and minutes are zero-padded and seconds are fixed at 00, so a start of
                // 7:05 gives "<date> 07:05:00".
                startDate = String.format("%s %02d:%02d:00", date, it.fromHour, it.fromMinute)
                endDate = String.format("%s %02d:%02d:00", date, it.toHour, it.toMinute)
            }
        })
        // Each entry is copied field by field into a new ConstructionDiary for the request.
        workDiary.humanWithMachines = ArrayList(data.humanWithMachineList.map { item ->
            ConstructionDiary().apply {
                id = item.id
                vendorId = item.vendorId
                numberOfWorkers = item.numberOfWorkers
                numberOfTechnical = item.numberOfTechnical
                // The three criteria in the order the entry editor keeps them.
                environmentalSanitationCriteriaId = item.safeList?.get(0)?.criteriasId
                environmentalSanitationNote = item.safeList?.get(0)?.note
                workSafetyCriteriaId = item.safeList?.get(1)?.criteriasId
                workSafetyNote = item.safeList?.get(1)?.note
                fireProtectionCriteriaId = item.safeList?.get(2)?.criteriasId
                fireProtectionNote = item.safeList?.get(2)?.note
                workPerformed = item.workPerformed
                mainContentArising = item.mainContentArising
                evaluationConstructionProgress = item.evaluationConstructionProgress
                machines = item.machines
                acceptanceWorkDetails = item.acceptanceWorkDetails
                // Only the ids of the selected work items go, with null ids dropped. A null list
                // gives an empty one.
                setWorkItemIds(ArrayList(item.selectedWorkItemList.orEmpty().mapNotNull { it.id }))
                // Materials are copied the same way, four fields each; a null list gives an empty
                // one.
                materials = ArrayList(item.materials.orEmpty().map {
                    MaterialEntry().apply {
                        id = it.id
                        materialId = it.materialId
                        status = it.status
                        note = it.note
                    }
                })
            }
        })
        // Removal ids go only with an update, since a new diary has nothing to remove.
        if (isCaseEditWorkDiaryOnline) {
            workDiary.setRemoveWeatherIds(ArrayList(data.removeWeatherIds))
            workDiary.setRemoveHumanWithMachineIds(ArrayList(data.removeHumanWithMachineIds))
        }
        return workDiary
    }

    private fun save() {
        // If validation failed, nothing is sent; its message is already showing.
        val workDiary = getWorkDiary() ?: return
        val service = ApiClient.instance.createService(SiteApi::class.java)
        // An edit updates the diary by its id; otherwise a new diary is created.
        val request = if (isCaseEditWorkDiaryOnline) service.updateDiary(workDiary.id, workDiary) else service.createDiary(workDiary)
        showProgressDialog()
        // The call runs on the io scheduler and returns to the main thread. doFinally hides the
        // progress dialog after success or error. On error a dialog is shown and the screen stays
        // open with the form intact.
        addService(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgressDialog() }
            .subscribe({
                val result = Intent()
                if (isCaseEditWorkDiaryOnline) {
                    result.putExtra("RETURN_INTENT_EDIT", true)
                    result.putExtra("RETURN_INTENT_UPDATED_WORD_DIARY_PROJECT_ID", workDiary.projectId)
                } else {
                    result.putExtra("RETURN_INTENT_CREATE", true)
                    // Only a create clears the form; after an edit, WDCreateData is left as it is.
                    WDCreateData.getInstance().clearAll()
                }
                setResult(Activity.RESULT_OK, result)
                finish()
            }, { showDialogError(it, Runnable { }) }))
    }

    /**
     * The request codes tell onActivityResult which picker answered.
     */
    companion object {
        const val KEY_EDIT_WORK_DIARY_ONLINE = "KEY_EDIT_WORK_DIARY_ONLINE"
        const val REQUEST_CODE_PROJECT = 1
        const val REQUEST_CODE_CONSTRUCTION = 2
        const val REQUEST_CODE_DATE = 3
        const val REQUEST_CODE_WEATHER = 4
        const val REQUEST_CODE_HUMAN_WITH_MACHINE = 5
    }
}
