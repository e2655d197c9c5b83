/*
 * A screen that collects a free-text reason and returns it to the caller as an activity result.
 * onCreate reads a diary id from the launching intent, ties a debounced text listener to the save
 * button's enabled state, and reveals the card with a zoom-in after a short delay. Save stores the
 * reason under INTENT_RETURN_REASON with RESULT_OK and then reuses onBackPressed, so saving and
 * closing share one exit path. That path hides the keyboard, plays a zoom-out and finishes only
 * when the animation ends, guarded so that it starts once.
 */
package hms.vinhomes.activity.workdiary.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.databinding.ViewIds
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import app.ui.common.AnimationHelper
import app.ui.common.KeyboardUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition
import common.view.ViewBinder
import hms.vinhomes.app.VinActivity

class WorkDiaryEvaluateActivity : VinActivity() {

    /**
     * Intent keys: KEY_WORD_DIARY_ID is read from the launching intent, INTENT_RETURN_REASON is
     * written into the result intent on save.
     */
    companion object {
        const val KEY_WORD_DIARY_ID = "KEY_KEY_WORD_DIARY_IDINSPECTION_ID"
        const val INTENT_RETURN_REASON = "INTENT_RETURN_REASON"
    }

    private var wordDiaryId: String? = null
    /**
     * Set by the first back press and never reset, so repeated taps on close, or a save followed
     * by back, start only one exit animation and one finish.
     */
    private var isHandleBackpress = false
    override fun setTag(): String {
        return WorkDiaryEvaluateActivity::class.java.simpleName

    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_wd_evaluate

    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAnimWhenExit = false
        setStatusBarTransparent()

        intent?.apply {
            wordDiaryId = getStringExtra(KEY_WORD_DIARY_ID)
        }

        // After each edit settles for 100 ms the save button is re-evaluated; before the first
        // edit it keeps whatever state the layout gives it.
        StyleUtils.debounceText(findViewById<EditText>(ViewIds.etReason), 100L) { _ ->
            checkToEnableBtSave()
        }

        ViewBinder.bindClick(findViewById<ImageView>(ViewIds.ivClose)) {
            onBackPressed()
        }

        // setResult runs before onBackPressed, so the result is already set when finish is called
        // at the end of the exit animation.
        ViewBinder.bindClick(findViewById<Button>(ViewIds.btSave)) {
            val intent = Intent()
            val reason = findViewById<EditText>(ViewIds.etReason).text.toString()
            intent.putExtra(INTENT_RETURN_REASON, reason)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }

        // The card appears 50 ms after creation and then zooms in over 300 ms.
        StyleUtils.postDelayed(50, Runnable {
            findViewById<CardView>(ViewIds.cardView).visibility = View.VISIBLE
            AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView), Techniques.ZoomInUp, 300)
        })

    }

    /**
     * super.onBackPressed is not called; the activity closes only through finish in onEnd, after
     * the 300 ms zoom-out.
     */
    override fun onBackPressed() {
        if (!isHandleBackpress) {
            isHandleBackpress = true
            KeyboardUtils.hideKeyboard(activity)
            AnimationHelper.instance.playAnimation(findViewById<CardView>(ViewIds.cardView), Techniques.ZoomOutDown, 300, object : AnimationHelper.AnimationCallback {
                override fun onCancel() {

                }

                override fun onEnd() {
                    this@WorkDiaryEvaluateActivity.finish()
                    noTransition(activity)
                }

                override fun onRepeat() {

                }

                override fun onStart() {

                }

            })
        }
    }

    /**
     * The text is trimmed first, so "   " disables save while " ok " enables it; each branch sets
     * the enabled flag and the background together so the two stay in step.
     */
    private fun checkToEnableBtSave() {
        val mReason: String = findViewById<EditText>(ViewIds.etReason).text.toString()
        // disable save button while the reason is blank, enable it otherwise
        if (mReason.trim().isEmpty()) {
            findViewById<Button>(ViewIds.btSave).isEnabled = false
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_disabled)
        } else {
            findViewById<Button>(ViewIds.btSave).isEnabled = true
            findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_enable)

        }
    }
}
