/*
 * Shows one supplies handover request as a list of vendors, lets the user search and filter them,
 * open a vendor's material detail, manage attached pictures, and submit the request. The presenter
 * loads the request into loadData. loadData records the server quantities in arrPair, merges any
 * local draft for this request and user, and builds the adapter. Results from the detail and
 * picture screens update the shared data object and save it back as a draft. The send button
 * checks completeness, then compares summed quantities per material before asking the presenter to
 * submit. A successful upload deletes the draft and closes the screen.
 */
package hms.vinhomes.activity.constructor

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import common.view.ViewBinder
import app.ui.common.KeyboardUtils
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.ui.common.ActivityTransitionKt.noTransition

import com.daimajia.androidanimations.library.Techniques
import com.google.gson.reflect.TypeToken
import com.hms.constructionsitemng.R

import hms.vinhomes.activity.constructor.adapter.ConstructorAdapter
import hms.vinhomes.activity.constructor.model.ConstructorItem
import hms.vinhomes.activity.constructor.model.SumMaterial
import hms.vinhomes.activity.handover.FrmHandoverSupplies
import hms.vinhomes.activity.handoversuppliesdetail.HandoverSuppliesDetailActivity
import hms.vinhomes.activity.handoversuppliesdetail.model.SaveHandoverItem
import hms.vinhomes.activity.option.ErrorActivity
import hms.vinhomes.activity.picture.PictureHandoverSuppliesActivity
import hms.vinhomes.app.VinActivity
import hms.vinhomes.app.VinApplication
import app.storage.AppStorage
import app.model.material.BuildingMaterial
import app.model.material.MaterialChoiceRequest as ConstructorDataItem
import app.model.material.VendorMaterials
import app.presenter.HandoverSupplementPresenter
import app.util.UiHelper
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText
import hms.vinhomes.view.VinToast

import kotlinx.android.synthetic.main.activity_list_constructor.*

class ListConstructorActivity : VinActivity(), HandoverSupplementPresenter.HandoverSupplementView {

  // Stays null until checkPermission runs in onCreate. loadData tests it with != false, so a null
  // value counts as allowed.
  private var hasPermissionHandoverUpdate: Boolean? = null

  override fun setTag(): String {
    return ListConstructorActivity::class.java.simpleName
  }

  override fun setFullScreen(): Boolean {
    return false
  }

  override fun setLayoutResourceId(): Int {
    return R.layout.activity_list_constructor
  }

  // Set on the first back or close request and never reset, so later presses while the slide-out
  // runs are ignored.
  private var isHandleBackpress = false
  private lateinit var constructorActivityPresenter: HandoverSupplementPresenter

  // Pairs of materialId and the actualQuantity received from the server, one entry per material
  // per vendor. loadData rebuilds the list on every load.
  private val arrPair = ArrayList<Pair<String, Double>>()

  // Request id read from the launching intent. It keys the presenter load, the local draft rows
  // and the draft deletion after upload.
  var id = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val intent = intent
    if (intent != null) {
      // The !! throws if an intent is present but carries no id extra.
      id = intent.getStringExtra(FrmHandoverSupplies.HANDOVER_SUPPLIES_ID)!!
    }

    // Runs before the presenter is created and before setupUI starts loading, so the flag is set
    // by the time loadData reads it.
    checkPermission()

    constructorActivityPresenter = HandoverSupplementPresenter(this)

    // setupUI, and with it the first load request, runs 50 ms later through
    // StyleUtils.postDelayed, not directly inside onCreate.
    StyleUtils.postDelayed(50) { setupUI() }
  }

  private fun checkPermission(){
    val listPermission = ArrayList<String>()
    listPermission.add("handover-request-app.update")
    hasPermissionHandoverUpdate =
      AppStorage.instance.hasAnyPermission(getActivity(), listPermission)
  }

  private fun setupUI() {
    // The root is made visible just before the slide-in animation plays on it.
    rltParent?.visibility = View.VISIBLE


    setupActionBar()
    setupEditText()

    AnimationHelper.instance.playAnimation(
      rltParent,
      Techniques.SlideInRight,
      300,
      object : AnimationHelper.AnimationCallback {
        override fun onStart() {

        }

        override fun onEnd() {
          StyleUtils.postDelayed(50) {
          }
        }

        override fun onCancel() {
        }

        override fun onRepeat() {
        }

      })
    // Load Data Response
    constructorActivityPresenter.loadConstructor(this,id)

    // Validates the loaded request before sending. It first checks completeness through getData's
    // isDone flags, then sums quantities per material across vendors and compares them with the
    // server values captured in arrPair. data is lateinit and assigned only in loadData.
    btSend.setOnClickListener {
      val hasManyVendor = data.hasManyVendors

      // With a single vendor, every item from getData must be done. getData marks a vendor done
      // only when none of its materials has a null actualQuantity.
      if (!hasManyVendor!!){
        //nếu có 1 vendor
        val listChoiceAll = getData(data.vendors!!)
        val listChoiceVendorFilter: ArrayList<ConstructorItem> = ArrayList()

        for (constructorItem in listChoiceAll) {
          if (constructorItem.isDone == 1) {
            listChoiceVendorFilter.add(constructorItem)
          }
        }

        // Counts the done items against the total. For example, 2 done out of 3 shows
        // update_all_handover and stops.
        if (listChoiceVendorFilter.size != getData(data.vendors!!).size) {
          showDialogMsg1(getString(R.string.update_all_handover)) {}
          return@setOnClickListener
        }
      } else {
        //nếu có nhiều vendor
        val listChoiceAll = getData(data.vendors!!)
        val listChoiceVendorFilter: ArrayList<ConstructorItem> = ArrayList()

        for (constructorItem in listChoiceAll) {
          if (constructorItem.isDone == 1) {
            listChoiceVendorFilter.add(constructorItem)
          }
        }

        // With many vendors, at least one vendor has to be done before sending can continue.
        if (listChoiceVendorFilter.isEmpty()) {
          showDialogMsg1(getString(R.string.update_number_handover)) {}
          return@setOnClickListener
        }
      }


      // Builds one SumMaterial per materialId across all vendors. The first occurrence is created
      // from quantity, 0.0, the current actualQuantity and remainingQuantity. Later occurrences
      // only add to quantity and usingQuantity.
      val listSumMaterial = ArrayList<SumMaterial>()

      for (item in data.vendors!!) {
        for (material in item.buildingMaterials!!) {
          // Entries are added only when no entry with this id exists, so each id appears at most
          // once. The loop below therefore finds exactly one index.
          val listSumMaterialFilter = listSumMaterial.filter { it.id == material.materialId }
          if (listSumMaterialFilter.isEmpty()) {
            listSumMaterial.add(SumMaterial(material.materialId!!, material.quantity!!.toDouble(),0.0, material.actualQuantity?.toDouble() ?: 0.0, material.remainingQuantity!!.toDouble()))
          } else {
            var index = 0
            for (i in listSumMaterial.indices) {
              if (listSumMaterial[i].id == material.materialId) {

                index = i
              }
            }

            listSumMaterial[index].quantity += material.quantity!!.toDouble()
            val usingQuantity = material.actualQuantity?.toDouble() ?: 0.0
            listSumMaterial[index].usingQuantity += usingQuantity
          }
        }
      }

      // add the quantities recorded when the data was loaded
      for (item in listSumMaterial){
        // arrPair can hold several pairs for the same material, one per vendor, and all of them
        // are summed. They were captured in loadData before the draft merge, so they reflect
        // server values, not draft edits.
        val filter = arrPair.filter { it.first == item.id  }
        var sum = 0.0
        for (value in filter){
          sum += value.second
        }
        item.actualServer +=  sum
      }

      //greater
      val filterListSumMaterial = listSumMaterial.filter {
        // A negative difference means more was entered than is available. For example,
        // compareValue 10, actualServer 4 and usingQuantity 16 give -2, which blocks sending with
        // number_greater_handover.
        val difference = it.compareValue + it.actualServer - it.usingQuantity
        difference < 0
      }

      if (filterListSumMaterial.isNotEmpty()) {
        showDialogMsg1(getString(R.string.number_greater_handover)) {}
        return@setOnClickListener
      }

      //smaller
      val filterListSumMaterialRequest = listSumMaterial.filter {
        // A positive difference means less than the available amount was entered. For example, 10
        // + 4 - 12 = 2. The user then passes two dialogs before submitting. A difference of
        // exactly 0 skips both filters and goes straight to the final confirmation.
        val difference = it.compareValue + it.actualServer - it.usingQuantity
        difference > 0
      }
      if (filterListSumMaterialRequest.isNotEmpty()) {
        showDialogMsg2(
          getString(R.string.number_smaller_handover),
          getString(R.string.logout_cancel),
          getString(R.string.confirm),
          {

          },{
            // Only the second callback of the first dialog leads on; the first callback does
            // nothing. The second dialog's second callback submits.
            showDialogMsg2(
              getString(R.string.complete_handover),
              getString(R.string.need_permission_reject),
              getString(R.string.yes),{

              },{
                // On success the presenter reports back through uploadData, which removes the
                // draft and closes the screen.
                constructorActivityPresenter.submitSupplement(this,data)
              })
          }
        )
        return@setOnClickListener
      }
      showDialogMsg2(
        getString(R.string.complete_handover),
        getString(R.string.need_permission_reject),
        getString(R.string.yes),
        {

        },{
          constructorActivityPresenter.submitSupplement(this,data)
        })
    }
  }

  // Image URLs selected for the request. Filled from the draft or the server images in loadData,
  // replaced by the picture screen's result, and saved into the draft as choiceImages.
  var imagesChoice = ArrayList<String>()
  // URLs marked for removal. Restored from the draft's deleteImages, replaced by the picture
  // screen's result, and saved back into the draft.
  var arrRemove = ArrayList<String>()

  // Does nothing until loadData has assigned data. Request code 100 is handled in
  // onActivityResult, which reads the returned image lists.
  fun gotoFrmPicture(){
    if (::data.isInitialized) {
      val intent = Intent(getActivity(), PictureHandoverSuppliesActivity::class.java)
      intent.putStringArrayListExtra("LIST_URL", imagesChoice)
      intent.putStringArrayListExtra("LIST_URL_REMOVE", arrRemove)
      intent.putExtra("IS_ALLOW_UPDATE", data.isAllowUpdate)
      startActivityForResult(intent, 100)
      noTransition(getActivity())
    }
  }

  // Opens the request's comment in ErrorActivity. loadData shows the action-bar icon that triggers
  // this only when the comment is non-empty.
  fun gotoFrmError(){
    if (::data.isInitialized) {
      val intent = Intent(getActivity(), ErrorActivity::class.java)
      intent.putExtra("TEXT_ERR", data.comment)
      intent.putExtra("TEXT_ERR_TITLE", getString(R.string.YKBQL))
      startActivity(intent)
      noTransition(getActivity())
    }
  }

  // Wires the action bar: back runs handleBackpress, the save icon opens the comment, and the menu
  // (upload) icon opens the pictures.
  private fun setupActionBar() {

    vinActionBar!!.setTvTitle(getString(R.string.handover_supplies_detail_title))
    vinActionBar!!.tvTitle.setTextColor(
      ContextCompat.getColor(vinActionBar!!.tvTitle.context, R.color.vin_black)
    )

    StyleUtils.setTextSize(
      vinActionBar!!.tvTitle,
      TypedValue.COMPLEX_UNIT_PX,
      vinActionBar!!.tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt()
    )
    vinActionBar!!.setImageMenuIcon(R.drawable.ic_upload_svg)
    vinActionBar!!.showMenu()

    vinActionBar!!.setImageBackIcon(R.drawable.ic_back)

    vinActionBar!!.setCallback(object : VinActionBar.ActionBarCallback {
      override fun onClickBack(view: View) {
        handleBackpress()
      }

      override fun onClickSave(view: View) {
        gotoFrmError()
      }

      override fun onClickMenu(view: View) {
        gotoFrmPicture()
      }

      override fun onClickRootView(gone: Boolean) {

      }
    })
  }

  // Always sets RESULT_OK before closing. finish is called only when the slide-out animation's
  // onEnd fires.
  private fun handleBackpress() {
    if (!isHandleBackpress) {
      isHandleBackpress = true
      KeyboardUtils.hideKeyboard(getActivity())
      val result = Intent()
      setResult(Activity.RESULT_OK, result)
      AnimationHelper.instance.playAnimation(
        rltParent, Techniques.SlideOutRight, 300,
        object : AnimationHelper.AnimationCallback {
          override fun onStart() {
          }

          override fun onEnd() {
            finish()
            noTransition(getActivity())
          }

          override fun onCancel() {
          }

          override fun onRepeat() {
          }
        }
      )
    }
  }

  // Styles the search box and the filter panel. Both status checkboxes start checked, so
  // getSearchTypes returns [1, 0] until the user changes them.
  private fun setupEditText() {
    vinEditTextSearch!!.setColorFocus(
      ContextCompat.getColor(
        getActivity(),
        R.color.colorPrimary
      )
    )
    vinEditTextSearch!!.setColorUnfocus(
      ContextCompat.getColor(
        getActivity(),
        R.color.gray2
      )
    )

    vinEditTextSearch!!.ivLeft.visibility = View.VISIBLE
    vinEditTextSearch!!.ivLeft.setImageResource(R.drawable.ic_bar_search)
    vinEditTextSearch!!.ivLeft.setColorFilter(
      ContextCompat.getColor(
        vinEditTextSearch!!.ivLeft.context,
        R.color.vin_black
      )
    )

    vinEditTextSearch!!.ivRight.setImageResource(R.drawable.ic_filter)
    vinEditTextSearch!!.ivRight.setColorFilter(
      ContextCompat.getColor(
        vinEditTextSearch!!.ivRight.context,
        R.color.vin_black
      )
    )
    vinEditTextSearch!!.ivRight.visibility = View.VISIBLE

    vinEditTextSearch!!.setStrokeWidth(4)
    vinEditTextSearch!!.setCardElevation(0f)
    vinEditTextSearch!!.setCardBackgroundColor(Color.WHITE)
    vinEditTextSearch!!.setCardRadius(15f)
    vinEditTextSearch!!.setPaddingDp(7f)
    vinEditTextSearch!!.editText.setHint(getString(R.string.handover_supplies_find_title))
    vinEditTextSearch!!.editText.setTextColor(
      ContextCompat.getColor(
        vinEditTextSearch!!.editText.context,
        R.color.vin_black
      )
    )
    StyleUtils.setTextSize(
      vinEditTextSearch!!.editText,
      TypedValue.COMPLEX_UNIT_PX,
      vinEditTextSearch!!.editText.resources.getDimension(R.dimen.txt_vin_10_7).toInt()
    )
    vinEditTextSearch!!.setMaxLines(1)
    vinEditTextSearch!!.setHeightRootView(vinEditTextSearch!!.resources.getDimension(R.dimen.vin_button_height).toInt())

    // Hides the keyboard shortly after setup so the search box does not open it on arrival.
    vinEditTextSearch!!.runAfterDelay(3) { KeyboardUtils.hideKeyboard(getActivity()) }

    vinEditTextSearch!!.setCallback(object : VinEditText.Callback {
      override fun onTextChanged(text: String, isFirstTextChanged: Boolean) {
        // Text typed before the first load is ignored, because the adapter is created only in
        // loadData.
        if (::adapter.isInitialized) {
          adapter.filterByApply(getSearchTypes(),text)
        }
      }

      override fun onClickIvRight(ivRight: ImageView) {
        toggleFilterView()
        KeyboardUtils.hideKeyboard(getActivity())
      }

      override fun onClickDisabledView() {

      }

      override fun setOnFocusChangeListener(hasFocus: Boolean) {

      }
    })


    tvFilterBy!!.text = getString(R.string.process_filter_by)

    cbFilter1!!.text = getString(R.string.progress_finish)
    cbFilter2!!.text = getString(R.string.progress_not_finish)

    val colorNoCheck = ContextCompat.getColor(tvFilterBy!!.context, R.color.gray2)
    val colorCheck = ContextCompat.getColor(tvFilterBy!!.context, R.color.colorPrimary)
    UiHelper.instance.tintCheckBox(cbFilter1!!, colorNoCheck, colorCheck)
    UiHelper.instance.tintCheckBox(cbFilter2!!, colorNoCheck, colorCheck)

    cbFilter1!!.isChecked = true
    updateUICheckbox(cbFilter1!!)
    cbFilter2!!.isChecked = true
    updateUICheckbox(cbFilter2!!)

    // A click has already toggled isChecked by the time this listener runs, so the colours follow
    // the new state.
    cbFilter1!!.setOnClickListener { updateUICheckbox(cbFilter1!!) }
    cbFilter2!!.setOnClickListener  { updateUICheckbox(cbFilter2!!) }

    btSave!!.text = getString(R.string.apply)
    btSend!!.text = getString(R.string.send_constructor)
    // Apply closes the filter panel and re-filters with the current checkboxes and the search
    // text.
    ViewBinder.bindClick(btSave) {
      toggleFilterView()
      if (::adapter.isInitialized) {
        adapter.filterByApply(getSearchTypes(),editText.text.toString())
      }
    }
  }

  // Toggles the filter panel. While the panel is open, the search box's focus and unfocus colours
  // are set to transparent; they return to primary and gray2 when it closes.
  private fun toggleFilterView() {
    if (llFilter?.visibility == View.VISIBLE) {
      llFilter?.visibility = View.GONE
      vinEditTextSearch?.setColorFocus(
        ContextCompat.getColor(
          vinEditTextSearch!!.context,
          R.color.colorPrimary
        )
      )
      vinEditTextSearch?.setColorUnfocus(
        ContextCompat.getColor(
          vinEditTextSearch!!.context,
          R.color.gray2
        )
      )
    } else {
      llFilter?.visibility = View.VISIBLE
      vinEditTextSearch?.setColorFocus(
        ContextCompat.getColor(
          vinEditTextSearch!!.context,
          R.color.transparent
        )
      )
      vinEditTextSearch?.setColorUnfocus(
        ContextCompat.getColor(
          vinEditTextSearch!!.context,
          R.color.transparent
        )
      )
    }

    // disabledFilterView flips on its own current visibility, between VISIBLE and INVISIBLE,
    // independently of llFilter.
    if (disabledFilterView?.visibility == View.VISIBLE) {
      disabledFilterView?.visibility = View.INVISIBLE
    } else {
      disabledFilterView?.visibility = View.VISIBLE
    }
  }

  // A checked box gets the primary text colour and the checked background. An unchecked box gets
  // black text, and the background resource 0 clears the background.
  private fun updateUICheckbox(cb: AppCompatCheckBox) {
    val layoutRes: Int
    if (cb.isChecked) {
      cb.setTextColor(ContextCompat.getColor(cb.context, R.color.colorPrimary))
      layoutRes = R.drawable.bkg_checkbox_is_checked
    } else {
      cb.setTextColor(ContextCompat.getColor(cb.context, R.color.vin_black))
      layoutRes = 0
    }
    cb.setBackgroundResource(layoutRes)
  }

  // Assigned only in loadData. The send button, the result handlers and the adapter callback all
  // read and change this same object.
  private lateinit var data :ConstructorDataItem
  private lateinit var adapter : ConstructorAdapter

  // Called by the presenter with the server copy of the request. The order of steps matters: the
  // server quantities are captured before the draft overwrites them, and the server images are
  // added only when no draft exists.
  override fun loadData(baseData: ConstructorDataItem) {

    // Cleared first so a reload does not stack pairs from an earlier load.
    arrPair.clear()
    for (item in baseData.vendors!!){
      for (material in item.buildingMaterials!!){
        val actualQuantity = if(material.actualQuantity != null) material.actualQuantity!!.toDouble() else 0.0
        arrPair.add(Pair(material.materialId!!,actualQuantity))
      }
    }

    // Looks up drafts saved for this request id and the current user.
    val handoverData = VinApplication.getDatabase()?.getHandoverItems(baseData.id!!,AppStorage.instance.userId)
    if (handoverData != null && handoverData.isNotEmpty()){
      val isAllowUpdate = baseData.isAllowUpdate!!
      // When the request can no longer be updated, the draft is discarded and the server values
      // are kept.
      if (!isAllowUpdate) {
        VinApplication.getDatabase()?.deleteHandoverItem(baseData.id!!,AppStorage.instance.userId)
      } else {
        // Only the first draft row is used. Images and delete lists are copied onto baseData, and
        // draft image URLs are added to imagesChoice without duplicates.
        val data = VinApplication.getGson().fromJson(handoverData[0].dataJson,ConstructorDataItem::class.java)
        if (data.choiceImages != null)
          imagesChoice = data.choiceImages!!
        baseData.images = data.images
        baseData.choiceImages = data.choiceImages
        baseData.deleteImages = data.deleteImages
        if(data.images != null) {
          for (item in data.images!!) {
            if (!imagesChoice.contains(item.fileUrl!!)) {
              imagesChoice.add(item.fileUrl!!)
            }
          }
        }
        if (data.deleteImages != null)
          arrRemove = data.deleteImages!!
        // Materials are matched by vendor and material position, not by id. The draft is expected
        // to list vendors and materials in the same order and count as the server data.
        for (index in baseData.vendors!!.indices){
          for (i in baseData.vendors!![index].buildingMaterials!!.indices){
            val material = baseData.vendors!![index].buildingMaterials!![i]
            val materialHandover = data.vendors!![index].buildingMaterials!![i]
            material.actualQuantity = materialHandover.actualQuantity
            material.quality = materialHandover.quality
            material.note = materialHandover.note
          }
        }
      }
    }

    // Trims a ".000" fraction from quantity strings. "12.000" splits into ["12", "000"], and
    // dropping the last 4 characters gives "12". "12.500" and "12.0" stay unchanged.
    for (index in baseData.vendors!!.indices){
      for (i in baseData.vendors!![index].buildingMaterials!!.indices){
        val material = baseData.vendors!![index].buildingMaterials!![i]
        if (material.actualQuantity != null ) {
          val actualQuantityEnd = material.actualQuantity!!.split(".")
          if (actualQuantityEnd.size > 1) {
            if (actualQuantityEnd[1] == "000") {
              baseData.vendors!![index].buildingMaterials!![i].actualQuantity =
                baseData.vendors!![index].buildingMaterials!![i].actualQuantity!!.substring(
                  0,
                  baseData.vendors!![index].buildingMaterials!![i].actualQuantity!!.length - 4
                )
            }
          }
        }
      }
    }

    if (baseData.images != null && baseData.images!!.isNotEmpty()){
      // Server images are added only when no draft is stored. When a draft exists, its image lists
      // already apply; a draft deleted above no longer counts.
      if (!VinApplication.getDatabase()!!.hasHandoverItem(baseData.id!!,AppStorage.instance.userId)){
        for (item in baseData.images!!){
          if (!imagesChoice.contains(item.fileUrl)) {
            imagesChoice.add(item.fileUrl!!)
          }
        }
      }
    }
    data = baseData
    val isAllowUpdate = baseData.isAllowUpdate!!

    // Sending needs both an updatable request and permission; a null permission value passes.
    if (isAllowUpdate && hasPermissionHandoverUpdate!=false) {
      btSend!!.visibility = View.VISIBLE
    } else {
      btSend!!.visibility = View.GONE
    }

    if (baseData.comment != null && baseData.comment!!.length != 0) {
      vinActionBar!!.showSave()
      vinActionBar!!.setImageSaveIcon(R.drawable.ic_talk)
    }
    if (baseData.vendors!!.isEmpty()) {
      tvEmpty?.visibility = View.VISIBLE
      rcv?.visibility = View.GONE
    } else {
      tvEmpty?.visibility = View.GONE
      rcv?.visibility = View.VISIBLE


      // The adapter receives two lists built by getData, the shared data object and arrPair. Its
      // click callback sums quantities per material over all vendors and opens the detail screen
      // with request code 200.
      adapter = ConstructorAdapter(getData(baseData.vendors!!),getData(baseData.vendors!!), data,arrPair) {
        val listSumMaterial = ArrayList<SumMaterial>()

        for (item in data.vendors!!) {
          for (material in item.buildingMaterials!!) {
            val listSumMaterialFilter = listSumMaterial.filter { it.id == material.materialId }
            if (listSumMaterialFilter.isEmpty()) {
              val value = if(material.actualQuantity != null) material.actualQuantity!!.toDouble() else 0.0
              val filter = arrPair.filter { it.first == material.materialId  }
              var sum = 0.0
              for (item in filter){
                sum += item.second
              }

              // Unlike the send check, the third argument here is the arrPair server sum for the
              // material and the fifth is 0.0. Later occurrences add only quantity and the current
              // actualQuantity.
              listSumMaterial.add(SumMaterial(material.materialId!!, material.quantity!!.toDouble(),sum, value, 0.0))
            } else {
              var index = 0
              for (i in listSumMaterial.indices) {
                if (listSumMaterial[i].id == material.materialId) {

                  index = i
                }
              }

              listSumMaterial[index].quantity += material.quantity!!.toDouble()
              val usingQuantity = if (material.actualQuantity == null) {
                0.0
              } else {
                material.actualQuantity!!.toDouble()
              }
              listSumMaterial[index].usingQuantity += usingQuantity
            }
          }
        }

        val intent = Intent(getActivity(), HandoverSuppliesDetailActivity::class.java)
        // Passes the clicked item's dataChild, the material sums as JSON and the update flag under
        // the companion keys.
        intent.putExtra(ListConstructorActivity.HANDOVER_SUPPLIES_DETAIL, it.dataChild)
        intent.putExtra(ListConstructorActivity.MATERIAL_SUM, VinApplication.getGson().toJson(listSumMaterial))
        intent.putExtra(ListConstructorActivity.IS_ALLOW_UPDATE, data.isAllowUpdate)
        startActivityForResult(intent, 200)
        noTransition(getActivity())
      }
      rcv!!.layoutManager = LinearLayoutManager(this)
      rcv!!.adapter = adapter

    }
  }


  // Produces one ConstructorItem per vendor. isDone is 1 when no material has a null
  // actualQuantity, which includes a vendor with no materials; otherwise it is 0. For example,
  // three materials with one null give 0. The vendor itself is passed as JSON.
  fun getData(list: ArrayList<VendorMaterials>): ArrayList<ConstructorItem> {
    val listConstructorItem = ArrayList<ConstructorItem>()
    for (item in list) {
      val list1 = ArrayList<BuildingMaterial>()
      for (data in item.buildingMaterials!!) {
        if (data.actualQuantity == null) {
          list1.add(data)
        }
      }
      listConstructorItem.add(ConstructorItem(item.vendorId!!,if (list1.isEmpty()) 1 else 0, item.vendorName!!,VinApplication.getGson().toJson(item)))
    }
    return listConstructorItem
  }

  override fun hideLoading() {
    hideProgressDialog()
  }

  override fun getConstructorError(throwable: Throwable) {
    showDialogError(throwable) { }
  }

  override fun getUploadError(throwable: Throwable) {
    showDialogError(throwable) { }
  }

  // Called after a successful submit. It removes this request's draft for the user and then closes
  // the screen through handleBackpress.
  override fun uploadData(uploadInfoRequest: String) {
    VinApplication.getDatabase()?.deleteHandoverItem(id,AppStorage.instance.userId)
    handleBackpress()
  }

  override fun showLoading() {
    showProgressDialog()
  }

  // Maps the checkboxes onto getData's isDone values: checked "finish" adds 1, checked "not
  // finish" adds 0. With both unchecked the list is empty.
  private fun getSearchTypes(): ArrayList<Int> {
    val finishSearch: Int? = if (cbFilter1.isChecked) 1 else null
    val notFinishSearch: Int? = if (cbFilter2.isChecked) 0 else null

    val searchTypes: ArrayList<Int> = ArrayList<Int>()
    if (finishSearch != null) searchTypes.add(finishSearch)

    if (notFinishSearch != null) {
      searchTypes.add(notFinishSearch)
    }
    if (searchTypes.isEmpty()) {
    }
    return searchTypes
  }

  public override fun onBackPressed() {
    handleBackpress()
  }

  // Only RESULT_OK results are acted on. Request code 100 returns from the picture screen and 200
  // from the vendor detail screen.
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (resultCode) {
      Activity.RESULT_OK -> {
        when (requestCode) {
          100 -> {
            if (data != null) {
              // Both extras are required here; the !! throws if either list is missing.
              imagesChoice = data.getStringArrayListExtra("IMAGE_CHOICE")!!
              arrRemove = data.getStringArrayListExtra("IMAGE_REMOVE")!!
              // A change in pictures enables the send button and gives it the enabled background.
              if (data.getBooleanExtra("IS_CHANGE",false)){
                btSend?.isEnabled = true
                btSend?.setBackgroundResource(R.drawable.bg_btn_enable)
              }
              // Saves the whole request, with the current image lists, as this user's draft.
              val databaseVinHomes = VinApplication.getDatabase()
              if (databaseVinHomes != null) {
                this.data.choiceImages = imagesChoice
                this.data.deleteImages = arrRemove
                databaseVinHomes.addHandoverItem(SaveHandoverItem(id,AppStorage.instance.userId,VinApplication.getGson().toJson(this.data)))
              }

            }

          }
          200 -> {

            val vendorData = data?.getStringExtra("RESULT_DATA")
            val type = object : TypeToken<VendorMaterials>() {}.type
            // The detail screen returns the edited vendor as JSON under RESULT_DATA.
            val currentVendor: VendorMaterials = VinApplication.getGson().fromJson(vendorData, type)

            var i = 0
            // Takes the last vendor whose id matches. If none matches, i stays 0 and the first
            // vendor's materials are replaced.
            for ( index in this.data.vendors!!.indices) {
              if (this.data.vendors!![index].vendorId == currentVendor.vendorId) {
                i = index
              }
            }

            this.data.vendors!![i].buildingMaterials = currentVendor.buildingMaterials
            // Rebuilds both adapter lists so the done flags reflect the returned quantities.
            adapter.updateList(getData(this.data.vendors!!),getData(this.data.vendors!!))

            val dataBase = VinApplication.getDatabase()
            if (dataBase != null) {
              this.data.choiceImages = imagesChoice
              this.data.deleteImages = arrRemove
              // addHandoverItem returning -1 is treated as a failed save, and the toast reports
              // save_draft_false instead of success.
              val message = if (dataBase.addHandoverItem(
                  SaveHandoverItem(id,AppStorage.instance.userId,VinApplication.getGson().toJson(
                    this.data))
                ) ==(-1).toLong()
              ) {
                getString(R.string.save_draft_false)
              } else {
                getString(R.string.save_draft_success)
              }
              VinToast.show(this, message)
            }

          }
          else -> {
          }
        }
      }
      else -> {
      }
    }
  }

  // Loads the request again. loadData then clears arrPair and re-reads the draft.
  override fun reload() {
    constructorActivityPresenter.loadConstructor(this,id)
  }

  // Intent extra keys that the adapter callback uses when launching the detail screen.
  companion object {
    val HANDOVER_SUPPLIES_DETAIL = "HANDOVER_SUPPLIES_DETAIL"
    val MATERIAL_SUM = "MATERIAL_SUM"
    val IS_ALLOW_UPDATE = "IS_ALLOW_UPDATE"
  }

}
