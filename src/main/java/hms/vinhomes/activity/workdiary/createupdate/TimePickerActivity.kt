/*
 * Shows a number picker for hour and minute inside an animated card and returns the chosen time to
 * the caller as an activity result. Intent extras give the starting time, which falls back to the
 * current clock, and an optional minimum below which Save is disabled. Save writes the hour and
 * minute under RETURN_HOUR and RETURN_MINUTE. Both Save and Cancel then leave through
 * onBackPressed, which plays a zoom-out animation and finishes only when it ends.
 */
package hms.vinhomes.activity.workdiary.createupdate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.databinding.ViewIds
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import lib.ui.base.ActivityDefaults as Defaults
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition
import app.ui.common.KeyboardUtils
import common.view.ViewBinder
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinNumberPicker
import java.util.Calendar

class TimePickerActivity : VinActivity() {
    /**
     * Never reset, since the activity finishes after the first exit.
     */
    private var isHandleBackpress = false
    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_time_picker
    }

    override fun setTag(): String {
        return TimePickerActivity::class.java.simpleName
    }

    override fun onBackPressed() {
        if (isHandleBackpress) return

        // ignore further back presses while the exit animation runs
        isHandleBackpress = true

        KeyboardUtils.hideKeyboard(activity)
        // finish runs in onEnd, so the result set before this call is delivered only after the 300
        // ms animation.
        AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView),
            Techniques.ZoomOutDown,
            300,
            object : AnimationHelper.AnimationCallback {
                override fun onRepeat() {
                }

                override fun onCancel() {
                }

                override fun onStart() {
                }

                override fun onEnd() {
                    finish()
                    noTransition(activity)
                }
            })
    }

    /**
     * Save is allowed when the picked time is at or after the minimum: with a minimum of 8:30, the
     * times 8:30 and 9:00 enable it while 8:29 disables it.
     */
    private fun checkEnableBtSave(minH: Int, minM: Int) {
        val h = findViewById<VinNumberPicker>(ViewIds.lnb).valueH
        val m = findViewById<VinNumberPicker>(ViewIds.lnb).valueM
        if ((h > minH) || (h == minH && m >= minM)) {
            findViewById<Button>(ViewIds.btSave).isEnabled = true
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_enable)
        } else {
            findViewById<Button>(ViewIds.btSave).isEnabled = false
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_disabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAnimWhenExit = false
        setStatusBarTransparent()

        ViewBinder.bindClick(findViewById<Button>(ViewIds.btCancel)) {
            onBackPressed()
        }

        ViewBinder.bindClick(findViewById<Button>(ViewIds.btSave)) {
            val returnIntent = Intent()
            returnIntent.putExtra(RETURN_HOUR, findViewById<VinNumberPicker>(ViewIds.lnb).valueH)
            returnIntent.putExtra(RETURN_MINUTE, findViewById<VinNumberPicker>(ViewIds.lnb).valueM)
            // The result must be set before onBackPressed, because finish later delivers whatever
            // result is current.
            setResult(RESULT_OK, returnIntent)
            onBackPressed()
        }

        // hour & min
        val minH: Int? = intent?.getIntExtra(KEY_MIN_HOUR, Defaults.noValue())
        val minM: Int? = intent?.getIntExtra(KEY_MIN_MINUTE, Defaults.noValue())
        // getIntExtra returns an Int, so these values are null only when the activity has no
        // intent; a missing key gives Defaults.noValue() instead.
        if (minH == null || minM == null) {
            findViewById<Button>(ViewIds.btSave).isEnabled = true
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_enable)
        }
        findViewById<VinNumberPicker>(ViewIds.lnb).setCallback(object : VinNumberPicker.ValueChangeCallback {
            // Each change updates the preview label and, when a minimum is known, rechecks whether
            // Save is allowed.
            override fun onValueChangedNumberPicker(h: String, m: String, s: String) {
                findViewById<TextView>(ViewIds.tvValue).text = "$h : $m"
                if (minH != null && minM != null) {
                    checkEnableBtSave(minH, minM)
                }
            }
        })

        // set default time
        val defaultH = intent?.getIntExtra(KEY_DEFAULT_HOUR, Defaults.noValue())
        val defaultM = intent?.getIntExtra(KEY_DEFAULT_MINUTE, Defaults.noValue())
        var h: Int
        var m: Int
        var s: Int
        // The given time is used only when both extras are present, and the seconds are then zero.
        if (defaultH != null && defaultH != Defaults.noValue() && defaultM != null && defaultM != Defaults.noValue()) {
            h = defaultH
            m = defaultM
            s = 0
        } else {
            // Otherwise the picker opens at the current local time, seconds included.
            val c = Calendar.getInstance()
            h = c.get(Calendar.HOUR_OF_DAY)
            m = c.get(Calendar.MINUTE)
            s = c.get(Calendar.SECOND)
        }
        findViewById<VinNumberPicker>(ViewIds.lnb).setTime(h, m, s)

        // The card is revealed after a 50 ms delay and zooms in, the reverse of the zoom-out on
        // exit.
        StyleUtils.postDelayed(50, Runnable {
            findViewById<CardView>(ViewIds.cardView).visibility = View.VISIBLE
            AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView), Techniques.ZoomInUp, 300)
        })
    }

    companion object {
        /**
         * Extra keys shared with callers: the MIN pair is optional, and the DEFAULT pair falls
         * back to the clock.
         */
        const val KEY_MIN_HOUR = "KEY_MIN_HOUR"
        const val KEY_MIN_MINUTE = "KEY_MIN_MINUTE"

        const val KEY_DEFAULT_HOUR = "KEY_DEFAULT_HOUR"
        const val KEY_DEFAULT_MINUTE = "KEY_DEFAULT_MINUTE"

        const val RETURN_HOUR = "RETURN_HOUR"
        const val RETURN_MINUTE = "RETURN_MINUTE"
    }
}
