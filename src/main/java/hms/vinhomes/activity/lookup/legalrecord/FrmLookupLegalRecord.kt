/*
 * Shows a searchable, paged list of legal-record checklist items and passes all loading work to a
 * LegalRecordPresenter that is created with this fragment as its view. The presenter reports back
 * through the LegalRecordView callbacks: onAdapterCreated installs the list adapter, onDataChange
 * toggles the empty label, onPrevLoading and onPostLoading wrap each request with a progress
 * dialog or refresh spinner, and the failure callbacks show dialogs. Three triggers send the
 * current search text to the presenter: pull-to-refresh calls reload, editing the field calls
 * reloadAndClear, and scrolling to the bottom calls loadNextPage. onDestroyView gives the
 * presenter a null view before the view is torn down.
 */
package hms.vinhomes.activity.lookup.legalrecord

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.databinding.ViewIds
import app.lookup.adapter.LegalRecordAdapter
import app.listeners.ScrollListener
import app.model.response.PagedResponse
import attachment.ChecklistItem
import app.presenter.LegalRecordPresenter
import app.storage.AppStorage
import app.util.UiHelper
import app.ui.common.StyleUtils
import app.ui.common.KeyboardUtils

import com.hms.constructionsitemng.R

import hms.vinhomes.app.BaseFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinEditText

import java.util.ArrayList

class FrmLookupLegalRecord : BaseFragment(), LegalRecordPresenter.LegalRecordView {

    /**
     * Null until onViewCreated, and every call uses ?., so a trigger that fires before then does
     * nothing.
     */
    private var presenter: LegalRecordPresenter? = null

    override fun setTag(): String {
        return FrmLookupLegalRecord::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_lookup_legal_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created before setupUI, so the listeners and the delayed setupAdapter
        // call there always find it.
        presenter = LegalRecordPresenter(this)

        val swipeRefreshLayout: SwipeRefreshLayout? =
            requireView().findViewById(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout?.apply {
            UiHelper.instance.applySwipeRefreshStyle(this)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The search text is read when the refresh happens, so a pull reruns whatever
                    // query is typed now.
                    presenter?.reload(this@FrmLookupLegalRecord,
                        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchLegalRecord).editText.text.toString())
                }
            })
        }

        setupUI()
    }

    private fun setupUI() {
        // If the fragment is not attached, nothing below is wired; the captured activity is reused
        // later to hide the keyboard.
        val activity = activity ?: return

        val selectedConstruction = AppStorage.instance.getHomeSelectedConstruction()
        // The construction row stays hidden in both branches; a stored construction only fills in
        // its name label.
        if (selectedConstruction == null) {
            requireView().findViewById<LinearLayout>(ViewIds.llConstruction).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.llConstruction).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvProjectConstruction).text =
                selectedConstruction.name.toString()
        }

        val resultContractInfo = AppStorage.instance.getResultContractInfo()
        if (resultContractInfo == null) {
            requireView().findViewById<LinearLayout>(ViewIds.llContractor).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.llContractor).visibility = View.GONE
            // The vendor name is passed as the format argument of the contractors_name string
            // resource.
            requireView().findViewById<TextView>(ViewIds.tvContractors).text =
                getString(R.string.contractors_name, resultContractInfo.vendorName)
        }

        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchLegalRecord).apply {
            // Config background
            colorFocus = ContextCompat.getColor(this.context, R.color.colorPrimary)
            colorUnfocus = ContextCompat.getColor(this.context, R.color.gray2)

            // IconLeft
            ivLeft.visibility = View.VISIBLE
            ivLeft.setImageResource(R.drawable.ic_bar_search)
            ivLeft.setColorFilter(
                ContextCompat.getColor(
                    this.ivLeft.context,
                    R.color.vin_black
                )
            )

            // IconRight
            showCloseIcon()

            // Other View
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)

            // Left View Padding
            setPaddingDp(7f)

            // Text
            editText.apply {
                hint = getString(R.string.record_legal_record_hint)
                setTextColor(ContextCompat.getColor(this.context, R.color.vin_black))
                // getDimension returns a float, and toInt drops the fraction, so for example 14.7
                // becomes 14.
                StyleUtils.setTextSize(editText, 0,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }

            setMaxLines(1)
            setHeightRootView(
                context.resources.getDimension(R.dimen.vin_button_height).toInt())

            // Hides the keyboard when the editor action 3 is triggered
            setOnImeAction(3, Runnable {
                KeyboardUtils.hideKeyboard(activity)
            })

            callback = object : VinEditText.Callback {
                override fun setOnFocusChangeListener(hasFocus: Boolean) {}

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                    // The clear icon shows only while the field holds text, so an empty field
                    // hides it.
                    ivRight.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    // Every change but the field's first one restarts the search; the first one
                    // leaves the list as it is.
                    if (!isFirstTextChanged) {
                        presenter?.reloadAndClear(
                            this@FrmLookupLegalRecord,
                            editText.text.toString()
                        )
                    }
                }

                override fun onClickIvRight(imageView: ImageView) {
                    // The right icon is the close icon enabled by showCloseIcon, and tapping it
                    // empties the field.
                    setText("")
                }

                override fun onClickDisabledView() {}
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvLookupLegalRecord)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        UiHelper.instance.addScrollListener(recyclerView, object : ScrollListener {
            override fun onTop() {}

            // Runs each time the list reaches its end and passes the current query, so paging
            // continues the same search.
            override fun onBottom() {
                presenter?.loadNextPage(
                    this@FrmLookupLegalRecord,
                    requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchLegalRecord).editText.text.toString()
                )
            }
        })

        // setupAdapter runs 50 ms later instead of inline, and the adapter it yields is attached
        // in onAdapterCreated.
        StyleUtils.postDelayed(50) {
            presenter?.setupAdapter(this)
        }
    }

    /**
     * Tapping a record has no effect in this screen.
     */
    override fun onClickItemLegalRecord(legalRecord: ChecklistItem, position: Int) {
    }

    override fun onAdapterCreated(legalRecordAdapter: LegalRecordAdapter) {
        val recyclerAttachments =
            requireView().findViewById<RecyclerView>(ViewIds.rvLookupLegalRecord)
        // The adapter goes on the RecyclerView that setupUI gave a LinearLayoutManager.
        recyclerAttachments.adapter = legalRecordAdapter
    }

    override fun onDataChange(legalRecordList: ArrayList<ChecklistItem>) {
        // Only the empty label is switched here, and the rows themselves come from the adapter.
        if (legalRecordList.isEmpty()) {
            requireView().findViewById<TextView>(ViewIds.tvEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.tvEmpty).visibility = View.GONE
        }
    }

    override fun onGetLegalRecordsSuccess(
        vinResponse: PagedResponse<List<ChecklistItem>>,
        setupUI: Boolean,
        isRefresh: Boolean
    ) {
        // The response and both flags are ignored, and success only makes the search view visible.
        requireView().findViewById<RelativeLayout>(ViewIds.vinEditTextSearchLegalRecord).visibility = View.VISIBLE
    }

    override fun onGetLegalRecordsFailed(
        throwable: Throwable,
        setupUI: Boolean,
        isRefresh: Boolean
    ) {
        // The empty lambda means closing the error dialog triggers nothing further.
        showDialogError(throwable) {}
    }

    /**
     * The two flags act independently: setupUI=true with isRefresh=false shows only the dialog,
     * and both true show the dialog and the spinner. The cast needs the host to be a VinActivity.
     */
    override fun onPrevLoading(setupUI: Boolean, isRefresh: Boolean) {
        if (setupUI) {
            (activity as VinActivity).showProgressDialog()
        }
        if (isRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing =
                true
        }
    }

    override fun onPostLoading(setupUI: Boolean, isRefresh: Boolean) {
        // Undoes exactly what onPrevLoading turned on for the same pair of flags.
        if (setupUI) {
            (activity as VinActivity).hideProgressDialog()
        }
        if (isRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing =
                false
        }
    }

    override fun onShowToastDebug(message: String) {
        showToastLongDebug(message)
    }

    override fun onErrorNoConnection() {
        // The no-connection dialog is shown with an empty lambda, so nothing runs after it.
        showDialogNoConnection {}
    }

    override fun onErrorGetLegalRecords(message: String) {
        // Shows the message text as given in a single dialog with no follow-up action.
        showDialogMsg1(message) {}
    }

    override fun onDestroyView() {
        // The view is detached first because these callbacks use requireView, which throws once
        // the fragment's view is gone.
        presenter?.setView(null)
        super.onDestroyView()
    }
}
