/*
 * Shows a searchable, paged list of work diary records and forwards user actions to a
 * WorkDiaryPresenter, which reports back through the WorkDiaryView callbacks. onViewCreated
 * creates the presenter and wires pull-to-refresh, then posts setupUI 50 ms later to build the
 * header, search field and list. The presenter's adapter is built only after the slide-in
 * animation ends, and it reaches the list through onAdapterCreated. Typing, scrolling to the
 * bottom and results from the filter, create and detail screens each trigger a search, next page,
 * filter or refresh, always with the current search text. onDestroyView clears the presenter's
 * view.
 */
package hms.vinhomes.activity.workdiary

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import app.storage.AppStorage
import app.listeners.ScrollListener
import app.model.response.PagedResponse
import app.model.diary.DiaryRecord
import app.model.diary.SearchParams
import app.presenter.WorkDiaryPresenter
import app.site.ui.StatusAdapter
import app.ui.common.StyleUtils

import app.ui.statusbar.StatusBarUtil
import base.network.event.NetworkEvent
import app.ui.common.AnimationHelper
import app.ui.common.KeyboardUtils
import app.util.UiHelper
import app.ui.common.ActivityTransitionKt.applyTransition

import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R

import hms.vinhomes.activity.workdiary.createupdate.WDCreatorEditorActivity
import hms.vinhomes.activity.workdiary.detail.WDDetailActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

import kotlinx.android.synthetic.main.frm_wd_list.*

class FrmWDList : BottomBarFragment(), WorkDiaryPresenter.WorkDiaryView {
    // Does nothing if the fragment is no longer attached to an activity, because every view call
    // below sits inside the activity let block.
    private fun setupUI() {
        activity?.let { activity ->
            // ===== setup header =====
            vinActionBar.setTvTitle(getString(R.string.home_menu_construction_diary))
            vinActionBar.tvTitle.apply {
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(this, 0, resources.getDimension(R.dimen.txt_vin_12).toInt())
            }
            vinActionBar.setImageBackIcon(R.drawable.ic_back)
            vinActionBar.setImageMenuIcon(R.drawable.ic_create)
            // The create menu starts hidden. updateUIIfGetWorkDiarySuccess shows it after a
            // successful load, and only if the user has the create permission.
            vinActionBar.makeMenuInvisible()
            vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    onBackClick()
                }

                override fun onClickMenu(view: View) {
                    Intent(activity, WDCreatorEditorActivity::class.java).apply {
                        // Inside these object and apply receivers this resolves to the fragment's
                        // startActivityForResult, so the result comes back to onActivityResult
                        // under REQUEST_CODE_WORK_DIARY_CREATE.
                        startActivityForResult(this, REQUEST_CODE_WORK_DIARY_CREATE)
                        applyTransition(activity)
                    }
                }

                override fun onClickRootView(isRootView: Boolean) {
                }

                override fun onClickSave(view: View) {
                }
            })
            // ===== setup vetWorkDiary =====
            vetWorkDiary.apply {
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
                editText.apply {
                    hint = activity.getString(R.string.search_title)
                    setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                    StyleUtils.setTextSize(this, 0, resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                }
                setMaxLines(1)
                setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
                setInputType(InputType.TYPE_CLASS_TEXT)
                runAfterDelay(3, Runnable { KeyboardUtils.toggleSoftKeyboard(activity) })
                setCallback(object : VinEditText.Callback {
                    override fun setOnFocusChangeListener(hasFocus: Boolean) {

                    }

                    override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                        // Every change but the field's first one starts a search, so the setup of
                        // the field does not fire a query.
                        if (!isFirstTextChanged)
                            // The search uses the field's full current text, not the change string
                            // s.
                            presenter?.search(this@FrmWDList, vetWorkDiary.text)
                    }

                    override fun onClickDisabledView() {
                    }

                    override fun onClickIvRight(imageView: ImageView) {
                        Intent(activity, WDFilterActivity::class.java).apply {
                            // Passes the last filter returned by the filter screen, which is null
                            // until one arrives, so that screen can start from the current filter.
                            putExtra("KEY_WORK_DIARY_FILTER", workDiaryFilter)
                            // The explicit fragment receiver sends the result to this fragment's
                            // onActivityResult under REQUEST_CODE_WORK_DIARY_FILTER.
                            this@FrmWDList.startActivityForResult(this, REQUEST_CODE_WORK_DIARY_FILTER)
                            applyTransition(activity)
                        }
                    }
                })
            }
            // ===== setup rvWorkDiary =====
            val mLayoutManager = LinearLayoutManager(activity)
            rvWorkDiary.apply {
                layoutManager = mLayoutManager
                UiHelper.instance.addScrollListener(this, object : ScrollListener {
                    override fun onTop() {
                    }

                    override fun onBottom() {
                        // Paging keeps the current search text, so the next page matches the query
                        // already on screen.
                        presenter?.loadNextPage(this@FrmWDList, vetWorkDiary.text)
                    }
                })
                requestFocus()
            }
            // ===== play anim =====
            mainViewGroup.isVisible = true
            // Adapter setup waits for the 300 ms slide-in to end, plus a 50 ms post, so the list
            // fills only after the animation. Until onAdapterCreated runs, rvWorkDiary has no
            // adapter.
            AnimationHelper.instance.playAnimation(mainViewGroup, Techniques.SlideInRight, 300, object : AnimationHelper.AnimationCallback {
                override fun onStart() {
                }

                override fun onEnd() {
                    StyleUtils.postDelayed(50, Runnable {
                        presenter?.setupAdapter(this@FrmWDList)
                    })
                }

                override fun onCancel() {
                }

                override fun onRepeat() {
                }
            })
        }
    }

    // Called from both the online and offline success callbacks. The == true check treats a null
    // permission result as no permission, so the create menu stays hidden.
    private fun updateUIIfGetWorkDiarySuccess() {
        vetWorkDiary.isVisible = true
        if (AppStorage.instance.hasAnyPermission(activity, arrayListOf("work-diary.create")) == true) {
            vinActionBar.showMenu()
        }
    }

    // Set once and never reset, so removeFragment plays the exit animation and pops at most once,
    // even if back is pressed again during the animation.
    private var isPopping = false
    private var presenter: WorkDiaryPresenter? = null
    // Set between onPause and onResume. It stops network-change events from reloading the list
    // while the screen is not visible.
    private var isScreenPaused = false
    // Last filter accepted from WDFilterActivity. It is also handed to the presenter, so both hold
    // the same value.
    private var workDiaryFilter: SearchParams? = null

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_wd_list
    }

    override fun setTag(): String {
        return FrmWDList::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter exists before setupUI is posted, so the callbacks wired there and the
        // swipe listener below find it non-null.
        presenter = WorkDiaryPresenter(this)
        vinActionBar.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        swipeRefreshLayout.apply {
            UiHelper.instance.applySwipeRefreshStyle(this)
            setOnRefreshListener {
                presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
            }
        }
        StyleUtils.postDelayed(50, Runnable {
            setupUI()
        })
    }

    override fun onDestroyView() {
        // Detaches the view so that a load finishing after this point does not call back into
        // destroyed views.
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onBackClick(): Boolean {
        // Returns true right away to mark back as handled, even though the pop happens only after
        // the exit animation ends.
        removeFragment(null)
        return true
    }

    override fun onPause() {
        super.onPause()
        isScreenPaused = true
    }

    override fun onResume() {
        super.onResume()
        isScreenPaused = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WORK_DIARY_FILTER -> {
                    // The type check drops a missing or wrongly typed extra, so no cast failure
                    // occurs and the filter stays unchanged.
                    intent?.getSerializableExtra("RESULT_WORK_DIARY_FILTER")
                        ?.takeIf { it is SearchParams }
                        ?.let { it as SearchParams }
                        ?.also {
                            workDiaryFilter = it
                            presenter?.setWorkDiaryFilter(it)
                            // The filter is stored at once, but the query runs 300 ms later with
                            // the search text current at that moment.
                            StyleUtils.postDelayed(300, Runnable { presenter?.filter(this@FrmWDList, vetWorkDiary.text) })
                        }
                }
                REQUEST_CODE_WORK_DIARY_CREATE -> {
                    if (intent?.getBooleanExtra("RETURN_INTENT_CREATE", false) == true) {
                        presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
                    }
                }
                REQUEST_CODE_WORK_DIARY_DETAIL -> {
                    // Each of the four flags leads to the same refresh. If none is set, for
                    // example the user only viewed the record, the list is not reloaded.
                    if (intent?.getBooleanExtra("INTENT_RETURN_DELETE", false) == true) {
                        presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
                    } else if (intent?.getBooleanExtra("INTENT_RETURN_SEND", false) == true) {
                        presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
                    } else if (intent?.getBooleanExtra("INTENT_RETURN_EVALUATE", false) == true) {
                        presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
                    } else if (intent?.getBooleanExtra("INTENT_RETURN_NEED_REFRESH_FRM_WD_LIST", false) == true) {
                        presenter?.refresh(this@FrmWDList, vetWorkDiary.text)
                    }
                }
            }
        }
    }

    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        // A network change that arrives while the screen is paused is dropped, not queued, so
        // nothing reloads on resume.
        if (!isScreenPaused)
            presenter?.filter(this@FrmWDList, vetWorkDiary.text)
    }

    // ===== PRESENTER'S CALLBACKS ==============================================================
    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    // The progress-dialog path casts the host activity to VinActivity, so this fragment must be
    // hosted by one.
    override fun onPrevLoading(showProgressDialog: Boolean, showPbLoadMore: Boolean) {
        if (showProgressDialog)
            (activity as VinActivity).showProgressDialog()
        if (showPbLoadMore)
            // The swipe-refresh spinner also serves as the load-more indicator, driven by the
            // presenter's showPbLoadMore flag.
            swipeRefreshLayout.isRefreshing = true
    }

    override fun onPostLoading(showProgressDialog: Boolean, showPbLoadMore: Boolean) {
        if (showProgressDialog)
            (activity as VinActivity).hideProgressDialog()
        if (showPbLoadMore)
            swipeRefreshLayout.isRefreshing = false
    }

    override fun onAdapterCreated(WDAdapter: StatusAdapter) {
        rvWorkDiary.adapter = WDAdapter
    }

    override fun onGetWorkDiaryFailed(throwable: Throwable, isOffline: Boolean, isRefresh: Boolean) {
        // A failed list load is treated as fatal. Closing the error dialog leaves the screen
        // through onBackClick.
        showDialogError(throwable, Runnable { onBackClick() })
    }

    fun onGetWorkDiaryDetailFailed(throwable: Throwable) {
        showDialogError(throwable, Runnable { })
    }

    override fun onDataChange(workDiaryList: ArrayList<DiaryRecord>) {
        // The empty label tracks the list the presenter reports: for example, a search with no
        // matches shows it, and the next non-empty page hides it.
        tvEmpty.isVisible = workDiaryList.isEmpty()
    }

    override fun onGetWorkDiaryOnlineSuccess(vinResponse: PagedResponse<List<DiaryRecord>>, isOffline: Boolean, isRefresh: Boolean) {
        updateUIIfGetWorkDiarySuccess()
    }

    fun onGetWorkDiaryOfflineSuccess(workDiaryList: List<DiaryRecord>, isOffline: Boolean, isRefresh: Boolean) {
        updateUIIfGetWorkDiarySuccess()
    }

    fun onGetWorkDiaryDetailOnlineSuccess(vinResponse: PagedResponse<DiaryRecord>) {
        // Non-null data does nothing here. Null data runs the elvis lambda, which invoke calls
        // immediately, and that shows the missing-diary message.
        vinResponse.data?.let {

        } ?: {
            showDialogMsg1(getString(R.string.err_construction_diary_null), Runnable { })
        }.invoke()
    }

    fun onGetWorkDiaryDetailOfflineSuccess(workDiary: DiaryRecord) {

    }

    override fun onItemClickWorkDiary(workDiary: DiaryRecord, position: Int) {
        context?.run {
            Intent(this, WDDetailActivity::class.java).apply {
                // Only the record id is passed, so the detail screen loads its own data. Its
                // result comes back under REQUEST_CODE_WORK_DIARY_DETAIL.
                putExtra("KEY_WORK_DIARY_ID", workDiary.id)
                startActivityForResult(this, REQUEST_CODE_WORK_DIARY_DETAIL)
                applyTransition(this@run)
            }
        }
    }
    // ==========================================================================================

    fun removeFragment(runnable: Runnable? = null) {
        // Returns without effect when the fragment is detached or a removal is already running.
        activity?.let { activity ->
            if (!isPopping) {
                isPopping = true
                AnimationHelper.instance.playAnimation(mainViewGroup, Techniques.SlideOutRight, 300, object : AnimationHelper.AnimationCallback {
                    override fun onStart() {
                    }

                    override fun onEnd() {
                        // The pop happens first, then the optional runnable, then hiding the
                        // keyboard. All three wait until the slide-out ends.
                        popThisFragment()
                        runnable?.run()
                        KeyboardUtils.hideKeyboard(activity)
                    }

                    override fun onCancel() {
                    }

                    override fun onRepeat() {
                    }
                })
            }
        }
    }

    companion object {
        /**
         * The three distinct codes let onActivityResult tell the filter, create and detail screens
         * apart.
         */
        const val REQUEST_CODE_WORK_DIARY_FILTER = 1234
        const val REQUEST_CODE_WORK_DIARY_CREATE = 5678
        const val REQUEST_CODE_WORK_DIARY_DETAIL = 9012
    }
}
