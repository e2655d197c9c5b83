/*
 * Shows one inspection record, passed in through the intent, as a read-only detail screen. Header
 * rows come from the selected project, construction and contract in AppStorage, and the images are
 * shown as tappable thumbnail cards. Permissions decide which actions appear: delete, chat with
 * the reporter, and edit from the action bar; send-to-vendor is always shown. Delete, send and
 * detail fetch each pick their path the same way. When the device is disconnected and offline mode
 * is on, they work on LocalDatabase on an io thread; otherwise they call SiteApi. setupData
 * redraws every field from the inspections field, and it runs again after an edit result, a
 * network change or a pull-sync event. Every Rx subscription is handed to addService.
 */
package hms.vinhomes.activity.inspections.detail

import android.app.Activity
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
import app.ui.common.DisplayUtils
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.common.gallery.GalleryViewActivity
import hms.vinhomes.activity.inspections.createupdate.InspectionEditorActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import app.eventbus.EventPoster
import app.database.LocalDatabase
import app.storage.AppStorage
import hms.vinhomes.workitem.image.Image
import hms.vinhomes.workitem.image.Inspection
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.model.state.SuccessFlag
import app.api.ApiClient
import app.api.SiteApi
import app.util.ChatLauncher
import app.util.DateUtils
import app.util.SyncServiceManager
import app.util.UiHelper
import app.util.config.AppConfig
import hms.vinhomes.view.RemovableImageCard
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinStatusTextView
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

// Màn chi tiết inspections red
class InspectionDetailRedActivity : VinActivity() {
    /**
     * KEY_INSPECTIONS is used both to read the incoming extra and to pass the record to the
     * editor. The request code is matched again in onActivityResult to tell the editor's result
     * apart.
     */
    companion object {
        const val KEY_INSPECTIONS = "KEY_INSPECTIONS"
        const val REQUEST_CODE_EDIT_INSPECTIONS = 2345
    }

    /**
     * A thumbnail is a quarter of the screen width, and its height keeps a 4:3 ratio. For example,
     * a 1080 px screen gives 270 px wide and 270*3/4 = 202 px high, because integer division drops
     * the fraction.
     */
    private val itemSizeWidth = DisplayUtils.screenWidth() / 4
    private val itemSizeHeight = itemSizeWidth * 3 / 4

    /**
     * The record currently on screen. It is replaced by detail fetches and by edit results, and
     * every later read of it goes through safe calls.
     */
    var inspections: Inspection? = null

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_inspection_detail_red
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setTag(): String {
        return InspectionDetailRedActivity::class.java.simpleName
    }

    /**
     * The header, labels and data are filled in before the action rows, because the send button's
     * enabled state depends on the description text that setupData writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarPrimaryWithWhiteIcon()
        // If the extra is missing or is not an Inspection, the cast throws. The catch shows a
        // no-data dialog that leaves the screen, and the return skips all remaining setup.
        try {
            inspections = intent.getSerializableExtra(KEY_INSPECTIONS) as Inspection
        } catch (e: Exception) {
            showDialogMsg1(getString(R.string.err_no_data)) {
                onBackPressed()
            }
            return
        }

        // setup actionBar
        setupActionBar()

        // The header shows the selected project's name, or nothing when no project is selected.
        val constructionName = AppStorage.instance.homeSelectedProject
        findViewById<TextView>(R.id.tvHeader).text = constructionName?.name

        // The construction row is hidden entirely when no construction is selected, rather than
        // shown empty.
        val construction = AppStorage.instance.homeSelectedConstruction
        if (construction == null) {
            findViewById<LinearLayout>(R.id.llConstruction).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llConstruction).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectConstruction).text = construction.name.toString()
        }

        // The contract row is hidden in the same way when AppStorage holds no contract info;
        // otherwise it shows the vendor name.
        val contract = AppStorage.instance.resultContractInfo
        if (contract == null) {
            findViewById<LinearLayout>(R.id.llContract).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llContract).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectContract).text = contract.vendorName.toString()
        }

        // input
        findViewById<TextView>(R.id.tvLabelContractor).text = getString(R.string.deputize)
        findViewById<TextView>(R.id.tvLabelConstructionItems).text = getString(R.string.inspection_construction_items)
        findViewById<TextView>(R.id.tvLabelErrorLevel).text = getString(R.string.error_level)
        findViewById<TextView>(R.id.tvLabelIsAnonymousContract).text = getString(R.string.construction_status)

        // error
        findViewById<TextView>(R.id.tvLabelErrorGroup).text = getString(R.string.construction_error_group)
        findViewById<TextView>(R.id.tvLabelExCode).text = getString(R.string.inspections_ex_code)
        findViewById<TextView>(R.id.tvLabelErrorDescription).text = getString(R.string.construction_error_description)

        // delete error
        findViewById<TextView>(R.id.tvLabelDeleteError).text = getString(R.string.construction_error_delete_error)

        // chat
        findViewById<TextView>(R.id.tvLabelChat).text = getString(R.string.construction_error_chat)

        // First draw of the record. Later redraws reuse the same method.
        setupData()

        // One list is reused for both permission checks. It is cleared before the chat check so
        // that only "inspection.chat" is tested there.
        var permissionsList = ArrayList<String>()
        permissionsList.add("inspection.delete")
        val deletePermission = AppStorage.instance.hasAnyPermission(getActivity(), permissionsList)
        // Comparing with true treats a null result the same as false. Without the permission, no
        // click handler is bound to the delete row.
        if (deletePermission == true) {
            findViewById<LinearLayout>(R.id.llDeleteError).visibility =
                View.VISIBLE
            ViewBinder.bindClick(findViewById<LinearLayout>(R.id.llDeleteError)) {
                deleteInspections()
            }
        }

        permissionsList.clear()
        // chat
        permissionsList.add("inspection.chat")
        val chatPermission = AppStorage.instance.hasAnyPermission(getActivity(), permissionsList)
        if (chatPermission == true) {
            findViewById<LinearLayout>(R.id.llErrorChat).visibility = View.VISIBLE
            ViewBinder.bindClick(findViewById<LinearLayout>(R.id.llErrorChat)) {
                // Chat needs a live connection. Offline, the no-connection dialog is shown
                // instead.
                if (NetworkUtils
                        .isConnected(findViewById<LinearLayout>(R.id.llErrorChat).context)
                )  // Cần kết nối internet để sử dụng tính năng chat!
                {
                    // The conversation is opened with the reporter's email. A null or empty email
                    // shows a message rather than starting a chat.
                    val notHaveEmail = inspections?.reporterEmail.isNullOrEmpty()
                    if (notHaveEmail) {
                        showDialogMsg1("Không thể trao đổi ở hợp đồng chưa xác định") { }
                    } else
                        inspections?.reporterEmail?.let {
                            ChatLauncher.INSTANCE.openConversationWithUser(getActivity(),
                                it
                            )
                        }
                } else {
                    showDialogNoConnection { }
                }
            }
        }

        // button send contractor
        val btSendContractor = findViewById<Button>(R.id.btSendContractor)
        btSendContractor.text = getString(R.string.construction_error_send_contractor)
        // The send button is always bound. Whether it can be pressed depends on
        // checkToEnableBtSendContractor.
        ViewBinder.bindClick(btSendContractor) {
            sendToVendor()
        }

        // disable button nếu chưa nhập liệu
        checkToEnableBtSendContractor()

        // Sets the status strip from the connection state at start-up. onNetworkChange keeps it
        // current after that.
        updateUIByConnection()
    }

    // sau khi kiểm tra bắt buộc phải nhập dữ liệu
    // check để enable
    private fun checkToEnableBtSendContractor() {
        val tvErrorDescription = findViewById<TextView>(R.id.tvErrorDescription).text.toString()
        // empty -> disable
        if (tvErrorDescription.isEmpty()) {
            findViewById<Button>(R.id.btSendContractor).isEnabled = false
            findViewById<Button>(R.id.btSendContractor).setBackgroundResource(R.drawable.bt_disabled)
        }
        // not empty -> enable
        else {
            findViewById<Button>(R.id.btSendContractor).isEnabled = true
            findViewById<Button>(R.id.btSendContractor).setBackgroundResource(R.drawable.bt_enable)
        }
    }

    // Hỏi xác nhận rồi xóa inspection
    private fun deleteInspections() {
        val cancel = getString(R.string.warning_delete_inspection_cancel)
        val canConfirm = getString(R.string.warning_delete_inspection_confirm)

        showDialogMsg2(getString(R.string.warning_delete_inspection),
            cancel, canConfirm,
            {
                // nothing
            },
            // onOkClick
            {
                // Không có kết nối và bật chế độ offline thì xử lý cục bộ
                if (!NetworkUtils
                        .isConnected(getActivity()) && AppConfig.isOfflineEnabled()
                )
                    deleteInspectionsOffline()
                else deleteInspectionsOnline()
            })
    }

    /**
     * Returns silently, before any progress dialog, when the record has no id. A null response
     * shows a no-data dialog and keeps the screen open. Success posts a refresh flag for the
     * inspection list, shows a toast and leaves the screen.
     */
    private fun deleteInspectionsOnline() {
        val api = ApiClient.instance.createService(SiteApi::class.java)
        //  Gọi lên server delete luôn
        val inspectionId = inspections?.id
        if (inspectionId == null)
            return
        showProgressDialog()
        addService(
            api.deleteInspection(inspectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response == null) {
                        // err
                        hideProgressDialog()
                        showDialogMsg1(getString(R.string.err_no_data)) {

                        }
                    } else {
                        val msg = SuccessFlag()
                        msg.isSuccess = true  // đánh dấu là refesh lại list
                        EventPoster.instance.postUpdateInspectionsList(msg)

                        hideProgressDialog()
                        // thông báo thành công
                        showToastLong(getString(R.string.delete_inspection_success))
                        onBackPressed()
                    }
                },
                    { error ->
                        hideProgressDialog()
                        showDialogError(error) {
                            // nothing
                        }
                    }))
    }

    /**
     * Returns with no feedback when the database or the record is null. Otherwise it marks the
     * record for a later upload. The record is set unsynced, with action "delete" and status 20
     * plus its label, and both timestamps are the current epoch millis as strings.
     */
    private fun deleteInspectionsOffline() {
        val localDatabase: LocalDatabase = VinApplication.getDatabase() ?: return
        // Cập nhật trạng thái delete
        val i = inspections ?: return

        showProgressDialog()
        val disposable = Single.create { emitter: SingleEmitter<Long> ->
            i.isSynced = false
            i.action = "delete"
            //delete cập nhật lại trạng thái để update lên server
            i.status = 20
            i.statusName = UiHelper.instance.getStatusLabel(20)
            i.clientTimeStamp = System.currentTimeMillis()
                .toString()
            i.actionDateTime = System.currentTimeMillis()
                .toString()  // thoi gian thuc hiện action
            // An action row is inserted first, then the record row is updated. A result of -1 from
            // either call ends the Single with an error, and only when both succeed is the
            // inserted row id emitted. The error message is read from resources inside the
            // io-thread block.
            val id = localDatabase.insertInspectionAction(inspections)
            if (id == -1L) {
                emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                return@create
            }
            val updateId = localDatabase.updateInspection(i)
            if (updateId != -1L) {
                emitter.onSuccess(id)
                return@create
            } else {
                emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                return@create
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val msg = SuccessFlag()
                msg.isSuccess = true  // đánh dấu là refesh lại list
                EventPoster.instance.postUpdateInspectionsList(msg)

                hideProgressDialog()
                // thông báo thành công
                showToastLong(getString(R.string.delete_inspection_success))
                onBackPressed()
            }) { error ->
                hideProgressDialog()
                showDialogError(error) {

                }
            }
        addService(disposable)
    }

    // get inspection detail
    private fun getInspectionsDetail(inspectionsId: String) {

        // The server lookup needs the home-selected contract's id. When it or its id is missing,
        // only a debug toast is shown and nothing is fetched.
        fun online() {
            // contractId
            val selectedContract = AppStorage.instance.homeSelectedContract
            if (selectedContract == null) {
                showToastLongDebug("getInspectionsDetailOnline selectedContract null -> return")
                return
            }

            val contractId = selectedContract.id
            if (contractId == null) {
                showToastLongDebug("getInspectionsDetailOnline contractId null -> return")
                return
            }

            showToastLongDebug("getInspectionsDetailOnline inspectionsId: $inspectionsId")

            showProgressDialog()
            val api = ApiClient.instance.createService(SiteApi::class.java)
            addService(
                api.getInspection(contractId, inspectionsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        showToastLongDebug("getInspectionsDetailOnline success inspectionsId: $inspectionsId")
                        hideProgressDialog()
                        // A response without data hides the progress dialog and keeps the current
                        // record and screen unchanged.
                        val data2 = response.data ?: return@subscribe
                        inspections = data2
                        setupData()
                    },
                        { error ->
                            hideProgressDialog()
                            showDialogError(error) { }
                        }
                    )
            )
        }

        // Lấy chi tiết từ database cục bộ
        fun offline() {
            val localDatabase: LocalDatabase? = VinApplication.getDatabase()
            if (localDatabase == null)
            {
                return
            }

            showProgressDialog()
            val disposable = Single.create { emitter: SingleEmitter<Inspection> ->
                val inspections = localDatabase.getInspectionById(inspectionsId)
                if (inspections == null) {
                    // A missing local row ends in the error dialog, and the screen stays on the
                    // old data.
                    emitter.onError(Throwable("inspections == null"))
                } else {
                    emitter.onSuccess(inspections)
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        hideProgressDialog()
                        //Câp nhạt lại dữ liệu để hiễn thị len màn
                        inspections = data
                        setupData()

                    },
                    { error ->
                        hideProgressDialog()
                        showDialogError(error) { }
                    }
                )
            addService(disposable)
        }

        // Không có kết nối và bật chế độ offline thì lấy cục bộ
        if (!NetworkUtils
                .isConnected(getActivity()) && AppConfig.isOfflineEnabled()
        ) {
            offline()
        } else {
            online()
        }
    }


    // goto edit inspeciton activity
    private fun goToEditInspectionActivity() {
        // The editor receives the current record under the same key. Its result comes back through
        // onActivityResult with REQUEST_CODE_EDIT_INSPECTIONS.
        val intent = Intent(getActivity(), InspectionEditorActivity::class.java)
        intent.putExtra(KEY_INSPECTIONS, inspections)
        startActivityForResult(intent, REQUEST_CODE_EDIT_INSPECTIONS)
        applyTransition(getActivity())
    }

    /***
     * goToGallery
     */
    private fun goToGallery(
        imgList: ArrayList<Image>?,
        position: Int
    ) {
        // Nothing opens for a null or empty list.
        val imgs = imgList ?: return
        if (imgs.isEmpty()) return

        // Only images with a non-null url are passed to the gallery.
        val hashUrlList = ArrayList<String>()
        imgs.forEach {
            it.url?.let { url -> hashUrlList.add(url) }
        }

        val intent = Intent(getActivity(), GalleryViewActivity::class.java)
        intent.putExtra("KEY_URL_LIST", hashUrlList)
        // The start index counts the non-null urls before the tapped position, so it points into
        // the filtered list. For example, with images [url, null, url] and a tap at position 2,
        // take(2) holds one non-null url, so the gallery starts at index 1, which is the third
        // image.
        intent.putExtra("KEY_FIRST_POSITION", imgs.take(position).count { it.url != null })
        startActivity(intent)
        applyTransition(getActivity())
    }

    /***
     * send To Vendor
     */
    private fun sendToVendor() {

        // Sending needs a record with an id. Otherwise the method returns before choosing a path.
        val i = inspections ?: return
        val inspectionsId: String = i.id ?: return

        fun onlineSendToVendor() {
            showProgressDialog()
            val api = ApiClient.instance.createService(SiteApi::class.java)
            addService(
                api.sendInspectionToVendor(inspectionsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        val data2 = response.data
                        // A null or empty data field in the response counts as no data. Only a
                        // non-empty one is treated as success.
                        if (data2.isNullOrEmpty()) {
                            hideProgressDialog()
                            showDialogMsg1(getString(R.string.err_no_data)) { }
                        } else {
                            val msg = SuccessFlag()
                            msg.isSuccess = true  // đánh dấu là refesh lại list
                            EventPoster.instance.postUpdateInspectionsList(msg)

                            // thong báo thành công
                            showToastLong(getString(R.string.send_to_vendor_success))

                            hideProgressDialog()
                            onBackPressed()
                        }
                    },
                        { error ->
                            hideProgressDialog()
                            showDialogError(error) { }
                        })
            )
        }

        // Lưu cục bộ để đồng bộ lên server sau
        fun offlineSendToVendor() {
            val localDatabase: LocalDatabase = VinApplication.getDatabase() ?: return
            val i = inspections ?: return
            showProgressDialog()
            val disposable = Single.create { emitter: SingleEmitter<Long> ->
                i.isSynced = false
                i.action = "send_to_reporter"
                //Thay đổi trang thái để update lên server
                i.status = 2
                i.statusName = UiHelper.instance.getStatusLabel(2)
                i.clientTimeStamp = System.currentTimeMillis()
                    .toString()
                i.actionDateTime = System.currentTimeMillis()
                    .toString()  // thoi gian thuc hiện action
                val id = localDatabase.insertInspectionAction(inspections)
                if (id == -1L) {
                    emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                    return@create
                }
                val updateId = localDatabase.updateInspection(i)
                if (updateId != -1L) {
                    emitter.onSuccess(id)
                    return@create
                } else {
                    emitter.onError(IllegalArgumentException(getString(R.string.error_unknow)))
                    return@create
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val msg = SuccessFlag()
                    msg.isSuccess = true  // đánh dấu là refesh lại list
                    EventPoster.instance.postUpdateInspectionsList(msg)

                    // thong báo thành công
                    showToastLong(getString(R.string.send_to_vendor_success))
                    hideProgressDialog()
                    onBackPressed()

                }) { error ->
                    hideProgressDialog()
                    showDialogError(error) {

                    }
                }
            addService(disposable)
        }

        // Không có kết nối và bật chế độ offline thì xử lý cục bộ
        if (!NetworkUtils
                .isConnected(getActivity()) && AppConfig.isOfflineEnabled()
        ) {
            offlineSendToVendor()
        } else {
            onlineSendToVendor()
        }
    }

    /**
     * setup actionBar
     */
    private fun setupActionBar() {
        var permissionsList = ArrayList<String>()
        permissionsList.add("inspection.update")
        val constValue = AppStorage.instance.hasAnyPermission(getActivity(), permissionsList)

        val vinActionBar: VinActionBar? = findViewById(R.id.vinActionBar)

        if (vinActionBar != null) {

            val rateTitle = getString(R.string.construction_error_detail)
            vinActionBar.setTvTitle(rateTitle)
            vinActionBar.tvTitle!!.setTextColor(
                ContextCompat.getColor(
                    vinActionBar.tvTitle!!.context,
                    R.color.vin_black
                )
            )

            StyleUtils.setTextSize(
                vinActionBar.tvTitle!!, 0,
                vinActionBar.tvTitle!!.resources.getDimension(R.dimen.txt_vin_12)
                    .toInt()
            )

            if (constValue == true) {
                vinActionBar.setImageMenuIcon(R.drawable.ic_edit)
                vinActionBar.setTintImageMenuIcon(R.color.white)
            } else {
                vinActionBar.makeMenuInvisible()
            }

            vinActionBar.setImageBackIcon(R.drawable.ic_back)

            // Back leaves the screen and the menu opens the editor. Save and root clicks are bound
            // to empty handlers.
            vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {

                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickSave(view: View) {
                }

                override fun onClickMenu(view: View) {
                    goToEditInspectionActivity()
                }

                override fun onClickRootView(isRootViewClick: Boolean) {
                }
            })
        }
    }

    // ========================================================================
    // UI UTIL
    // ========================================================================

    private fun setImage(position: Int, imgList: ArrayList<Image>) {
        val img = imgList[position]
        val imageView = RemovableImageCard(getActivity())
        val imgUrl = img.url
        if (imgUrl.isNullOrEmpty()) {
            showToastLongDebug("setImage img.url.isNullOrEmpty position: $position")
            return
        }

        imageView.setRadius(15f)
        imageView.setVisibility(View.VISIBLE)

        // action
        imageView.loadImage(img.url)
        imageView.setCallback(object : RemovableImageCard.CardClickCallback {
            // The card passes its list position to goToGallery, which maps it to the gallery
            // index.
            override fun onClickRoot(v: View) {
                goToGallery(imgList, position)
            }

            override fun onClickRemove(v: View) {}
        })
        // Sized with the quarter-width, 4:3 values computed once for the activity.
        imageView.setRootWidth(itemSizeWidth)
        imageView.setRootHeight(itemSizeHeight)
        findViewById<LinearLayout>(R.id.llPhotos).addView(imageView)
    }

    /**
     * Redraws every field from the current record and is safe to call repeatedly. Null fields fall
     * back to false for flags, and to null text otherwise.
     */
    fun setupData() {
        findViewById<RadioButton>(R.id.rdImportant).text = getString(R.string.important)
        val rdImportantBoolean = inspections?.isSerious ?: false
        // The radios are made non-clickable, so they only display the record's flags.
        findViewById<RadioButton>(R.id.rdImportant).isClickable = false
        findViewById<RadioButton>(R.id.rdImportant).isChecked = rdImportantBoolean

        findViewById<RadioButton>(R.id.rdIsAnonymousContract).text = getString(R.string.undefined)
        val rdIsAnonymousContractBoolean = inspections?.isAnonymousContract ?: false
        findViewById<RadioButton>(R.id.rdIsAnonymousContract).isClickable =
            false
        findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked = rdIsAnonymousContractBoolean
        // When the contract is flagged undefined, the contractor card is hidden.
        if (findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked)
            findViewById<CardView>(R.id.cvContractor).visibility = View.GONE
        else {
            findViewById<CardView>(R.id.cvContractor).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvDuration).text =
            DateUtils.INSTANCE.formatIsoToDisplay(inspections?.createdDate)

        // nguoi bao lỗi
        findViewById<TextView>(R.id.tvContractor).text = inspections?.reporterName


        // Nhóm lỗi
        findViewById<TextView>(R.id.tvConstructionItem).text = inspections?.inspectionGroupName
        // Gói lỗi
        findViewById<TextView>(R.id.tvErrorGroup).text = inspections?.issueGroupName

        // Mã lỗi
        val exCode = inspections?.exCode
        // A missing exCode is shown as an empty string.
        if (exCode.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvExCode).text = ""
        } else {
            findViewById<TextView>(R.id.tvExCode).text = exCode
        }

        // -------------------- có thể có hoặc không nên kt có thì hiện ko thì thôi
        // Lỗi
        val errorItem = inspections?.issueItemName
        // The error item view is shown only when the record has a non-empty item name.
        if (errorItem.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvErrorItem).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvErrorItem).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvErrorItem).text = errorItem
            UiHelper.instance.setRegularFont(findViewById<TextView>(R.id.tvErrorItem))
        }

        // load hình anh
        findViewById<LinearLayout>(R.id.llPhotos).removeAllViews()

        // // Mô tả lỗi
        findViewById<TextView>(R.id.tvErrorDescription).text = inspections?.notes
        // Must follow writing the notes, since the button state is read from that text view.
        checkToEnableBtSendContractor()

        // setup list image
        val imgList = inspections?.images
        // An empty image list shows a dialog that closes the screen, but only while connected.
        // Offline, the screen stays open without photos.
        if (imgList.isNullOrEmpty()) {
            if (NetworkUtils
                    .isConnected(getActivity())
            )  // chỉ báo lỗi khi có mạng
            {
                showDialogMsg1(getString(R.string.error_list_img_is_empty)) {
                    onBackPressed()
                }
            }
        } else {
            val size = imgList.size
            for (i in 0 until size) {
                setImage(i, imgList)
            } // for
        } // if

        // số hinh anh
        findViewById<TextView>(R.id.tvLabelPhotoCount).text = getString(R.string.photo_count, imgList?.size)
    }

    /**
     * Passes the current connection state to the status view.
     */
    private fun updateUIByConnection() {
        val connected: Boolean
        connected = NetworkUtils.isConnected(getActivity())
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).updateNetworkStatus(connected)
    }

    /**
     * An OK result replaces the record with the edited one from the result extra and redraws it.
     * When connected, it also starts pulling inspections. A cancelled edit closes this screen as
     * well.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_EDIT_INSPECTIONS -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val inspectionsAfterEdit = data?.getSerializableExtra("KEY_RESULT_INSPECTIONS_AFTER_EDIT") as Inspection?

                    inspections = inspectionsAfterEdit
                    setupData()

                    if (NetworkUtils.isConnected(getActivity()))
                        SyncServiceManager.INSTANCE.startPullInspections()
                }
                Activity.RESULT_CANCELED -> {
                    onBackPressed()
                }
            }
        }
    }

    // bổ sung cập nhật trạng thái kết nối
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
        val id = inspections?.id ?: return
        getInspectionsDetail(id)
    }

    /**
     * After a pull sync, the record is fetched again so that pulled changes show up on screen.
     */
    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPull(eventSyncStatusPull)
        val id = inspections?.id ?: return
        getInspectionsDetail(id)
    }

    /**
     * Push events only update the status view and do not refetch.
     */
    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPush(eventSyncStatusPush)
    }
}
