/*
 * Lists work items for a contract, limited to the entity ids passed in, and lets the user refresh,
 * page, save progress or open an item's history. A WorkItemPresenter does the loading. This
 * activity is its view: it receives the adapter, loading-state, data-change and failure callbacks,
 * and it is detached from the presenter in onDestroy. Swipe-to-refresh and pull-sync events both
 * call refreshPage, reaching the bottom of the list loads the next page, and EventBus TaskResult
 * events update one item's history or redraw the list. Progress edits and history views need a
 * network connection; offline, a dialog is shown instead.
 */
package hms.vinhomes.activity.processmanager.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.state.PullSyncFlag
import app.model.state.TaskResult
import app.listeners.ScrollListener
import app.model.response.PagedResponse
import hms.vinhomes.workitem.model.WorkItem
import hms.vinhomes.workitem.model.WorkItemPage
import app.presenter.WorkItemPresenter
import app.progress.ui.WorkItemAdapter
import app.storage.AppStorage
import app.util.UiHelper
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.processmanager.detail.history.HistoriesActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.view.VinActionBar
import kotlinx.android.synthetic.main.activity_fcm_process_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition

class FCMProcessDetailActivity : VinActivity(), WorkItemPresenter.WorkItemView {

    private var presenter: WorkItemPresenter? = null
    private var fcmContractId: String? = null
    /**
     * Filled once in onCreate from the KEY_ENTITY_ID_LIST extra and passed unchanged to every
     * presenter refresh, page and bind call.
     */
    private val entityIds = arrayListOf<String>()
    private var titleActionBar = ""

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_fcm_process_detail
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setTag(): String {
        return FCMProcessDetailActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before setupUI, which asks it to bind the adapter.
        // onAdapterCreated then attaches that adapter to the list.
        presenter = WorkItemPresenter(this)
        setStatusBarPrimaryWithWhiteIcon()
        intent?.let {
            // A missing extra leaves entityIds empty and a missing title becomes an empty string,
            // while a missing contract id stays null.
            it.getSerializableExtra(KEY_ENTITY_ID_LIST)?.let { entityIdS ->
                entityIds.addAll(entityIdS as ArrayList<String>)
            }
            titleActionBar = it.getStringExtra(KEY_TITLE_ACTION_BAR) ?: ""
            fcmContractId = it.getStringExtra(KEY_CONTRACT_ID)
        }
        setupVinActionBar()
        swipeRefreshLayout?.run {
            UiHelper.instance.applySwipeRefreshStyle(this)
            setOnRefreshListener { refreshPage() }
        }
        setupUI()
    }

    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        refreshPage()
    }

    /**
     * On a successful TaskResult, only the item with the result's id gets its history updated. On
     * failure, the presenter is told to notify a data change instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventPostHistory: TaskResult) {
        if (eventPostHistory.isSuccess) {
            val entityID = eventPostHistory.id
            presenter?.updateWorkItemHistory(entityID, eventPostHistory)
        } else {
            presenter?.notifyDataChanged()
        }
    }

    private fun refreshPage() {
        // Reloads with the same contract id and entity ids as the first bind. The two null
        // arguments are also null when paging.
        presenter?.refresh(vinActivity, fcmContractId, null, null, entityIds)
    }

    private fun setupUI() {
        // Without a stored user profile nothing here runs, so the list gets no layout manager,
        // scroll listener or adapter.
        AppStorage.instance.resultUserProfile?.let { userProfile ->
            val isVendor = userProfile.isVendor
            rvProcessDetail.run {
                layoutManager = LinearLayoutManager(activity)
                UiHelper.instance.addScrollListener(this, object : ScrollListener {
                    override fun onBottom() {
                        // Paging fires whenever the scroll listener reports the bottom, and the
                        // request uses the same filters as refreshPage.
                        presenter?.loadNextPage(
                            vinActivity, fcmContractId, null,
                            null,
                            entityIds
                        )
                    }

                    override fun onTop() {
                        //ignore
                    }
                })
                presenter?.bindAdapter(
                    vinActivity,
                    fcmContractId,
                    isVendor,
                    entityIds
                )
            }
        }
    }

    private fun setupVinActionBar() {
        vinActionBar.run {
            ivBack.setImageResource(R.drawable.ic_back)
            makeMenuInvisible()
            setTvTitle(titleActionBar)
            tvTitle.run {
                setTextColor(ContextCompat.getColor(activity, R.color.vin_black))
                StyleUtils.setTextSize(
                    this, 0,
                    resources.getDimension(R.dimen.txt_vin_12).toInt()
                )
            }
            callback = object : VinActionBar.ActionBarCallback {
                override fun onClickMenu(view: View) {
                    //ignore
                }

                override fun onClickSave(view: View) {
                    //ignore
                }

                override fun onClickRootView(isHide: Boolean) {
                    //ignore
                }

                override fun onClickBack(view: View) {
                    onBackPressed()
                }
            }
        }
    }

    override fun onDestroy() {
        // Detaches this activity from the presenter so that later callbacks do not reach a
        // destroyed view.
        presenter?.setView(null)
        super.onDestroy()
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    /**
     * The flags mirror onPrevLoading: each one hides the progress dialog or stops the refresh
     * spinner that the matching flag showed.
     */
    override fun onPostLoading(showProgress: Boolean, showRefresh: Boolean) {
        if (showProgress) (activity as VinActivity).hideProgressDialog()
        if (showRefresh) swipeRefreshLayout.isRefreshing = false
    }

    override fun onPrevLoading(showProgress: Boolean, showRefresh: Boolean) {
        if (showProgress) (activity as VinActivity).showProgressDialog()
        if (showRefresh) swipeRefreshLayout.isRefreshing = true
    }

    override fun onGetWorkItemFailed(
        throwable: Throwable,
        isFirst: Boolean,
        isSecond: Boolean,
        isThird: Boolean
    ) {
        // The error dialog is given an empty callback, so nothing is retried after it.
        showDialogError(throwable, Runnable { })
    }

    override fun onGetWorkItemOnlineSuccess(
        vinResponse: PagedResponse<List<WorkItem>>,
        isFirst: Boolean,
        isSecond: Boolean,
        isThird: Boolean
    ) {
        //ignore
    }

    override fun onGetWorkItemOfflineSuccess(
        workItemOfflineWrapper: WorkItemPage,
        isFirst: Boolean,
        isSecond: Boolean,
        isThird: Boolean
    ) {
        //ignore
    }

    override fun onAdapterCreated(workItemAdapter: WorkItemAdapter) {
        rvProcessDetail.adapter = workItemAdapter
    }

    /**
     * The empty-state text shows only when the presenter reports an empty list.
     */
    override fun onDataChange(workItemList: ArrayList<WorkItem>) {
        tvEmpty.visibility = if (workItemList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Online, an item with a null id is skipped silently; otherwise the progress-saving screen
     * gets the row position, the id and the item as JSON. Offline, the no-connection dialog is
     * given a callback that has the presenter notify a data change.
     */
    override fun onStopTrackingTouch(workItem: WorkItem, position: Int) {
        if (NetworkUtils.isConnected(activity)) {
            val id = workItem.id ?: return
            UiHelper.instance.goToProgressSaving(
                activity as VinActivity,
                position,
                id,
                VinApplication.getGson().toJson(workItem)
            )
        } else {
            showDialogNoConnection(Runnable { presenter?.notifyDataChanged() })
        }
    }

    /**
     * The history screen receives the id, the progress and the whole item as JSON under KEY_ID,
     * KEY_PRORESS and KEY_DATA_ACTIVITY.
     */
    override fun onClickHistory(workItem: WorkItem, position: Int) {
        if (NetworkUtils.isConnected(activity)) {
            val intent = Intent(activity, HistoriesActivity::class.java)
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

    /**
     * Extra keys read in onCreate. Callers must put the entity ids as a serializable ArrayList of
     * strings, since the value is cast to that type.
     */
    companion object {
        const val KEY_TITLE_ACTION_BAR = "KEY_TITLE_ACTION_BAR"
        const val KEY_ENTITY_ID_LIST = "KEY_ENTITY_ID_LIST"
        const val KEY_CONTRACT_ID = "KEY_CONTRACT_ID"
    }
}
