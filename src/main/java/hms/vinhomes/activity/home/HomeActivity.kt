/*
 * Hosts the home screen: a swipe-locked two-page pager, a four-tab bottom bar, and a container
 * (flContainer) where feature fragments are stacked over the pager. Tabs 0 and 2 clear every
 * stacked fragment and then switch pager pages, while tabs 1 and 3 toggle the project picker and
 * the home menu. Each show method uses the fragment's class simple name as its tag, and later
 * lookups and the clear chain rely on that tag. clearAllFragments removes known fragments one at a
 * time through completion callbacks and reports progress through the isClear* flags. A shared
 * handler serializes bottom-bar show and hide requests, and network and sync events update the
 * status text view.
 */
package hms.vinhomes.activity.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.listener.OnBackClickListener
import base.network.event.NetworkEvent
import app.ui.common.FragmentUtils
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import common.view.ViewBinder
import com.hms.constructionsitemng.R
import com.views.viewpager.lockable.LockableViewPager
import hms.vinhomes.activity.handover.FrmHandoverSupplies
import hms.vinhomes.activity.inspections.FCMActivity
import hms.vinhomes.activity.inspections.FrmInspectionList
import hms.vinhomes.activity.lookup.FrmLookupViewPager
import hms.vinhomes.activity.processmanager.FrmProcessManagerMenu
import hms.vinhomes.activity.processmanager.approved.FrmProcessApproved
import hms.vinhomes.activity.processmanager.combination.FrmProcessCombination
import hms.vinhomes.activity.processmanager.detail.FrmProcessDetail
import hms.vinhomes.activity.option.FrmOption
import hms.vinhomes.activity.record.FrmRecord
import hms.vinhomes.activity.workdiary.FrmWDList
import app.ui.HomePagerAdapter
import hms.vinhomes.app.BaseFragment
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import app.storage.AppStorage
import app.model.ContractInfo
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.util.ChatLauncher
import app.util.SyncServiceManager
import hms.vinhomes.view.VinBottomBar
import hms.vinhomes.view.VinStatusTextView
import java.util.Locale

/**
 * Activity that owns the home pager, the bottom bar and the stack of feature fragments; the other
 * screens reach it through the public show, clear and bottom-bar methods.
 */
class HomeActivity : VinActivity() {
    /**
     * Set by the first back press and reset by a delayed task 2000 ms later; a second press while
     * it is true closes the screen.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * When set, it is asked first on every back press, and a true result consumes the press before
     * the exit logic runs.
     */
    var onBackClickListener: OnBackClickListener? = null
    /**
     * Notification payload read from the launch intent in onCreate and used only by
     * handleFCMIfAppBackgroundOrKilled.
     */
    private var vinFCM: ContractInfo? = null
    /**
     * Progress flags for clearAllFragments: each step of the chain sets its flag to true once its
     * fragment is gone or absent, and checkClearAllFragmentFinish resets them all to false. The
     * flags from isClearFrmPicture to isClearFrmPregoressSavingNew are never set true in this
     * class, but they are still reset and checked.
     */
    var isClearFrmProcessManagerMenu = false
    var isClearFrmProcessApproved = false
    var isClearFrmCombination = false
    var isClearProcessFrmDetail = false
    var isClearFrmErrorList = false
    var isClearFrmWorkDiaryList = false
    var isClearFrmLookupViewPager = false
    var isClearFrmRecord = false
    var isClearFrmSelectProject = false
    var isClearFrmOption = false
    var isClearFrmHanoverSuplies = false
    var isClearFrmHanoverSupliesDetail = false
    var isClearFrmPicture = false
    var isClearFrmError = false
    var isClearFrmEdit = false
    var isClearFrmHistory = false
    var isClearFrmPregoressSavingNew = false
    companion object {
        /**
         * Extra key under which a ContractInfo is passed when the activity is started from a
         * notification while the app was in the background or not running.
         */
        const val KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP = "KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP"
    }
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_home
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setTag(): String {
        return HomeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            // Any extra that is not a ContractInfo is ignored, and vinFCM stays null.
            val obj = intent?.getSerializableExtra(KEY_VIN_FCM_BACKGROUND_OR_KILLED_APP)
            if (obj != null && obj is ContractInfo) {
                vinFCM = obj
            }
        }
        // Registered before any fragment is added, so every later back-stack change notifies the
        // fragment then on top of flContainer.
        supportFragmentManager.addOnBackStackChangedListener(getListener())
        setStatusBarTransparent()

        val lockViewPager = findViewById<LockableViewPager>(R.id.lockViewPager)
        // The adapter's pages are reached only through setCurrentItem: page 0 for tab 0 and page 1
        // for tab 2.
        lockViewPager.adapter = HomePagerAdapter(supportFragmentManager)
        // Swiping is locked, so pages change only through bottom-bar clicks and
        // onValidSelectProject.
        lockViewPager.setSwipeLocked(true)

        // setup bottom bar
        val bottomBar = findViewById<VinBottomBar>(R.id.bottomBar)
        bottomBar.setPaddingOnInDp(this.resources.getDimension(R.dimen.padding_10).toInt())
        bottomBar.setPaddingOffInDp(this.resources.getDimension(R.dimen.padding_10).toInt())
        bottomBar.setColorIvOn(R.color.colorPrimary)
        bottomBar.setColorIvOff(R.color.gray1)
        bottomBar.setTextMarginBottom(this.resources.getDimension(R.dimen.margin_5).toInt())

        val stringHome = this.getString(R.string.home_page_home)
        bottomBar.setTab0Content(R.drawable.ic_bar_home, stringHome)

        val stringProject = this.getString(R.string.home_page_project)
        bottomBar.setTab1Content(R.drawable.ic_bar_project, stringProject)

        val stringProfile = this.getString(R.string.home_page_profile)
        bottomBar.setTab2Content(R.drawable.ic_bar_profile, stringProfile)

        val stringUtils = this.getString(R.string.home_page_menu)
        bottomBar.setTab3Content(R.drawable.ic_bar_menu, stringUtils)

        // apply ripple click for items
        StyleUtils.applyRipple(getActivity(), bottomBar.getLlIcon0())
        StyleUtils.applyRipple(getActivity(), bottomBar.getLlIcon1())
        StyleUtils.applyRipple(getActivity(), bottomBar.getLlIcon2())
        StyleUtils.applyRipple(getActivity(), bottomBar.getLlIcon3())

        // apply techniques
        bottomBar.setTechniques(null)

        // listener click for items
        bottomBar.setOnItemClick(object : VinBottomBar.OnItemClickListener {
            override fun onClickItem(index: Int) {

                var runnable: Runnable? = null
                // Index mapping: 0 and 2 are pager tabs that first clear the fragment stack, 1
                // toggles the project picker, and 3 toggles the home menu. Any other index does
                // nothing.
                when (index) {
                    0 -> {
                        runnable = Runnable {
                            findViewById<LockableViewPager>(R.id.lockViewPager).setCurrentItem(0, false)
                        }
                        // The page switch runs only after the clear chain has removed every known
                        // fragment, so the new page is not covered by a leftover screen.
                        clearAllFragments(runnable)
                    }
                    1 -> {
                        // select project
                        val isOpenSelectProjectFrm = FragmentUtils.instance.findFragmentByTag(
                            getActivity(), FrmSelectProject::class.java.simpleName
                        )

                        // A second tap on tab 1 while the picker is open closes it instead of
                        // adding a duplicate.
                        if (isOpenSelectProjectFrm == null) {
                            showProgressDialog()
                            // The picker is added after a 500 ms delay. The bottom bar is then
                            // locked with the disabled overlay shown, and a tap on the overlay
                            // closes the picker again.
                            StyleUtils.postDelayed(500, Runnable {
                                showFragment(FrmSelectProject())
                                setLockBottomBar(true, true, Runnable {
                                    val fragment = FragmentUtils.instance.findFragmentByTag(
                                        getActivity(), FrmSelectProject::class.java.simpleName
                                    )

                                    if (fragment != null && fragment is FrmSelectProject) {
                                        fragment.removeFragment(null, true)
                                    }
                                })

                            })

                        } else {
                            val fragment = isOpenSelectProjectFrm as FrmSelectProject
                            fragment.removeFragment(null, true)
                        }
                    }
                    2 -> {
                        runnable = Runnable {
                            findViewById<LockableViewPager>(R.id.lockViewPager).setCurrentItem(1, false)
                        }
                        clearAllFragments(runnable)
                    }
                    3 -> {
                        val fragmentHomeMenu = FragmentUtils.instance.findFragmentByTag(
                            getActivity(), FrmHomeMenu::class.java.simpleName
                        )

                        if (fragmentHomeMenu == null) {
                            // The menu is added only inside the hide callback, that is, after the
                            // 150 ms hide delay. If the bar is already gone, hideBottomBar skips
                            // the callback and no menu is shown.
                            hideBottomBar(Runnable {
                                showFragment(FrmHomeMenu())
                            })

                        } else {
                            val fragment = fragmentHomeMenu as FrmHomeMenu
                            fragment.removeFragment(null, true)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // The bottom bar is shown only when a project, a contract and the stored contract info all
        // exist. Otherwise the user must first choose a project in FrmSelectProject.
        val contractSystemId = AppStorage.instance.homeSelectedProject
        val contract = AppStorage.instance.homeSelectedContract
        val auth = AppStorage.instance.resultContractInfo

        if (contractSystemId != null && contract != null && auth != null) {
            showBottomBar()

        } else {
            showFragment(FrmSelectProject())
        }

        // Runs after the layout is ready, so a notification launch opens FCMActivity on top of a
        // fully built home screen.
        handleFCMIfAppBackgroundOrKilled()

        updateUIByConnection()
    }

    /**
     * Restores tab selection from the pager: page 0 selects the first item and page 1 selects the
     * third item, matching the tab 0 and tab 2 click handling. Other page values leave the
     * selection unchanged.
     */
    fun setFocusPreviousScreenBottomBar() {
        if (findViewById<LockableViewPager>(R.id.lockViewPager).currentItem == 0) {
            findViewById<VinBottomBar>(R.id.bottomBar).selectFirstItem()

        } else if (findViewById<LockableViewPager>(R.id.lockViewPager).currentItem == 1) {
            findViewById<VinBottomBar>(R.id.bottomBar).selectThirdItem()
        }
    }

    /**
     * Asks the adapter for its current fragment; null is possible and is handled by the caller.
     */
    private fun getCurrentPageOfViewPager(): Fragment? {
        val lockableViewPager = findViewById<LockableViewPager>(R.id.lockViewPager)
        return (lockableViewPager.adapter as HomePagerAdapter).currentFragment
    }

    /**
     * The listener casts whatever sits in flContainer to BottomBarFragment and calls
     * onFragmentResume, so a stacked fragment is told when it becomes the top again. An empty
     * container yields null and nothing is called.
     */
    private fun getListener(): FragmentManager.OnBackStackChangedListener {
        return FragmentManager.OnBackStackChangedListener {
            val fragment = supportFragmentManager
                .findFragmentById(R.id.flContainer) as BottomBarFragment?

            if (fragment != null) {
                fragment.onFragmentResume()
            }
        }
    }

    // region Handle FCM
    private fun handleFCMIfAppBackgroundOrKilled() {
        // A local copy is taken so the null check and the isNullOrEmpty smart cast apply to a
        // stable value.
        val vinFCM = this.vinFCM

        if (vinFCM != null) {
            if (!vinFCM.entityCode.isNullOrEmpty()) {
                // The entity code must not be the literal text "null" in any letter case. For
                // example, "NULL" is lowercased to "null" and skipped, while any other non-empty
                // code opens FCMActivity with the payload under "KEY_VIN_FCM".
                if (!this.vinFCM?.entityCode?.lowercase(Locale.getDefault()).equals("null")) {
                    this.vinFCM?.let {
                        val intent = Intent(this, FCMActivity::class.java)
                        intent.putExtra("KEY_VIN_FCM", it)
                        startActivity(intent)
                        applyTransition(getActivity())
                    }
                }
            }
        }
    }
    // endregion

    // region Show Fragments
    fun showFrmProcessManagerMenu(canEdit: Boolean) {
        // Every show method starts with the same tag lookup, so a repeated call while the screen
        // is open is a no-op instead of stacking a duplicate.
        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmProcessManagerMenu::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val project = AppStorage.instance.homeSelectedContract

        // Requires a selected contract with an id. When canEdit is false, nothing is shown.
        if (project != null && project.id != null) {
            if (canEdit) {
                val frm = FrmProcessManagerMenu()
                val bundle = Bundle()
                // The flag is computed before the new fragment is added, so it reflects the stack
                // under it. See needToHideBottomBar for the rule.
                bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
                frm.arguments = bundle
                showFragment(frm)
            }
        }
    }

    fun showFrmLookupViewPager() {
        // Lookup, record and handover screens require a connection. Offline, a dialog is shown
        // with an empty callback and nothing is added.
        if (!NetworkUtils.isConnected(getActivity())) {
            showDialogNoConnection(Runnable {})
            return
        }

        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmLookupViewPager::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val frm = FrmLookupViewPager()
        val bundle = Bundle()
        bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
        frm.arguments = bundle
        showFragment(frm)
    }

    fun goToChatScreen() {
        if (NetworkUtils.isConnected(getActivity())) {
            // Opens chat only when connected. ChatLauncher decides between opening chat and
            // showing a toast.
            ChatLauncher.INSTANCE.openChatOrShowToast(getActivity() as VinActivity)
        } else {
            showDialogNoConnection(Runnable {})
        }
    }

    fun showFrmRecord() {
        if (!NetworkUtils.isConnected(getActivity())) {
            showDialogNoConnection(Runnable {})
            return
        }

        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmRecord::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val frm = FrmRecord()
        val bundle = Bundle()
        bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
        frm.arguments = bundle
        showFragment(frm)
    }

    fun showFrmInspectionList() {
        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmInspectionList::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val project = AppStorage.instance.homeSelectedContract

        // The inspection list, like the process menu, is shown only when the selected contract has
        // an id. The work diary list below has no such check.
        if (project != null && project.id != null) {
            val frm = FrmInspectionList()
            val bundle = Bundle()
            bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
            frm.arguments = bundle
            showFragment(frm)
        }
    }

    fun showFrmWorkDiaryList() {
        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmWDList::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val frm = FrmWDList()
        val bundle = Bundle()
        bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
        frm.arguments = bundle
        showFragment(frm)
    }

    fun gotoHandoverSupplies() {
        if (!NetworkUtils.isConnected(getActivity())) {
            showDialogNoConnection(Runnable {})
            return
        }

        val fragment = FragmentUtils.instance.findFragmentByTag(
            getActivity(), FrmHandoverSupplies::class.java.simpleName
        )

        if (fragment != null) {
            return
        }

        val frm = FrmHandoverSupplies()
        val bundle = Bundle()
        bundle.putBoolean("KEY_HIDE_BOTTOM_BAR", needToHideBottomBar())
        frm.arguments = bundle
        showFragment(frm)
    }

    /**
     * Starts the push service with the application context, so the service is not tied to this
     * activity instance.
     */
    fun startServicePushInspection(){
        SyncServiceManager.INSTANCE.startPushService(applicationContext)
    }

    /**
     * The class simple name doubles as the fragment tag; every findFragmentByTag call in this
     * class and in the clear chain depends on that match.
     */
    fun showFragment(vinBaseFragment: BaseFragment) {
        FragmentUtils.instance.addFragment(
            getActivity(), R.id.flContainer, vinBaseFragment, vinBaseFragment.javaClass.simpleName, true
        )
    }

    /**
     * isLock binds the click on bottomBarDisabled to the given runnable (null means a tap does
     * nothing), and false removes it. checkDifference controls only whether the overlay's
     * visibility is also changed, so a caller can swap the handler without showing or hiding the
     * overlay.
     */
    fun setLockBottomBar(isLock: Boolean, checkDifference: Boolean, onClickDisabledBottomBar: Runnable?) {
        if (isLock) {
            if (checkDifference) {
                findViewById<View>(R.id.bottomBarDisabled).visibility = View.VISIBLE
            }
            ViewBinder.bindClick(findViewById<View>(R.id.bottomBarDisabled)) {
                if (onClickDisabledBottomBar != null) {
                    onClickDisabledBottomBar.run()
                }
            }

        } else {
            if (checkDifference) {
                findViewById<View>(R.id.bottomBarDisabled).visibility = View.GONE
            }
            findViewById<View>(R.id.bottomBarDisabled).setOnClickListener(null)
        }
    }

    fun showBottomBar() {
        // Pending show or hide tasks are dropped first, so within 150 ms only the latest request
        // takes effect. For example, hide followed by show leaves the bar visible and never runs
        // the hide callback.
        handlerShowHideBottomBar.removeCallbacksAndMessages(null)
        handlerShowHideBottomBar.postDelayed({
            // The bar and its shadow change visibility together, and only when the bar is not
            // already visible.
            if (findViewById<VinBottomBar>(R.id.bottomBar).visibility != View.VISIBLE) {
                findViewById<VinBottomBar>(R.id.bottomBar).visibility = View.VISIBLE
                findViewById<View>(R.id.viewShadowBottomBar).visibility = View.VISIBLE
            }
        }, 150)
    }

    fun hideBottomBar(hidden: Runnable?) {
        handlerShowHideBottomBar.removeCallbacksAndMessages(null)
        handlerShowHideBottomBar.postDelayed({
            // The hidden callback runs only when this call actually hides the bar. If the bar was
            // already GONE, the callback is skipped.
            if (findViewById<VinBottomBar>(R.id.bottomBar).visibility != View.GONE) {
                findViewById<View>(R.id.viewShadowBottomBar).visibility = View.GONE
                findViewById<VinBottomBar>(R.id.bottomBar).visibility = View.GONE
                if (hidden != null) {
                    hidden.run()
                }
            }
        }, 150)
    }

    /**
     * With an empty back stack, the bar stays visible. With exactly one entry, it stays visible
     * only if FrmHomeMenu is among the manager's fragments, since that menu is the one opened from
     * the bar. For example, menu alone gives count 1 and false, while menu plus another screen
     * gives count 2 and true.
     */
    private fun needToHideBottomBar(): Boolean {
        val fragmentEntryCount = supportFragmentManager.backStackEntryCount
        var needToHideBottomBar = fragmentEntryCount != 0
        if (needToHideBottomBar) {
            if (fragmentEntryCount == 1) {
                // Scans every fragment the manager holds, including the pager pages, by class
                // simple name.
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment.javaClass.simpleName == FrmHomeMenu::class.java.simpleName) {
                        needToHideBottomBar = false
                    }
                }
            }
        }
        return needToHideBottomBar
    }
    // endregion

    // region Permission
    fun isShowMenuProgress(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("manage-process.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuLookUp(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("search.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuChat(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("chat.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuRecord(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("guide-line.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuInspection(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("inspection.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuConstructionDiary(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("work-diary.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }

    fun isShowMenuHandoverSupplies(): Boolean? {
        val listPermission: MutableList<String> = ArrayList()
        listPermission.add("handover-request-app.view")
        return AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
    }
    // endregion

    // region Entries points
    fun onValidSelectProject() {
        // Called after a valid project is picked. If the visible page is FrmHome, it is flagged to
        // sync and its project information is rebuilt, and the profile page needs no update.
        val fragment = getCurrentPageOfViewPager()
        if (fragment != null) {
            if (fragment is FrmHome) {
                (fragment as FrmHome).isNeedToSync = true
                (fragment as FrmHome).setupDataProjectInformation(true)

            } else if (fragment is FrmProfile) {
                // pass
            }
        }

        // After every stacked fragment is removed, the screen returns to page 0 and the first tab
        // is selected to match.
        val runnable = Runnable {
            findViewById<LockableViewPager>(R.id.lockViewPager).setCurrentItem(0, false)
            findViewById<VinBottomBar>(R.id.bottomBar).selectFirstItem()
        }

        clearAllFragments(runnable)
    }

    /**
     * Removes known fragments one after another in a fixed order: work diary list, inspection
     * list, process detail, combination, approved, process menu, lookup, record, project picker,
     * option, then handover supplies. FrmHomeMenu is not part of this chain.
     */
    fun clearAllFragments(onFinishClearAllFragments: Runnable?) {
        // Reached once, at the end of the chain. Each true flag is reset to false, after which the
        // all-false check passes and the runnable runs, leaving the flags false for the next
        // clear.
        fun checkClearAllFragmentFinish(runnable: Runnable?) {
            if (isClearFrmWorkDiaryList) {
                isClearFrmWorkDiaryList = false
            }

            if (isClearFrmErrorList) {
                isClearFrmErrorList = false
            }

            if (isClearProcessFrmDetail) {
                isClearProcessFrmDetail = false
            }

            if (isClearFrmCombination) {
                isClearFrmCombination = false
            }

            if (isClearFrmProcessApproved) {
                isClearFrmProcessApproved = false
            }

            if (isClearFrmProcessManagerMenu) {
                isClearFrmProcessManagerMenu = false
            }

            if (isClearFrmLookupViewPager) {
                isClearFrmLookupViewPager = false
            }

            if (isClearFrmSelectProject) {
                isClearFrmSelectProject = false
            }

            if (isClearFrmRecord) {
                isClearFrmRecord = false
            }

            if (isClearFrmHanoverSuplies) {
                isClearFrmHanoverSuplies = false
            }

            if (isClearFrmOption) {
                isClearFrmOption = false
            }

            if (isClearFrmHanoverSupliesDetail) {
                isClearFrmHanoverSupliesDetail = false
            }

            if (isClearFrmPicture) {
                isClearFrmPicture = false
            }

            if (isClearFrmError) {
                isClearFrmError = false
            }

            if (isClearFrmEdit) {
                isClearFrmEdit = false
            }

            if (isClearFrmHistory) {
                isClearFrmHistory = false
            }

            if (isClearFrmPregoressSavingNew) {
                isClearFrmPregoressSavingNew = false
            }

            if (!isClearFrmWorkDiaryList
                && !isClearFrmErrorList
                && !isClearProcessFrmDetail
                && !isClearFrmCombination
                && !isClearFrmProcessApproved
                && !isClearFrmProcessManagerMenu
                && !isClearFrmLookupViewPager
                && !isClearFrmSelectProject
                && !isClearFrmRecord
                && !isClearFrmHanoverSuplies
                && !isClearFrmOption
                && !isClearFrmHanoverSupliesDetail
                && !isClearFrmPicture
                && !isClearFrmError
                && !isClearFrmEdit
                && !isClearFrmHistory
                && !isClearFrmPregoressSavingNew) {
                if (runnable != null) {
                    runnable.run()
                }
            }
        }

        fun clearFrmHandoverSuplies() {
            val hanoverSuplies = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmHandoverSupplies::class.java.simpleName
            )

            // Last link. An absent fragment finishes the chain at once; otherwise the finish check
            // waits for the removal callback.
            if (hanoverSuplies == null) {
                isClearFrmHanoverSuplies = true
                checkClearAllFragmentFinish(onFinishClearAllFragments)
            } else {
                (hanoverSuplies as FrmHandoverSupplies).removeFragment(Runnable {
                    isClearFrmHanoverSuplies = true
                    checkClearAllFragmentFinish(onFinishClearAllFragments)
                })
            }
        }

        fun clearFrmOption() {
            val optionFrm = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmOption::class.java.simpleName
            )
            // Each link has the same shape: an absent fragment sets its flag and moves on
            // synchronously, while a present one moves on only from its removeFragment callback.
            // The chain therefore stalls if a removal never calls back.
            if (optionFrm == null) {
                isClearFrmOption = true
                clearFrmHandoverSuplies()
            } else {
                (optionFrm as FrmOption).removeFragment(Runnable {
                    isClearFrmOption = true
                    clearFrmHandoverSuplies()
                })
            }
        }

        fun clearFrmSelectProject() {
            val selectProject = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmSelectProject::class.java.simpleName
            )

            if (selectProject == null) {
                isClearFrmSelectProject = true
                clearFrmOption()
            } else {
                (selectProject as FrmSelectProject).removeFragment(Runnable {
                    isClearFrmSelectProject = true
                    clearFrmOption()
                }, false)
            }
        }

        fun clearFrmRecord() {
            val frmRecord = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmRecord::class.java.simpleName
            )

            if (frmRecord == null) {
                isClearFrmRecord = true
                clearFrmSelectProject()
            } else {
                (frmRecord as FrmRecord).removeFragment(Runnable {
                    isClearFrmRecord = true
                    clearFrmSelectProject()
                })
            }
        }

        fun clearFrmLookupViewPager() {
            val lookupViewPager = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmLookupViewPager::class.java.simpleName
            )

            if (lookupViewPager == null) {
                isClearFrmLookupViewPager = true
                clearFrmRecord()
            } else {
                (lookupViewPager as FrmLookupViewPager).removeFragment(Runnable {
                    isClearFrmLookupViewPager = true
                    clearFrmRecord()
                })
            }
        }

        fun clearFrmProcessManagerMenu() {
            val processManagerMenu = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmProcessManagerMenu::class.java.simpleName
            )

            if (processManagerMenu == null) {
                isClearFrmProcessManagerMenu = true
                clearFrmLookupViewPager()
            } else {
                (processManagerMenu as FrmProcessManagerMenu).removeFragment(Runnable {
                    isClearFrmProcessManagerMenu = true
                    clearFrmLookupViewPager()
                })
            }
        }

        fun clearFrmProcessApproved() {
            val processApprovel = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmProcessApproved::class.java.simpleName
            )

            if (processApprovel == null) {
                isClearFrmProcessApproved = true
                clearFrmProcessManagerMenu()
            } else {
                (processApprovel as FrmProcessApproved).removeFragment(Runnable {
                    isClearFrmProcessApproved = true
                    clearFrmProcessManagerMenu()
                })
            }
        }

        fun clearFrmProcessCombination() {
            val processCombination = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmProcessCombination::class.java.simpleName
            )

            if (processCombination == null) {
                isClearFrmCombination = true
                clearFrmProcessApproved()
            } else {
                (processCombination as FrmProcessCombination).removeFragment(Runnable {
                    isClearFrmCombination = true
                    clearFrmProcessApproved()
                })
            }
        }

        fun clearFrmProcessDetail() {
            val processDetail = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmProcessDetail::class.java.simpleName
            )

            if (processDetail == null) {
                isClearProcessFrmDetail = true
                clearFrmProcessCombination()
            } else {
                (processDetail as FrmProcessDetail).removeFragment(Runnable {
                    isClearProcessFrmDetail = true
                    clearFrmProcessCombination()
                })
            }
        }

        fun clearFrmInspectionsList() {
            val inspectionsList = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmInspectionList::class.java.simpleName
            )

            if (inspectionsList == null) {
                // The inspection list step records its progress in isClearFrmErrorList, not a flag
                // named after inspections.
                isClearFrmErrorList = true
                clearFrmProcessDetail()
            } else {
                (inspectionsList as FrmInspectionList).removeFragment(Runnable {
                    isClearFrmErrorList = true
                    clearFrmProcessDetail()
                })
            }
        }

        fun clearWorkDiaryList() {
            val workDiaryList = FragmentUtils.instance.findFragmentByTag(
                getActivity(), FrmWDList::class.java.simpleName
            )

            if (workDiaryList == null) {
                isClearFrmWorkDiaryList = true
                clearFrmInspectionsList()
            } else {
                (workDiaryList as FrmWDList).removeFragment(Runnable {
                    isClearFrmWorkDiaryList = true
                    clearFrmInspectionsList()
                })
            }
        }

        // Starts the chain at its first link. onFinishClearAllFragments runs only when the last
        // link finishes, possibly after several asynchronous removals.
        clearWorkDiaryList()
    }

    override fun onBackPressed() {
        // The registered listener may consume the press. The !! asserts its result is non-null.
        if (onBackClickListener != null) {
            if (onBackClickListener?.onBackClick()!!) {
                return
            }
        }

        // A second press within the 2000 ms window falls through to the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true

        showToastShort(getString(R.string.home_press_back_again_to_exit_app))

        // The plain Handler binds to this thread's looper and clears the flag after 2 seconds, so
        // the next press shows the toast again.
        Handler().postDelayed(({ doubleBackToExitPressedOnce = false }), 2000)
    }
    // endregion

    // region Events
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        // The superclass handler runs first, then the pull status is forwarded to the status text
        // view. Push status is handled the same way below.
        super.onEventSyncStatusPull(eventSyncStatusPull)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPull(eventSyncStatusPull)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPush(eventSyncStatusPush)
    }

    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        // Re-reads connectivity instead of using the event contents, so the status view always
        // reflects the current state.
        updateUIByConnection()
    }
    // endregion

    private fun updateUIByConnection() {
        val isConnected = NetworkUtils.isConnected(getActivity())
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).updateNetworkStatus(isConnected)
    }

    /**
     * Shared by showBottomBar and hideBottomBar, so one removeCallbacksAndMessages cancels both
     * kinds of pending request. As a property initializer, it exists before onCreate runs.
     */
    private val handlerShowHideBottomBar = Handler()
}
