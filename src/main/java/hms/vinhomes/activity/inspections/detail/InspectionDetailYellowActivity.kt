/*
 * Shows the details of one inspection record and, for vendor users, offers buttons that open
 * InspectionEvaluateActivity to deny or confirm it. onCreate reads the Inspection passed in the
 * intent, fills header rows from AppStorage, then calls setupData to render the record. The
 * inspections field is replaced in three ways: an evaluation result, a reload after a pull-sync
 * event, or a reload after a network change. setupData runs again after each replacement.
 * getInspectionsDetail reads either the local database or the network on an io thread, then
 * updates the views on the main thread. Tapping a photo thumbnail opens GalleryViewActivity.
 */
package hms.vinhomes.activity.inspections.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import base.network.event.NetworkEvent
import common.view.ViewBinder
import app.ui.common.NetworkUtils
import app.ui.common.ScreenUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.common.ActivityTransitionKt.noTransition

import com.hms.constructionsitemng.R

import hms.vinhomes.activity.common.gallery.GalleryViewActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import app.storage.AppStorage
import app.model.response.PagedResponse
import hms.vinhomes.workitem.image.Image
import hms.vinhomes.workitem.image.Inspection
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.api.ApiClient
import app.api.SiteApi
import app.util.DateUtils
import app.util.UiHelper
import app.util.config.AppConfig
import hms.vinhomes.view.RemovableImageCard
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinStatusTextView

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class InspectionDetailYellowActivity : VinActivity() {

    companion object {
        /**
         * Intent extra key under which the caller must pass a serializable Inspection; if the
         * extra is missing or has another type, onCreate shows an error dialog instead of the
         * screen.
         */
        const val KEY_INSPECTIONS = "KEY_INSPECTIONS"
        /**
         * Request code for the evaluation screen; onActivityResult reacts only to this code
         * together with RESULT_OK.
         */
        const val KEY_REQUEST_REASON_POPUP = 6969
    }

    /**
     * Record currently rendered; null until onCreate reads the intent extra, and every later
     * replacement is followed by a setupData call.
     */
    private var inspections: Inspection? = null
    /**
     * Thumbnail width is a quarter of the screen width and height is three quarters of that, with
     * integer division; a 1080 px wide screen gives 270 by 202 (810 / 4 = 202.5, truncated).
     */
    private val itemSizeWidth = ScreenUtils.instance.screenWidth / 4
    private val itemSizeHeight = itemSizeWidth * 3 / 4

    /**
     * Fetches a fresh copy of the record by id, stores it in inspections and re-renders through
     * setupData.
     */
    private fun getInspectionsDetail(inspectionsId: String) {
        // Online path; if no contract is selected or its id is null it only shows a debug toast
        // and nothing is loaded.
        val getInspectionsDetailOnline = {
            val selectedContract = AppStorage.instance.homeSelectedContract
            if (selectedContract == null) {
                showToastLongDebug("getInspectionsDetailOnline selectedContract null -> return")
            } else {
                val contractId = selectedContract.id
                if (contractId == null) {
                    showToastLongDebug("getInspectionsDetail contractId null -> return")
                } else {

                    showToastLongDebug("getInspectionsDetailOnline inspectionsId: $inspectionsId")

                    // Both the success and error handlers hide this dialog, so it never stays open
                    // after the request ends.
                    showProgressDialog()

                    val service = ApiClient.instance.createService(SiteApi::class.java)
                    val disposable = service.getInspection(contractId, inspectionsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result: PagedResponse<Inspection> ->
                            showToastLongDebug("getInspectionsDetailOnline success inspectionsId: $inspectionsId")

                            hideProgressDialog()
                            // When the response carries no data the dialog is closed but the
                            // screen keeps showing the previous record.
                            val inspections = result.data
                            if (inspections != null) {
                                this@InspectionDetailYellowActivity.inspections = inspections
                                setupData()
                            }

                        }) { e: Throwable ->
                            hideProgressDialog()
                            showDialogError(e) { }
                        }
                    // The subscription is handed to addService from VinActivity rather than being
                    // kept here.
                    addService(disposable)
                }
            }
        }

        // Offline path; if getDatabase returns null it does nothing, not even show progress.
        val getInspectionsDetailOffline = {
            val database = VinApplication.getDatabase()
            if (database != null) {
                showProgressDialog()
                // Wraps the blocking database lookup in a Single so it runs on the io scheduler; a
                // missing record becomes an error that reaches showDialogError.
                val disposable = Single.create(SingleOnSubscribe<Inspection> { e ->
                    val inspections: Inspection? = database.getInspectionById(inspectionsId)

                    if (inspections == null) {
                        e.onError(Throwable("inspections == null"))
                    } else {
                        e.onSuccess(inspections)
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ inspections ->
                        hideProgressDialog()
                        this@InspectionDetailYellowActivity.inspections = inspections
                        setupData()
                    }) { e ->
                        hideProgressDialog()
                        showDialogError(e) { }
                    }
                addService(disposable)
            }
        }

        // The local database is used only when the device is disconnected and offline mode is on;
        // in every other case the network call is made, which is then expected to fail into the
        // error dialog if there is no connection.
        if (!NetworkUtils.isConnected(activity) && AppConfig.isOfflineMode()) {
            getInspectionsDetailOffline()
        } else {
            getInspectionsDetailOnline()
        }
    }

    /**
     * Builds the gallery's URL list from images that have a url; images without one are dropped,
     * so the start index must be recomputed against the filtered list.
     */
    private fun goToGallery(imgList: ArrayList<Image>?, firstPosition: Int) {
        if (imgList == null || imgList.isEmpty()) {
            return
        }

        val listUrl = ArrayList<String>()
        imgList.forEach { img ->
            img.url?.let { listUrl.add(it) }
        }
        val intent = Intent(activity, GalleryViewActivity::class.java)
        intent.putExtra("KEY_URL_LIST", listUrl)
        // Counts the url-bearing images before firstPosition; for images [a(url), b(null), c(url)]
        // and firstPosition 2, take(2) holds one url, giving index 1, which is c in the list [a,
        // c].
        intent.putExtra("KEY_FIRST_POSITION", imgList.take(firstPosition).count { it.url != null })
        startActivity(intent)
        applyTransition(activity)
    }

    /**
     * isDeny is true from the deny button and false from the confirm button; the saved record
     * comes back through onActivityResult.
     */
    private fun goToInspectionEvaluateActivity(inspectionsId: String?, isDeny: Boolean) {
        val intent = Intent(activity, InspectionEvaluateActivity::class.java)
        intent.putExtra("KEY_INSPECTION_ID", inspectionsId)
        intent.putExtra("KEY_INSPECTION_IS_DENY", isDeny)
        startActivityForResult(intent, KEY_REQUEST_REASON_POPUP)
        noTransition(activity)
    }

    /**
     * Adds one thumbnail for imgList[position]; an image with a null or empty url gets no card, so
     * the strip can hold fewer cards than the photo count label shows.
     */
    private fun setImage(position: Int, imgList: ArrayList<Image>) {
        val img = imgList[position]
        val imageCard = RemovableImageCard(activity)

        val url = img.url
        if (url.isNullOrEmpty()) {
            showToastLongDebug("setImage img.url.isNullOrEmpty position: $position")
        } else {
            imageCard.setRadius(15f)
            imageCard.setVisibility(View.VISIBLE)
            imageCard.loadImage(url)
            // Removal is disabled on this read-only screen; tapping the card opens the gallery
            // starting at this image.
            imageCard.callback = object : RemovableImageCard.CardClickCallback {
                override fun onClickRemove(view: View) {}

                override fun onClickRoot(view: View) {
                    goToGallery(imgList, position)
                }
            }

            imageCard.setRootWidth(itemSizeWidth)
            imageCard.setRootHeight(itemSizeHeight)

            // Cards are appended, so setupData clears llPhotos before adding them; without that
            // clearing, each reload would duplicate the photos.
            findViewById<LinearLayout>(R.id.llPhotos).addView(imageCard)
        }
    }

    /**
     * If the layout has no VinActionBar the bar is left unconfigured; back navigation goes through
     * onBackPressed.
     */
    private fun setupActionBar() {
        val vinActionBar = findViewById<VinActionBar>(R.id.vinActionBar)
        vinActionBar?.let {
            val title = getString(R.string.construction_error_detail)
            it.setTvTitle(title)
            val tvTitle = it.tvTitle

            val colorBlack = ContextCompat.getColor(activity, R.color.vin_black)
            tvTitle.setTextColor(colorBlack)
            StyleUtils.setTextSize(tvTitle, 0, resources.getDimension(R.dimen.txt_vin_12).toInt())

            it.makeMenuInvisible()
            it.setImageBackIcon(R.drawable.ic_back)
            it.setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickMenu(view: View) {}
                override fun onClickRootView(isSelected: Boolean) {}
                override fun onClickSave(view: View) {}
            })
        }
    }

    /**
     * Writes every field from inspections; a null record or null fields give unchecked radios and
     * empty texts rather than a crash.
     */
    fun setupData() {
        //Loại lỗi
        val rdImportant = findViewById<RadioButton>(R.id.rdImportant)
        rdImportant.text = getString(R.string.important)
        // The radio buttons only display state: they are not clickable, and a null flag counts as
        // unchecked.
        rdImportant.setClickable(false)

        rdImportant.isChecked = inspections?.isSerious == true

        //Nhà thầu
        val rdIsAnonymousContract = findViewById<RadioButton>(R.id.rdIsAnonymousContract)
        rdIsAnonymousContract.text = getString(R.string.undefined)
        rdIsAnonymousContract.setClickable(false)

        rdIsAnonymousContract.isChecked = inspections?.isAnonymousContract == true
        // The contractor card is hidden for an anonymous contractor and shown otherwise, so both
        // branches are needed when a reload flips the flag.
        if (rdIsAnonymousContract.isChecked) {
            findViewById<View>(R.id.cvContractor).visibility = View.GONE
        } else {
            findViewById<View>(R.id.cvContractor).visibility = View.VISIBLE
        }

        val tvDuration = findViewById<TextView>(R.id.tvDuration)
        tvDuration.text = DateUtils.INSTANCE.formatIsoToDisplay(inspections?.createdDate)

        //Người khảo sát
        val tvContractor = findViewById<TextView>(R.id.tvContractor)
        tvContractor.text = inspections?.reporterName

        //Nội dung khảo sát
        val tvConstructionItem = findViewById<TextView>(R.id.tvConstructionItem)
        tvConstructionItem.text = inspections?.inspectionGroupName

        //Nhóm lỗi
        val tvErrorGroup = findViewById<TextView>(R.id.tvErrorGroup)
        tvErrorGroup.text = inspections?.issueGroupName

        //Ex_Code
        val exCode = inspections?.exCode
        // Both branches set the text so that a reload with no exCode clears a value left from an
        // earlier record.
        if (exCode.isNullOrEmpty()) {
            val tvExCode = findViewById<TextView>(R.id.tvExCode)
            tvExCode.text = ""
        } else {
            val tvExCode = findViewById<TextView>(R.id.tvExCode)
            tvExCode.text = exCode
        }

        //Lỗi
        val issueItemName = inspections?.issueItemName
        // The issue item row is hidden entirely when there is no name, and shown again with the
        // regular font when one arrives.
        if (issueItemName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvErrorItem).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvErrorItem)?.let {
                it.visibility = View.VISIBLE
                it.text = issueItemName
                UiHelper.instance.setRegularFont(it)
            }
        }

        //Mô tả chi tiết
        findViewById<LinearLayout>(R.id.llPhotos).removeAllViews()
        val tvErrorDescription = findViewById<TextView>(R.id.tvErrorDescription)
        tvErrorDescription.text = inspections?.notes

        //Hình ảnh
        val imgList = inspections?.images
        // An empty image list while connected opens a dialog whose action leaves the screen;
        // offline, an empty list is accepted silently because the images may not be available
        // locally.
        if (imgList.isNullOrEmpty()) {
            if (NetworkUtils.isConnected(activity)) {
                val message = getString(R.string.error_list_img_is_empty)
                showDialogMsg1(msg = message) { onBackPressed() }
            }
        } else {
            val size = imgList.size
            for (i in 0 until size) {
                setImage(i, imgList)
            }
        }

        val tvLabelPhotoCount = findViewById<TextView>(R.id.tvLabelPhotoCount)
        // The count covers every image, including those skipped by setImage, and the argument is
        // null when the image list itself is null.
        tvLabelPhotoCount.text = getString(R.string.photo_count, imgList?.size)

        //Tình trạng
        when (inspections?.status ?: 1) {
            // Status 3 shows the reason card in green with the accept label, and status 4 shows it
            // in the primary color with the deny label; both show vendorComment. A null status
            // becomes 1, which, like any other value, leaves the card as it is.
            3 -> {
                //Lý do lỗi đúng
                findViewById<CardView>(R.id.cardViewReason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLabelReason).text = getString(R.string.construction_error_reason_why_accept)
                findViewById<CardView>(R.id.cardViewReason).setCardBackgroundColor(ContextCompat.getColor(activity, R.color.progress_green))
                findViewById<TextView>(R.id.tvReason).text = inspections?.vendorComment
            }
            4 -> {
                //Lý do lỗi sai
                findViewById<CardView>(R.id.cardViewReason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLabelReason).text = getString(R.string.construction_error_reason_why_deny)
                findViewById<CardView>(R.id.cardViewReason).setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                findViewById<TextView>(R.id.tvReason).text = inspections?.vendorComment
            }
        }

        // With no stored user profile the method stops here and the action buttons keep whatever
        // visibility they already have.
        val resultUserProfile = AppStorage.instance.resultUserProfile ?: return
        // Only vendors have their buttons adjusted: status 2 (awaiting approval) shows both
        // buttons and the spacer, 4 or 19 shows only confirm, and any other status hides both. For
        // non-vendors the buttons are left untouched.
        if (resultUserProfile.isVendor == true) {
            when (inspections?.status) {
                //Trạng thái đang đợi Duyệt
                2 -> {
                    findViewById<View>(R.id.btDenyError).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btConfirmError).visibility = View.VISIBLE

                    findViewById<View>(R.id.viewSpace).visibility = View.VISIBLE
                }
                //Trường hợp Từ chối trả lời
                4, 19 -> {
                    findViewById<View>(R.id.btDenyError).visibility = View.GONE
                    findViewById<View>(R.id.btConfirmError).visibility = View.VISIBLE

                    findViewById<View>(R.id.viewSpace).visibility = View.GONE
                }
                else -> {
                    findViewById<View>(R.id.btDenyError).visibility = View.GONE
                    findViewById<View>(R.id.btConfirmError).visibility = View.GONE

                    findViewById<View>(R.id.viewSpace).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Pushes the current connectivity to the status banner; called on create and on every network
     * change.
     */
    private fun updateUIByConnection() {
        val isConnected = NetworkUtils.isConnected(activity)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).updateNetworkStatus(isConnected)
    }

    /**
     * The evaluation screen returns the updated Inspection under RESULT_SAVE_SUCCESS; the screen
     * re-renders from it, and a result without that extra is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == KEY_REQUEST_REASON_POPUP && resultCode == RESULT_OK) {
            val inspections = data?.getSerializableExtra("RESULT_SAVE_SUCCESS") as Inspection?
            if (inspections != null) {
                showToastLongDebug("Reload data")
                this.inspections = inspections
                setupData()
            }
        }
    }

    override fun setTag(): String {
        return InspectionDetailYellowActivity::class.java.getSimpleName()
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_inspection_detail_yellow
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    /**
     * The status bar is styled first, then the intent record is read. Header rows and labels are
     * filled next, followed by the first render, the button bindings and finally the network
     * banner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarPrimaryWithWhiteIcon()

        // The non-null cast throws when the extra is absent or of another type; the catch shows a
        // dialog that leaves the screen and returns before any views are filled.
        try {
            inspections = intent?.getSerializableExtra(KEY_INSPECTIONS) as Inspection
        } catch (e: Exception) {
            showDialogMsg1(getString(R.string.err_no_data)) { onBackPressed() }
            return
        }

        this.setupActionBar()

        //Dự án/ Công trình
        val project = AppStorage.instance.homeSelectedProject
        val tvHeader = findViewById<TextView>(R.id.tvHeader)
        tvHeader.text = project?.name

        //Hạng mục
        val construction = AppStorage.instance.homeSelectedConstruction
        // The construction row and the contract row are each hidden when AppStorage holds no
        // matching selection.
        if (construction == null) {
            findViewById<View>(R.id.llConstruction).visibility = View.GONE
        } else {
            findViewById<View>(R.id.llConstruction).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectConstruction).text = construction.name + ""
        }

        //Hợp đồng
        val contractInfo = AppStorage.instance.resultContractInfo
        if (contractInfo == null) {
            findViewById<View>(R.id.llContract).visibility = View.GONE
        } else {
            findViewById<View>(R.id.llContract).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectContract).text = contractInfo.vendorName + ""
        }

        // Labels shared with other layouts are set from code so this screen shows its own wording.
        findViewById<TextView>(R.id.tvLabelContractor).text = getString(R.string.deputize)
        findViewById<TextView>(R.id.tvLabelConstructionItems).text = getString(R.string.inspection_construction_items)
        findViewById<TextView>(R.id.tvLabelErrorLevel).text = getString(R.string.error_level)
        findViewById<TextView>(R.id.tvLabelIsAnonymousContract).text = getString(R.string.construction_status)
        findViewById<TextView>(R.id.tvLabelErrorGroup).text = getString(R.string.construction_error_group)
        findViewById<TextView>(R.id.tvLabelExCode).text = getString(R.string.inspections_ex_code)
        findViewById<TextView>(R.id.tvLabelErrorDescription).text = getString(R.string.construction_error_description)

        // setupData runs before the buttons are bound, so their visibility is already decided by
        // status and role.
        setupData()

        val btDenyError: Button? = findViewById(R.id.btDenyError)
        if (btDenyError != null) {
            btDenyError.text = getString(R.string.construction_error_deny_error)
            // The click reads inspections at click time, so after a reload the evaluation screen
            // receives the current record's id.
            ViewBinder.bindClick(btDenyError) {
                inspections?.let { goToInspectionEvaluateActivity(it.id, true) }
            }
        }

        val btConfirmError: Button? = findViewById(R.id.btConfirmError)
        if (btConfirmError != null) {
            btConfirmError.text = getString(R.string.construction_error_comfirm_error)
            ViewBinder.bindClick(btConfirmError) {
                inspections?.let { goToInspectionEvaluateActivity(it.id, false) }
            }
        }

        updateUIByConnection()
    }

    /**
     * After a pull sync the banner is updated and the record is fetched again, so the screen
     * reflects synced data.
     */
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        val vinStatusTextView = findViewById<VinStatusTextView>(R.id.vinStatusTextView)
        vinStatusTextView.onSyncStatusPull(eventSyncStatusPull)

        inspections?.id?.let { getInspectionsDetail(it) }
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        val vinStatusTextView = findViewById<VinStatusTextView>(R.id.vinStatusTextView)
        vinStatusTextView.onSyncStatusPush(eventSyncStatusPush)
    }

    /**
     * The reload chooses between the offline and online paths again, using the new connectivity
     * state.
     */
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()

        inspections?.id?.let { getInspectionsDetail(it) }
    }
}
