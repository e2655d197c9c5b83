/*
 * Shows a searchable, filterable, paged list of work items and acts as the view that
 * WorkItemPresenter reports back to. User input (the search text and four category checkboxes) is
 * gathered in getWorkItemByCase and turned into a presenter call for search, next page, refresh or
 * reload. The presenter answers through the WorkItemView callbacks, which toggle loading
 * indicators, the empty label and the adapter. Setup runs in a fixed order: the presenter is
 * created in onCreateView, the UI is built after a short delay, and the adapter is bound only once
 * the slide-in animation ends. isPopping guards the exit animation, and isScreenPaused decides
 * whether network changes trigger a refresh.
 */
package hms.vinhomes.activity.processmanager.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import common.view.ViewBinder
import app.ui.statusbar.StatusBarUtil
import base.network.event.NetworkEvent
import app.ui.common.AnimationHelper
import app.ui.common.KeyboardUtils
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition

import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R

import app.databinding.ViewIds
import app.model.state.PullSyncFlag
import app.model.state.TaskResult
import app.model.response.PagedResponse
import hms.vinhomes.workitem.model.WorkItem
import hms.vinhomes.workitem.model.WorkItemPage
import app.listeners.ScrollListener
import app.presenter.WorkItemPresenter
import app.progress.ui.WorkItemAdapter
import app.storage.AppStorage
import app.util.UiHelper
import app.util.config.AppConfig

import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.activity.processmanager.detail.history.HistoriesActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FrmProcessDetail : BottomBarFragment(), WorkItemPresenter.WorkItemView {
    companion object {

        const val PROGRESS_NEW_WORK_ITEM = "PROGRESS_NEW_WORK_ITEM"
        const val DATA_WORK_ITEM = "DATA_WORK_ITEM"
        /**
         * Case names passed to getWorkItemByCase, which compares them to pick the presenter
         * request; any other string makes it do nothing.
         */
        const val CASE_LOAD_NEXT_PAGE = "CASE_LOAD_NEXT_PAGE"
        const val CASE_SEARCH_PAGE = "CASE_SEARCH_PAGE"
        const val CASE_SEARCH_NEW = "CASE_SEARCH_NEW"
        const val CASE_REFRESH_PAGE = "CASE_REFRESH_PAGE"
    }

    /**
     * Created in onCreateView and detached in onDestroyView. Every call goes through ?. so a
     * missing presenter turns requests into no-ops.
     */
    private var presenter: WorkItemPresenter? = null
    /**
     * Set to true on the first removeFragment call and never cleared here, so repeated back
     * presses cannot start a second exit animation or pop twice.
     */
    private var isPopping: Boolean = false
    /**
     * Written by onPause and onResume and read only by onNetworkChange.
     */
    private var isScreenPaused = false

    override fun setTag(): String {
        return FrmProcessDetail::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_process_detail
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter must exist before super builds the view, because the view callbacks and
        // setupUI call into it.
        presenter = WorkItemPresenter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the action bar by the status bar height so its content starts below the status bar.
        view.findViewById<VinActionBar>(ViewIds.vinActionBar)
            .setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        UiHelper.instance.applySwipeRefreshStyle(view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout))
        // Pull-to-refresh reloads using whatever keyword and categories are currently entered.
        view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            getWorkItemByCase(CASE_REFRESH_PAGE)
        }
        // setupUI is deferred and returns early if the fragment has lost its activity by then.
        StyleUtils.postDelayed(50, Runnable {
            setupUI()
        })
    }

    /**
     * The empty label is visible only when the presenter reports a list with zero items.
     */
    override fun onDataChange(workItemList: ArrayList<WorkItem>) {
        requireView().findViewById<TextView>(ViewIds.tvEmpty).visibility =
            if (workItemList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onAdapterCreated(workItemAdapter: WorkItemAdapter) {
        requireView().findViewById<RecyclerView>(ViewIds.rvProcessDetail).let {
            it.adapter = workItemAdapter
        }
    }

    /**
     * Opens progress saving only for items with a non-null id, passing the adapter position and
     * the item serialized to JSON with the app's Gson.
     */
    override fun onStopTrackingTouch(workItem: WorkItem, position: Int) {
        workItem.id?.let {
            UiHelper.instance.goToProgressSaving(
                activity as VinActivity,
                position,
                it,
                VinApplication.getGson().toJson(workItem)
            )
        }
    }

    /**
     * The two flags are independent. A first load shows the blocking progress dialog, a search
     * shows the swipe spinner, and both can show at once.
     */
    override fun onPrevLoading(isFirstLoad: Boolean, isSearching: Boolean) {
        if (isFirstLoad) {
            (activity as VinActivity).showProgressDialog()
        }

        if (isSearching) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .isRefreshing = true
        }
    }

    /**
     * Mirrors onPrevLoading, so it must receive the same flags to clear exactly the indicators
     * that were shown.
     */
    override fun onPostLoading(isFirstLoad: Boolean, isSearching: Boolean) {
        if (isFirstLoad) {
            (activity as VinActivity).hideProgressDialog()
        }

        if (isSearching) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .isRefreshing = false
        }
    }

    /**
     * Does nothing if the fragment is detached. The history screen opens when there is a
     * connection or offline mode is on; otherwise a no-connection dialog appears with a no-op
     * action.
     */
    override fun onClickHistory(workItem: WorkItem, position: Int) {
        this.activity?.let { activity ->
            if (NetworkUtils.isConnected(activity) || AppConfig.isOfflineMode()) {
                val intent = Intent(this.activity, HistoriesActivity::class.java)
                intent.putExtra("KEY_ID", workItem.id)
                intent.putExtra("KEY_PRORESS", workItem.progress)
                intent.putExtra(
                    "KEY_DATA_ACTIVITY",
                    VinApplication.getGson().toJson(workItem)
                )
                startActivity(intent)
                applyTransition(activity)
            } else {
                showDialogNoConnection(Runnable { })
            }
        }
    }

    /**
     * Every failure, whatever the flags, shows an error dialog whose action runs onBackClick, so
     * the filter panel closes first if it is open, otherwise the screen slides out.
     */
    override fun onGetWorkItemFailed(
        throwable: Throwable,
        isFirstLoad: Boolean,
        isSearching: Boolean,
        isNextPage: Boolean
    ) {
        showDialogError(throwable) {
            onBackClick()
        }
    }

    /**
     * The search box becomes visible only after a successful online fetch; the offline success
     * callback below changes nothing on screen.
     */
    override fun onGetWorkItemOnlineSuccess(
        vinResponse: PagedResponse<List<WorkItem>>,
        isFirstLoad: Boolean,
        isSearching: Boolean,
        isNextPage: Boolean
    ) {
        requireView().findViewById<VinEditText>(ViewIds.vinEditText).visibility = View.VISIBLE
    }

    override fun onGetWorkItemOfflineSuccess(
        workItemOfflineWrapper: WorkItemPage,
        isFirstLoad: Boolean,
        isSearching: Boolean,
        isNextPage: Boolean
    ) {
    }

    /**
     * Back first closes an open filter panel. Both paths return true, so the back event is always
     * consumed here.
     */
    override fun onBackClick(): Boolean {
        if (requireView().findViewById<LinearLayout>(ViewIds.llFilter).visibility == View.VISIBLE) {
            toggleFilterView()
            return true
        }

        removeFragment()
        return true
    }

    /**
     * Detaches the view from the presenter before the view is torn down, so late results are not
     * delivered to destroyed views.
     */
    override fun onDestroyView() {
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    /**
     * A pull-sync flag triggers a refresh with the current search text and filters.
     */
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        getWorkItemByCase(CASE_REFRESH_PAGE)
    }

    /**
     * EventBus delivers this on the main thread. A successful result updates the history of the
     * item with that id; a failed one only redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventPostHistory: TaskResult) {
        if (eventPostHistory.isSuccess) {
            val id = eventPostHistory.id
            presenter?.updateWorkItemHistory(id, eventPostHistory)
        } else {
            presenter?.notifyDataChanged()
        }
    }

    /**
     * If there is no activity, nothing is set up. If there is no stored user profile, only the
     * action bar is configured, and the list, search box and adapter stay unset.
     */
    private fun setupUI() {
        val act = this.activity ?: return
        updateActionbar()
        val userInfo = AppStorage.instance.resultUserProfile ?: return
        val isVendor = userInfo.isVendor

        requireView().findViewById<RecyclerView>(ViewIds.rvProcessDetail).let {
            it.layoutManager = LinearLayoutManager(act)
            // Reaching the bottom of the list requests the next page; reaching the top does
            // nothing.
            UiHelper.instance.addScrollListener(it, object : ScrollListener {
                override fun onTop() {
                }

                override fun onBottom() {
                    getWorkItemByCase(CASE_LOAD_NEXT_PAGE)
                }
            })
        }
        addSearchView()
        // The root is made visible right before it slides in from the right.
        requireView().findViewById<RelativeLayout>(ViewIds.rlRoot).visibility = View.VISIBLE
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<RelativeLayout>(ViewIds.rlRoot),
            Techniques.SlideInRight,
            300,
            object : AnimationHelper.AnimationCallback {
                override fun onCancel() {}

                // Adapter binding waits for the animation to end plus a short delay, so list
                // population does not run during the slide-in.
                override fun onEnd() {
                    StyleUtils.postDelayed(
                        50,
                        Runnable {
                            presenter?.bindAdapter(
                                act as VinActivity,
                                null,
                                isVendor,
                                null
                            )
                        })
                }

                override fun onRepeat() {}

                override fun onStart() {}
            })
    }

    /**
     * Plays the slide-out, then pops this fragment, then runs the optional runnable. Calls made
     * while isPopping is true are ignored entirely, including their runnable.
     */
    fun removeFragment(runable: Runnable? = null) {
        if (!isPopping) {
            isPopping = true
            AnimationHelper.instance.playAnimation(
                requireView().findViewById<RelativeLayout>(ViewIds.rlRoot),
                Techniques.SlideOutRight,
                300,
                object : AnimationHelper.AnimationCallback {
                    override fun onCancel() {}

                    override fun onEnd() {
                        popThisFragment()
                        runable?.run()
                    }

                    override fun onRepeat() {}

                    override fun onStart() {}
                })
        }
    }

    /**
     * Builds the query from the search text and the checked categories. For example, with boxes 1
     * and 3 checked, listCat is ["1","3"]; with none checked it is empty, not null. Because it
     * uses requireView, the fragment's view must still exist when this runs.
     */
    private fun getWorkItemByCase(caseName: String) {
        val keyWord = requireView().findViewById<VinEditText>(ViewIds.vinEditText).editText.text.toString()
        val category1 = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)
        val category2 = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)
        val category3 = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter3)
        val category4 = requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter4)
        val cat1 = if (category1.isChecked) "1" else null
        val cat2 = if (category2.isChecked) "2" else null
        val cat3 = if (category3.isChecked) "3" else null
        val cat4 = if (category4.isChecked) "4" else null
        val listCat = arrayListOf<String>().apply {
            cat1?.let { add(it) }
            cat2?.let { add(it) }
            cat3?.let { add(it) }
            cat4?.let { add(it) }
        }

        // SEARCH_PAGE maps to search, LOAD_NEXT_PAGE to loadNextPage, REFRESH_PAGE to refresh and
        // SEARCH_NEW to reload. All four pass null in the first and last slots.
        when (caseName) {
            CASE_SEARCH_PAGE -> {
                presenter?.search(activity as VinActivity, null, keyWord, listCat, null)
            }

            CASE_LOAD_NEXT_PAGE -> {
                presenter?.loadNextPage(
                    activity as VinActivity,
                    null,
                    keyWord,
                    listCat,
                    null
                )
            }

            CASE_REFRESH_PAGE -> {
                presenter?.refresh(activity as VinActivity, null, keyWord, listCat, null)
            }

            CASE_SEARCH_NEW -> {
                presenter?.reload(activity as VinActivity, null, keyWord, listCat, null)
            }
        }
    }

    /**
     * Styles the search box and wires its callbacks. Typing runs a search, and the right icon
     * opens or closes the filter panel.
     */
    private fun addSearchView() {
        requireView().findViewById<VinEditText>(ViewIds.vinEditText).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.colorPrimary))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.apply {
                setImageResource(R.drawable.ic_bar_search)
                setColorFilter(ContextCompat.getColor(context, R.color.vin_black))
            }
            ivRight.apply {
                setImageResource(R.drawable.ic_filter)
                setColorFilter(ContextCompat.getColor(context, R.color.vin_black))
                visibility = View.VISIBLE
            }
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.hint = context.getString(R.string.hint_search_contract)
            editText.setTextColor(ContextCompat.getColor(context, R.color.vin_black))
            StyleUtils.setTextSize(
                editText,
                0,
                resources.getDimension(R.dimen.txt_vin_10_7).toInt()
            )
            setMaxLines(1)
            setHeightRootView(resources.getDimension(R.dimen.vin_button_height).toInt())
            setInputType(InputType.TYPE_CLASS_TEXT)

            // After a delay of 3 (unit set by runAfterDelay), the soft keyboard is toggled if the
            // fragment still has an activity.
            runAfterDelay(3) {
                activity?.let { KeyboardUtils.toggleSoftKeyboard(it) }
            }

            setCallback(object : VinEditText.Callback {
                override fun setOnFocusChangeListener(hasFocus: Boolean) {}
                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                    // The first change the box reports is skipped; each later change runs a search
                    // with the current text and filters.
                    if (!isFirstTextChanged) {
                        getWorkItemByCase(CASE_SEARCH_PAGE)
                    }
                }

                override fun onClickIvRight(ivRight: ImageView) {
                    toggleFilterView()
                }

                override fun onClickDisabledView() {

                }
            })
        }

        // Filter controls are set up right after the search box, since its right icon opens them.
        addFilterView()
    }

    /**
     * Opening the panel shows the touch-blocking overlay and shadow, makes the search box borders
     * transparent, disables the action bar and locks the bottom bar. Closing reverses each step
     * and restores the search colors. The runnable runs at the end of both branches.
     */
    private fun toggleFilterView(runnable: Runnable? = null) {
        requireView().findViewById<LinearLayout>(ViewIds.llFilter).apply {
            if (visibility == View.VISIBLE) {
                requireView().findViewById<View>(ViewIds.shadowLine).visibility = View.GONE
                setFocusOnFilter(false)
                requireView().findViewById<VinEditText>(ViewIds.vinEditText).apply {
                    setColorFocus(ContextCompat.getColor(context, R.color.colorPrimary))
                    setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
                }
                // INVISIBLE rather than GONE still fails the VISIBLE checks in onBackClick and
                // here, so the panel counts as closed.
                visibility = View.INVISIBLE
                requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)
                    .setEnabledState(true, false)
                (activity as HomeActivity).setLockBottomBar(false, true, null)
                runnable?.run()
            } else {
                setFocusOnFilter(true)
                visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.shadowLine).visibility = View.VISIBLE
                requireView().findViewById<VinEditText>(ViewIds.vinEditText).apply {
                    setColorFocus(ContextCompat.getColor(context, R.color.transparent))
                    setColorUnfocus(ContextCompat.getColor(context, R.color.transparent))
                }
                requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)
                    .setEnabledState(false, false)
                (activity as HomeActivity).setLockBottomBar(true, true) {}
                runnable?.run()
            }
        }
    }

    /**
     * Labels the four category boxes, tints them with gray when unchecked and the primary color
     * when checked, and restyles each box on every click.
     */
    private fun addFilterView() {
        requireView().findViewById<TextView>(ViewIds.tvFilterBy)
            .apply { text = getString(R.string.process_filter_by) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)
            .apply { text = getString(R.string.category_1) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)
            .apply { text = getString(R.string.category_2) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter3)
            .apply { text = getString(R.string.category_3) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter4)
            .apply { text = getString(R.string.category_4) }

        val colorUnChecked = ContextCompat.getColor(
            requireView().findViewById<TextView>(ViewIds.tvFilterBy).context,
            R.color.gray2
        )
        val colorChecked = ContextCompat.getColor(
            requireView().findViewById<TextView>(ViewIds.tvFilterBy).context,
            R.color.colorPrimary
        )

        UiHelper.instance.tintCheckBox(
            requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1),
            colorUnChecked,
            colorChecked
        )
        UiHelper.instance.tintCheckBox(
            requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2),
            colorUnChecked,
            colorChecked
        )
        UiHelper.instance.tintCheckBox(
            requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter3),
            colorUnChecked,
            colorChecked
        )
        UiHelper.instance.tintCheckBox(
            requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter4),
            colorUnChecked,
            colorChecked
        )

        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)
            .setOnClickListener { updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter1)) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)
            .setOnClickListener { updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter2)) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter3)
            .setOnClickListener { updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter3)) }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter4)
            .setOnClickListener { updateUICheckbox(requireView().findViewById<AppCompatCheckBox>(ViewIds.cbFilter4)) }

        // An empty click listener makes the overlay clickable, so it consumes taps instead of
        // letting them reach the list beneath while the panel is open.
        requireView().findViewById<View>(ViewIds.disabledView)
            .setOnClickListener { }
        requireView().findViewById<Button>(ViewIds.btSave).apply {
            text = getString(R.string.apply)
            // Apply closes the panel, then reloads from scratch with the checkbox states that are
            // current at that moment.
            ViewBinder.bindClick(this) {
                toggleFilterView()
                getWorkItemByCase(CASE_SEARCH_NEW)
            }
        }
    }

    /**
     * The overlay is shown exactly while the filter panel is open and hidden with GONE when it
     * closes.
     */
    private fun setFocusOnFilter(isFocus: Boolean) {
        requireView().findViewById<View>(ViewIds.disabledView).apply {
            visibility = if (isFocus) View.VISIBLE else View.GONE
        }
    }

    /**
     * A checked box gets primary-colored text and the highlighted background; an unchecked one
     * gets black text, and resource id 0 clears its background.
     */
    private fun updateUICheckbox(checkBox: AppCompatCheckBox) {
        checkBox.apply {
            if (isChecked) {
                setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary))
                setBackgroundResource(R.drawable.bkg_checkbox_is_checked)
            } else {
                setTextColor(ContextCompat.getColor(this.context, R.color.vin_black))
                setBackgroundResource(0)
            }
        }
    }

    /**
     * Sets the title and its size, shows the back icon and hides the menu. The back button goes
     * through onBackClick, so it closes an open filter panel before leaving the screen.
     */
    private fun updateActionbar() {
        requireView().findViewById<VinActionBar>(ViewIds.vinActionBar).apply {
            setTvTitle(getString(R.string.progress_detail))
            tvTitle.apply {
                setTextColor(ContextCompat.getColor(this.context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    0,
                    resources.getDimension(R.dimen.txt_vin_12).toInt()
                )
            }
            setImageBackIcon(R.drawable.ic_back)
            makeMenuInvisible()
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickRootView(rootViewOnly: Boolean) {
                }

                override fun onClickBack(view: View) {
                    this@FrmProcessDetail.onBackClick()
                }

                override fun onClickSave(view: View) {
                    TODO("Not yet implemented")
                }

                override fun onClickMenu(view: View) {
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        isScreenPaused = true
    }

    override fun onResume() {
        super.onResume()
        isScreenPaused = false
    }

    /**
     * Network changes refresh the list only while the fragment is resumed; changes during a pause
     * are ignored, not queued.
     */
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        if (!isScreenPaused) {
            getWorkItemByCase(CASE_REFRESH_PAGE)
        }
    }
}
