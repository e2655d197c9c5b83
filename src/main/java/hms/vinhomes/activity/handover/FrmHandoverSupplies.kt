/*
 * Shows the handover supply requests of the currently selected home project as a list, with a
 * search box, pull-to-refresh and a filter screen. onViewCreated builds the presenter, sets the
 * default status filter and posts setupUI, which styles the header and search field, starts the
 * first load and wires the adapter. The presenter reports back through loadData, showLoading,
 * hideLoading and getHandoverSuppliesError. The fields status, dateFrom and dateTo hold the
 * current filter; searches, refreshes and returns from other screens all reuse them, together with
 * the search text, when they reload.
 */
package hms.vinhomes.activity.handover

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.databinding.ViewIds
import app.storage.AppStorage
import app.util.UiHelper
import app.model.handover.HandoverInfo
import app.presenter.HandoverSuppliesPresenter
import app.ui.statusbar.StatusBarUtil
import app.ui.common.AnimationHelper
import app.ui.common.KeyboardUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition

import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R

import hms.vinhomes.activity.constructor.ListConstructorActivity
import hms.vinhomes.activity.handover.adapter.HandoverSuppliseAdapter
import hms.vinhomes.activity.handover.model.HandoverItem
import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.activity.option.FrmOption
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

/**
 * List screen that the presenter calls back into.
 */
class FrmHandoverSupplies : BottomBarFragment(), HandoverSuppliesPresenter.HandoverSuppliesView {

    private lateinit var frmHandoverSuppliesPresenter: HandoverSuppliesPresenter
    private lateinit var handoverSuppliseAdapter: HandoverSuppliseAdapter
    /**
     * Set once the slide-out exit animation has started, so later back presses cannot start it
     * again.
     */
    private var isPopping = false
    /**
     * Current filter values, passed to every reload. Only the filter screen result replaces them
     * after the default is set.
     */
    var status: String? = null
    var dateFrom: String? = null
    var dateTo: String? = null

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_handover_supplies
    }

    override fun setTag(): String {
        return FrmHandoverSupplies::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before setupUI runs, because setupUI starts a load straight
        // away.
        frmHandoverSuppliesPresenter = HandoverSuppliesPresenter(this)
        // Default comma-separated status list. It is used for the first load and kept until the
        // filter screen returns a different one.
        status = "2,7"
        UiHelper.instance.applySwipeRefreshStyle(requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh))
        // setupUI runs 50 ms after the view is created rather than immediately.
        StyleUtils.postDelayed(50) {
            setupUI()
        }
    }

    private fun setupUI() {
        requireView().findViewById<LinearLayout>(ViewIds.lnlParent).visibility = View.VISIBLE
        with(requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)) {
            // The top padding equals the status bar height, so the title sits below the status
            // bar.
            setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
            setTvTitle(getString(R.string.handover_supplies_title))
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.context, R.color.vin_black))
            StyleUtils.setTextSize(
                tvTitle, TypedValue.COMPLEX_UNIT_PX,
                tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt()
            )
            makeMenuInvisible()
            setImageBackIcon(R.drawable.ic_back)
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickMenu(view: View) {
                }

                override fun onClickBack(view: View) {
                    onBackClick()
                }

                override fun onClickSave(view: View) {
                }

                override fun onClickRootView(isRoot: Boolean) {
                }

            })
        }
        with(requireView().findViewById<VinEditText>(ViewIds.edtSearch)) {
            setColorFocus(ContextCompat.getColor(context, R.color.colorPrimary))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.setImageResource(R.drawable.ic_bar_search)
            ivLeft.setColorFilter(ContextCompat.getColor(ivLeft.context, R.color.vin_black))
            ivRight.setImageResource(R.drawable.ic_filter)
            ivRight.setColorFilter(ContextCompat.getColor(ivRight.context, R.color.vin_black))
            ivRight.visibility = View.VISIBLE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.hint = context.getString(R.string.handover_supplies_hint_edt)
            editText.setTextColor(ContextCompat.getColor(context, R.color.vin_black))
            StyleUtils.setTextSize(
                editText, TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.txt_vin_10_7).toInt()
            )
            setMaxLines(1)
            setHeightRootView(
                context.resources.getDimension(R.dimen.vin_button_height).toInt()
            )
            setInputType(InputType.TYPE_CLASS_TEXT)
            // After a short delay, toggles the soft keyboard for the search field, but only while
            // the fragment is attached to an activity.
            runAfterDelay(3) {
                activity?.let {
                    KeyboardUtils.toggleSoftKeyboard(it)
                }
            }
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                }

                override fun setOnFocusChangeListener(hasFocus: Boolean) {
                }

                // Every change but the field's first one starts a search.
                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                    if (!isFirstTextChanged) searchData(text)
                }

                // The right icon of the search field opens the filter screen.
                override fun onClickIvRight(imageView: ImageView) {
                    showFrmOption()
                }

            })
        }
        // A project must already be selected; otherwise the !! below throws a
        // NullPointerException.
        val projectId = AppStorage.instance.homeSelectedProject?.id
        // The first load sends only the status and project. Dates and search key are null,
        // whatever the fields hold.
        frmHandoverSuppliesPresenter.loadHandoverSupplies(
            this,
            status,
            null,
            null,
            projectId!!,
            null
        )
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<LinearLayout>(ViewIds.lnlParent),
            Techniques.SlideInRight,
            300,
            object : AnimationHelper.AnimationCallback {
                override fun onCancel() {
                }

                override fun onStart() {
                }

                override fun onEnd() {
                    StyleUtils.postDelayed(50) {
                    }
                }

                override fun onRepeat() {
                }
            }
        )
        // The adapter starts with an empty list; loadData fills it once results arrive.
        val allHandoverItems = ArrayList<HandoverItem>()
        // Ids of the handover items stored in the local database. The list stays empty when
        // getDatabase returns null.
        val dbAllHandover = VinApplication.getDatabase()?.allHandoverItems
        val idHandoverItems = ArrayList<String>()
        dbAllHandover?.forEach { handoverItem ->
            idHandoverItems.add(handoverItem.id)
        }
        val typeSelectedPermission = ArrayList<String>()
        // The adapter receives true if the user holds any permission in this one-entry list.
        typeSelectedPermission.add("handover-request-app.update")

        // The first lambda opens the detail screen for a tapped item. The second shows an adapter
        // message as a long toast.
        handoverSuppliseAdapter = HandoverSuppliseAdapter(context!!,
            allHandoverItems,
            idHandoverItems,
            AppStorage.instance.hasAnyPermission(activity, typeSelectedPermission),
            { item ->
                gotoDetail(item)
            },
            { message ->
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        )
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rcvResult)
        recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rcvResult)
            .adapter = handoverSuppliseAdapter

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh)
            .setOnRefreshListener(object :
                SwipeRefreshLayout.OnRefreshListener {
                // Reloads with the current filters and the current search text, then shows the
                // refresh spinner; hideLoading clears it.
                override fun onRefresh() {
                    frmHandoverSuppliesPresenter.loadHandoverSupplies(
                        this@FrmHandoverSupplies,
                        status,
                        dateFrom,
                        dateTo,
                        projectId,
                        checkEmptyEdt()
                    )
                    requireView().findViewById<SwipeRefreshLayout>(
                        ViewIds.refresh
                    ).isRefreshing = true
                }

            })
    }

    /**
     * Reloads with the stored filters and the given key. With no argument the key is null, so no
     * search text is sent.
     */
    fun searchData(key: String? = null) {
        val projectId = AppStorage.instance.homeSelectedProject?.id
        frmHandoverSuppliesPresenter.loadHandoverSupplies(
            this@FrmHandoverSupplies,
            status,
            dateFrom,
            dateTo,
            projectId!!,
            key
        )
    }

    /**
     * Returns the search text, or null when it is empty. For example "" gives null and "abc" gives
     * "abc", so an empty box never sends an empty key.
     */
    private fun checkEmptyEdt(): String? {
        return if (requireView().findViewById<VinEditText>(ViewIds.edtSearch)
                .editText.text.toString().isNotEmpty()
        ) requireView().findViewById<VinEditText>(ViewIds.edtSearch)
            .editText.text.toString() else null
    }

    /**
     * Opens ListConstructorActivity with the item id under HANDOVER_SUPPLIES_ID, using request
     * code 200.
     */
    private fun gotoDetail(item: HandoverItem) {
        val intent = Intent(activity, ListConstructorActivity::class.java)
        intent.putExtra(HANDOVER_SUPPLIES_ID, item.id)
        startActivityForResult(
            intent,
            200
        )
        // The screen change is shown without a transition animation.
        noTransition(activity!!)
    }

    /**
     * Load failures open an error dialog whose closing callback does nothing.
     */
    override fun getHandoverSuppliesError(throwable: Throwable) {
        showDialogError(throwable) {

        }
    }

    /**
     * Any RESULT_OK triggers a reload, including the return from the detail screen (request 200).
     * Other result codes leave the list unchanged. Only request 100 with data changes the filter
     * fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val projectId = AppStorage.instance.homeSelectedProject?.id
        when (resultCode) {
            RESULT_OK -> {
                // Request 100 is the filter screen opened by showFrmOption
                if (requestCode == 100 && data != null) {
                    // Brackets are stripped from the returned status list, e.g. "[2,7]" becomes
                    // "2,7". An empty result clears the status filter. Both dates are replaced
                    // whether or not the status list is empty.
                    if (data.getStringExtra("STATUS").replace("[", "").replace("]", "").isEmpty()) {
                        status = null
                        dateFrom = data.getStringExtra("DATE_FROM")
                        dateTo = data.getStringExtra("DATE_TO")
                    } else {
                        status = data.getStringExtra("STATUS").replace("[", "").replace("]", "")
                        dateFrom = data.getStringExtra("DATE_FROM")
                        dateTo = data.getStringExtra("DATE_TO")
                    }

                }
                // When returning from the detail screen the filters are unchanged, so the list is
                // reloaded as it was, with the current search text.
                frmHandoverSuppliesPresenter.loadHandoverSupplies(
                    this@FrmHandoverSupplies,
                    status,
                    dateFrom,
                    dateTo,
                    projectId!!,
                    checkEmptyEdt()
                )
            }
        }
    }

    /**
     * Database ids are read again on every result so the adapter compares against the current
     * local state. Then the shown list is replaced with the new data.
     */
    override fun loadData(data: ArrayList<HandoverInfo>) {
        val dbAllHandover = VinApplication.getDatabase()?.allHandoverItems
        val idHandoverItems = ArrayList<String>()
        dbAllHandover?.forEach { handoverItem ->
            idHandoverItems.add(handoverItem.id)
        }
        handoverSuppliseAdapter.updateList(data, idHandoverItems)
    }

    /**
     * Starts the animated removal and reports the back press as handled.
     */
    override fun onBackClick(): Boolean {
        removeFragment()
        return true
    }

    /**
     * Does nothing when the fragment is detached or a removal is already running. When the
     * slide-out ends it pops the fragment, runs the optional runnable and then hides the keyboard,
     * in that order.
     */
    fun removeFragment(runnable: Runnable? = null) {
        activity?.let {
            if (isPopping) return
            isPopping = true
            AnimationHelper.instance.playAnimation(
                requireView().findViewById<LinearLayout>(ViewIds.lnlParent),
                Techniques.SlideOutRight,
                300,
                object : AnimationHelper.AnimationCallback {
                    override fun onCancel() {

                    }

                    override fun onStart() {

                    }

                    override fun onEnd() {
                        popThisFragment()
                        runnable?.run()
                        KeyboardUtils.hideKeyboard(it)
                    }

                    override fun onRepeat() {

                    }
                }
            )
        }
    }

    /**
     * The host activity must be a VinActivity, or the cast throws ClassCastException.
     */
    override fun showLoading() {
        (activity as VinActivity).showProgressDialog()
    }

    /**
     * Also stops the pull-to-refresh spinner, so both kinds of loading indicator end together.
     */
    override fun hideLoading() {
        (activity as VinActivity).hideProgressDialog()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh).isRefreshing =
            false
    }

    /**
     * Sends the current filter under FROM_DATE, TO_DATE and GET_STATUS. The result comes back
     * under STATUS, DATE_FROM and DATE_TO. Target request code 100 routes it to onActivityResult,
     * and the host activity must be a HomeActivity.
     */
    fun showFrmOption() {
        val frmSearchOption = FrmOption()
        val bundle = Bundle()
        bundle.putString("FROM_DATE", dateFrom)
        bundle.putString("TO_DATE", dateTo)
        bundle.putString("GET_STATUS", status)
        frmSearchOption.arguments = bundle
        frmSearchOption.setTargetFragment(this, 100)
        (activity as HomeActivity).showFragment(frmSearchOption)
    }

    companion object {
        /**
         * Intent extra key under which gotoDetail passes the selected item id.
         */
        val HANDOVER_SUPPLIES_ID = "HANDOVER_SUPPLIES_ID"
    }
}
