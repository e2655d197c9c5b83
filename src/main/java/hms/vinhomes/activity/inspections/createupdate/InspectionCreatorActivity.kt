/*
 * Screen for creating an inspection record. It fills the header from the stored project,
 * construction and contract selections. Contact, construction items, error group and error item
 * are picked in SelectorCreateInspectionsActivity, and each choice comes back as an EventBus event
 * whose object is kept in the field's editText.tag. Up to six photos are held in uriList and
 * mirrored as RemovableImageCard views in llPhotos after its first child, the add-photo button, so
 * every photo change must update both. checkToEnableBtSave gates the save button on the current
 * field values, and createInspections writes the record to the local database or uploads it as a
 * multipart request, depending on connectivity and the offline-mode setting.
 */
package hms.vinhomes.activity.inspections.createupdate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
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
import common.view.ViewBinder
import base.network.event.NetworkEvent
import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.applyTransition
import app.ui.common.ActivityTransitionKt.slideUp
import app.ui.common.KeyboardUtils
import com.hms.constructionsitemng.R
import app.databinding.ViewIds
import hms.vinhomes.activity.common.gallery.GalleryEditActivity
import hms.vinhomes.activity.inspections.selector.SelectorCreateInspectionsActivity
import app.api.ApiClient
import app.api.SiteApi
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import app.eventbus.EventPoster
import app.storage.AppStorage
import app.dialog.VinDialogFragment
import app.listeners.UriListCallback
import hms.vinhomes.workitem.image.Image
import hms.vinhomes.workitem.image.Inspection
import app.model.state.IdValueEntry
import app.model.state.IdValueTag
import app.model.state.IdValueItem
import app.model.state.IdValueLabel
import app.model.state.PullSyncFlag
import app.model.state.PushSyncFlag
import app.model.state.SuccessFlag
import app.util.ApiUtils
import app.util.DateUtils
import app.util.DialogHelper
import app.util.ImageUtils
import app.util.UiHelper
import app.util.config.AppConfig
import hms.vinhomes.view.RemovableImageCard
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText
import hms.vinhomes.view.VinStatusTextView
import java.io.File
import okhttp3.MultipartBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InspectionCreatorActivity : VinActivity() {

    /**
     * Request code for GalleryEditActivity. onActivityResult acts only on a result with this code
     * and RESULT_OK.
     */
    internal val REQUEST_CODE_EDIT_PHOTO = 1993
    /**
     * Photo URIs in display order. Each entry matches one card in llPhotos whose tag is the same
     * Uri. Removal and the editor's start position look cards up here, and picking or editing
     * rebuilds both together.
     */
    internal val uriList = ArrayList<Uri>()

    /**
     * Set to true by each onMessageEvent handler when a selector result arrives.
     */
    private var hasEventBus: Boolean = false

    ////////////////////////////////////////////
    //LifeCycle
    ////////////////////////////////////////////
    override fun setTag(): String {
        return InspectionCreatorActivity::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_inspection_creator
    }

    override fun setFullScreen(): Boolean {
        return false
    }

    override fun onPause() {
        // Moves focus to the root layout so no input field holds focus while the screen is paused.
        findViewById<RelativeLayout>(ViewIds.rlRootView).requestFocus()
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after the back navigation has been passed to super.
        KeyboardUtils.hideKeyboard(activity)
    }

    ////////////////////////////////////////////
    //Setup Data
    ////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarPrimaryWithWhiteIcon()

        //Init ActionBar
        setupActionBar()

        //swipeRefreshLayout
        UiHelper.instance.applySwipeRefreshStyle(findViewById(ViewIds.swipeRefreshLayout))
        // The spinner stays on until updateUI, run after the delay below, turns it off. Pulling to
        // refresh only stops the spinner and reloads nothing.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
        }

        // The header and the construction and contract rows are read from AppStorage. A missing
        // construction or contract hides its whole row instead of showing empty text.
        val project = AppStorage.instance.homeSelectedProject
        findViewById<TextView>(ViewIds.tvHeader).text = project?.name

        val construction = AppStorage.instance.homeSelectedConstruction
        if (construction == null) {
            findViewById<LinearLayout>(ViewIds.llConstruction).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.llConstruction).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvProjectConstruction).text =
                "${construction.name}"
        }

        val contractInfo = AppStorage.instance.homeSelectedContract
        if (contractInfo == null) {
            findViewById<LinearLayout>(ViewIds.llContract).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.llContract).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvProjectContract).text =
                "${contractInfo.name}"
        }

        // Form setup and the first network status update run 400 ms after creation rather than
        // inline. The refresh spinner set above stays visible until then.
        StyleUtils.postDelayed(400) {
            updateUI()
            updateUIByConnection()
        }
    }

    private fun setupActionBar() {
        // Only the back callback does anything. The menu, save and root-click callbacks are empty,
        // and saving goes through btSave instead.
        findViewById<VinActionBar>(ViewIds.vinActionBar).apply {
            setTvTitle(getString(R.string.construction_error_add))
            tvTitle.apply {
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.txt_vin_12).toInt()
                )
            }
            makeMenuInvisible()
            setImageBackIcon(R.drawable.ic_back)
            setCallback(object : VinActionBar.ActionBarCallback {
                override fun onClickBack(v: View) {
                    onBackPressed()
                }

                override fun onClickMenu(v: View) {

                }

                override fun onClickSave(v: View) {
                }

                override fun onClickRootView(status: Boolean) {
                }
            })
        }
    }

    /**
     * Builds the whole form once: labels, the two toggles, the four picker fields, the text
     * fields, the photo strip and the save button. At the end it makes every form view visible.
     * Called only from the delayed block in onCreate.
     */
    private fun updateUI() {
        //Level error
        findViewById<TextView>(ViewIds.tvLabelErrorLevel).apply {
            text = getString(R.string.error_level)
        }
        findViewById<RadioButton>(ViewIds.rdImportant).apply {
            text = getString(R.string.important)
        }
        // A click cannot uncheck a RadioButton by itself, so isSelected holds the toggle state.
        // First click: isSelected is false, so isChecked becomes true and isSelected true. Second
        // click: isChecked becomes false and isSelected false, and so on.
        findViewById<RadioButton>(ViewIds.rdImportant).setOnClickListener {
            findViewById<RadioButton>(ViewIds.rdImportant).isChecked =
                !findViewById<RadioButton>(ViewIds.rdImportant).isSelected
            findViewById<RadioButton>(ViewIds.rdImportant).isSelected =
                !findViewById<RadioButton>(ViewIds.rdImportant).isSelected
        }

        //Reported anonymous contract
        findViewById<TextView>(ViewIds.tvLabelIsAnonymousContract).apply {
            text = getString(R.string.construction_status)
        }
        findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).apply {
            text = getString(R.string.undefined)
        }
        // Uses the same isSelected toggle as rdImportant. When it becomes checked, the contractor
        // label and field are hidden and checkToEnableBtSave no longer requires a contact. When it
        // is unchecked again, they reappear and a contact is required.
        findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).setOnClickListener {
            if (findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isSelected) {
                findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isChecked = false
                findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isSelected = false
                findViewById<TextView>(ViewIds.tvLabelContractor).visibility = View.VISIBLE
                findViewById<VinEditText>(ViewIds.vinEditTextContact).visibility = View.VISIBLE
            } else {
                findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isChecked = true
                findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isSelected = true
                findViewById<TextView>(ViewIds.tvLabelContractor).visibility = View.GONE
                findViewById<VinEditText>(ViewIds.vinEditTextContact).visibility = View.GONE
            }
            checkToEnableBtSave()
        }

        //Contractor
        findViewById<TextView>(ViewIds.tvLabelContractor).apply {
            text = getString(R.string.deputize)
        }
        // Set up as a picker rather than a text input: the cursor is hidden and showDisabledView
        // is called. onClickDisabledView opens the selector, and the chosen contact returns
        // through onMessageEvent(IdValueItem), which fills the text and stores the item in
        // editText.tag.
        findViewById<VinEditText>(ViewIds.vinEditTextContact).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)

            editText.apply {
                isCursorVisible = false
                hint = context.getString(R.string.please_select_contact)
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    // The field's current text and hint seed the selector's search. Each of the
                    // four picker fields passes its own SEARCH_FROM_PURPOSE value, 555 for this
                    // one.
                    val intent = Intent(activity, SelectorCreateInspectionsActivity::class.java)
                    intent.putExtra(
                        "DEFAULT_SEARCH_KEY",
                        findViewById<VinEditText>(ViewIds.vinEditTextContact).editText.text.toString()
                    )
                    intent.putExtra(
                        "DEFAULT_SEARCH_HINT",
                        findViewById<VinEditText>(ViewIds.vinEditTextContact).editText.hint.toString()
                    )
                    intent.putExtra(
                        "SEARCH_FROM_PURPOSE",
                        555
                    )
                    // Started with startActivity, not for a result. The selection comes back as an
                    // EventBus event handled by onMessageEvent below, not through
                    // onActivityResult.
                    startActivity(intent)
                    slideUp(activity)
                }

                override fun onClickIvRight(view: ImageView) {
                }

                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(hasFocus: Boolean) {
                }

            })
        }

        //Items construction
        findViewById<TextView>(ViewIds.tvLabelConstructionItems).apply {
            text = getString(R.string.inspection_construction_items)
        }
        // Same picker setup as the contact field, with SEARCH_FROM_PURPOSE 666. The choice returns
        // as an IdValueEntry, and createInspections later reads inspectionGroupId and
        // inspectionGroupName from that entry.
        findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)

            editText.apply {
                isCursorVisible = false
                hint = getString(R.string.please_select_construction_items)
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    val intent = Intent(activity, SelectorCreateInspectionsActivity::class.java)
                    intent.putExtra(
                        "DEFAULT_SEARCH_KEY",
                        findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).editText.text.toString()
                    )
                    intent.putExtra(
                        "DEFAULT_SEARCH_HINT",
                        findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).editText.hint.toString()
                    )
                    intent.putExtra(
                        "SEARCH_FROM_PURPOSE",
                        666
                    )
                    startActivity(intent)
                    slideUp(activity)
                }

                override fun onClickIvRight(view: ImageView) {
                }

                override fun setOnFocusChangeListener(hasFocus: Boolean) {
                }

                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                }
            })
        }

        //Error group
        findViewById<TextView>(ViewIds.tvLabelErrorGroup).apply {
            text = getString(R.string.construction_error_group)
        }
        // Same picker setup with SEARCH_FROM_PURPOSE 777. The choice returns as an IdValueTag,
        // whose id later scopes the error item search and becomes issueGroupId when saving.
        findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)

            editText.apply {
                isCursorVisible = false
                hint = getString(R.string.please_select_group)
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    val intent = Intent(activity, SelectorCreateInspectionsActivity::class.java)
                    intent.putExtra(
                        "DEFAULT_SEARCH_KEY",
                        findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.text.toString()
                    )
                    intent.putExtra(
                        "DEFAULT_SEARCH_HINT",
                        findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.hint.toString()
                    )
                    // Unlike the error item search, the group search is sent with the fixed text
                    // NO_PARENT_ID instead of a real parent id.
                    intent.putExtra("PARENT_ID", "NO_PARENT_ID")
                    intent.putExtra(
                        "SEARCH_FROM_PURPOSE",
                        777
                    )
                    startActivity(intent)
                    slideUp(activity)
                }

                override fun onClickIvRight(view: ImageView) {
                }

                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                }

                override fun setOnFocusChangeListener(hasFocus: Boolean) {
                }
            })
        }

        //Error Item
        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).apply {
            setColorFocus(ContextCompat.getColor(context, R.color.gray2))
            setColorUnfocus(ContextCompat.getColor(context, R.color.gray2))
            ivLeft.visibility = View.GONE
            ivRight.visibility = View.GONE
            setStrokeWidth(4)
            setCardElevation(0f)
            setCardBackgroundColor(Color.WHITE)
            setCardRadius(15f)
            setPaddingDp(7f)

            editText.apply {
                hint = getString(R.string.please_select_item)
                setTextColor(ContextCompat.getColor(context, R.color.vin_black))
                StyleUtils.setTextSize(
                    this,
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.txt_vin_10_7).toInt()
                )
            }
            setMaxLines(1)
            setHeightRootView(context.resources.getDimension(R.dimen.vin_button_height).toInt())
            showDisabledView()
            setUIDisableEditing(true)
            setCallback(object : VinEditText.Callback {
                override fun onClickDisabledView() {
                    // Nothing opens until an error group has text, because the item search needs
                    // that group's id as PARENT_ID.
                    val errorGroupText =
                        this@InspectionCreatorActivity.findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.text.toString()
                    if (errorGroupText.isEmpty()) {
                        return
                    }
                    val intent = Intent(activity, SelectorCreateInspectionsActivity::class.java)
                    intent.putExtra(
                        "DEFAULT_SEARCH_KEY",
                        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).editText.text.toString()
                    )
                    intent.putExtra(
                        "DEFAULT_SEARCH_HINT",
                        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).editText.hint.toString()
                    )

                    // The tag is the IdValueTag stored by onMessageEvent(IdValueTag) together with
                    // the group text checked above. A null id ends the launch silently.
                    val eventSearchInspectionGroup =
                        this@InspectionCreatorActivity.findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.tag as IdValueTag
                    val parentId = eventSearchInspectionGroup.id ?: return
                    intent.putExtra(
                        "PARENT_ID",
                        parentId
                    )

                    // SEARCH_FROM_PURPOSE 888 for the item search, which is answered with an
                    // IdValueLabel event.
                    intent.putExtra(
                        "SEARCH_FROM_PURPOSE",
                        888
                    )
                    startActivity(intent)
                    slideUp(activity)
                }

                override fun onClickIvRight(view: ImageView) {
                }

                override fun setOnFocusChangeListener(hasFocus: Boolean) {
                }

                override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
                }
            })
        }

        //ex code
        findViewById<TextView>(ViewIds.tvLableExCode).apply {
            text = getString(R.string.inspections_ex_code)
        }
        findViewById<EditText>(ViewIds.etExCode).apply {
            hint = getString(R.string.construction_ex_code_hint)
        }

        //Error description
        findViewById<TextView>(ViewIds.tvLableErrorDescription).apply {
            text = getString(R.string.construction_error_description)
        }
        findViewById<EditText>(ViewIds.etError).apply {
            hint = getString(R.string.construction_error_description_hint)
        }
        // Description edits re-run checkToEnableBtSave through StyleUtils.debounceText with a
        // value of 100. A description that is not blank is one of the save conditions.
        StyleUtils.debounceText(
            findViewById<EditText>(ViewIds.etError),
            100
        ) {
            checkToEnableBtSave()
        }

        //add photo
        ViewBinder.bindClick(findViewById<ImageView>(ViewIds.ivAddPhoto)) {
            // llPhotos holds the add-photo view plus one card per photo, so childCount < 7 means
            // at most five photos so far. The picker gets the current uriList and a limit of 6.
            // Its result replaces the whole selection.
            if (findViewById<LinearLayout>(ViewIds.llPhotos).childCount < 7) {
                compositeDisposable.add(
                    UiHelper
                        .instance
                        .pickImages(activity, uriList, 6, object : UriListCallback {
                            override fun onError(throwable: Throwable) {
                                showDialogError(throwable, null)
                            }

                            override fun onSuccess(resultUriList: List<Uri>) {
                                // Clearing uriList and the cards before re-adding keeps them
                                // one-to-one. checkToShowIvAddPhotos refreshes the count and save
                                // state for the empty strip, and each addPhoto call repeats that
                                // per card.
                                uriList.clear()

                                clearAllPhotosView()
                                checkToShowIvAddPhotos()

                                for (uri in resultUriList) {
                                    //Save uri
                                    uriList.add(uri)
                                    addPhoto(uri = uri)
                                }
                            }
                        })
                )
            }
        }
        // Shows the starting count, 0 while llPhotos holds only the add-photo view.
        updatePhotoCountView()

        //Save
        findViewById<Button>(ViewIds.btSave).apply {
            text = getString(R.string.save)
            // Clicks go through ViewBinder.bindClick. The button is enabled or disabled only by
            // checkToEnableBtSave.
            ViewBinder.bindClick(this) {
                createInspections()
            }
        }

        // Runs after layout so btSave has a measured width. Cards are 26% of that width with a 4:3
        // ratio: a 1000 px button gives 260 x 195 px cards. The add-photo view is that size minus
        // margin_15 in each direction. addPhoto reads sizeWidthItem and sizeHeightItem, so they
        // must be set before any card is added.
        findViewById<Button>(ViewIds.btSave).post {
            val maxWidth = findViewById<Button>(ViewIds.btSave).width
            sizeWidthItem = maxWidth * 26 / 100
            sizeHeightItem = sizeWidthItem * 3 / 4

            findViewById<ImageView>(ViewIds.ivAddPhoto).apply {
                layoutParams.width =
                    (sizeWidthItem - context.resources.getDimension(R.dimen.margin_15)).toInt()
                layoutParams.height =
                    (sizeHeightItem - context.resources.getDimension(R.dimen.margin_15)).toInt()
                requestLayout()
            }

        }

        //swipeRefreshLayout
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false

        //Show ALl UI
        findViewById<TextView>(ViewIds.tvLabelErrorLevel).visibility = View.VISIBLE
        // Form views are made visible only at the end of setup, after their labels, hints and
        // listeners are in place.
        findViewById<RadioButton>(ViewIds.rdImportant).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLabelIsAnonymousContract).visibility = View.VISIBLE
        findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLabelContractor).visibility = View.VISIBLE
        findViewById<VinEditText>(ViewIds.vinEditTextContact).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLabelConstructionItems).visibility = View.VISIBLE
        findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLabelErrorGroup).visibility = View.VISIBLE
        findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).visibility = View.VISIBLE
        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLableExCode).visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.etExCode).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLableErrorDescription).visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.etError).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvLabelNumberPhoto).visibility = View.VISIBLE
        findViewById<HorizontalScrollView>(ViewIds.hsv).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.btSave).visibility = View.VISIBLE
    }

    private fun updateUIByConnection() {
        // Connectivity is read once here. onNetworkChange calls this again for every later change,
        // so the status view follows the connection.
        val networkConnected: Boolean = NetworkUtils.isConnected(activity)
        findViewById<VinStatusTextView>(ViewIds.vinStatusTextView)
            .updateNetworkStatus(networkConnected)
    }

    ////////////////////////////////////////////
    //Override
    ////////////////////////////////////////////
    override fun onNetworkChange(event: NetworkEvent) {
        super.onNetworkChange(event)
        // The base handling runs first, then the status view is refreshed from the current
        // connection.
        updateUIByConnection()
    }

    override fun onEventSyncStatusPull(eventSyncStatusPull: PullSyncFlag) {
        super.onEventSyncStatusPull(eventSyncStatusPull)
        val vinStatusTextView = findViewById<VinStatusTextView>(ViewIds.vinStatusTextView)
        // Passes pull sync progress to the status view after the base handling.
        vinStatusTextView.onSyncStatusPull(eventSyncStatusPull)
    }

    override fun onEventSyncStatusPush(eventSyncStatusPush: PushSyncFlag) {
        super.onEventSyncStatusPush(eventSyncStatusPush)
        val vinStatusTextView = findViewById<VinStatusTextView>(ViewIds.vinStatusTextView)
        // Passes push sync progress to the status view after the base handling.
        vinStatusTextView.onSyncStatusPush(eventSyncStatusPush)
    }

    ////////////////////////////////////////////
    //Event
    ////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorGroup: IdValueTag) {
        // EventBus picks the onMessageEvent overload by the posted type; IdValueTag is the error
        // group. Choosing a group with the same text again returns early, so the selected error
        // item is kept.
        hasEventBus = true
        if (findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.text.toString() == eventSearchErrorGroup.value) return

        // The full event is stored in editText.tag. The item selector and createInspections read
        // the id from it, and the text is used only for display and for the equality check above.
        findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).apply {
            editText.tag = eventSearchErrorGroup
            editText.setText(eventSearchErrorGroup.value)

            if (eventSearchErrorGroup.value.isNullOrEmpty())
                this@InspectionCreatorActivity.findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).setUIDisableEditing(true)
            else
                this@InspectionCreatorActivity.findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).setUIDisableEditing(false)
        }

        // A new group invalidates the old item, so the item's tag and text are cleared. Editing
        // stays enabled only when the new group has a value, which repeats the decision made just
        // above.
        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).apply {
            setUIDisableEditing(eventSearchErrorGroup.value.isNullOrEmpty())
            editText.tag = null
            editText.setText("")
        }

        // The group text is a save condition, so the button state is re-evaluated after each group
        // change.
        checkToEnableBtSave()
    }

    /**
     * Error item selection. Unlike the other handlers it does not call checkToEnableBtSave,
     * because the item is not a save condition; it only supplies the optional issueItemId and
     * issueItemName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorItem: IdValueLabel) {
        hasEventBus = true
        if (findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).editText.text.toString() == eventSearchErrorItem.value) return
        findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).apply {
            editText.tag = eventSearchErrorItem
            editText.setText(eventSearchErrorItem.value)
        }
    }

    /**
     * Contact selection, stored in the contact field's tag. createInspections takes reporterId and
     * reporterName from it only while the anonymous toggle is off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchErrorContact: IdValueItem) {
        hasEventBus = true
        if (findViewById<VinEditText>(ViewIds.vinEditTextContact).editText.text.toString() == eventSearchErrorContact.value) return

        findViewById<VinEditText>(ViewIds.vinEditTextContact).apply {
            editText.tag = eventSearchErrorContact
            editText.setText(eventSearchErrorContact.value)
        }
        checkToEnableBtSave()
    }

    /**
     * Construction items selection. Its text is a save condition, and its IdValueEntry tag is
     * required by createInspections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventSearchConstructionItems: IdValueEntry) {
        hasEventBus = true
        if (findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).editText.text.toString() == eventSearchConstructionItems.value) return
        findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).apply {
            editText.tag = eventSearchConstructionItems
            editText.setText(eventSearchConstructionItems.value)
        }
        checkToEnableBtSave()
    }

    ////////////////////////////////////////////
    //Functions
    ////////////////////////////////////////////
    private fun checkToEnableBtSave() {
        // Sets the enabled flag and the matching background together, so the button's look always
        // follows its state.
        val func = { valid: Boolean ->
            if (valid) {
                findViewById<Button>(ViewIds.btSave).isEnabled = true
                findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_enable)
            } else {
                findViewById<Button>(ViewIds.btSave).isEnabled = false
                findViewById<Button>(ViewIds.btSave).setBackgroundResource(R.drawable.bt_disabled)
            }
        }
        // Save is enabled only when all of these hold: at least one photo (childCount > 1 because
        // of the add-photo view); a description that is not blank after trim; non-empty
        // construction items and error group text; and either the anonymous toggle checked or a
        // non-empty contact. Example: two photos, a description, items and group chosen, no
        // contact and the toggle unchecked gives false. Checking the toggle turns it true.
        if (findViewById<LinearLayout>(ViewIds.llPhotos).childCount > 1) {
            if (findViewById<EditText>(ViewIds.etError).text.toString().trim().isNotEmpty()) {
                if (!findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).editText.text.isNullOrEmpty()) {
                    if (!findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.text.isNullOrEmpty()) {
                        if (findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isChecked ||
                            findViewById<VinEditText>(ViewIds.vinEditTextContact).editText.text.toString()
                                .isNotEmpty()
                        ) {
                            func(true)
                            return
                        }
                    }
                }
            }
        }
        func(false)
    }

    private fun createInspections() {
        // Each ?: return leaves silently, with no message, when a needed selection, id or tag is
        // missing. These checks all run before showProgressDialog, so none of them leaves a dialog
        // open.
        val project = AppStorage.instance.homeSelectedProject ?: return
        val projectId = project.id ?: return

        //vendor
        val contractInfo = AppStorage.instance.resultContractInfo ?: return
        // The vendor comes from resultContractInfo, a different stored value from
        // homeSelectedContract, which supplies contractId below.
        val vendorId = contractInfo.vendorId ?: return
        val vendorName = contractInfo.vendorName

        //issue
        val issueGroupTag =
            findViewById<VinEditText>(ViewIds.vinEditTextErrorGroup).editText.tag ?: return
        val issueGroup = issueGroupTag as IdValueTag
        val issueGroupId = issueGroup.id ?: return
        val issueGroupName = issueGroup.value

        // The error item is optional. With no item chosen the tag is null, so issueItemId and
        // issueItemName are null; the offline record stores them as null and the online request
        // gets a null part.
        val issueItem =
            findViewById<VinEditText>(ViewIds.vinEditTextErrorItem).editText.tag as IdValueLabel?
        val issueItemId = issueItem?.id
        val issueItemName = issueItem?.value

        //notes
        val notes = findViewById<EditText>(ViewIds.etError).text.toString()

        //contract
        val contract = AppStorage.instance.homeSelectedContract ?: return

        //reporter
        var reporterId: String? = null
        var reporterName: String? = null
        val contractId = contract.id ?: return
        // A reporter is set only when the contact tag is an IdValueItem and the anonymous toggle
        // is off; otherwise both stay null. That null also selects the other status label in the
        // offline record.
        findViewById<VinEditText>(ViewIds.vinEditTextContact).editText.tag.apply {
            if (this is IdValueItem && !findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isChecked) {
                reporterId = this.id
                reporterName = this.value
            } else {
                //Allow this empty
            }
        }

        //serious
        val serious = findViewById<RadioButton>(ViewIds.rdImportant).isChecked.toString()

        //isAnonymousContract
        val isAnonymousContract =
            findViewById<RadioButton>(ViewIds.rdIsAnonymousContract).isChecked.toString()

        //exCode
        val exCode = findViewById<EditText>(ViewIds.etExCode).text.toString()

        //inspection gname
        val inspectionGroupTag =
            findViewById<VinEditText>(ViewIds.vinEditTextConstructionItems).editText.tag ?: return
        val inspectionGroup = inspectionGroupTag as IdValueEntry
        val inspectionGroupId = inspectionGroup.id ?: return
        val inspectionGroupName = inspectionGroup.value

        // The progress dialog is shown before resizing. The success and error callbacks of both
        // save paths hide it.
        showProgressDialog()
        var images = ArrayList<Uri>()
        // Each picked photo is resized through ImageUtils.resizeImage with a limit of 1024, on the
        // calling thread, before either save path starts. A URI without a path, or with no resized
        // file, is dropped, so images can hold fewer entries than uriList.
        for (item in uriList) {
            val realPath = item.path
            if (realPath != null) {
                val sizeMaxByte = 1024
                val dataLoaded = ImageUtils.resizeImage(activity, File(realPath), sizeMaxByte)
                if (dataLoaded != null && dataLoaded.exists()) {
                    val uri = Uri.fromFile(dataLoaded)
                    if (uri != null) {
                        images.add(uri)
                    }
                }
            }
        }

        // Offline save. It builds an Inspection on an io thread, writes it with addInspection and
        // insertInspectionAction, posts a SuccessFlag through postUpdateInspectionsList on the
        // main thread, and closes the screen 500 ms later. Nothing runs when getDatabase returns
        // null.
        val createOffline = {
            val database = VinApplication.getDatabase()
            if (database != null)
                compositeDisposable.add(Single.create { subscriber: SingleEmitter<Long> ->
                    //UI
                    val color = "#dfe7f5"

                    //Synced
                    val synced = false

                    //Items to save
                    val id = System.currentTimeMillis().toString()
                    // The id and each time field read the clock separately, so they can differ by
                    // a few milliseconds. The local id is the creation time in milliseconds as
                    // text.
                    val clientTimeStamp =
                        System.currentTimeMillis().toString()
                    val action = "create"
                    val actionDateTime =
                        System.currentTimeMillis().toString()
                    val latestRecordDateTime =
                        System.currentTimeMillis()

                    val orderTimeStamp =
                        System.currentTimeMillis() // used for sorting
                    // UTC time with seven digits of fractional seconds.
                    val createdDate =
                        DateUtils.INSTANCE.formatUtcNow("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'") // For Display

                    // Status is always 1, but statusName depends on reporterId: a null reporter
                    // gives getStatusLabel(888) and a set one gives getStatusLabel(1).
                    val status = 1
                    val statusName = if (reporterId == null) {
                        UiHelper.instance.getStatusLabel(
                            888
                        )
                    } else {
                        UiHelper.instance.getStatusLabel(
                            1
                        )
                    }

                    // Each image id is the file path followed by the millisecond clock, and url is
                    // the local path of the resized file. Entries without a path are skipped.
                    val imgs = arrayListOf<Image>()
                    for (item in images) {
                        val realPath = item.path
                        if (realPath != null) {
                            val img = Image()
                            img.id = realPath + System.currentTimeMillis()
                            img.url = realPath
                            imgs.add(img)
                        }
                    }

                    val inspection = Inspection()
                    inspection.isSynced = synced
                    inspection.id = id
                    inspection.projectId = projectId
                    inspection.contractId = contractId
                    inspection.vendorId = vendorId
                    inspection.vendorName = vendorName
                    inspection.issueGroupId = issueGroupId
                    inspection.issueGroupName = issueGroupName
                    inspection.issueItemId = issueItemId
                    inspection.issueItemName = issueItemName
                    inspection.notes = notes
                    inspection.reporterId = reporterId
                    inspection.reporterName = reporterName
                    inspection.isSerious = serious.toBoolean()
                    inspection.isAnonymousContract = isAnonymousContract.toBoolean()
                    inspection.exCode = exCode
                    inspection.inspectionGroupId = inspectionGroupId
                    inspection.inspectionGroupName = inspectionGroupName
                    inspection.color = color
                    inspection.clientTimeStamp = clientTimeStamp
                    inspection.actionDateTime = actionDateTime
                    inspection.latestRecordDateTime = latestRecordDateTime
                    inspection.orderTimeStamp = orderTimeStamp
                    inspection.createdDate = createdDate
                    inspection.action = action
                    inspection.status = status
                    inspection.statusName = statusName
                    inspection.images = imgs

                    // Both rows are written inside the Single. The action row's result is only
                    // logged, and the inspection row's result is what the Single emits.
                    val resultInspection: Long = database.addInspection(inspection)
                    val resultAction: Long = database.insertInspectionAction(inspection)
                    logD("resultAction addInspectionAction: $resultAction")

                    subscriber.onSuccess(resultInspection)
                }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        val eventS = SuccessFlag()
                        eventS.isSuccess = true
                        EventPoster.instance.postUpdateInspectionsList(eventS)

                        // The toast and back navigation follow 500 ms after the success event is
                        // posted.
                        StyleUtils.postDelayed(500) {
                            hideProgressDialog()
                            showToastLong(getString(R.string.create_inspection_success))
                            onBackPressed()
                        }
                    }, {
                        // On a database error the screen stays open with the form intact, and the
                        // error is shown in a dialog.
                        hideProgressDialog()
                        it.printStackTrace()
                        showDialogError(it, null)
                    })
                )
        }

        // Online save. Each value becomes a text request body, and issueItemId and reporterId stay
        // null when unset. Each resized image that still exists becomes an "images" form part
        // named after its file. The request runs on io and its result is handled on the main
        // thread.
        val createOnline = {
            val projectId = ApiUtils.INSTANCE.createTextRequestBody(
                projectId
            )
            val vendorId = ApiUtils.INSTANCE.createTextRequestBody(
                vendorId
            )
            val issueGroupId = ApiUtils.INSTANCE.createTextRequestBody(
                issueGroupId
            )
            val issueItemId = issueItemId?.let {
                ApiUtils.INSTANCE.createTextRequestBody(
                    it
                )
            }
            val notes = ApiUtils.INSTANCE.createTextRequestBody(
                notes
            )
            val contractId = ApiUtils.INSTANCE.createTextRequestBody(
                contractId
            )
            val reporterId = reporterId?.let {
                ApiUtils.INSTANCE.createTextRequestBody(
                    it
                )
            }
            val serious = ApiUtils.INSTANCE.createTextRequestBody(
                serious
            )
            val isAnonymousContract = ApiUtils.INSTANCE.createTextRequestBody(
                isAnonymousContract
            )
            val exCode = ApiUtils.INSTANCE.createTextRequestBody(
                exCode
            )
            val inspectionGroupId = ApiUtils.INSTANCE.createTextRequestBody(
                inspectionGroupId
            )

            val imagesPart = ArrayList<MultipartBody.Part>()
            for (item in images) {
                val realPath = item.path
                if (realPath != null) {
                    val file = File(realPath)
                    val part = if (file.exists()) {
                        val requestFile = ApiUtils.INSTANCE.createFileRequestBody(file)
                        MultipartBody.Part.createFormData(
                            "images",
                            file.name,
                            requestFile
                        )
                    } else {
                        null
                    }

                    if (part != null) {
                        imagesPart.add(part)
                    }
                }
            }

            val siteApi = ApiClient.instance.createService(SiteApi::class.java)

            compositeDisposable.add(
                siteApi.createInspection(
                    projectId,
                    vendorId,
                    issueGroupId,
                    issueItemId,
                    notes,
                    contractId,
                    reporterId,
                    serious,
                    isAnonymousContract,
                    exCode,
                    inspectionGroupId,
                    imagesPart
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // A null result counts as failure: a dialog shows err_no_data and the
                            // screen stays open.
                            if (it == null) {
                                hideProgressDialog()
                                showDialogMsg1(
                                    getString(R.string.err_no_data),
                                    Runnable {

                                    })
                                return@subscribe
                            }

                            // Success posts the same SuccessFlag through postUpdateInspectionsList
                            // as the offline path, then shows the toast and goes back without the
                            // offline path's delay.
                            val eventS = SuccessFlag()
                            eventS.isSuccess = true
                            EventPoster.instance.postUpdateInspectionsList(eventS)

                            hideProgressDialog()
                            showToastLong(getString(R.string.create_inspection_success))
                            onBackPressed()
                        },
                        {
                            // On a request error the dialog is shown and the screen stays open
                            // with the form intact, so Save can be pressed again.
                            hideProgressDialog()
                            showDialogError(it, Runnable {

                            })
                        }
                    ))
        }

        // The offline save runs only when there is no connection and offline mode is enabled.
        // Every other case, including no connection with offline mode off, tries the online
        // request.
        if (NetworkUtils.isConnected(activity) == false &&
            AppConfig.isOfflineModeEnabled()
        ) {
            createOffline()
        } else {
            createOnline()
        }
    }

    /**
     * Card size in pixels, set once btSave has been laid out. It stays 0 until then.
     */
    internal var sizeWidthItem = 0
    internal var sizeHeightItem = 0
    /**
     * Appends a removable card after the existing children of llPhotos. Callers must also put the
     * uri in uriList, because removal and the editor's start position look the card's tag up
     * there. A null uri gives a card with no image and no tag.
     */
    internal fun addPhoto(uri: Uri?) {
        val imageCard = RemovableImageCard(activity).apply {
            showRemoveButton()
            setRootWidth(sizeWidthItem)
            setRootHeight(sizeHeightItem)
            setRadius(15f)
            if (uri != null) {
                setImg(uri)
                tag = uri
            }
            setCallback(object : RemovableImageCard.CardClickCallback {
                override fun onClickRemove(view: View) {
                    DialogHelper.INSTANCE.showDialog(
                        activity,
                        getString(R.string.gallery_remove_photo),
                        getString(R.string.gallery_remove_cancel),
                        getString(R.string.gallery_remove_confirm),
                        false,
                        1,
                        object : VinDialogFragment.DialogCallback {
                            override fun onClickLeft() {
                            }

                            override fun onClickRight() {
                                // The card is removed only if its uri was found in uriList, so the
                                // list and the views stay in step. A card without a tag stays.
                                if (uriList.remove(tag)) {
                                    this@InspectionCreatorActivity.findViewById<LinearLayout>(ViewIds.llPhotos).removeView(this@apply)
                                    this@InspectionCreatorActivity.findViewById<LinearLayout>(ViewIds.llPhotos).invalidate()

                                    checkToShowIvAddPhotos()
                                }
                            }
                        }
                    )
                }

                override fun onClickRoot(view: View) {
                    val intent = Intent(activity, GalleryEditActivity::class.java)
                    // The editor opens on this card's current position among the photos.
                    intent.putExtra("KEY_URI_LIST", uriList)
                    intent.putExtra("KEY_FIRST_POSITION", uriList.indexOf(tag))

                    // The edited list returns through onActivityResult with
                    // REQUEST_CODE_EDIT_PHOTO, which rebuilds uriList and the cards.
                    this@InspectionCreatorActivity.startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO)
                    applyTransition(activity)
                }
            })
        }

        findViewById<LinearLayout>(ViewIds.llPhotos).addView(imageCard)

        checkToShowIvAddPhotos()
    }

    internal fun checkToShowIvAddPhotos() {
        // Hides the add-photo view once six cards fill the strip (seven children). Then it
        // refreshes the count and the save state. Runs after every add and remove.
        findViewById<ImageView>(ViewIds.ivAddPhoto).visibility =
            if (findViewById<LinearLayout>(ViewIds.llPhotos).childCount >= 7) View.GONE else View.VISIBLE

        updatePhotoCountView()

        checkToEnableBtSave()
    }

    internal fun clearAllPhotosView() {
        // Removes every card but keeps the add-photo view at index 0. With only that view present
        // nothing is removed, and uriList is not touched here.
        val childCount = findViewById<LinearLayout>(ViewIds.llPhotos).childCount
        if (childCount > 1) findViewById<LinearLayout>(ViewIds.llPhotos)
            .removeViews(1, childCount - 1)
    }

    private fun updatePhotoCountView() {
        // For example, three cards plus the add-photo view give childCount 4 and a shown count of
        // 3.
        val count =
            findViewById<LinearLayout>(ViewIds.llPhotos).childCount - 1 // there is one ImageView here
        val countView = findViewById<TextView>(ViewIds.tvLabelNumberPhoto)
        countView.text = getString(
            R.string.photo_count,
            count
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replaces the selection with the editor's returned list and rebuilds every card from it.
        // A missing list leaves uriList and the cards as they were.
        if (requestCode == REQUEST_CODE_EDIT_PHOTO && resultCode == Activity.RESULT_OK) {
            val result =
                data?.getParcelableArrayListExtra<Uri>("RESULT_EDIT_PHOTO_LIST")
            if (result != null) {
                uriList.clear()
                uriList.addAll(result)

                clearAllPhotosView()

                // Made visible first, and checkToShowIvAddPhotos hides it again if the rebuilt
                // strip is full.
                findViewById<ImageView>(ViewIds.ivAddPhoto).visibility = View.VISIBLE

                for (uri in uriList) {
                    addPhoto(uri = uri)
                }
                checkToShowIvAddPhotos()
            }
        }
    }
}
