/*
 * Shows a searchable, paged list of document attachments and opens a tapped one in a PDF viewer.
 * onViewCreated builds a DocumentPresenter bound to this fragment, then setupUI wires the header,
 * the search field and the RecyclerView. Pull-to-refresh, text edits and reaching the list bottom
 * each read the current search text and pass it to the presenter. The presenter reports back
 * through the DocumentView callbacks: loading start and end, data changes, errors and the created
 * adapter. The adapter is requested 50 ms after setup, and onDestroyView unbinds the view so later
 * presenter results are not delivered to it.
 */
package hms.vinhomes.activity.lookup.document

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.databinding.ViewIds
import app.lookup.adapter.DocumentAdapter
import app.listeners.ScrollListener
import app.model.response.PagedResponse
import app.presenter.DocumentPresenter
import app.storage.AppStorage
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.common.ActivityTransitionKt.noTransition
import app.util.UiHelper
import attachment.Attachment

import app.ui.common.KeyboardUtils

import com.hms.constructionsitemng.R

import hms.vinhomes.activity.common.PDFViewerActivity
import hms.vinhomes.activity.home.HomeActivity
import hms.vinhomes.app.BaseFragment
import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinEditText

class FrmLookupDocument : BaseFragment(), DocumentPresenter.DocumentView {

    /**
     * Null until onViewCreated. Every use goes through ?., so a call made before then does
     * nothing.
     */
    var presenter: DocumentPresenter? = null

    override fun setTag(): String {
        return FrmLookupDocument::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built each time the view is created, replacing any earlier one.
        presenter = DocumentPresenter(this)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.apply {
            UiHelper.instance.applySwipeRefreshStyle(this)
            // Reads the field's text when the refresh fires, so the reload uses the query showing
            // at that moment. An empty field sends an empty string.
            setOnRefreshListener { presenter?.reload(this@FrmLookupDocument, requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchDocument).editText.text.toString()) }
        }

        setupUI()
    }

    private fun setupUI() {
        activity?.let { activity ->
            //HEADER
            val currentCons = AppStorage.instance.getHomeSelectedConstruction()
            // Both branches hide the construction row. When a construction is stored, its name is
            // still written into tvProjectConstruction.
            if (currentCons != null) {
                requireView().findViewById<LinearLayout>(ViewIds.llConstruction).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.tvProjectConstruction).text = "${currentCons.name}"

            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llConstruction).visibility = View.GONE
            }

            val contractInfo = AppStorage.instance.getResultContractInfo()
            if (contractInfo != null) {
                requireView().findViewById<LinearLayout>(ViewIds.llContractor).visibility = View.GONE
                // The contractor label is built from the contractors_name format string with the
                // stored vendorName.
                requireView().findViewById<TextView>(ViewIds.tvContractors).text = getString(R.string.contractors_name, contractInfo.vendorName)
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llContractor).visibility = View.GONE
            }

            requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchDocument).apply {
                colorFocus = ContextCompat.getColor(context, R.color.colorPrimary)
                colorUnfocus = ContextCompat.getColor(context, R.color.gray2)
                ivLeft.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_bar_search)
                    setColorFilter(ContextCompat.getColor(context, R.color.vin_black))
                }

                showCloseIcon()

                setStrokeWidth(4)
                setCardElevation(0f)
                setCardBackgroundColor(Color.WHITE)
                setCardRadius(15f)
                setPaddingDp(7f)

                editText.apply {
                    setHint(getString(R.string.record_document_hint))
                    setTextColor(ContextCompat.getColor(context, R.color.vin_black))

                    // Text size in pixels (unit 0) from the txt_vin_10_7 dimension.
                    StyleUtils.setTextSize(
                            this,
                            0,
                            resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                    )
                }
                setMaxLines(1)
                setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())

                // Hides the soft keyboard through the host activity once the field's delay has
                // passed.
                runAfterDelay(3) {
                    KeyboardUtils.hideKeyboard(activity)
                }

                setCallback(object : VinEditText.Callback {
                    override fun onClickDisabledView() {

                    }

                    override fun onClickIvRight(imageView: ImageView) {
                        // The right icon works as a clear button for the search field.
                        setText("")
                    }

                    override fun setOnFocusChangeListener(hasFocus: Boolean) {

                    }

                    override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                        // The clear icon shows only while the field holds text. For example, ""
                        // hides it and "a" shows it.
                        ivRight.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE

                        // Every change but the field's first one triggers a new search
                        if (!isFirstTextChanged) {
                            // The query is read from the field again instead of using s, and each
                            // later edit starts a new search through reloadAndClear.
                            presenter?.reloadAndClear(this@FrmLookupDocument, requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchDocument).editText.text.toString())
                        }
                    }
                })
            }

            //RECYCLER
            requireView().findViewById<RecyclerView>(ViewIds.rvLookupDocument).apply {
                layoutManager = LinearLayoutManager(activity)

                UiHelper.instance.addScrollListener(this, object : ScrollListener {
                    override fun onTop() {

                    }

                    override fun onBottom() {
                        // Reaching the list bottom asks for the next page with the same search
                        // text, so the pages added match the query on screen.
                        presenter?.loadNextPage(this@FrmLookupDocument, requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchDocument).editText.text.toString())
                    }
                })
            }
            // Adapter setup is deferred 50 ms. The presenter then hands the adapter back through
            // onAdapterCreated, which attaches it to rvLookupDocument.
            StyleUtils.postDelayed(50, Runnable {
                presenter?.setupAdapter(this@FrmLookupDocument)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the resume on so the presenter can act each time the fragment becomes visible
        // again.
        presenter?.onResume()
    }

    override fun onDestroyView() {
        // Unbinds the view before super tears it down. The presenter object stays, but it is left
        // with no view to call.
        presenter?.setView(null)
        super.onDestroyView()
    }

    override fun onGetRecordsSuccess(vinResponse: PagedResponse<List<Attachment>>, showProgress: Boolean, isRefresh: Boolean) {
        // The search field is made visible once records load.
        requireView().findViewById<VinEditText>(ViewIds.vinEditTextSearchDocument).visibility = View.VISIBLE
    }

    override fun onPrevLoading(showProgress: Boolean, isRefresh: Boolean) {
        // The two flags work independently: one shows the host's progress dialog, the other shows
        // the swipe spinner. onPostLoading undoes whichever of them was set. The host must be a
        // VinActivity for this cast.
        if (showProgress) (activity as VinActivity).showProgressDialog()
        if (isRefresh) requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
    }

    override fun onPostLoading(showProgress: Boolean, isRefresh: Boolean) {
        if (showProgress) (activity as VinActivity).hideProgressDialog()
        if (isRefresh) requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    override fun onDataChange(documentList: ArrayList<Attachment>) {
        // The empty-state label is visible only when the presenter reports a list with no entries.
        requireView().findViewById<TextView>(ViewIds.tvEmpty).visibility = if (documentList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClickItemDocument(document: Attachment, position: Int) {
        activity?.let {
            // Passes the viewer the file URL, the document id as the file name, the name as the
            // title, and the file size.
            val intent2 = Intent(it, PDFViewerActivity::class.java)
            intent2.putExtra("KEY_LINK_PDF", document.fileURL)
            intent2.putExtra("KEY_FILE_NAME_PDF", document.id)
            intent2.putExtra("KEY_ACTION_BAR_TITLE", document.name)
            intent2.putExtra("KEY_SIZE", document.fileSize)
            startActivity(intent2)
            // The transition is applied after startActivity. applyTransition is used when the
            // document has a local file on this device; otherwise noTransition is used.
            if (document.hasLocalFile(it)) applyTransition(it) else noTransition(it)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_lookup_document
    }

    override fun onShowToastDebug(msg: String) {
        showToastLongDebug(msg)
    }

    override fun onErrorNoConnection() {
        showDialogNoConnection { }
    }

    override fun onGetRecordsFailed(throwable: Throwable, showProgress: Boolean, isRefresh: Boolean) {
        // Shows an error dialog built from the throwable. The loading flags are not used here.
        showDialogError(throwable) {}
    }

    /**
     * Shows the fixed error_no_selected_contract string in a dialog from the host, which is cast
     * to HomeActivity.
     */
    override fun onErrorGetRecords(msg: String) {
        (activity as HomeActivity).showDialogMsg1(getString(R.string.error_no_selected_contract)) { }
    }

    override fun onAdapterCreated(lookupDocumentAdapter: DocumentAdapter) {
        // Attaches the adapter that the presenter built during the delayed setupAdapter call.
        requireView().findViewById<RecyclerView>(ViewIds.rvLookupDocument).adapter = lookupDocumentAdapter
    }
}
