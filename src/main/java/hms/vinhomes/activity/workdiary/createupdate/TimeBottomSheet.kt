/*
 * Lets the user pick a from-time and a to-time in a bottom sheet and hands them back through a
 * Callback. Each time label opens TimePickerActivity for a result, and onActivityResult stores the
 * returned hour and minute in the public fields and updates the label; picking a new from-time
 * clears the to-time. The to-time picker opens only once a from-time exists, and it receives that
 * from-time as its minimum. Save checks the range against listWeather and reports through the
 * callback only when all four values are set and no entry overlaps. setCallback must be called
 * before the sheet is created, because onCreate closes a sheet that has no callback.
 */
package hms.vinhomes.activity.workdiary.createupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.databinding.ViewIds
import app.dialog.VinDialogFragment
import app.model.diary.WeatherEntry
import app.util.DialogHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hms.constructionsitemng.R
import lib.ui.base.ActivityDefaults as Defaults
import app.ui.common.Logger
import common.view.ViewBinder
import app.ui.common.ActivityTransitionKt.noTransition
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import java.util.ArrayList

/**
 * The four time fields start as the values to show and are then overwritten by the pickers; null
 * means the value has not been chosen yet.
 */
class TimeBottomSheet(
    var fromHour: Int?, var fromMinute: Int?,
    var toHour: Int?, var toMinute: Int?,
    private val listWeather: ArrayList<WeatherEntry>
) : BottomSheetDialogFragment() {

    private val TAG = javaClass.simpleName

    /**
     * The fragment manager recreates the sheet through this constructor after a rotation or a
     * process restore. The times and the callback are not kept, so the recreated sheet closes
     * (onCreate).
     */
    constructor() : this(null, null, null, null, ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state-loss variant commits the removal even if the host's state has already been
        // saved.
        if (callback == null) {
            dismissAllowingStateLoss()
        }
    }

    // Returns true if the given time range overlaps a weather entry of the list
    private fun isDuplicateWeather(
        fromHour: Int,
        fromMinute: Int,
        toHour: Int,
        toMinute: Int,
        listWeather: ArrayList<WeatherEntry>
    ): Boolean {
        // Times become minutes since midnight, so 8:30 gives 510 and ranges compare as plain
        // integers.
        val x = fromHour * 60 + fromMinute
        val y = toHour * 60 + toMinute
        listWeather.forEach {
            val f = it.fromHour
            val fm = it.fromMinute
            val to = it.toHour
            val tom = it.toMinute
            // An entry with any null field is skipped and never counts as an overlap.
            if (f != null && fm != null && to != null && tom != null) {
                val x0 = f * 60 + fm
                val y0 = to * 60 + tom
                // First case: the new start lies inside an entry, with the entry's start inclusive
                // and its end exclusive. For an entry 8:00–9:00 (480–540), a new start of 8:30
                // (510) matches because 480 <= 510 < 540, while a new start of exactly 9:00 (540)
                // does not.
                if (x0 <= x && y0 > x) {
                    return true
                } else if (x < y0 && x < x0 && y > x0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Both pickers answer here, and the request code tells which field the result belongs to; a
     * cancelled picker leaves the fields as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FROM_TIME && data != null) {
                val h = data.getIntExtra(TimePickerActivity.RETURN_HOUR, Defaults.noValue())
                val m = data.getIntExtra(TimePickerActivity.RETURN_MINUTE, Defaults.noValue())
                // A missing extra reads back as Defaults.noValue(), so the result is applied only
                // when both hour and minute came back.
                if (h != Defaults.noValue() && m != Defaults.noValue()) {
                    requireView().findViewById<TextView>(ViewIds.tvFromTime).text =
                        if (m < 10) "$h : 0$m" else "$h : $m"
                    // The previous to-time was bounded by the previous from-time, so it is cleared
                    // below and must be picked again.
                    fromHour = h
                    fromMinute = m

                    // reset to time
                    toHour = null
                    toMinute = null
                    requireView().findViewById<TextView>(ViewIds.tvToTime).text = ""
                }
            }
            // Unlike a new from-time, a new to-time leaves the from-time untouched.
            if (requestCode == REQUEST_CODE_TO_TIME && data != null) {
                val h = data.getIntExtra(TimePickerActivity.RETURN_HOUR, Defaults.noValue())
                val m = data.getIntExtra(TimePickerActivity.RETURN_MINUTE, Defaults.noValue())
                if (h != Defaults.noValue() && m != Defaults.noValue()) {
                    requireView().findViewById<TextView>(ViewIds.tvToTime).text =
                        if (m < 10) "$h : 0$m" else "$h : $m"
                    toHour = h
                    toMinute = m
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frm_bottom_sheet_time, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The labels are filled from the values passed in, so reopening the sheet shows the
        // earlier choice; a null hour leaves its label as the layout has it.
        fromHour?.let {
            // A minute of 0 is shown with a leading zero, e.g. 8 : 00 for hour 8.
            if (fromMinute != null && fromMinute == 0) {
                requireView().findViewById<TextView>(ViewIds.tvFromTime).text =
                    "$it : 0$fromMinute"
            } else {
                requireView().findViewById<TextView>(ViewIds.tvFromTime).text = "$it : $fromMinute"
            }

        }
        toHour?.let {
            if (toMinute != null && toMinute == 0) {
                requireView().findViewById<TextView>(ViewIds.tvToTime).text = "$it : 0$toMinute"
            } else {
                requireView().findViewById<TextView>(ViewIds.tvToTime).text = "$it : $toMinute"
            }
        }

        ViewBinder.bindClick(requireView().findViewById<TextView>(ViewIds.tvFromTime)) {
            context?.let {
                val intent = Intent(it, TimePickerActivity::class.java)
                // A null value reads back as missing in the picker, which then starts at the
                // current clock time.
                intent.putExtra(TimePickerActivity.KEY_DEFAULT_HOUR, fromHour)
                intent.putExtra(TimePickerActivity.KEY_DEFAULT_MINUTE, fromMinute)
                startActivityForResult(intent, REQUEST_CODE_FROM_TIME)
                noTransition(it)
            }
        }

        ViewBinder.bindClick(requireView().findViewById<TextView>(ViewIds.tvToTime)) {
            // The to-time needs a from-time as its lower bound, so without one the user gets a
            // message instead of a picker.
            if (fromHour == null || fromMinute == null) {
                val title = context as VinActivity
                DialogHelper.INSTANCE.showRightDialog(
                    title,
                    getString(R.string.select_time_msg),
                    getString(R.string.error_confirm),
                    false,
                    0,
                    object : VinDialogFragment.DialogCallback {
                        override fun onClickLeft() {
                        }

                        override fun onClickRight() {
                        }
                    }
                )
            } else {
                context?.let {
                    val intent = Intent(it, TimePickerActivity::class.java)
                    intent.putExtra(TimePickerActivity.KEY_DEFAULT_HOUR, toHour)
                    intent.putExtra(TimePickerActivity.KEY_DEFAULT_MINUTE, toMinute)
                    // The from-time goes along as the minimum, which the picker compares against
                    // to disable Save for earlier times.
                    fromHour?.let {
                        intent.putExtra(TimePickerActivity.KEY_MIN_HOUR, it)
                    }
                    fromMinute?.let {
                        intent.putExtra(TimePickerActivity.KEY_MIN_MINUTE, it)
                    }
                    startActivityForResult(intent, REQUEST_CODE_TO_TIME)
                    noTransition(it)
                }
            }
        }

        ViewBinder.bindClick(requireView().findViewById<ImageView>(ViewIds.ivClose)) {
            dismiss()
        }

        // Save with an incomplete range closes the sheet without calling back, so the caller keeps
        // its previous values.
        ViewBinder.bindClick(requireView().findViewById<Button>(ViewIds.btSave)) {
            Logger.debug(TAG, "jdoe setSafeOnClickListener listWeather ${VinApplication.getGson().toJson(listWeather)}")
            if (fromHour != null && fromMinute != null && toHour != null && toMinute != null
            ) {
                // The !! operators are needed because the fields are mutable properties, which the
                // null check above does not smart-cast.
                val isDuplicateWeather = isDuplicateWeather(
                    fromHour = fromHour!!,
                    fromMinute = fromMinute!!,
                    toHour = toHour!!,
                    toMinute = toMinute!!,
                    listWeather = listWeather
                )
                Logger.debug(TAG, "jdoe -> isDuplicateWeather: $isDuplicateWeather")
                // On overlap the sheet stays open with an error so the user can pick another
                // range.
                if (isDuplicateWeather) {
                    val title = activity as VinActivity
                    DialogHelper.INSTANCE.showRightDialog(
                        title,
                        getString(R.string.duplicate_weather_time),
                        getString(R.string.error_confirm),
                        false,
                        0,
                        object : VinDialogFragment.DialogCallback {
                            override fun onClickLeft() {
                            }

                            override fun onClickRight() {
                            }
                        }
                    )
                    return@bindClick
                }
                callback?.onTimeChanged(fromHour, fromMinute, toHour, toMinute)
            }
            dismiss()
        }
    }

    /**
     * Set through setCallback after construction and not saved with the fragment state.
     */
    private var callback: Callback? = null

    interface Callback {
        /**
         * When called from Save, all four arguments are non-null.
         */
        fun onTimeChanged(fromHour: Int?, fromMinute: Int?, toHour: Int?, toMinute: Int?)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    companion object {
        /**
         * These request codes tell onActivityResult which label started the picker.
         */
        const val REQUEST_CODE_FROM_TIME = 1234
        const val REQUEST_CODE_TO_TIME = 1235
    }
}
