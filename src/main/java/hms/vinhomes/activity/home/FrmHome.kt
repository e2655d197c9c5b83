/*
 * Drives a home screen that shows the selected project, construction and contract, a total
 * work-item count, a two-column menu grid and a notification icon. onViewCreated sets up the
 * action bar, scroll listener, menu adapter and pull-to-refresh, then calls
 * setupDataProjectInformation. That method fills the header labels from AppStorage and asks
 * ContractInfoPresenter for contract info and the unread-notification count. The presenter answers
 * through the ContractInfoView callbacks, which stop the refresh spinner and update the count and
 * icon. The presenter is created in onCreateView and given a null view in onDestroyView, so every
 * load falls between those two calls.
 */
package hms.vinhomes.activity.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.MenuAdapter
import app.storage.AppStorage
import app.model.IconLabel
import app.model.response.PagedResponse
import app.model.vendor.VendorWorkSummary
import app.presenter.ContractInfoPresenter
import app.util.UiHelper
import app.util.ValidationUtils
import app.util.config.AppConfig
import base.network.event.NetworkEvent
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.statusbar.StatusBarUtil
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.blank.BlankActivity
import hms.vinhomes.activity.notification.NotificationActivity
import hms.vinhomes.app.BaseFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.view.LockableNestedScrollView
import hms.vinhomes.view.VinActionBar

class FrmHome : BaseFragment(), ContractInfoPresenter.ContractInfoView {
    /**
     * Only onViewCreated sets this to true, and the first successful contract-info callback clears
     * it after starting the inspection push service. Refresh, reconnect and return from the
     * notification list clear it before reloading, so they never start that service.
     */
    var isNeedToSync: Boolean = false

    private var presenter: ContractInfoPresenter? = null
    /**
     * Starts as true, so the first downward scroll does not call onScrollingDown. Only a change of
     * direction calls either hook.
     */
    private var isScrollingDown = true
    /**
     * The same list object is handed to MenuAdapter in onViewCreated. initMenu changes it in place
     * and then notifies the adapter, so it must never be swapped for a new list.
     */
    private val vinMenuList: ArrayList<IconLabel> = ArrayList<IconLabel>()

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_home
    }

    override fun setTag(): String {
        return FrmHome::class.java.getSimpleName()
    }

    /**
     * Rebuilds the menu in a fixed order, adding an entry only when the matching HomeActivity flag
     * returns true. A null flag counts as hidden. With any other host activity the list stays
     * empty. Example: only the progress and chat flags true gives [progress, event alert], which
     * is one row of the two-column grid.
     */
    private fun initMenu() {
        val activity = getActivity()
        if (activity != null) {
            vinMenuList.clear()

            if (activity is HomeActivity) {
                if (activity.isShowMenuProgress() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_manage_construction_progress
                    item.name = activity.getString(R.string.home_menu_manage_construction_progress_n)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuRecord() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_construction_record
                    item.name = activity.getString(R.string.home_menu_construction_record_n)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuInspection() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_note_the_construction_error
                    item.name = activity.getString(R.string.home_menu_note_the_construction_error_n)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuChat() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_event_alert
                    item.name = activity.getString(R.string.home_menu_event_alert)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuLookUp() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_search
                    item.name = activity.getString(R.string.home_menu_search_information_n)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuConstructionDiary() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_construction_diary
                    item.name = activity.getString(R.string.home_menu_construction_diary_n)
                    vinMenuList.add(item)
                }

                if (activity.isShowMenuHandoverSupplies() == true) {
                    val item = IconLabel()
                    item.icon = R.drawable.ic_supplier
                    item.name = activity.getString(R.string.home_menu_ban_giao_vat_tu_n)
                    vinMenuList.add(item)
                }
            }

            // Needs the view and the RecyclerView adapter to exist already. onViewCreated meets
            // this by calling initMenu after setAdapter.
            getView()!!
                .findViewById<RecyclerView>(R.id.rvMenu).getAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Hiệu ứng scrollview xuống
     */
    private fun onScrollingDown() {

    }

    /**
     * Hiệu ứng scrollview lên
     */
    private fun onScrollingUp() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)

        when (requestCode) {
            // Coming back from NotificationActivity reloads the data without the sync, which also
            // refreshes the unread icon.
            KEY_REQUEST_CODE_NOTIFICATION_LIST -> {
                this.isNeedToSync = false
                setupDataProjectInformation(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here so it exists before onViewCreated starts the first load. The later null
        // check in setupDataProjectInformation depends on this.
        this.presenter = ContractInfoPresenter(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        if (this.presenter != null) {
            // Clears the view reference handed to the presenter in the constructor. The callbacks
            // below call getView()!!, which is null once the view is destroyed.
            this.presenter!!.setView(null)
        }

        super.onDestroyView()
    }

    override fun onGetContractInfoError(errMsg: String) {
        // The error text is ignored. Only the spinner stops, and the count keeps whatever it last
        // showed.
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setRefreshing(false)
    }

    override fun onGetContractInfoFailed(throwable: Throwable) {
        val swipeRefreshLayout =
            getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false)
        }

        val activity = getActivity()
        if (activity != null) {
            // A failure while offline shows no dialog. Reconnecting reloads through
            // onNetworkChange instead.
            if (NetworkUtils.isConnected(activity)) {
                showDialogError(throwable, Runnable { })
            }
        }
    }

    /**
     * Shows the count but does not store it in AppStorage, start the push service or change the
     * bottom bar. Those steps happen only in onGetContractInfoSuccess.
     */
    override fun onGetContractInfoOfflineSuccess(data: VendorWorkSummary?) {
        val swipeRefreshLayout =
            getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false)
        }

        if (data != null) {
            val tvNumber = getView()!!.findViewById<TextView>(R.id.tvNumber)
            if (tvNumber != null) {
                tvNumber.setText(data.totalWorkItems.toString())
            }
        }
    }

    override fun onGetContractInfoSuccess(data: VendorWorkSummary?) {
        // A null stored result means no earlier contract info was stored, so the local inspection
        // and work-item tables are emptied before new data is saved below. If data is null it is
        // never stored, and the next success clears the tables again.
        if (AppStorage.instance.resultContractInfo == null) {
            showToastLongDebug("onGetContractInfoSuccess oldContractInfo == null -> clear some tables database")
            val localDatabase = VinApplication.getDatabase()
            if (localDatabase != null) {
                localDatabase.clearInspections()
                localDatabase.clearInspectionActions()
                localDatabase.clearWorkItems()
                localDatabase.clearWorkItemDeletes()
                localDatabase.clearWorkItemHistories()
            }
        }

        val activity = getActivity()
        if (activity != null) {
            val swipeRefreshLayout =
                getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false)
            }

            if (data != null) {
                val tvNumber = getView()!!.findViewById<TextView>(R.id.tvNumber)
                if (tvNumber != null) {
                    tvNumber.setText(data.totalWorkItems.toString())
                }

                // Storing the result here stops the table clearing above on later successes.
                AppStorage.instance.resultContractInfo = data
            }

            if (activity is HomeActivity) {
                // This runs only for the first success after onViewCreated. Clearing the flag
                // stops later reloads from starting the service again.
                if (isNeedToSync) {
                    activity.startServicePushInspection()
                    isNeedToSync = false
                }

                activity.showBottomBar()
                // Passes false, while the progress menu item passes true.
                activity.showFrmProcessManagerMenu(false)
            }
        }
    }


    override fun onGetNotificationTotalUnreadFailed(throwable: Throwable) {

    }

    override fun onGetNotificationTotalUnreadSuccess(data: PagedResponse<Int?>) {
        // A null count is treated as 0. For example, 3 selects the unread icon, and 0 or null
        // selects the read icon.
        if ((data.data ?: 0) > 0) {
            getView()!!.findViewById<VinActionBar>(R.id.vinActionBar)
                .setImageMenuIcon(R.drawable.ic_notification_unread)
        } else {
            getView()!!.findViewById<VinActionBar>(R.id.vinActionBar)
                .setImageMenuIcon(R.drawable.ic_notification_read)
        }

        // The menu was hidden in onViewCreated and appears only once a count has arrived, whatever
        // its value.
        getView()!!.findViewById<VinActionBar>(R.id.vinActionBar).showMenu()
    }


    /**
     * Casts the host to VinActivity. This throws if the fragment is detached or hosted elsewhere.
     */
    fun onHideProgressDialog() {
        (getActivity() as VinActivity).hideProgressDialog()
    }


    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)

        // A null isConnected counts as disconnected, so nothing reloads.
        if (event.isConnected == true) {
            isNeedToSync = false
            setupDataProjectInformation(false)
        }
    }


    fun onShowProgressDialog() {
        (getActivity() as VinActivity).showProgressDialog()
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vinActionBar = getView()!!.findViewById<VinActionBar>(R.id.vinActionBar)
        if (vinActionBar != null) {
            // The top padding equals the status bar height, so the bar's content sits below the
            // status bar.
            vinActionBar.setPadding(
                0,
                StatusBarUtil.getStatusBarHeight(getActivity()),
                0,
                0
            )

            vinActionBar.setTvTitle(getString(R.string.home_control_works))
            val tvTitle = vinActionBar.getTvTitle()
            tvTitle.setTextColor(Color.WHITE)
            tvTitle.setPadding(
                tvTitle.getResources().getDimension(R.dimen.padding_20).toInt(),
                0,
                0,
                0
            )
            StyleUtils.setTextSize(
                tvTitle,
                Typeface.NORMAL,
                tvTitle.getResources().getDimension(R.dimen.txt_vin_16)
                    .toInt()
            )
            vinActionBar.alignTitleStart()
            vinActionBar.hideBack()
            // The menu stays hidden, with a transparent icon, until
            // onGetNotificationTotalUnreadSuccess sets the real icon.
            vinActionBar.hideMenu()
            vinActionBar.setImageMenuIcon(R.drawable.trans)
            vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(originView: View) {

                }

                override fun onClickMenu(originView: View) {
                    val activity = getActivity()
                    if (activity != null) {
                        val intent: Intent =
                            Intent(activity, NotificationActivity::class.java)
                        // Started for a result so that onActivityResult can match
                        // KEY_REQUEST_CODE_NOTIFICATION_LIST and reload.
                        startActivityForResult(intent, KEY_REQUEST_CODE_NOTIFICATION_LIST)
                        applyTransition(activity)
                    }
                }


                override fun onClickSave(originView: View) {

                }

                override fun onClickRootView(isRootView: Boolean) {
                    val activity = getActivity()
                    // The blank screen opens on a root-view click only when AppConfig.isEnabled()
                    // is true.
                    if (activity != null && AppConfig.isEnabled()) {
                        val intent = Intent(activity, BlankActivity::class.java)
                        startActivity(intent)
                        applyTransition(activity)
                    }
                }
            })
        }

        val tvNumber = getView()!!.findViewById<TextView>(R.id.tvNumber)
        if (tvNumber != null) {
            // Placeholder until one of the contract-info success callbacks sets the count.
            tvNumber.setText("-")
        }

        val lockAbleNestedScrollView =
            getView()!!.findViewById<LockableNestedScrollView>(R.id.lockAbleNestedScrollView)
        if (lockAbleNestedScrollView != null) {
            lockAbleNestedScrollView.setNestedScrollingEnabled(false)
            lockAbleNestedScrollView.setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Equal values, for example a horizontal-only change, fall through both
                    // branches and do nothing.
                    if (scrollY > oldScrollY) {
                        //Scroll Down
                        if (!isScrollingDown) {
                            onScrollingDown()
                            isScrollingDown = true
                        }
                    } else if (scrollY < oldScrollY) {
                        //Scroll Up
                        if (isScrollingDown) {
                            onScrollingUp()
                            isScrollingDown = false
                        }
                    }
                }
            })
        }

        val activity = getActivity()
        if (activity != null) {
            val onMenuClickListener: MenuAdapter.OnMenuClickListener = object : MenuAdapter.OnMenuClickListener {
                override fun onClick(iconLabel: IconLabel, position: Int) {
                    // The cast assumes a HomeActivity host. initMenu adds items only for that
                    // host, so with any other host there is nothing to click.
                    val homeActivity = activity as HomeActivity
                    // The drawable id is the dispatch key and must match the icon initMenu gave
                    // each entry. An item with an unmatched icon does nothing.
                    when (iconLabel.icon) {
                        R.drawable.ic_note_the_construction_error -> {
                            homeActivity.showFrmInspectionList()
                        }

                        R.drawable.ic_manage_construction_progress -> {
                            homeActivity.showFrmProcessManagerMenu(true)
                        }

                        R.drawable.ic_event_alert -> {
                            homeActivity.goToChatScreen()
                        }

                        R.drawable.ic_construction_record -> {
                            homeActivity.showFrmRecord()
                        }

                        R.drawable.ic_search -> {
                            homeActivity.showFrmLookupViewPager()
                        }


                        R.drawable.ic_construction_diary -> {
                            homeActivity.showFrmWorkDiaryList()
                        }


                        R.drawable.ic_supplier -> {
                            homeActivity.gotoHandoverSupplies()
                        }

                        else -> {}
                    }
                }
            }


            val menuAdapter = MenuAdapter(
                activity
                , vinMenuList
                , onMenuClickListener
            )

            // Two columns, so the items fill rows left to right, two at a time.
            getView()!!.findViewById<RecyclerView>(R.id.rvMenu).setLayoutManager(
                GridLayoutManager(
                    activity
                    , 2 //Span Count
                )
            )
            getView()!!.findViewById<RecyclerView>(R.id.rvMenu).setAdapter(menuAdapter)


            // Must run after setAdapter, because initMenu notifies the adapter already on rvMenu.
            initMenu()
        }

        val swipeRefreshLayout =
            getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null) {
            UiHelper.instance.applySwipeRefreshStyle(swipeRefreshLayout)
            swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A user pull reloads without the push-service sync.
                    isNeedToSync = false
                    setupDataProjectInformation(false)
                }
            })
        }

        // Set before the first load so that its success starts the push service.
        this.isNeedToSync = true
        setupDataProjectInformation(false)
    }


    fun setupDataProjectInformation(force: Boolean) {
        // Every caller in this file passes false, so while the session is incomplete nothing loads
        // and the spinner is never started.
        if (!force && ValidationUtils.instance.isSessionIncomplete()) {
            return
        }

        if (getActivity() != null) {
            val swipeRefreshLayout =
                getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            // The spinner is started here and stopped by the presenter callbacks. Unlike the
            // callbacks, this line has no null check.
            swipeRefreshLayout.setRefreshing(true)

            val selectedProject = AppStorage.instance.getHomeSelectedProject()
            // With no selected project the name field is set to null, which leaves it blank.
            getView()!!.findViewById<TextView>(R.id.tvProjectName)
                .setText(if (selectedProject != null) selectedProject.name else null)

            val tvCategoryInDay = getView()!!.findViewById<TextView>(R.id.tvCategoryInDay)
            if (tvCategoryInDay != null) {
                tvCategoryInDay.setText(getString(R.string.category_in_day))
            }

            val selectedConstruction = AppStorage.instance.getHomeSelectedConstruction()
            // The construction and contract rows are hidden whenever nothing is selected, and
            // shown again on a later load once a selection exists.
            if (selectedConstruction == null) {
                getView()!!.findViewById<View>(R.id.llConstruction).setVisibility(View.GONE)
            } else {
                getView()!!.findViewById<View>(R.id.llConstruction).setVisibility(View.VISIBLE)
                getView()!!.findViewById<TextView>(R.id.tvProjectConstruction)
                    .setText(selectedConstruction.name.toString())
            }

            val selectedContract = AppStorage.instance.getHomeSelectedContract()
            if (selectedContract == null) {
                getView()!!.findViewById<View>(R.id.llContract).setVisibility(View.GONE)
            } else {
                getView()!!.findViewById<View>(R.id.llContract).setVisibility(View.VISIBLE)
                getView()!!.findViewById<TextView>(R.id.tvProjectContract)
                    .setText(selectedContract.name.toString())
            }


            //Start Loading Data
            if (presenter != null) {
                // The presenter methods are given the fragment as a BaseFragment.
                val frmHome: BaseFragment = this

                // Both requests go out on every load. Their results come back through separate
                // callbacks, which update different views.
                presenter!!.getContractInfo(frmHome)
                presenter!!.getNotificationTotalUnread(frmHome)
            }

            val lockAbleNestedScrollView =
                getView()!!.findViewById<LockableNestedScrollView>(R.id.lockAbleNestedScrollView)
            // Each load scrolls the content back to the top.
            lockAbleNestedScrollView.smoothScrollTo(0, 0)
        }
    }

    companion object {
        /**
         * Request code shared by startActivityForResult in onClickMenu and the match in
         * onActivityResult.
         */
        const val KEY_REQUEST_CODE_NOTIFICATION_LIST: Int = 113
    }
}
