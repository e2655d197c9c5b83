/*
 * Shows a searchable, paged list of inspections and hands all loading to InspectionsPresenter,
 * which reports back through the InspectionsView callbacks this fragment implements. The text in
 * the search field is read again on each refresh, search, next page and reload, so each request
 * matches the current query. Setup runs 50 ms after the view is created. The list slides in, and
 * the adapter is built only after that animation ends. Later reloads come from a finished pull
 * sync, a SuccessFlag event or a network change. Leaving the screen plays a slide-out animation
 * and then pops the fragment.
 */
package hms.vinhomes.activity.inspections

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.inspection.adapter.InspectionAdapter
import app.storage.AppStorage
import app.listeners.ScrollListener
import app.model.response.PagedResponse
import app.model.user.UserInfo
import hms.vinhomes.workitem.image.Inspection
import app.model.state.PullSyncFlag
import app.model.state.SuccessFlag
import app.presenter.InspectionsPresenter
import app.util.UiHelper
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import app.ui.common.KeyboardUtils.hideKeyboard
import base.network.event.NetworkEvent
import app.ui.statusbar.StatusBarUtil
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import hms.vinhomes.activity.inspections.createupdate.InspectionCreatorActivity
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FrmInspectionList: BottomBarFragment(), InspectionsPresenter.InspectionsView {

    /**
     * Created in onViewCreated and given a null view in onDestroyView, so every use goes through a
     * safe call.
     */
    private var presenter: InspectionsPresenter? = null
    /**
     * Set by onPause and cleared by onResume; onNetworkChange reads it to skip reloads while the
     * screen is paused.
     */
    private var isScreenPaused: Boolean = false
    /**
     * Set when the exit animation starts and never reset here, so a second back press or
     * removeFragment call during or after the exit does nothing.
     */
    private var isPopping = false

    override fun setTag(): String {
        return FrmInspectionList::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_inspection_list
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = InspectionsPresenter(this)
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        requireView().findViewById<VinActionBar>(R.id.vinActionBar).setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        UiHelper.instance.applySwipeRefreshStyle(requireView().findViewById(R.id.swipeRefreshLayout))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // A swipe refresh passes the current search text, so refreshing keeps the active
            // filter.
            presenter?.refreshInspections(this,  requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
        }
        // setupUI is deferred by 50 ms rather than run inside onViewCreated.
        StyleUtils.postDelayed(50) {
            setupUI()
        }
    }

    private fun setupUI() {
        // Nothing is set up once the fragment is detached from its activity.
        activity?.let { activity ->
            requireView().findViewById<VinActionBar>(R.id.vinActionBar).run {
                setTvTitle(getString(R.string.construction_error))
                tvTitle.setTextColor(ContextCompat.getColor(tvTitle.context, R.color.vin_black))
                StyleUtils.setTextSize(tvTitle, 0, tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt())
                setImageBackIcon(R.drawable.ic_back)
                setImageMenuIcon(R.drawable.ic_create)
                // The create menu stays hidden until a load succeeds and
                // updateUIIfGetInspectionSuccess finds the create permission.
                makeMenuInvisible()
                setCallback(object : VinActionBar.ActionBarCallback {
                    override fun onClickSave(ivSave: View) {
                    }

                    override fun onClickBack(ivBack: View) {
                        onBackClick()
                    }

                    // Opens the inspection creator with the shared activity transition. A
                    // successful save can come back as a SuccessFlag event that triggers
                    // onMessageEvent.
                    override fun onClickMenu(ivMenu: View) {
                        val intent = Intent(activity, InspectionCreatorActivity::class.java)
                        startActivity(intent)
                        applyTransition(activity)
                    }

                    override fun onClickRootView(search: Boolean) {
                    }

                })
            }
            requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).run {
                setColorFocus(ContextCompat.getColor(context, R.color.colorPrimary))
                setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
                ivLeft.visibility = View.VISIBLE
                ivLeft.setImageResource(R.drawable.ic_bar_search)
                ivLeft.setColorFilter(ContextCompat.getColor(activity, R.color.vin_black))
                showCloseIcon()
                setStrokeWidth(4)
                setCardElevation(0f)
                setCardBackgroundColor(Color.WHITE)
                setCardRadius(15f)
                setPaddingDp(7f)
                editText.run {
                    hint = activity.getString(R.string.search_inspection)
                    setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                    StyleUtils.setTextSize(this, 0, this.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                }
                setMaxLines(1)
                setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
                // The keyboard is hidden after runAfterDelay's delay, so the search field does not
                // open it when the screen appears.
                runAfterDelay(3) {
                    hideKeyboard(activity)
                }
                setCallback(object : VinEditText.Callback{
                    override fun setOnFocusChangeListener(hasFocus: Boolean) {

                    }

                    override fun onTextChanged(string: String, isVndText: Boolean) {
                        // The clear icon is shown only while the field holds text.
                        ivRight.visibility = if(string.isNotEmpty()) View.VISIBLE else View.GONE
                        // Only edits with isVndText false start an offline search with the field's
                        // full text.
                        if (!isVndText) {
                            presenter?.loadOffline(this@FrmInspectionList, requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
                        }
                    }

                    override fun onClickIvRight(ivRight: ImageView) {
                        setText("")
                    }

                    override fun onClickDisabledView() {

                    }

                })
            }
            // The list, entry animation and adapter are set up only when both the stored user
            // profile and its isVendor value are non-null. Otherwise mainViewGroup is never made
            // visible here.
            AppStorage.instance.resultUserProfile?.let { userInfo: UserInfo ->
                userInfo.isVendor?.let { isVendor ->
                    val rvInspections = requireView().findViewById<RecyclerView>(R.id.rvInspections).apply {
                        layoutManager = LinearLayoutManager(activity)
                        UiHelper.instance.addScrollListener(this, object: ScrollListener{
                            override fun onTop() {

                            }

                            // Reaching the bottom of the list asks for the next page of the
                            // current query.
                            override fun onBottom() {
                                presenter?.loadNextPage(this@FrmInspectionList, requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
                            }

                        })
                    }
                    rvInspections.requestFocus()
                    // The group is made visible just before it slides in, so the animation is the
                    // first thing the user sees.
                    requireView().findViewById<RelativeLayout>(R.id.mainViewGroup).visibility = View.VISIBLE
                    AnimationHelper.instance.playAnimation(requireView().findViewById(R.id.mainViewGroup), Techniques.SlideInRight, 300, object: AnimationHelper.AnimationCallback{
                        override fun onStart() {
                        }

                        // The adapter is built 50 ms after the slide-in ends. The presenter gets
                        // isVendor and returns the adapter through onAdapterCreated.
                        override fun onEnd() {
                            StyleUtils.postDelayed(50) {
                                presenter?.setupAdapter(this@FrmInspectionList, isVendor)
                            }
                        }

                        override fun onCancel() {
                        }

                        override fun onRepeat() {
                        }
                    })
                }
            }


        }
    }

    override fun onAdapterCreated(inspectionsAdapter: InspectionAdapter) {
        requireView().findViewById<RecyclerView>(R.id.rvInspections).adapter = inspectionsAdapter
    }

    /**
     * The empty-state text shows for an empty list and is hidden otherwise.
     */
    override fun onDataChange(inspectionsList: ArrayList<Inspection>) {
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if(inspectionsList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onGetInspectionsDetailOfflineSuccess(inspections: Inspection) {
        UiHelper.instance.goToInspectionDetail(activity as VinActivity, inspections)
    }

    /**
     * A response whose data is null shows an error dialog instead of opening the detail screen.
     */
    override fun onGetInspectionsDetailOnlineSuccess(vinResponse: PagedResponse<Inspection>) {
        val inspections = vinResponse.data
        if(inspections == null) {
            showDialogMsg1(getString(R.string.err_inspection_null)) {

            }
        }
        else {
            UiHelper.instance.goToInspectionDetail(activity as VinActivity, inspections)
        }
    }

    /**
     * A reload of the current query runs once isSyncingPull turns false, so the list picks up data
     * from the finished sync.
     */
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        if(!eventSyncStatusPull.isSyncingPull) {
            presenter?.reloadOnline(this, requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
        }
    }

    /**
     * Items with a null id are ignored. Otherwise the presenter fetches the detail and answers
     * through one of the detail success or failure callbacks.
     */
    override fun onItemClickInspection(inspections: Inspection, position: Int) {
        inspections.id?.let {
            presenter?.getInspectionDetail(this, it)
        }
    }

    override fun onGetInspectionsDetailFailed(throwable: Throwable) {
        showDialogError(throwable){

        }
    }

    /**
     * The same error dialog is shown whether the failure was on the first page or during a
     * refresh. Both flags are ignored here.
     */
    override fun onGetInspectionsFailed(throwable: Throwable, isFirstPage: Boolean, isRefreshing: Boolean) {
        showDialogError(throwable){

        }
    }

    /**
     * Shared by the offline and online success paths. It reveals the search field and shows the
     * create menu only when the user has the "inspection.create" permission.
     */
    private fun updateUIIfGetInspectionSuccess() {
        requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).visibility = View.VISIBLE
        val permission = arrayListOf<String>().apply {
            add("inspection.create")
        }
        // Comparing with true treats a null result from hasAnyPermission the same as a denial.
        if(AppStorage.instance.hasAnyPermission(activity, permission) == true)
            requireView().findViewById<VinActionBar>(R.id.vinActionBar).showMenu()
    }

    override fun onGetInspectionsOfflineSuccess(
        inspectionsList: List<Inspection>,
        isFirstPage: Boolean,
        isRefreshing: Boolean
    ) {
        updateUIIfGetInspectionSuccess()
    }

    override fun onGetInspectionsOnlineSuccess(
        vinResponse: PagedResponse<List<Inspection>>,
        isFirstPage: Boolean,
        isRefreshing: Boolean
    ) {
        updateUIIfGetInspectionSuccess()
    }

    /**
     * Undoes onPrevLoading for the same flags: it hides the progress dialog when showLoading was
     * set and stops the swipe spinner when the load was a refresh.
     */
    override fun onPostLoading(showLoading: Boolean, isRefreshing: Boolean) {
        if(showLoading) (activity as VinActivity).hideProgressDialog()
        if(isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Casts the host to VinActivity, so this fragment must be hosted by one for loads that show a
     * progress dialog.
     */
    override fun onPrevLoading(showLoading: Boolean, isRefreshing: Boolean) {
        if(showLoading) (activity as VinActivity).showProgressDialog()
        if(isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    /**
     * Returning true marks the back press as handled. The fragment pops itself after its exit
     * animation.
     */
    override fun onBackClick(): Boolean {
        removeFragment()
        return true
    }

    /**
     * The optional runnable runs after the fragment is popped, letting a caller chain work onto
     * the exit.
     */
    fun removeFragment(runnable: Runnable? = null) {
        activity?.let { activity ->
            if (!isPopping) {
                isPopping = true
                AnimationHelper.instance.playAnimation(
                    requireView().findViewById(R.id.mainViewGroup),
                    Techniques.SlideOutRight,
                    300,
                    object : AnimationHelper.AnimationCallback {
                        override fun onStart() {

                        }

                        // Order on exit: pop first, then the caller's runnable, then hide the
                        // keyboard using the activity captured when the exit began.
                        override fun onEnd() {
                            popThisFragment()
                            runnable?.run()
                            hideKeyboard(activity)
                        }

                        override fun onCancel() {
                        }

                        override fun onRepeat() {
                        }
                    })
            }

        }
    }

    override fun onResume() {
        super.onResume()
        isScreenPaused = false
    }

    override fun onPause() {
        super.onPause()
        isScreenPaused = true
    }

    /**
     * EventBus delivers this on the main thread. Only a successful flag reloads the online list
     * with the current search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventUpdateInspectionsList: SuccessFlag) {
        if(eventUpdateInspectionsList.isSuccess) {
            presenter?.reloadOnline(this, requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
        }
    }

    override fun onDestroyView() {
        // Passes null to the presenter's setView before the view is torn down. Results that arrive
        // after this go to a null view instead of this fragment's destroyed views.
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        // A connectivity change reloads online data only while the screen is resumed.
        if(!isScreenPaused) {
            presenter?.reloadOnline(this, requireView().findViewById<VinEditText>(R.id.vinEditTextInspections).getEditText().text.toString())
        }
    }

}
