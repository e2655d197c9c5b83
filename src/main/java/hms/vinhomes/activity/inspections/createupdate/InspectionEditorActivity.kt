/*
 * Edits an existing inspection that arrives as a serialized Inspection extra: the form is
 * prefilled from it, the user changes selections, notes, flags and photos, and Save sends the
 * result through an online or an offline submitter. Setup runs in stages. onCreate shows the
 * project, construction and contract selected in AppStorage, a delayed call to updateUI then wires
 * the fields, and a post on the Save button fills them from the inspection once layout has
 * measured that button. Picker fields open SelectorCreateInspectionsActivity with a purpose code,
 * and the chosen value comes back through the EventBus onMessageEvent overloads, which store it as
 * the field's tag; editInspections reads those tags back. Photos are kept both in uriList and as
 * RemovableImageCard children of llPhotos, whose first child is the add-photo button, and the
 * cards, notes and selections decide whether Save is enabled.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.common.KeyboardUtils
import base.network.event.NetworkEvent
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.slideUp
import common.view.ViewBinder
import com.hms.constructionsitemng.R
import hms.vinhomes.activity.common.gallery.GalleryViewActivity
import hms.vinhomes.activity.inspections.selector.SelectorCreateInspectionsActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import app.storage.AppStorage
import hms.vinhomes.workitem.image.Image
import hms.vinhomes.workitem.image.Inspection
import app.model.state.IdValueEntry
import app.model.state.IdValueTag
import app.model.state.IdValueItem
import app.model.state.IdValueLabel
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.util.ImageUtils
import app.util.UiHelper
import app.util.config.AppConfig
import hms.vinhomes.view.RemovableImageCard
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText
import hms.vinhomes.view.VinStatusTextView
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InspectionEditorActivity : VinActivity() {

    companion object {
        /**
         * Intent extra that holds the Inspection to edit; onCreate casts it and shows an error
         * dialog when it is missing or of another type.
         */
        const val KEY_INSPECTIONS = "KEY_INSPECTIONS"
        const val KEY_RESULT_INSPECTIONS_AFTER_EDIT = "KEY_RESULT_INSPECTIONS_AFTER_EDIT"
        /**
         * Request code under which onActivityResult accepts a replacement photo list read from
         * RESULT_EDIT_PHOTO_LIST.
         */
        const val REQUEST_CODE_EDIT_PHOTO = 3333
    }

    private var hasEventBus = false
    /**
     * Photo card width in pixels, set in the Save button's post block to 26% of that button's
     * width; addPhoto sizes every card from it and the add button is sized from it too.
     */
    private var sizeWidthItem = 0
    /**
     * Card height in pixels, 75% of sizeWidthItem, computed in the same post block.
     */
    private var sizeHeightItem = 0
    /**
     * Photos currently shown, in card order: existing server images as their url strings parsed to
     * Uri, and new picks as local file uris. editInspections compares this list with the
     * inspection's images to find both deletions and additions, and it is internal so
     * AddPhotosClickHandler, which is given this activity, can reach it.
     */
    internal val uriList = ArrayList<Uri>()
    /**
     * The inspection being edited; it is set only when the extra casts successfully, and the
     * prefill in updateUI and editInspections both read it.
     */
    internal lateinit var inspections: Inspection

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_inspection_creator
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun setTag(): String {
        return InspectionEditorActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarPrimaryWithWhiteIcon()

        // If the extra is absent or not an Inspection, the cast throws; returning here skips every
        // later step, including the delayed updateUI, which would otherwise read the uninitialized
        // inspections.
        try {
            inspections = intent.getSerializableExtra(KEY_INSPECTIONS) as Inspection
        } catch (e: Exception) {
            return showDialogMsg1(getString(R.string.err_no_data)) { onBackPressed() }
        }

        setupActionBar()

        // add style for swipeRefreshLayout
        UiHelper.instance.applySwipeRefreshStyle(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        // The spinner stays on until updateUI turns it off; a manual pull only stops it again and
        // reloads nothing.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isRefreshing = true
            setOnRefreshListener {
                isRefreshing = false
            }
        }

        // projectId
        val projectItem = AppStorage.instance.homeSelectedProject
        // Shows the project name, or no text when no project is selected; editInspections still
        // needs a selected project id and stops without saving if there is none.
        findViewById<TextView>(R.id.tvHeader).apply {
            text = projectItem?.name
        }

        // construction
        val constructionItem = AppStorage.instance.homeSelectedConstruction
        // The construction and contract rows are hidden when nothing is selected; a missing
        // contract also makes editInspections return early, because its id is required there.
        if (constructionItem == null) {
            findViewById<LinearLayout>(R.id.llConstruction).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llConstruction).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectConstruction).apply {
                text = constructionItem.name.toString()
            }
        }

        // contract
        val contractItem = AppStorage.instance.homeSelectedContract
        if (contractItem == null) {
            findViewById<LinearLayout>(R.id.llContract).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llContract).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProjectContract).apply {
                text = contractItem.name.toString()
            }
        }

        // update data after the activity's opening animation
        StyleUtils.postDelayed(400) {
            updateUI()
            updateUIByConnection()

        }
    }

    /**
     * Hides the keyboard after the default back handling; the error dialogs and the action bar's
     * back icon both come through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Titles the action bar, hides its menu and routes the back icon to onBackPressed; its save
     * callback is empty, so saving happens only through the form's Save button.
     */
    private fun setupActionBar() {
        findViewById<VinActionBar>(R.id.vinActionBar)?.let {
            val txtTitle = getString(R.string.inspection_edit)
            it.setTvTitle(txtTitle)
            // vinTitle
            it.getTvTitle().setTextColor(ContextCompat.getColor(it.getTvTitle().context, R.color.vin_black))
            StyleUtils.setTextSize(it.getTvTitle(), 0, it.getTvTitle().resources.getDimension(R.dimen.txt_vin_12).toInt())
            it.makeMenuInvisible()
            it.setImageBackIcon(R.drawable.ic_back)
            it.setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickRootView(isRotate: Boolean) {}

                override fun onClickBack(view: View) {
                    onBackPressed()
                }

                override fun onClickMenu(view: View) {}

                override fun onClickSave(view: View) {

                }
            })
        }
    }

    /**
     * Builds the edited inspection from the form and submits it. It works out which server images
     * were removed and which photos are new, then reads ids from the AppStorage selections and
     * from the tags that the selector events or the prefill stored on the picker fields. Each
     * elvis return below ends the method without any message. Only an empty server image list is
     * reported, with a dialog that then goes back.
     */
    private fun editInspections() {
        val serverImageList = inspections.images
        // The inspection must already have at least one server image; with none, the user sees a
        // dialog and the screen closes.
        if (serverImageList.isNullOrEmpty()) return showDialogMsg1(getString(R.string.error_list_img_is_empty)) { onBackPressed() }

        logD("serverImageList: " + VinApplication.getGson().toJson(serverImageList))

        // Collect the ids of server photos that are no longer in the photo list
        val serverImageIdListToDelete = ArrayList<String>()
        // A server image counts as kept when the string of some uri in uriList contains its url;
        // for example a url of img/42.jpg matches a uri whose string ends in /img/42.jpg. An image
        // with a null url never matches.
        fun findMatchingImage(si: Image) = uriList.firstOrNull { uri ->
            if (si.url == null) false
            else uri.toString().contains(si.url!!)
        }

        // Every unmatched image with an id is queued for deletion, including those with a null
        // url; images without an id cannot be named and are skipped.
        for (si in serverImageList) {
            if (findMatchingImage(si) == null) {
                si.id?.let { serverImageIdListToDelete.add(it) }
            }
        }

        // Server photo matching the given uri, if any
        fun findServerImage(uri: Uri) = serverImageList.firstOrNull { siItem ->
            if (siItem.url == null) false
            else uri.toString().contains(siItem.url!!)
        }

        // resize the newly added photos
        val imgList = ArrayList<Uri>()
        // Only uris that match no server image count as new. Each one's path is read as a local
        // file and resized with ImageUtils.resizeImage, given 1024, and the photo is kept only if
        // the returned file exists. A photo whose path is null or whose resize yields nothing is
        // dropped without notice.
        for (uri in uriList) {
            if (findServerImage(uri) != null) continue

            uri.path?.let { filePath ->
                val bitmapFile = ImageUtils.resizeImage(activity, File(filePath), 1024)
                bitmapFile?.let { file ->
                    if (file.exists()) {
                        Uri.fromFile(file)?.let {
                            imgList.add(it)
                        }
                    }
                }
            }
        }

        // inspectionId
        val inspectionId = inspections.id ?: return

        // projectId, vendorId
        val projectId = AppStorage.instance.homeSelectedProject?.id ?: return
        // The contract info in AppStorage supplies the vendor id and name; without either one the
        // edit is not sent.
        val resultContractInfo = AppStorage.instance.resultContractInfo ?: return
        val vendorId = resultContractInfo.vendorId ?: return
        val vendorName = resultContractInfo.vendorName ?: return

        // issueGroupId - issueGroupName
        val issueGroupTag = findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.tag ?: return
        val issueGroupId = (issueGroupTag as IdValueTag).id ?: return
        val issueGroupName = issueGroupTag.value ?: return

        // issueItemId - issueItemName
        val issueItemTag = findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.tag
        val issueItemId = (issueItemTag as IdValueLabel?)?.id
        val issueItemName = (issueItemTag as IdValueLabel?)?.value

        // notes
        val notes = findViewById<EditText>(R.id.etError).text.toString()

        // contractId
        val contractId = (AppStorage.instance.homeSelectedContract)?.id ?: return

        // reporterId - reporterName
        val contactTag = findViewById<VinEditText>(R.id.vinEditTextContact).editText.tag
        // Reporter id and name stay null unless the contact tag is an IdValueItem; the prefill
        // always sets one, even when the inspection has no reporter id.
        var reporterId: String? = null
        var reporterName: String? = null
        if (contactTag is IdValueItem) {
            reporterId = contactTag.id
            reporterName = contactTag.value
        }

        // isSerious
        val isSerious = findViewById<RadioButton>(R.id.rdImportant).isChecked.toString()

        // isAnonymousContract
        val isAnonymousContract = findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked.toString()

        // exCode
        val exCode = findViewById<EditText>(R.id.etExCode).text.toString()

        // construction groupId  and groupName
        val inspectionsConstructionTag = findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.tag ?: return
        val inspectionGroupId = (inspectionsConstructionTag as IdValueEntry).id ?: return
        val inspectionGroupName = inspectionsConstructionTag.value ?: return


        // Two deferred submitters, each building its request object and invoking it at once. The
        // online one also takes the project id, contract id and inspection id. The offline one
        // instead carries the display names of the vendor, issue group, issue item, reporter and
        // construction group.
        val prepareDataForSubmitIfOnline = {
            EditInspectionsRequest(this,
                    projectId,
                    vendorId,
                    issueGroupId,
                    issueItemId,
                    notes,
                    contractId,
                    reporterId,
                    isSerious,
                    isAnonymousContract,
                    exCode, inspectionGroupId,
                    serverImageIdListToDelete,
                    imgList,
                    inspectionId)()
        }
        val prepareDataForSubmitIfOffline = {
            EditInspectionsOffline(this,
                    vendorId,
                    vendorName,
                    issueGroupId,
                    issueGroupName,
                    issueItemId,
                    issueItemName,
                    notes,
                    reporterId,
                    reporterName,
                    isSerious,
                    isAnonymousContract,
                    exCode,
                    inspectionGroupId,
                    inspectionGroupName,
                    serverImageIdListToDelete,
                    imgList)()
        }

        // The offline path is taken only when there is no connection and AppConfig enables offline
        // mode; otherwise the online request runs, even without a network.
        if (!NetworkUtils.isConnected(activity) && AppConfig.isOfflineEnabled()) {
            prepareDataForSubmitIfOffline()
        } else {
            prepareDataForSubmitIfOnline()
        }
    }



    /**
     * Configures every form control and makes it visible, then, in a post on the Save button,
     * sizes the photo slots and fills the fields from inspections. The post runs only after this
     * method returns and layout has given the button a width, so the spinner and visibility
     * changes at the end happen before the prefill.
     */
    private fun updateUI() {
        // Error level
        findViewById<TextView>(R.id.tvLabelErrorLevel).apply {
            text = getString(R.string.error_level)
        }
        findViewById<RadioButton>(R.id.rdImportant).apply {
            text = getString(R.string.important)
        }
        // isSelected holds the toggle state: each click flips it and copies it to isChecked, so a
        // second tap unchecks this RadioButton, which a plain RadioButton click never does.
        findViewById<RadioButton>(R.id.rdImportant).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val selected = !findViewById<RadioButton>(R.id.rdImportant).isSelected
                findViewById<RadioButton>(R.id.rdImportant).isChecked = selected
                findViewById<RadioButton>(R.id.rdImportant).isSelected = selected
            }
        })


        // Contract
        findViewById<TextView>(R.id.tvLabelIsAnonymousContract).apply {
            text = getString(R.string.construction_status)
        }
        findViewById<RadioButton>(R.id.rdIsAnonymousContract).apply {
            text = getString(R.string.undefined)
        }
        // Same toggle scheme. Checked means an anonymous contract: the contractor label and picker
        // are hidden and checkToEnableBtSave no longer requires a contact. Unchecking shows them
        // again.
        findViewById<RadioButton>(R.id.rdIsAnonymousContract).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val selected = !findViewById<RadioButton>(R.id.rdIsAnonymousContract).isSelected
                if (selected) {
                    findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked = true
                    findViewById<RadioButton>(R.id.rdIsAnonymousContract).isSelected = true

                    // Hide Contractor out of view
                    findViewById<TextView>(R.id.tvLabelContractor).visibility = View.GONE
                    findViewById<VinEditText>(R.id.vinEditTextContact).visibility = View.GONE
                } else {
                    findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked = false
                    findViewById<RadioButton>(R.id.rdIsAnonymousContract).isSelected = false

                    // Show Contractor back in view
                    findViewById<TextView>(R.id.tvLabelContractor).visibility = View.VISIBLE
                    findViewById<VinEditText>(R.id.vinEditTextContact).visibility = View.VISIBLE
                }
                checkToEnableBtSave()
            }
        })

        // Contractor
        findViewById<TextView>(R.id.tvLabelContractor).apply {
            text = getString(R.string.deputize)
        }
        // Each picker field below is styled the same way and shows its disabled view, so a tap
        // reaches onClickDisabledView. That opens SelectorCreateInspectionsActivity with the
        // field's current text as the search key, its hint and a purpose code.
        findViewById<VinEditText>(R.id.vinEditTextContact).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.also {
                it.isCursorVisible = false
                it.hint = it.context.getString(R.string.please_select_contact)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.vin_black))
                StyleUtils.setTextSize(it, 0, it.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    Intent(activity, SelectorCreateInspectionsActivity::class.java).also {
                        it.putExtra("DEFAULT_SEARCH_KEY", findViewById<VinEditText>(R.id.vinEditTextContact).editText.text.toString())
                        it.putExtra("DEFAULT_SEARCH_HINT", findViewById<VinEditText>(R.id.vinEditTextContact).editText.hint.toString())
                        it.putExtra("SEARCH_FROM_PURPOSE", 555)
                        startActivity(it)
                        slideUp(activity)
                    }
                }

                override fun onClickIvRight(imageView: ImageView) {
                }

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(b: Boolean) {
                }

            })
        }

        // Construction items
        findViewById<TextView>(R.id.tvLabelConstructionItems).apply {
            text = getString(R.string.inspection_construction_items)
        }
        findViewById<VinEditText>(R.id.vinEditTextConstructionItems).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.also {
                it.isCursorVisible = false
                it.hint = getString(R.string.please_select_construction_items)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.vin_black))
                StyleUtils.setTextSize(it, 0, it.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    Intent(activity, SelectorCreateInspectionsActivity::class.java).also {
                        it.putExtra("DEFAULT_SEARCH_KEY", findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.text.toString())
                        it.putExtra("DEFAULT_SEARCH_HINT", findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.hint.toString())
                        // 666 selects the construction-item search; the result is applied by the
                        // IdValueEntry handler.
                        it.putExtra("SEARCH_FROM_PURPOSE", 666)
                        startActivity(it)
                        slideUp(activity)
                    }
                }

                override fun onClickIvRight(imageView: ImageView) {
                }

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(b: Boolean) {
                }

            })
        }

        // Error group
        findViewById<TextView>(R.id.tvLabelErrorGroup).apply {
            text = getString(R.string.construction_error_group)
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorGroup).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.also {
                it.isCursorVisible = false
                it.hint = getString(R.string.please_select_group)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.vin_black))
                StyleUtils.setTextSize(it, 0, it.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    Intent(activity, SelectorCreateInspectionsActivity::class.java).also {
                        it.putExtra("DEFAULT_SEARCH_KEY", findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.text.toString())
                        it.putExtra("DEFAULT_SEARCH_HINT", findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.hint.toString())
                        // The error group search is sent NO_PARENT_ID, whereas the error item
                        // search below sends the selected group's id.
                        it.putExtra("PARENT_ID", "NO_PARENT_ID")
                        // 777 selects the error-group search; the result is applied by the
                        // IdValueTag handler.
                        it.putExtra("SEARCH_FROM_PURPOSE", 777)
                        startActivity(it)
                        slideUp(activity)
                    }
                }

                override fun onClickIvRight(imageView: ImageView) {
                }

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(b: Boolean) {
                }

            })
        }


        findViewById<VinEditText>(R.id.vinEditTextErrorItem).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)
            editText.also {
                it.isCursorVisible = false
                it.hint = getString(R.string.please_select_item)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.vin_black))
                StyleUtils.setTextSize(it, 0, it.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setUIDisableEditing(true)
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    // Until an error group is chosen, the item picker does nothing: an empty group
                    // text and a missing group tag both end the tap here.
                    if (findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.text.toString().isEmpty()) return

                    // the selected error group is the parent of the error items to search
                    val tag = findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.tag
                    if (tag == null) return

                    // The group's id is sent as PARENT_ID together with purpose code 888 for the
                    // item search.
                    val id = (tag as IdValueTag).id

                    Intent(activity, SelectorCreateInspectionsActivity::class.java).also {
                        it.putExtra("DEFAULT_SEARCH_KEY", findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.text.toString())
                        it.putExtra("DEFAULT_SEARCH_HINT", findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.hint.toString())
                        it.putExtra("PARENT_ID", id)
                        it.putExtra("SEARCH_FROM_PURPOSE", 888)
                        startActivity(it)
                        slideUp(activity)
                    }
                }

                override fun onClickIvRight(imageView: ImageView) {
                }

                override fun onTextChanged(s: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(b: Boolean) {
                }

            })
        }


        // Ex code
        findViewById<TextView>(R.id.tvLableExCode).apply {
            text = getString(R.string.inspections_ex_code)
        }
        findViewById<EditText>(R.id.etExCode).apply {
            hint = getString(R.string.construction_ex_code_hint)
        }

        // Error description
        findViewById<TextView>(R.id.tvLableErrorDescription).apply {
            text = getString(R.string.construction_error_description)
        }
        findViewById<EditText>(R.id.etError).apply {
            hint = getString(R.string.construction_error_description_hint)
            // Each description change reaches checkToEnableBtSave through StyleUtils.debounceText,
            // given 100, so a blank note keeps Save disabled.
            StyleUtils.debounceText(this, 100) {
                checkToEnableBtSave()
            }
        }

        findViewById<ImageView>(R.id.ivAddPhoto).apply {
            ViewBinder.bindClick(this) {
                // The picker receives the current list; its pick replaces the photos through
                // AddPhotosClickHandler.
                AddPhotosClickHandler(this@InspectionEditorActivity)(it)
            }
        }

        // Shows the photo count before any card exists; with only the add button in llPhotos it
        // shows 0.
        updatePhotoCountView()

        findViewById<Button>(R.id.btSave).apply {
            text = getString(R.string.save)
        }

        findViewById<Button>(R.id.btSave).apply {
            ViewBinder.bindClick(this) {
                editInspections()
            }
        }.post {
            // Photo slots take 26% of the Save button's measured width and are 75% as tall, in
            // integer pixels: a 1000 px button gives 260 by 195. The add button is drawn margin_15
            // smaller in each direction. This needs the post, because the width is 0 before
            // layout.
            sizeWidthItem = 26 * findViewById<Button>(R.id.btSave).width / 100
            sizeHeightItem = 75 * sizeWidthItem / 100
            findViewById<ImageView>(R.id.ivAddPhoto).apply {
                layoutParams.width = (sizeWidthItem - this.context.resources.getDimension(R.dimen.margin_15)).toInt()
                layoutParams.height = (sizeHeightItem - this.context.resources.getDimension(R.dimen.margin_15)).toInt()
                requestLayout()
            }

            // For existing incidents, check whether to mark it as serious or not
            findViewById<RadioButton>(R.id.rdImportant).also {
                it.isChecked = inspections.isSerious
                it.isSelected = inspections.isSerious
            }

            // performClick runs the toggle handler above instead of setting the state directly, so
            // the contractor fields get hidden as well.
            if (inspections.isAnonymousContract) {
                findViewById<RadioButton>(R.id.rdIsAnonymousContract).performClick()
            }

            // Each picker is prefilled with a tag of the type editInspections reads back
            // (IdValueItem, IdValueEntry, IdValueTag, IdValueLabel), which are the same types the
            // event handlers store.
            findViewById<VinEditText>(R.id.vinEditTextContact).also {
                val resultEntry = IdValueItem().apply {
                    this.id = inspections.reporterId
                    this.value = inspections.reporterName
                }
                it.editText.also { e ->
                    e.tag = resultEntry
                    e.setText(inspections.reporterName)
                }
            }

            findViewById<VinEditText>(R.id.vinEditTextConstructionItems).also {
                val resultEntry = IdValueEntry().apply {
                    this.id = inspections.inspectionGroupId
                    this.value = inspections.inspectionGroupName
                }
                it.editText.also { e ->
                    e.tag = resultEntry
                    e.setText(inspections.inspectionGroupName)
                }
            }

            findViewById<VinEditText>(R.id.vinEditTextErrorGroup).also {
                val resultEntry = IdValueTag().apply {
                    this.id = inspections.issueGroupId
                    this.value = inspections.issueGroupName
                }
                it.editText.tag = resultEntry
                it.setText(inspections.issueGroupName)
            }

            findViewById<VinEditText>(R.id.vinEditTextErrorItem).also {
                val resultEntry = IdValueLabel().apply {
                    this.id = inspections.issueItemId
                    this.value = inspections.issueItemName
                }
                it.editText.tag = resultEntry
                it.setText(inspections.issueItemName)
            }

            findViewById<EditText>(R.id.etExCode).also {
                it.setText(inspections.exCode)
            }

            findViewById<EditText>(R.id.etError).also {
                it.setText(inspections.notes)
            }

            // Existing images enter uriList as their url strings, so editInspections recognises
            // them by the contains match. Images without a url get no card here, so they are later
            // queued for deletion if they carry an id.
            inspections.images.let {
                for (i in it.indices) {
                    val uri = Uri.parse(it[i].url ?: continue)
                    uriList.add(uri)
                    addPhoto(uri)
                }
            }


            // Runs last, after the fields and cards are filled, so the Save state reflects the
            // prefilled inspection.
            checkToEnableBtSave()
        }

        // Stops the spinner started in onCreate; this runs before the post body above.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isRefreshing = false
        }
        // Every form control is made visible here, before the post fills them.
        findViewById<TextView>(R.id.tvLabelErrorLevel).apply {
            visibility = View.VISIBLE
        }
        findViewById<RadioButton>(R.id.rdImportant).apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvLabelIsAnonymousContract).apply {
            visibility = View.VISIBLE
        }
        findViewById<RadioButton>(R.id.rdIsAnonymousContract).apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvLabelContractor).apply {
            visibility = View.VISIBLE
        }
        findViewById<VinEditText>(R.id.vinEditTextContact).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvLabelConstructionItems).apply {
            visibility = View.VISIBLE
        }
        findViewById<VinEditText>(R.id.vinEditTextConstructionItems).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvLabelErrorGroup).apply {
            visibility = View.VISIBLE
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorGroup).apply {
            visibility = View.VISIBLE
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorItem).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvLableExCode).apply {
            visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.etExCode).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvLableErrorDescription).apply {
            visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.etError).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvLabelNumberPhoto).apply {
            visibility = View.VISIBLE
        }
        findViewById<HorizontalScrollView>(R.id.hsv).apply {
            visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btSave).apply {
            visibility = View.VISIBLE
        }
    }


    /**
     * The slider opens at the card's current position in uriList.
     */
    internal fun addPhoto(uri: Uri?) {
        // Builds a removable card for one photo and appends it to llPhotos after the add button.
        // The uri becomes the card's tag, which removal and the gallery use to find the card's
        // entry in uriList. It does not add to uriList itself: the prefill and onActivityResult
        // fill uriList before calling it.
        RemovableImageCard(activity).also { card ->
            card.showRemoveButton()
            card.setRootWidth(sizeWidthItem)
            card.setRootHeight(sizeHeightItem)
            card.setRadius(15f)
            // A card made with a null uri has no image and no tag, and onClickIvError ignores it.
            if (uri != null) {
                card.setImg(uri)
                card.tag = uri
            }
            card.setCallback(object : RemovableImageCard.Callback {
                // removes the card and its uri from the photo list
                private fun removeCard() {
                    findViewById<LinearLayout>(R.id.llPhotos).removeView(card)
                    // Matching is by string, so removal drops the first uriList entry whose text
                    // equals the tag; -1 means no such entry and nothing is removed.
                    uriList.indexOfFirst { it.toString() == card.tag.toString() }.let {
                        if (it != -1) {
                            uriList.removeAt(it)
                        }
                    }
                    checkToShowIvAddPhotos()
                }

                override fun onClickIvImg(view: View, imageUri: Uri?) {
                    // The gallery gets every photo as a string and opens at this card's index,
                    // which indexOf finds by comparing the tag with the stored Uri objects.
                    startActivity(Intent(this@InspectionEditorActivity, GalleryViewActivity::class.java)
                            .putExtra(GalleryViewActivity.KEY_URL_LIST, ArrayList(uriList.map { it.toString() }))
                            .putExtra(GalleryViewActivity.KEY_FIRST_POSITION, uriList.indexOf(card.tag)))
                }

                // An image that fails to load is removed just like a manual removal, except on
                // cards created without a uri.
                override fun onClickIvError(view: View) {
                    if (uri == null) return
                    removeCard()
                }

                // A changed image rechecks the add button, the count and the Save state.
                override fun onImgChange(imageUri: Uri?) {
                    checkToShowIvAddPhotos()
                }

                override fun onClickIvRemove() {
                    removeCard()
                }
            })
            findViewById<LinearLayout>(R.id.llPhotos).addView(card)
        }
        checkToShowIvAddPhotos()
    }

    /**
     * Hides the add button once llPhotos has 7 children, which is the add button plus 6 cards. It
     * then refreshes the photo count and the Save state; every card add, removal and image change
     * ends up here.
     */
    internal fun checkToShowIvAddPhotos() {
        findViewById<ImageView>(R.id.ivAddPhoto).also {
            val llPhotoNumberOfChild = findViewById<LinearLayout>(R.id.llPhotos).childCount
            if (llPhotoNumberOfChild >= 7) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        updatePhotoCountView()
        checkToEnableBtSave()
    }

    private fun updatePhotoCountView() {
        // For example, the add button and 3 cards give a childCount of 4, and the label shows 3.
        val llPhotosCount = findViewById<LinearLayout>(R.id.llPhotos).childCount - 1 // discount the add img button
        findViewById<TextView>(R.id.tvLabelNumberPhoto).apply {
            text = getString(R.string.photo_count, llPhotosCount)
        }
    }

    /**
     * Removes every card but keeps child 0, the add button; with only that child there is nothing
     * to remove.
     */
    internal fun clearAllPhotosView() {
        val llPhotosCount = findViewById<LinearLayout>(R.id.llPhotos).childCount
        if (llPhotosCount > 1) {
            findViewById<LinearLayout>(R.id.llPhotos).removeViews(1, findViewById<LinearLayout>(R.id.llPhotos).childCount - 1)
        }
    }

    /**
     * Save is enabled only when all of these hold: at least one photo card, a description that is
     * not blank after trimming, a construction item and an error group text, and a contact unless
     * the anonymous contract box is checked. The first failing check disables the button and swaps
     * in the disabled background. The error item is not checked, matching its optional handling in
     * editInspections.
     */
    private fun checkToEnableBtSave() {
        fun setSaveEnabled(isEnabled: Boolean) {
            findViewById<Button>(R.id.btSave).apply {
                this.isEnabled = isEnabled
                setBackgroundResource(if (isEnabled) R.drawable.bt_enable else R.drawable.bt_disabled)
            }
        }

        // A childCount of 1 means only the add button, with no photo cards.
        if (findViewById<LinearLayout>(R.id.llPhotos).childCount <= 1) {
            return setSaveEnabled(false)
        }

        if (findViewById<EditText>(R.id.etError).text.toString().trim().isEmpty()) {
            return setSaveEnabled(false)
        }

        if (findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.text.isNullOrEmpty()) {
            return setSaveEnabled(false)
        }

        if (findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.text.isNullOrEmpty()) {
            return setSaveEnabled(false)
        }

        if (!findViewById<RadioButton>(R.id.rdIsAnonymousContract).isChecked && findViewById<VinEditText>(R.id.vinEditTextContact).editText.text.toString().isEmpty()) {
            return setSaveEnabled(false)
        }

        // default
        return setSaveEnabled(true)
    }

    /**
     * Moves focus to the root layout before pausing, so no input field keeps it.
     */
    override fun onPause() {
        findViewById<RelativeLayout>(R.id.rlRootView).requestFocus()
        super.onPause()
    }

    /**
     * A successful edit-photo result replaces uriList entirely with RESULT_EDIT_PHOTO_LIST and
     * rebuilds all cards from it. A result without that list leaves the photos untouched but still
     * rechecks Save.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_PHOTO && resultCode == RESULT_OK) {
            val uriList = data?.getParcelableArrayListExtra<Uri>("RESULT_EDIT_PHOTO_LIST")
            uriList?.let {
                this.uriList.clear()
                this.uriList.addAll(it)

                clearAllPhotosView()
                // The add button is shown first, and checkToShowIvAddPhotos hides it again if the
                // new list fills the six slots.
                findViewById<ImageView>(R.id.ivAddPhoto).also { iv ->
                    iv.visibility = View.VISIBLE
                }
                for (uri in this.uriList) {
                    addPhoto(uri)
                }
                checkToShowIvAddPhotos()
            }
            checkToEnableBtSave()
        }
    }

    /**
     * Refreshes the connection status view after the base class handles the event.
     */
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        updateUIByConnection()
    }

    /**
     * Push and pull sync flags are both forwarded to the status view after the base handling.
     */
    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPush(eventSyncStatusPush)
    }

    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).onSyncStatusPull(eventSyncStatusPull)
    }

    /**
     * Receives a chosen error item. A value equal to the field's current text is ignored;
     * otherwise it becomes the field's tag and text for editInspections. Save is not rechecked,
     * since the item is not required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorItem: IdValueLabel) {
        hasEventBus = true
        if (findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.text.toString() == eventSearchErrorItem.value) {
            return
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.also {
            it.tag = eventSearchErrorItem
            it.setText(eventSearchErrorItem.value)
        }
    }



    /**
     * A newly chosen error group also clears the error item's tag and text, so an item chosen
     * under the previous group cannot be submitted. Choosing the same group again returns early
     * and keeps the item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorGroup: IdValueTag) {
        hasEventBus = true
        if (findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.text.toString() == eventSearchErrorGroup.value) {
            return
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorGroup).editText.also {
            it.tag = eventSearchErrorGroup
            it.setText(eventSearchErrorGroup.value)
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorItem).setUIDisableEditing(true)
        findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.also {
            it.tag = null
            it.setText("")
        }
        findViewById<VinEditText>(R.id.vinEditTextErrorItem).editText.setText("")
        checkToEnableBtSave()
    }

    /**
     * The contact is stored the same way, and Save is rechecked because a contact can satisfy the
     * last rule in checkToEnableBtSave.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorContact: IdValueItem) {
        hasEventBus = true
        if (findViewById<VinEditText>(R.id.vinEditTextContact).editText.text.toString() == eventSearchErrorContact.value) {
            return
        }
        findViewById<VinEditText>(R.id.vinEditTextContact).editText.also {
            it.tag = eventSearchErrorContact
            it.setText(eventSearchErrorContact.value)
        }
        checkToEnableBtSave()
    }

    /**
     * The construction item is stored the same way and Save is rechecked, since that field is
     * required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchConstructionItems: IdValueEntry) {
        hasEventBus = true
        if (findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.text.toString() == eventSearchConstructionItems.value) {
            return
        }
        findViewById<VinEditText>(R.id.vinEditTextConstructionItems).editText.also {
            it.tag = eventSearchConstructionItems
            it.setText(eventSearchConstructionItems.value)
        }
        checkToEnableBtSave()
    }

    /**
     * Shows the current connectivity on the status view; it runs once after setup and again on
     * every network change.
     */
    private fun updateUIByConnection() {
        val isConnected = NetworkUtils.isConnected(activity)
        findViewById<VinStatusTextView>(R.id.vinStatusTextView).updateNetworkStatus(isConnected)
    }
}
