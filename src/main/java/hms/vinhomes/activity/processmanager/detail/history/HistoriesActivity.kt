/*
 * Shows a paged list of history entries for one work item, loaded by a HistoriesPresenter that
 * reports back through the HistoriesView callbacks. onCreate reads an id, a progress value and a
 * pass-through string from the intent, then sets up the action bar, list and swipe-to-refresh
 * before calling presenter setup. The presenter supplies the adapter, and the activity handles the
 * empty label, the loading indicators and the create button. Swipe, a successful TaskResult event,
 * pull-sync events and network changes each trigger a refresh, and reaching the list bottom asks
 * for the next page.
 */
package hms.vinhomes.activity.processmanager.detail.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.progress.ui.HistoryAdapter
import app.storage.AppStorage
import app.listeners.ScrollListener
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.model.state.TaskResult
import app.model.response.PagedResponse
import hms.vinhomes.workitem.model.WorkItemHistory
import app.presenter.HistoriesPresenter
import app.util.UiHelper
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.common.gallery.GalleryViewActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import kotlinx.android.synthetic.main.activity_progress_histories.*
import app.util.config.AppConfig
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import base.network.event.NetworkEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoriesActivity : VinActivity(), HistoriesPresenter.HistoriesView {

    companion object {
        const val KEY_ID = "KEY_ID"
        const val KEY_PRORESS = "KEY_PRORESS"
        const val KEY_DATA_ACTIVITY = "KEY_DATA_ACTIVITY"
    }

    private var presenter: HistoriesPresenter? = null
    private var mId: String? = null
    /**
     * Starts at AppConfig.defaultProgress(), which also means "not provided": onCreate rejects the
     * screen if the intent leaves it at this value.
     */
    private var mProgress: Int = AppConfig.defaultProgress()
    /**
     * Forwarded unchanged to the progress-saving screen from the menu button; data.toString()
     * turns a null value into the text "null".
     */
    private var data: String? = null

    override fun setTag(): String {
        return HistoriesActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_progress_histories
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarWhiteWithBlackIcon()

        // init presenter
        presenter = HistoriesPresenter(this)

        // get data from intent
        intent?.apply {
            mId = getStringExtra(KEY_ID)
            mProgress = getIntExtra(KEY_PRORESS, AppConfig.defaultProgress())
            this@HistoriesActivity.data = getStringExtra(KEY_DATA_ACTIVITY)
        }

        // Either a missing id or an unchanged progress stops setup here, so no views are wired and
        // the presenter is never set up; the dialog's runnable calls onBackPressed.
        if (mId.isNullOrEmpty() || mProgress == AppConfig.defaultProgress()) {
            showDialogMsg1(getString(R.string.error_unknow), Runnable {
                onBackPressed()
            })
            return
        }

        // setup views
        setupVinActionBar()
        setupRecyclerView()
        UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.refresh(vinActivity)
        }

        // load histories
        presenter?.setup(vinActivity, mId!!)
    }

    /**
     * Shows the create button only when the user holds "manage-process.evaluate"; comparing with
     * == true treats a null result as no permission. Nothing here hides the button again once it
     * is shown. makeMenuInvisible in setupVinActionBar keeps it hidden until then.
     */
    private fun checkToShowCreateHistoriesButton() {
        val permissions = ArrayList<String>()
        permissions.add("manage-process.evaluate")
        val hasPermission = AppStorage.instance.hasAnyPermission(activity, permissions) == true
        if (hasPermission) {
            vinActionBar.ivMenu.setImageResource(R.drawable.ic_create_yellow)
            vinActionBar.showMenu()
        }
    }

    private fun setupVinActionBar() {
        vinActionBar.apply {
            ivBack.setImageResource(R.drawable.ic_back)
            makeMenuInvisible()
            setTvTitle(getString(R.string.process_take_note))
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
            StyleUtils.setTextSize(tvTitle, 0, resources.getDimension(R.dimen.txt_vin_12).toInt())
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickRootView(isVisible: Boolean) {
                }

                // mId?.let skips navigation when the id is null. Otherwise the status views are
                // hidden first, and then progress, id and data are forwarded.
                override fun onClickMenu(view: View) {
                    vinStatusTextView.hideStatusViews()
                    mId?.let {
                        UiHelper.instance.goToProgressSaving(activity as VinActivity, mProgress, it, data.toString())
                    }
                }

                override fun onClickSave(view: View) {
                }

            })
        }

    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        rvNote.layoutManager = linearLayoutManager
        UiHelper.instance.addScrollListener(rvNote, object : ScrollListener {
            override fun onTop() {}
            // Reaching the bottom asks the presenter for the next page; onTop is left empty.
            override fun onBottom() {
                presenter?.loadNextPage(vinActivity)
            }
        })
    }

    /**
     * The presenter creates the adapter and pushes it here, so the activity only attaches it and
     * never fills it.
     */
    override fun onAdapterCreated(historiesAdapter: HistoryAdapter) {
        rvNote.adapter = historiesAdapter
    }

    override fun onDataChange(historiesList: ArrayList<WorkItemHistory>) {
        // The empty label follows the list the presenter reports, shown for zero entries and gone
        // otherwise.
        tvEmpty.visibility = if (historiesList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClickItemImage(position: Int, imgList: ArrayList<String>) {
        val intent = Intent(activity, GalleryViewActivity::class.java)
        // The gallery reads the image list and the index to open first from these keys.
        intent.putExtra("KEY_URL_LIST", imgList)
        intent.putExtra("KEY_FIRST_POSITION", position)
        startActivity(intent)
        applyTransition(activity)
    }

    override fun onClickHistoryProcess(id: String) {
        val intent = Intent(activity, HistoryProcessDetailActivity::class.java)
        intent.putExtra("KEY_ID", id)
        startActivity(intent)
        applyTransition(activity)
    }

    override fun onGetHistoriesOfflineSuccess(
        historiesList: MutableList<WorkItemHistory>,
        apiCode: Int,
        isLoadMore: Boolean,
        isOnline: Boolean
    ) {
        // Runs after every successful load, offline or online, so the permission check repeats on
        // each refresh or page.
        checkToShowCreateHistoriesButton()
    }

    override fun onGetHistoriesOnlineSuccess(
        vinResponse: PagedResponse<List<WorkItemHistory>>,
        isLoadMore: Boolean,
        isOnline: Boolean
    ) {
        checkToShowCreateHistoriesButton()
    }

    /**
     * Each flag selects its own indicator; onPostLoading clears only the indicators whose flag it
     * receives, so both calls must get the same pair.
     */
    override fun onPrevLoading(isWithProgress: Boolean, isWithSwipeRefresh: Boolean) {
        if (isWithProgress) showProgressDialog()
        if (isWithSwipeRefresh) swipeRefreshLayout.isRefreshing = true
    }

    override fun onPostLoading(isWithProgress: Boolean, isWithSwipeRefresh: Boolean) {
        if (isWithProgress) hideProgressDialog()
        if (isWithSwipeRefresh) swipeRefreshLayout.isRefreshing = false
    }

    override fun onGetHistoriesFailed(
        throwable: Throwable,
        isLoadMore: Boolean,
        isOnline: Boolean
    ) {
        // The error dialog gets an empty callback, so the screen stays open with whatever list it
        // already shows.
        showDialogError(throwable, Runnable { })
    }

    override fun onDestroy() {
        // Clears the presenter's view reference before the activity is torn down.
        presenter?.setView(null)
        super.onDestroy()
    }

    /**
     * Delivered by EventBus on the main thread; only a TaskResult with isSuccess set reloads the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventPostHistory: TaskResult) {
        if (eventPostHistory.isSuccess) {
            presenter?.refresh(vinActivity)
        }
    }

    /**
     * A pull sync updates the status view and reloads the list, while a push sync below only
     * updates the status.
     */
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        vinStatusTextView.onSyncStatusPull(eventSyncStatusPull)
        presenter?.refresh(vinActivity)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        vinStatusTextView.onSyncStatusPush(eventSyncStatusPush)
    }

    /**
     * A connectivity change updates the status view and also reloads. onResume below only updates
     * the status.
     */
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
        presenter?.refresh(vinActivity)
    }

    override fun onResume() {
        super.onResume()
        updateUIByConnection()
    }

    private fun updateUIByConnection() {
        val isConnected = NetworkUtils.isConnected(activity)
        vinStatusTextView.updateNetworkStatus(isConnected)
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }
}
