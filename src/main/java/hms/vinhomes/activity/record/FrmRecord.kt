/*
 * Shows a searchable, paged list of construction records inside a bottom-bar host, with
 * GuideLinePresenter doing the loading and this fragment acting as its view. The presenter is
 * created in onCreateView, and setupUI runs 50 ms after the view exists. setupUI styles the action
 * bar and search field, then wires typing, pull-to-refresh and reaching the list bottom to
 * presenter calls that carry the current search text. The root slides in, and only after that
 * animation ends is the presenter asked to build the adapter, which it hands back through
 * onAdapterCreated. Leaving goes through removeFragment, which slides the root out and then pops
 * the fragment.
 */
package hms.vinhomes.activity.record

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.ViewIds
import app.listeners.ScrollListener
import app.lookup.ui.RecordAdapter
import app.model.common.NamedRef
import app.model.response.PagedResponse
import app.presenter.GuideLinePresenter
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.util.UiHelper
import app.ui.common.KeyboardUtils
import app.ui.statusbar.StatusBarUtil
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

class FrmRecord : BottomBarFragment(), GuideLinePresenter.GuideLineView {
    /**
     * Set when the exit animation starts, so further back presses or removeFragment calls do not
     * start a second slide-out and pop.
     */
    private var isPopping: Boolean = false

    /**
     * Nullable because it exists only from onCreateView onward; every call uses ?. so it is
     * skipped while null.
     */
    private var presenter : GuideLinePresenter? = null;
    override fun setLayoutResourceId(): Int {
      return R.layout.frm_record
    }

    override fun setTag(): String {
      return FrmRecord::class.java.simpleName
    }
    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        // Created before the layout is inflated, so it exists by the time onViewCreated registers
        // listeners that call it.
        presenter = GuideLinePresenter(this)
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        requireView().findViewById<VinActionBar>(ViewIds.vinActionBar).setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        UiHelper.instance.applySwipeRefreshStyle(requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout))

        // Pull-to-refresh reloads using whatever is in the search field, so a refresh keeps the
        // current filter.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            presenter?.refresh(this, requireView().findViewById<VinEditText>(ViewIds.vinEditTextRecord).editText.text.toString())
        }

        // setupUI is deferred by 50 ms, so the styling, listeners and slide-in run after this
        // callback returns.
        StyleUtils.postDelayed(50) {
            setupUI()
        }
    }

    override fun onDataChange(recordList: ArrayList<NamedRef>) {
        // The empty message tracks the list size: zero records make it VISIBLE, one or more hide
        // it.
        requireView().findViewById<TextView>(ViewIds.tvEmpty).visibility = if (recordList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Consumes the back event by returning true and leaves through the animated removal instead of
     * an immediate pop.
     */
    override fun onBackClick(): Boolean {
        removeFragment(null)
        return true
    }

    override fun onDestroyView() {
        // Clears the presenter's reference to this fragment before its view is torn down.
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onErrorNoConnection() {
        // The empty lambda means closing the dialog triggers nothing further.
        showDialogNoConnection { }
    }

    override fun onGetGuideLinesFailed(throwable: Throwable, showProgress: Boolean, canRefresh: Boolean) {
        showDialogError(throwable) { }
    }

    override fun onGetGuideLinesSuccess(vinResponse: PagedResponse<List<NamedRef>>, showProgress: Boolean, canRefresh: Boolean) {
        // The search field becomes visible only after a load succeeds.
        requireView().findViewById<VinEditText>(ViewIds.vinEditTextRecord).visibility = View.VISIBLE
    }

    /**
     * Undoes what onPrevLoading did for the same flags: showProgress hides the dialog and
     * canRefresh stops the swipe spinner. The host activity must be a VinActivity for the cast to
     * succeed.
     */
    override fun onPostLoading(showProgress: Boolean, canRefresh: Boolean) {
        if (showProgress) {
            (activity as VinActivity).hideProgressDialog()
        }
        if (canRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Called before a load. showProgress brings up the blocking dialog, and canRefresh shows the
     * swipe spinner.
     */
    override fun onPrevLoading(showProgress: Boolean, canRefresh: Boolean) {
        if (showProgress) {
            (activity as VinActivity).showProgressDialog()
        }
        if (canRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
        }
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    override fun onAdapterCreated(recordAdapter: RecordAdapter) {
        // The adapter is built by the presenter, and attaching it here is the only place rvRecord
        // gets one.
        requireView().findViewById<RecyclerView>(ViewIds.rvRecord).adapter = recordAdapter
    }

    override fun onClickItemRecord(record: NamedRef, position: Int) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let {
            val intent = Intent(it, RecordDetailActivity::class.java)
            // The detail screen receives only the record id, under the "KEY_RECORD_ID" extra.
            intent.putExtra("KEY_RECORD_ID", record.id)
            startActivity(intent)
            // Applied right after startActivity so the transition affects this launch.
            applyTransition(it)
        }
    }

    /* ----------------------------- inner functions --------------------------------- */

    private fun setupUI() {
        (activity)?.let { activity ->
            // actionBar
            requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)?.let {
                it.setTvTitle(getString(R.string.home_menu_construction_record))
                it.tvTitle.let {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.vin_black))
                    StyleUtils.setTextSize(it, 0, it.resources.getDimension(R.dimen.txt_vin_12).toInt())
                }
                // The screen uses only the back button, so the menu is hidden and the menu and
                // save callbacks below are left empty.
                it.makeMenuInvisible()
                it.setImageBackIcon(R.drawable.ic_back)
                it.setCallback(object : VinActionBar.ActionBarCallback {
                    override fun onClickBack(view: View) {
                        onBackClick()
                    }

                    override fun onClickMenu(view: View) {

                    }

                    override fun onClickRootView(isEnable: Boolean) {
                    }

                    override fun onClickSave(view: View) {

                    }
                })
            }

            // edittext
            requireView().findViewById<VinEditText>(ViewIds.vinEditTextRecord).let { vinEditTextRecord ->
                vinEditTextRecord.setColorFocus(ContextCompat.getColor(vinEditTextRecord.context, R.color.colorPrimary))
                vinEditTextRecord.setColorUnfocus(ContextCompat.getColor(vinEditTextRecord.context, R.color.gray2))
                vinEditTextRecord.ivLeft.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_bar_search)
                    setColorFilter(ContextCompat.getColor(activity, R.color.vin_black))
                }
                // The close icon sits in ivRight. onTextChanged shows it only while there is text,
                // and tapping it clears the field.
                vinEditTextRecord.showCloseIcon()
                vinEditTextRecord.setStrokeWidth(4)
                vinEditTextRecord.setCardElevation(0F)
                vinEditTextRecord.setCardBackgroundColor(-1)
                vinEditTextRecord.setCardRadius(15F)
                vinEditTextRecord.setPaddingDp(7F)
                vinEditTextRecord.editText.let { editText ->
                    editText.hint = editText.context.getString(R.string.record_search)
                    editText.setTextColor(ContextCompat.getColor(editText.context, R.color.vin_black))
                    StyleUtils.setTextSize(editText, 0, editText.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                }

                // Hides the soft keyboard shortly after setup, since the search field should not
                // open with the keyboard up.
                vinEditTextRecord.runAfterDelay(3) {
                    KeyboardUtils.hideKeyboard(activity)
                }

                vinEditTextRecord.setMaxLines(1)
                vinEditTextRecord.setHeightRootView(vinEditTextRecord.context.resources.getDimension(R.dimen.vin_button_height).toInt())
                vinEditTextRecord.setCallback(object : VinEditText.Callback {
                    override fun onClickDisabledView() {
                    }

                    override fun onClickIvRight(iv: ImageView) {
                        vinEditTextRecord.setText("")
                    }

                    // The right icon is shown only for non-empty text. Later changes fire a search
                    // with the field's full text, including an empty one after clearing.
                    override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                        vinEditTextRecord.ivRight.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                        // Every change but the field's first one starts a search, so the first one
                        // does not fire a second request.
                        if (!isFirstTextChanged) {
                            presenter?.search(this@FrmRecord, requireView().findViewById<VinEditText>(ViewIds.vinEditTextRecord).editText.text.toString())
                        }
                    }

                    override fun setOnFocusChangeListener(hasFocus: Boolean) {

                    }
                })
            }

            requireView().findViewById<RecyclerView>(ViewIds.rvRecord).let { rvRecord ->
                rvRecord.layoutManager = LinearLayoutManager(activity)
                UiHelper.instance.addScrollListener(rvRecord, object : ScrollListener {
                    override fun onBottom() {
                        // Reaching the bottom requests the next page for the same query, so paging
                        // stays within the current filter.
                        presenter?.loadNextPage(this@FrmRecord, requireView().findViewById<VinEditText>(ViewIds.vinEditTextRecord).editText.text.toString()
                        )
                    }

                    override fun onTop() {

                    }
                })
                // Gives the list focus so the search field does not start out focused.
                rvRecord.requestFocus()
            }

            // animation
            requireView().findViewById<RelativeLayout>(ViewIds.rlRoot).visibility = View.VISIBLE
            AnimationHelper.instance.playAnimation(requireView().findViewById<RelativeLayout>(ViewIds.rlRoot), Techniques.SlideInRight, 300, object : AnimationHelper.AnimationCallback {
                override fun onCancel() {

                }

                override fun onEnd() {
                    StyleUtils.postDelayed(50) {
                        // The adapter, and with it the first load, is created only after the
                        // slide-in finishes plus 50 ms, so loading does not compete with the
                        // animation.
                        presenter?.setupAdapter(this@FrmRecord)
                    }
                }

                override fun onRepeat() {

                }

                override fun onStart() {

                }

            })
        }

    }


    /* ----------------------------- public functions --------------------------------- */

    fun removeFragment(runnable: Runnable? = null) {
        // Captured before the animation because after popThisFragment the fragment may no longer
        // have an activity, yet onEnd still needs one to hide the keyboard.
        val parentActivity = activity

        // A detached fragment or an exit already in progress makes the call do nothing, including
        // the runnable.
        if (parentActivity != null && !isPopping) {
            isPopping = true

            AnimationHelper.instance.playAnimation(requireView().findViewById<RelativeLayout>(ViewIds.rlRoot), Techniques.SlideOutRight, 300, object : AnimationHelper.AnimationCallback {
                override fun onCancel() {

                }

                override fun onEnd() {
                    // Order matters: the fragment is popped first, then the caller's runnable
                    // runs, then the keyboard is hidden using the captured activity.
                    popThisFragment()
                    if (runnable != null) {
                        runnable.run()
                    }
                    KeyboardUtils.hideKeyboard(parentActivity)
                }

                override fun onRepeat() {

                }

                override fun onStart() {

                }

            })
        }
    }

}
