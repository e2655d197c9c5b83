/*
 * Lets a user record progress on one work item: it loads the item by the id in its launch intent,
 * then shows its checklist zones in a nested list, a progress seek bar, an amount field and a
 * running work timer, and posts the result with the device location. Presenter callbacks put the
 * item into data, and bindData fills the progress fields, decides whether editing is allowed and
 * builds the adapter. Start and stop calls flip lastStartTime, and each answer re-derives
 * isAdapterEnable and refreshes the buttons and the adapter. Notes and images come back through
 * onActivityResult. Saving waits for a location fix, retrying if needed, before it calls
 * postHistory; success posts a TaskResult event and closes the screen.
 */
package hms.vinhomes.activity.processmanager.detail

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ViewIds
import app.eventbus.EventPoster
import app.storage.AppStorage
import app.model.response.PagedResponse
import hms.vinhomes.workitem.model.ChecklistZone
import hms.vinhomes.workitem.model.TimeLog
import hms.vinhomes.workitem.model.WorkItem
import hms.vinhomes.workitem.model.WorkItemHistory
import app.model.state.TaskResult
import app.presenter.WorkItemPresenter2
import app.util.ApiUtils
import app.util.CommonUtils
import app.util.DateUtils
import app.util.UiHelper
import common.view.ViewBinder
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition
import app.ui.common.KeyboardUtils
import com.daimajia.androidanimations.library.Techniques
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.picture.PictureActivity
import hms.vinhomes.activity.processmanager.detail.adapter.SavingNewItemAdapter
import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem
import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem
import hms.vinhomes.activity.processmanager.detail.model.SavingNewSubItem
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinSeekBar
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Acts as both the screen and the view that WorkItemPresenter2 reports to, so every presenter
 * result arrives through one of the overridden on... methods below.
 */
class ProgressSavingActivity : VinActivity(), WorkItemPresenter2.View2 {
    /**
     * Receives fused location updates requested in startLocationUpdates and keeps only the newest
     * fix, which uploadData later reads.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation
            onLocationChanged(locationResult.lastLocation)
        }
    }

    // region Variables

    private var data: WorkItem? = null
    lateinit var adapter: SavingNewItemAdapter

    /**
     * Progress as loaded from the server. It decides whether the item is finished (100) and is the
     * floor below which the seek bar cannot go.
     */
    private var currentProgressFromServer: Int = 0
    /**
     * Progress the user has chosen on the seek bar; this value, not the server one, is sent by
     * uploadData.
     */
    var currentProgress: Int = 0

    var presenter: WorkItemPresenter2? = null

    /**
     * Counts up the elapsed work time while a session is running; setUpTimer cancels the old one
     * before creating a new one, so at most one ticks.
     */
    private var timer: CountDownTimer? = null

    /**
     * Stays 0 as declared and is copied into the location request's fastest interval in
     * startLocationUpdates.
     */
    private var FASTEST_INTERVAL: Long = 0
    private lateinit var mLocationRequest: LocationRequest
    private var INTERVAL: Long = 0

    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Newest fix from mLocationCallback; while it is null, uploadData keeps retrying instead of
     * posting.
     */
    var mLastLocation: Location? = null

    private var alertDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Makes handleBackpress run once, so a second back press or a success callback arriving during
     * the exit animation cannot post a second event or finish twice.
     */
    private var isHandleBackpress = false
    /**
     * Number of 3-second waits uploadData has made for a location fix; reset to 0 when it gives
     * up.
     */
    private var countRetry = 0
    private var isStartStopSuccess = false
    /**
     * General note returned for request code 200 and sent with the upload.
     */
    private var note = ""
    /**
     * itemPos, subPos and childPos locate the checklist child whose note is being edited; the
     * adapter callback writes them, and gotoEditNote and request code 300 in onActivityResult read
     * them.
     */
    private var itemPos = 0
    private var subPos = 0
    private var childPos = 0
    /**
     * Image paths passed to PictureActivity and replaced by its result for request code 100, then
     * uploaded with the history.
     */
    private var images: ArrayList<String> = ArrayList()
    /**
     * Work item id from the KEY_ID extra; it stays empty when the extra is missing.
     */
    private var mId: String = ""

    /**
     * True only while a work session is running and the item is below 100%; it drives both the
     * adapter's read-only flag and the input controls.
     */
    private var isAdapterEnable = true
    /**
     * Runs the delayed upload retries; onDestroy removes its pending callbacks.
     */
    private var mHandler: Handler      = Handler()
    // endregion

    // region Setup UI
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this registers the activity as the presenter's view; onDestroy clears that link
        // again.
        presenter = WorkItemPresenter2(this)
        val label_workitem_name :TextView = findViewById(ViewIds.tvLabelProcess)!!
        label_workitem_name.text = getString(R.string.process_chosen)
        val intent = getIntent()
        if (intent != null) {
            mId = intent.getStringExtra(KEY_ID) ?: ""
        }
        // Reveals and slides in the content 50 ms after creation, and only then requests the work
        // item, so loading starts after the entry animation has begun.
        StyleUtils.postDelayed(50, Runnable {
            val pnlContent : LinearLayout = findViewById(ViewIds.lnlParent)!!
            pnlContent.visibility = View.VISIBLE
            AnimationHelper.instance.playAnimation(findViewById<LinearLayout>(ViewIds.lnlParent), Techniques.SlideInRight, 300)
            setUpUI()
        })
        // Created here because onStart calls startLocationUpdates, which reads this lateinit
        // field, and onCreate always runs before onStart.
        mLocationRequest = LocationRequest()
    }

    private fun setUpUI() {
        setupActiovBar()
        presenter?.getWorkItemDetail(this, mId)
    }

    private fun setupActiovBar() {
        val vinActionBar = findViewById<VinActionBar>(ViewIds.vinActionBar)
        vinActionBar.setTvTitle(getString(R.string.progress_saving_new_title))
        val tvBarTitle = vinActionBar.tvTitle!!
        tvBarTitle.setTextColor(ContextCompat.getColor(tvBarTitle.context, R.color.vin_black))
        StyleUtils.setTextSize(tvBarTitle, 0, tvBarTitle.resources.getDimension(R.dimen.txt_vin_12).toInt())
        vinActionBar.setImageBackIcon(R.drawable.ic_back)
        vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickSave(v: View) {
                // Request code 200 marks the general note, and onActivityResult stores it in note.
                gotoEditNote(note, 200, false)
            }

            override fun onClickRootView(isReDraw: Boolean) {
            }


            override fun onClickMenu(v: View) {
                // Opens the image picker with the current images; its result comes back under
                // request code 100.
                gotoPicture()
            }

            // A finished item (100%) closes without asking; any other progress asks for
            // confirmation first.
            override fun onClickBack(v: View) {
                if (currentProgressFromServer == 100) {
                    handleBackpress(false, null)
                } else {
                    showDlgBackpressConfirm()
                }
            }
        })
    }

    /**
     * System back always asks for confirmation, whatever the progress.
     */
    override fun onBackPressed() {
        showDlgBackpressConfirm()
    }

    private fun showDlgBackpressConfirm() {
        val message = getString(R.string.want_to_close)
        // The first Runnable, for the first button, does nothing and only closes the dialog; the
        // second closes the screen without reporting success.
        showDialogMsg2(message, "Hủy", "Xác nhận", Runnable {}, Runnable { handleBackpress(false, null) })
    }

    private fun gotoPicture() {
        val picIntent = Intent(this, PictureActivity::class.java)
        picIntent.putExtra(LIST_IMAGES_ACT, images)
        startActivityForResult(picIntent, 100)
        noTransition(getActivity())
    }

    private fun gotoEditNote(note: String?, requestCodeNote: Int, esRequire: Boolean, esSettlement: Boolean? = false, history: ArrayList<String>? = null) {
        // At 100% the selected child's note is only shown read-only, so nothing is expected back;
        // otherwise EditActivity is opened for a result under the given request code.
        if (currentProgressFromServer == 100) {
            val intent = Intent(this, EditHistoryActivity::class.java)
            intent.putExtra(
                    "TEXT_NOTE_HISTORY_ACT",
                    adapter.data[itemPos].listParent[subPos].arrListSub[childPos].note
            )
            startActivity(intent)
        } else {
            val intent = Intent(this, EditActivity::class.java)
            intent.putExtra(TEXT_NOTE_ACT, note)
            // esSettlement and the note history reach EditActivity only on the editable path; the
            // history extra is added only when a list was passed.
            intent.putExtra(KEY_IS_SETTLEMENT, esSettlement)
            history?.let {
                intent.putExtra(KEY_NOTES_HISTORY, history)
            }
            intent.putExtra(IS_REQUIRE, esRequire)
            startActivityForResult(intent, requestCodeNote)
        }
        noTransition(getActivity())
    }

    private fun handleBackpress(isSuccess: Boolean, progress: Int?) {
        // The guard is set before the animation starts, so calls arriving while the screen slides
        // out are ignored.
        if (!isHandleBackpress) {
            isHandleBackpress = true
            KeyboardUtils.hideKeyboard(getActivity())
            val taskResult = TaskResult()
            taskResult.id = mId
            taskResult.isSuccess = isSuccess
            // newProgress is set only when a value is given; cancelling with null leaves the
            // TaskResult default in place.
            progress?.let {
                taskResult.newProgress = progress
            }
            EventPoster.instance.postPostHistory(taskResult)
            AnimationHelper.instance.playAnimation(findViewById<LinearLayout>(ViewIds.lnlParent), Techniques.SlideOutRight, 300, object : AnimationHelper.AnimationCallback {
                override fun onStart() {}
                override fun onRepeat() {}
                override fun onCancel() {}
                // finish waits for the slide-out animation to end so the exit is shown before the
                // activity closes.
                override fun onEnd() {
                    finish()
                    noTransition(getActivity())
                }
            })
        }
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setTag(): String {
        return ProgressSavingActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_progress_saving
    }
    // endregion

    // region Bind data
    private fun bindData() {
        // Does nothing until onGetWorkItemSuccess has stored an item.
        data?.let {
            currentProgress = it.progress
            // Both progress fields start from the server value; currentProgress then follows the
            // seek bar.
            currentProgressFromServer = it.progress
            // Must run before initData, because the adapter is built with the read-only flag
            // derived from isAdapterEnable.
            refreshEdiAbleAdapter()

            val detailTask = it.workItemChecklists
            // With no checklist list, the seek bar styling, the empty state and initData are all
            // skipped, so the adapter is never built.
            if (detailTask != null) {
                val parentSize = detailTask.size
                setEnableSeekbar(true)
                // An empty zone list shows the empty-state text in place of the list, but initData
                // still runs and builds an adapter with no rows.
                if (parentSize == 0) {
                    val tvEmptyData = findViewById<TextView>(ViewIds.tvEmptyData)
                    tvEmptyData.visibility = View.VISIBLE
                    val rvParent = findViewById<RecyclerView>(ViewIds.rcvParent)
                    rvParent.visibility = View.GONE
                } else {
                    val tvEmptyData = findViewById<TextView>(ViewIds.tvEmptyData)
                    tvEmptyData.visibility = View.GONE
                    val rvParent = findViewById<RecyclerView>(ViewIds.rcvParent)
                    rvParent.visibility = View.VISIBLE
                }
                initData(detailTask)
            }
            setupVisibleView(it)
            setUpButtonStart()
            setupStateButton(isAdapterEnable)

            val totalTime = it.totalTime
            if (totalTime != null) {
                val realTotalTime = totalTime.toLong()
                val lastStartTime = it.lastStartTime
                // A non-null lastStartTime means a session is running, so the timer resumes from
                // the saved total plus the time since that start; without it the saved total is
                // shown and nothing ticks.
                if (lastStartTime != null) {
                    val startTime = DateUtils.INSTANCE.parseUtcDate(lastStartTime, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                    val nowTime = Date()
                    if (startTime != null) {
                        val diff = nowTime.time - startTime.time
                        // Example: totalTime 120 and a start 30 000 ms ago gives duration 30, so
                        // the timer starts at 150 seconds; if the date cannot be parsed, it starts
                        // at the saved 120.
                        val duration: Long = diff / 1000
                        setUpTimer(realTotalTime + duration)
                    } else {
                        setUpTimer(realTotalTime)
                    }
                } else {
                    updateTextTime(realTotalTime)
                }
            }

            if (it.uom != null) {
                val tvUnitChart = findViewById<TextView>(ViewIds.tvUnit)
                tvUnitChart.text = it.uom!!
            }
        }
    }

    private fun refreshEdiAbleAdapter() {
        // Example: a running session at 60% makes it true; a stopped session, or one at 100%,
        // makes it false.
        isAdapterEnable = data?.lastStartTime != null && currentProgressFromServer < 100
    }

    private fun setUpButtonStart() {
        // Pause icon while a session is running, play icon otherwise, matching what the start
        // button does when clicked.
        val drawable = if (data?.lastStartTime != null) {
            ContextCompat.getDrawable(this, R.drawable.ic_pause_selector)
        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_play_selector)
        }
        val buttonStart = findViewById<ImageButton>(ViewIds.buttonStart)
        buttonStart.setImageDrawable(drawable)
    }

    private fun setUpTimer(crtTime: Long) {
        var count = crtTime
        timer?.cancel()
        // Used only as a one-second ticker: it runs for 86 400 000 ms (24 hours), and the
        // remaining time passed to onTick is ignored.
        timer = object : CountDownTimer(86400000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows count and then increments it, so the first tick shows crtTime and each
                // later tick one second more.
                updateTextTime(count++)
            }

            override fun onFinish() {
            }
        }
        timer?.start()
    }

    fun updateTextTime(second: Long) {
        // second is a count of seconds; CommonUtils.formatDuration turns it into the displayed
        // text.
        val time = CommonUtils.formatDuration(second)
        val tvTime = findViewById<TextView>(ViewIds.tvTimeCount)
        tvTime.setText(time)
    }

    fun setEnableSeekbar(set: Boolean) {
        // Nothing changes when no user profile is stored; otherwise vendors get a disabled seek
        // bar, and set only chooses the enabled or disabled drawables.
        val rolesModel = AppStorage.instance.resultUserProfile
        rolesModel?.let {
            val seekBar = findViewById<VinSeekBar>(ViewIds.seekBar)
            seekBar.isEnabled = rolesModel.isVendor != true
            if (set) {
                val seekBar = findViewById<VinSeekBar>(ViewIds.seekBar)
                seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_enable))
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_thumb_enable)
            } else {
                val seekBar = findViewById<VinSeekBar>(ViewIds.seekBar)
                seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_disable))
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_thumb_disable)
            }
        }
    }

    fun setupVisibleView(workItem: WorkItem) {
        currentProgress = workItem.progress
        // A finished item hides the seek bar, progress labels, update area, start button and
        // upload menu, leaving a read-only view.
        if (workItem.progress == 100) {
            val ctrSeekBar = findViewById<ConstraintLayout>(ViewIds.ctrSeekBar)
            ctrSeekBar.visibility = View.GONE
            val layoutProgress = findViewById<LinearLayout>(ViewIds.layoutProgress)
            layoutProgress.visibility = View.GONE
            val rlUpdate = findViewById<RelativeLayout>(ViewIds.rlUpdate)
            rlUpdate.visibility = View.GONE
            val buttonStart = findViewById<ImageButton>(ViewIds.buttonStart)
            buttonStart.visibility = View.GONE
            findViewById<VinActionBar>(ViewIds.vinActionBar).hideMenu()
        } else {
            val vinActionBar = findViewById<VinActionBar>(ViewIds.vinActionBar)
            vinActionBar.showMenu()
            vinActionBar.showSave()
            vinActionBar.setImageSaveIcon(R.drawable.ic_talk)
            vinActionBar.setImageMenuIcon(R.drawable.ic_upload_svg)
            val ctrSeekBar = findViewById<ConstraintLayout>(ViewIds.ctrSeekBar)
            ctrSeekBar.visibility = View.VISIBLE
            val layoutProgress = findViewById<LinearLayout>(ViewIds.layoutProgress)
            layoutProgress.visibility = View.VISIBLE
            val rlUpdate = findViewById<RelativeLayout>(ViewIds.rlUpdate)
            rlUpdate.visibility = View.VISIBLE
            val buttonStart = findViewById<ImageButton>(ViewIds.buttonStart)
            buttonStart.visibility = View.VISIBLE

            val tvProgressStart = findViewById<TextView>(ViewIds.tvProgressStart)
            tvProgressStart.text = getString(R.string.progress_0)
            val tvProgressCurrent = findViewById<TextView>(ViewIds.tvProgressCurrent)
            tvProgressCurrent.text = workItem.progress.toString() + "%"

            val seekBar = findViewById<VinSeekBar>(ViewIds.seekBar)
            seekBar.max = 100
            // The listener keeps the bar from going below the server progress and mirrors the
            // bar's value into the percentage label.
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Example: with server progress 40, dragging to 25 snaps the bar back to 40;
                    // that nested change fires this listener again with 40, so the label ends up
                    // showing 40%.
                    if (progress < workItem.progress) {
                        val seekBarDem = findViewById<VinSeekBar>(ViewIds.seekBar)
                        seekBarDem.progress = workItem.progress
                    }
                    val tvProgressCurrent = findViewById<TextView>(ViewIds.tvProgressCurrent)
                    val seekbar = findViewById<VinSeekBar>(ViewIds.seekBar)
                    tvProgressCurrent.text = seekbar.progress.toString() + "%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        val progress = it.progress
                        // currentProgress follows the bar, which never goes below the server's
                        // progress.
                        if (progress >= workItem.progress) {
                            currentProgress = progress
                        }
                    }
                }
            })
            // Set after the listener is attached, so the label and the floor are applied to the
            // starting value too.
            seekBar.progress = workItem.progress
        }
    }
    // endregion

    // region Interaction UI
    private fun initData(data: ArrayList<ChecklistZone>) {
        // Converts each ChecklistZone into a SavingNewItem of SavingNewSubItem rows, each holding
        // its SavingNewChildItem entries; the !! calls require non-null checklists,
        // checklistDetails and state on every entry.
        val arrData = arrayListOf<SavingNewItem>()
        data.forEach {
            val listSub = arrayListOf<SavingNewSubItem>()
            it.checklists!!.forEach { subItem ->
                val list = arrayListOf<SavingNewChildItem>()
                subItem.checklistDetails!!.forEach { child ->
                    val newChild = SavingNewChildItem("${child.checklistDetailId}",
                            "${child.checklistDetailName}",
                            child.state!!,
                            child.note ?: "",
                            child.state!!,
                            child.state!!,
                            child.state!!,
                            subItem.type,
                            child.noteTemplate
                    )
                    list.add(newChild)
                }
                val newSubItem = SavingNewSubItem("${subItem.checklistId}", "${subItem.checklistName}", list, subItem.checklistFileUrls)
                listSub.add(newSubItem)
            }
            arrData.add(SavingNewItem("${it.zone}", listSub))
        }

        val completeProgress = this.currentProgressFromServer

        findViewById<RecyclerView>(ViewIds.rcvParent).layoutManager = LinearLayoutManager(this)
        // Built read-only when editing is not allowed; the row callback gives the zone, checklist
        // and child positions and whether a note is required.
        adapter = SavingNewItemAdapter(this, arrData, !this.isAdapterEnable) { parentPos: Int, itemPos: Int, childPos: Int, esRequire: Boolean ->
            this.itemPos = parentPos
            this.subPos = itemPos
            this.childPos = childPos
            val item = adapter.data[parentPos].listParent[itemPos].arrListSub[childPos]
            val note = item.note
            val item1 = adapter.data[parentPos].listParent[itemPos].arrListSub[childPos]
            // A child whose type is 1 opens the editor in settlement mode.
            val boolean = item1.type == 1
            val item2 = adapter.data[parentPos].listParent[itemPos].arrListSub[childPos]
            val array = item2.history
            gotoEditNote(note, 300, esRequire, boolean, array)
        }

        var view = findViewById<RecyclerView>(ViewIds.rcvParent)
        view.setAdapter(adapter)

        val mBtnSave = findViewById<Button>(ViewIds.btnSave)
        mBtnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With location services off, the user is offered the system location settings and
                // the save stops here; nothing is uploaded on this click.
                if (presenter != null && !presenter!!.isLocationEnabled(this@ProgressSavingActivity)) {
                    showConfirmDialog(
                            getString(R.string.message_require_location_service),
                            getString(R.string.agree),
                            Runnable {
                                val settingsIntent = Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                                startActivityForResult(settingsIntent, 111)
                            }
                    )
                    return
                }

                // Starts updates when no fix exists yet, so uploadData's retries have a chance to
                // receive one.
                if (mLastLocation == null) {
                    startLocationUpdates()
                }

                // Flattens every child of every zone into one list so their states can be checked
                // together.
                val itemsNew1 = mutableListOf<SavingNewChildItem>()
                val itemsNew = arrData
                for (sub in itemsNew) {
                    for (child in sub.listParent) {
                        for (item in child.arrListSub) {
                            val ite = SavingNewChildItem(item.id, item.name, item.state, item.note, item.state, item.state, item.state, item.type, item.history)
                            itemsNew1.add(ite)
                        }
                    }
                }

                // Children whose state is anything other than 2.
                val itemsNewFilter = itemsNew1.filter { it.state != 2 }

                // At 100% progress, any such child blocks the save with a one-button message;
                // otherwise the user must confirm before uploadData is called.
                if (currentProgress == 100 && itemsNewFilter.isNotEmpty()) {
                    showDialogMsg1(getString(R.string.confirm_update_all), Runnable { })
                } else {
                    showDialogMsg2(getString(R.string.confirm_update), getString(R.string.logout_cancel), getString(R.string.logout_confirm), Runnable { }, Runnable {
                        uploadData(adapter.data)
                    })
                }
            }
        })

        val buttonStart = findViewById<ImageButton>(ViewIds.buttonStart)
        // Toggles the session: stop while lastStartTime is set, start otherwise; both need data
        // and its id to be non-null.
        ViewBinder.bindClick(buttonStart) {
            if (this@ProgressSavingActivity.data?.lastStartTime != null) {
                stopWork(this@ProgressSavingActivity.data!!.id!!)
            } else {
                startWork(this@ProgressSavingActivity.data!!.id!!)
            }
        }

        val edtAmountOfWork = findViewById<EditText>(ViewIds.edtAmountOfWork)
        edtAmountOfWork.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // The listener is removed while the text is rewritten, because setText would
                // otherwise call afterTextChanged again; it is added back at the end.
                edtAmountOfWork.removeTextChangedListener(this)

                // The save button is usable only while the amount field has text.
                var enable = edtAmountOfWork.text.toString().length > 0
                val btnSave = findViewById<Button>(ViewIds.btnSave)
                btnSave.isEnabled = enable
                findViewById<Button>(ViewIds.btnSave).setBackgroundResource(if (enable) R.drawable.bt_enable else R.drawable.bt_disabled)
                if (enable) {
                    UiHelper.instance.setMaxLengthByDecimal(edtAmountOfWork, edtAmountOfWork.text.toString(), 2)
                }

                val currentText = "$s"
                // A comma separates the fraction and dots group the thousands, matching German
                // number formatting.
                val texts = currentText.split(",").toTypedArray() //will break the string up into an array
                // Example with no comma: "1234567" loses any dots and is reformatted as
                // "1.234.567"; an empty whole part clears the field.
                if (texts.size < 2) {
                    if (texts[0].isEmpty()) {
                        edtAmountOfWork.setText("")
                    } else {
                        val real = texts[0]
                        val dotHidden = real.replace(".", "")
                        edtAmountOfWork.setText(if (dotHidden.isEmpty()) "" else NumberFormat.getNumberInstance(Locale.GERMAN).format(BigDecimal(dotHidden)))
                    }
                } else if (texts[0].isNotEmpty()) {
                    val real = texts[0]
                    var newWhole = ""
                    val dotHidden = real.replace(".", "")

                    //fraction
                    val fractionReal = texts[1]
                    if (fractionReal.isEmpty()) {
                        newWhole = "${NumberFormat.getNumberInstance(Locale.GERMAN).format(BigDecimal(dotHidden))},"
                    } else {
                        val fractionHidden = fractionReal.replace(".", "")
                        if (fractionHidden.length >= 3) {
                            newWhole = "${NumberFormat.getNumberInstance(Locale.GERMAN).format(BigDecimal(dotHidden))},${fractionHidden.substring(0, 3)}"
                        } else {
                            newWhole = "${NumberFormat.getNumberInstance(Locale.GERMAN).format(BigDecimal(dotHidden))},${fractionHidden}"
                        }
                    }

                    edtAmountOfWork.setText(newWhole)
                } else {
                    edtAmountOfWork.setText("")
                }

                // The cursor goes to the end because rewriting the text would otherwise move it.
                edtAmountOfWork.setSelection(edtAmountOfWork.text.length)
                edtAmountOfWork.addTextChangedListener(this)
            }
        })
    }

    private fun startWork(id: String, isHandle: Boolean? = false) {
        // isHandle is false on a normal start and true only when repeated after the user confirms
        // in onStartStopFailed.
        presenter?.startWork(this, id, isHandle)
    }

    private fun stopWork(id: String) {
        presenter?.stopWork(this, id)
    }

    override fun onStartStopFailed(throwable: Throwable) {
        val errorDetail = ApiUtils.INSTANCE.getFirstErrorItem(throwable)
        // When the first error item has code 15019, the user is asked to confirm, and confirming
        // repeats the start with isHandle true; any other failure shows the error dialog.
        if (errorDetail != null && errorDetail.code != null && errorDetail.code == 15019) {
            show2ButtonConfirmDialog(resources.getString(R.string.message_confirm_start_other_work)
            ) {
                startWork(data?.id!!, true)
            }
        } else
            showDialogError(throwable)
        isStartStopSuccess = false
    }

    override fun onStartWorkSuccess(progressResponse: TimeLog) {
        // The server's TimeLog replaces the local timing, so lastStartTime is set and the timer
        // restarts from the server's total.
        data?.lastStartTime = progressResponse.lastStartTime
        data?.totalTime = progressResponse.totalTime

        setUpButtonStart()
        progressResponse.totalTime?.let {
            setUpTimer(it)
        }

        // Starting a session can make the list editable, so the adapter's read-only flag and the
        // input controls are re-derived and the rows rebound.
        refreshEdiAbleAdapter()
        adapter.setFromHistory(!isAdapterEnable)
        adapter.notifyDataSetChanged()
        setupStateButton(isAdapterEnable)
        isStartStopSuccess = true
    }

    override fun onStopWorkSuccess(progressResponse: TimeLog) {
        // Stopping clears the running state from the server's answer, so the timer stops on the
        // final total and the list becomes read-only again.
        data?.lastStartTime = progressResponse.lastStartTime
        data?.totalTime = progressResponse.totalTime
        timer?.cancel()
        progressResponse.totalTime?.let {
            updateTextTime(it)
        }

        setUpButtonStart()
        refreshEdiAbleAdapter()
        adapter.setFromHistory(!isAdapterEnable)
        adapter.notifyDataSetChanged()
        setupStateButton(isAdapterEnable)
        isStartStopSuccess = true
    }

    private fun setupStateButton(isAdapterEnable: Boolean) {
        // When editing is allowed, save depends on the amount field having text and the seek bar
        // stays off for vendors; otherwise save, seek bar and amount are all disabled.
        if (isAdapterEnable) {
            val edtAmountOfWork = findViewById<EditText>(ViewIds.edtAmountOfWork)
            findViewById<Button>(ViewIds.btnSave).isEnabled = edtAmountOfWork.text.length > 0
            val enable = findViewById<EditText>(ViewIds.edtAmountOfWork).text.length > 0
            findViewById<Button>(ViewIds.btnSave).setBackgroundResource(if (enable) R.drawable.bt_enable else R.drawable.bt_disabled)
            findViewById<VinSeekBar>(ViewIds.seekBar).isEnabled = AppStorage.instance.resultUserProfile?.isVendor != true
            findViewById<EditText>(ViewIds.edtAmountOfWork).isEnabled = true
        } else {
            findViewById<Button>(ViewIds.btnSave).isEnabled = false
            findViewById<Button>(ViewIds.btnSave).setBackgroundResource(R.drawable.bt_disabled)
            findViewById<VinSeekBar>(ViewIds.seekBar).isEnabled = false
            findViewById<EditText>(ViewIds.edtAmountOfWork).isEnabled = false
        }
    }
    // endregion

    // region Location
    fun startLocationUpdates() {
        // Create the location request to start receiving updates
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // INTERVAL and FASTEST_INTERVAL are both 0 as declared, so updates are requested as often
        // as the provider allows.
        mLocationRequest.interval = INTERVAL

        mLocationRequest.fastestInterval = FASTEST_INTERVAL

        // Create LocationSettingsRequest object using location request
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest)
        val locationSettingsRequest = builder.build()

        // Check whether location settings are satisfied
        val settingsClient = LocationServices.getSettingsClient(this)
        // Sends the settings check; its result is not read here.
        settingsClient.checkLocationSettings(locationSettingsRequest)

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Returns without requesting updates when neither fine nor coarse location permission is
        // granted, so mLastLocation stays unset.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Updates arrive on the calling thread's looper; when called from onStart, that is the
        // main thread.
        mFusedLocationProviderClient!!.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper())
    }

    private fun stoplocationUpdates() {
        // Relies on startLocationUpdates, called from onStart before any onPause, to have assigned
        // the client.
        mFusedLocationProviderClient!!.removeLocationUpdates(mLocationCallback)
    }

    fun onLocationChanged(location: Location) {
        mLastLocation = location
    }
    // endregion

    // region Callback
    override fun onGetWorkItemSuccess(workItem: WorkItem) {
        this.data = workItem
        // Stores the item before bindData, which reads it through data.
        bindData()
    }

    override fun onGetWorkItemFailed(throwable: Throwable) {
        showDialogError(throwable)
    }

    override fun onPostHistoryOnlineSuccess(vinResponse: PagedResponse<Any>, newProgress: Int) {
        showToastLong(getString(R.string.create_history_success))
        // Reports success with the progress the presenter returns and closes the screen.
        handleBackpress(true, newProgress)
    }

    override fun onPostHistoryOfflineSuccess(histories: WorkItemHistory) {
        showToastLong(getString(R.string.create_history_success))
        handleBackpress(true, histories.progress)
    }

    override fun onPostHistoryFailed(throwable: Throwable) {
        showDialogError(throwable) {
        }
    }

    fun uploadData(itemsNew: ArrayList<SavingNewItem>) {
        mLastLocation?.let { location ->
            hideProgressMessageDialog()
            // The amount is converted from the display form to a plain decimal: "1.234,5" loses
            // its dots and its comma becomes a point, giving "1234.5". The first !! requires a
            // loaded item with an id.
            presenter?.postHistory(this, data!!.id!!, currentProgress, note, images, itemsNew, location.latitude, location.longitude, findViewById<EditText>(ViewIds.edtAmountOfWork).text.toString().replace(".", "").replace(",", "."))
        } ?: run {
            // Without a fix it waits 3 seconds and tries again; starting from 0, the call after
            // five waits (about 15 seconds) shows the no-location message and resets the counter.
            if (countRetry == 5) {
                countRetry = 0
                hideProgressMessageDialog()
                showDialogMsg1(getString(R.string.message_can_not_get_location))
            } else {
                showProgressWithMessageDialog(getString(R.string.waiting_for_current_location))
                countRetry++
                mHandler.postDelayed({ uploadData(itemsNew) }, 3000)
            }
        }
    }

    override fun onShowProgressDialog() {
        showProgressDialog()
    }

    override fun onHideProgressDialog() {
        hideProgressDialog()
    }

    override fun onShowToastDebug(msg: String) {
        this.showToastLongDebug(msg)
    }

    override fun onDestroy() {
        // Stops the ticking timer and drops pending upload retries so neither runs after the
        // activity is gone.
        timer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        // Clears the presenter's reference to this activity before it is destroyed.
        presenter?.view = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an intent is ignored, so cancelling an editor keeps the previous note
        // or images.
        data?.let {
            when (requestCode) {
                // 200 is the general note from the action bar, 100 the image list from
                // PictureActivity, and 300 the note of the child chosen in the adapter.
                200 -> {
                    note = it.getStringExtra(TEXT_NOTE_ACT)!!
                }
                100 -> {
                    images = it.getStringArrayListExtra(LIST_IMAGES_ACT)!!
                }
                300 -> {
                    adapter.data[itemPos].listParent[subPos].arrListSub[childPos].note = it.getStringExtra(TEXT_NOTE_ACT)!!
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        stoplocationUpdates()
    }
    // endregion

    companion object {
        /**
         * Extra key for the work item id read in onCreate; the other constants name the extras
         * exchanged with the note, history and picture screens.
         */
        const val KEY_ID = "KEY_ID"

        const val IS_REQUIRE = "IS_REQUIRE"
        const val TEXT_NOTE_ACT = "TEXT_NOTE_ACT"
        const val KEY_IS_SETTLEMENT = "KEY_IS_SETTLEMENT"
        const val KEY_NOTES_HISTORY = "KEY_NOTES_HISTORY"
        const val LIST_IMAGES_ACT = "LIST_IMAGES_ACT"
        const val KEY_CURRENT_PROGRESS = "KEY_CURRENT_PROGRESS"
        const val KEY_DATA = "KEY_DATA"
    }
}
