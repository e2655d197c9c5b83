/*
 * Shows a note editor that slides up, lets the user type a note or pick a previous one, and hands
 * the text back to the caller as an activity result. onCreate reads the notes history and
 * settlement flag from the extras. setupUI then fills the note text and the required flag from the
 * intent and wires the close and history controls. Closing runs handleBack, whose animation end
 * sets RESULT_OK with the text under TEXT_NOTE_ACT and finishes. The history popup writes a chosen
 * entry straight into the note field.
 */
package hms.vinhomes.activity.processmanager.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.processmanager.detail.adapter.NoteHistoriesAdapter
import hms.vinhomes.app.VinActivity
import kotlinx.android.synthetic.main.activity_edit.*
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition
import app.ui.common.KeyboardUtils
import common.view.ViewBinder

class EditActivity : VinActivity() {
    /**
     * Set from the IS_REQUIRE extra in setupUI. When true, closing with an empty note is refused
     * with a dialog instead of returning.
     */
    private var isRequire = false
    private var popupWindow: PopupWindow? = null
    /**
     * Replaced wholesale by the KEY_NOTES_HISTORY extra when present. The popup adapter and its
     * click handler both index into this same list.
     */
    private var notesHistory = arrayListOf<String>()
    private var isSettlement = false

    /**
     * Left empty so the system back action does nothing. The only way out is the close icon, which
     * enforces the required-note rule and returns the result.
     */
    override fun onBackPressed() {}

    override fun setTag(): String {
        return EditActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_edit
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.run {
            extras?.run {
                if (containsKey("KEY_NOTES_HISTORY")) {
                    notesHistory =
                        getStringArrayList("KEY_NOTES_HISTORY") as ArrayList<String>
                }
                if (containsKey("KEY_IS_SETTLEMENT")) {
                    isSettlement = getBoolean("KEY_IS_SETTLEMENT", false)
                }
            }
        }
        // setupUI is not run inline but handed to StyleUtils.postDelayed with a 50 delay. It must
        // still follow the extras reads above, since it uses isSettlement and notesHistory.
        StyleUtils.postDelayed(50, Runnable { this.setupUI() })
    }

    private fun setupUI() {
        lnlParent.visibility = View.VISIBLE
        AnimationHelper.instance.playAnimation(lnlParent, Techniques.SlideInUp, 500)

        intent?.let { data ->
            edtNote.setText(data.getStringExtra("TEXT_NOTE_ACT"))
            isRequire = data.getBooleanExtra("IS_REQUIRE", false)
            tvTitle.text = getString(R.string.note)
        }
        imvClose.setOnClickListener {
            // Only an empty string is rejected, so a note made only of spaces passes the required
            // check.
            if (isRequire && edtNote.text.toString().isEmpty()) {
                showDialogMsg1(getString(R.string.require_note))
            } else {
                handleBack()
            }
        }
        // Note histories are only offered for settlements that have previous notes
        tvNoteHistories.visibility =
            if (isSettlement && notesHistory.isNotEmpty()) View.VISIBLE else View.GONE
        ViewBinder.bindClick(tvNoteHistories) {
            showPopupMenu(tvNoteHistories)
        }
    }

    /**
     * The result is set and the activity finished only in onEnd. If the slide-out is cancelled
     * instead, nothing is returned and the screen stays open.
     */
    private fun handleBack() {
        AnimationHelper.instance.playAnimation(
            lnlParent, Techniques.SlideOutDown, 300,
            object : AnimationHelper.AnimationCallback {
                override fun onCancel() {
                    //ignore
                }

                override fun onEnd() {
                    val intent = Intent()
                    intent.putExtra("TEXT_NOTE_ACT", edtNote.text.toString())
                    setResult(RESULT_OK, intent)
                    KeyboardUtils.hideKeyboard(this@EditActivity)
                    finish()
                    noTransition(activity)
                }

                override fun onRepeat() {
                    //ignore
                }

                override fun onStart() {
                    //ignore
                }
            }
        )
    }

    private fun showPopupMenu(view: View) {
        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The popup content comes from popup_layout, whose rvItems list shows notesHistory.
        // Passing true to PopupWindow makes it focusable, so a touch outside closes it.
        val popupView = inflater.inflate(R.layout.popup_layout, null)
        val recyclerView: RecyclerView = popupView.findViewById(R.id.rvItems)
        val adapter = NoteHistoriesAdapter(this, notesHistory)
        // The listener receives a position: for example, 1 puts the second history entry into the
        // note field, replacing any typed text, and then closes the popup.
        adapter.setNoteClickListener { note ->
            edtNote.setText(notesHistory[note])
            popupWindow?.dismiss()
        }
        recyclerView.adapter = adapter
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow?.showAsDropDown(view, 0, 20)
    }

    /**
     * Returns the widest measured item of the adapter, or 0 for an empty one. Each item is
     * measured with UNSPECIFIED specs so it takes its natural width. A view is reused as
     * convertView while consecutive items share a view type and dropped when the type changes. For
     * example, types 0,0,1 reuse the first view for item 2 but build a new one for item 3.
     */
    private fun measureContentWidth(context: Context, listAdapter: ListAdapter): Int {
        var maxWidth = 0
        var itemView: View? = null
        var itemType = 0

        val mMeasureParent = FrameLayout(context)

        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val count = listAdapter.count
        for (i in 0 until count) {
            val positionType = listAdapter.getItemViewType(i)
            if (positionType != itemType) {
                itemType = positionType
                itemView = null
            }
            itemView = listAdapter.getView(i, itemView, mMeasureParent)
            itemView.measure(widthMeasureSpec, heightMeasureSpec)

            val itemWidth = itemView.measuredWidth

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth
            }
        }
        return maxWidth
    }
}
