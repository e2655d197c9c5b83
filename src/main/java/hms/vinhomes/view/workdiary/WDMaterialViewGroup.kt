/*
 * Manages a vertical list of material rows, each a MaterialCreateView with a selected material, a
 * selected status and an optional note, inside llMaterialGroup. Rows are created from the add
 * button or from saved MaterialEntry objects, and a new row is refused while any row lacks a
 * material or a status. Each row gets a generated view id, which callers later pass back to
 * setMaterialSelect and setMaterialStatus to update that row. The callback is copied into each row
 * at creation, so it must be set first. getMaterialList converts the complete rows back into
 * entries, turning the status id text into an Int.
 */
package hms.vinhomes.view.workdiary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.databinding.ViewIds
import app.model.diary.MaterialEntry
import app.model.response.item.NamedItem
import app.dialog.VinDialogFragment
import app.util.DialogHelper
import com.hms.constructionsitemng.R
import hms.vinhomes.app.VinActivity
import app.ui.common.StyleUtils
import common.view.ViewBinder
import java.io.Serializable

class WDMaterialViewGroup : RelativeLayout {

    private val TAG = this.javaClass.simpleName

    /**
     * Given to each MaterialCreateView when it is built, so changing it later does not reach rows
     * that already exist.
     */
    private var callback: MaterialCreateView.Callback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_wd_material_group, this)
        // The add button always creates a blank row; rows filled from saved data come from
        // setMaterialList.
        ViewBinder.bindClick(findViewById<FrameLayout>(ViewIds.flAddMaterial)) {
            addMaterial(null)
        }
    }

    private fun addMaterial(material: MaterialEntry?) {
        // A new row is only added once every existing row is complete
        if (isAllFilled()) {
            val materialView = MaterialCreateView(context)
            // This id is the key findMaterialView uses when a selection result comes back for the
            // row.
            materialView.id = View.generateViewId()
            materialView.setCallback(callback)
            findViewById<LinearLayout>(ViewIds.llMaterialGroup).addView(materialView)
            material?.let {
                val selectMaterial = NamedItem()
                selectMaterial.id = material.materialId
                selectMaterial.name = material.materialName
                materialView.setSelectMaterial(selectMaterial)

                val selectStatus = NamedItem()
                // The numeric status is stored as text in the NamedItem id, so status 2 becomes
                // "2", and getMaterialList turns it back into 2 with toInt.
                selectStatus.id = "${material.status}"
                selectStatus.name = MaterialEntry.statusLabel.toLabel(material.status)
                materialView.setSelectStatus(selectStatus)

                materialView.note = material.note

                // The original entry is kept so its id survives into getMaterialList, while new
                // rows report a null id.
                materialView.material = material
            }
        } else {
            // When the context is not a VinActivity, a refused add shows nothing.
            if (context is VinActivity) {
                (context as VinActivity).showDialogMsg1(context.getString(R.string.pls_select_material), Runnable {  })
            }
        }
    }

    /**
     * Looks only inside the material container and returns null if the id is missing or belongs to
     * another kind of view.
     */
    private fun findMaterialView(id: Int): MaterialCreateView? {
        findViewById<LinearLayout>(ViewIds.llMaterialGroup).findViewById<View>(id)?.let {
            if (it is MaterialCreateView) {
                return it
            }
        }
        return null
    }

    /**
     * Only material and status are required, so an empty note never blocks a new row. A group with
     * no rows returns true.
     */
    private fun isAllFilled(): Boolean {
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMaterialGroup)).forEach { view ->
            if (view is MaterialCreateView) {
                val autoSuggestMaterial = view.autoSuggestMaterial
                val autoSuggestStatus = view.autoSuggestStatus
                if (autoSuggestMaterial == null || autoSuggestStatus == null) {
                    return false
                }
            }
        }
        return true
    }

    fun confirmRemoveMaterial(materialView: MaterialCreateView) {
        if (context is VinActivity) {
            // The row is removed only from the right-hand button's callback, and only when the
            // context is a VinActivity.
            DialogHelper.INSTANCE.showDialog(context as VinActivity, context.getString(R.string.gallery_remove_photo), context.getString(R.string.gallery_remove_cancel), context.getString(R.string.gallery_remove_confirm), true, 0, object : VinDialogFragment.DialogCallback {
                override fun onClickLeft() {
                }

                override fun onClickRight() {
                    findViewById<LinearLayout>(ViewIds.llMaterialGroup).removeView(materialView)
                }
            })
        }
    }

    /**
     * A null selected resets the row's material to null. A value of another type, or a null
     * materialId, is ignored.
     */
    fun setMaterialSelect(materialId: Int?, selected: Serializable?) {
        var materialSelect: NamedItem? = null
        materialId?.also {
            val materialView = findMaterialView(materialId)
            selected?.also {
                if (selected is NamedItem) {
                    materialSelect = selected
                    materialView?.setSelectMaterial(materialSelect)
                }
            } ?: run {
                materialView?.setSelectMaterial(materialSelect)
            }
        }
    }

    /**
     * Follows the same rules as setMaterialSelect but updates the status picker of the row.
     */
    fun setMaterialStatus(materialId: Int?, selected: Serializable?) {
        var statusSelect: NamedItem? = null
        materialId?.also {
            val materialView = findMaterialView(materialId)
            selected?.also {
                if (selected is NamedItem) {
                    statusSelect = selected
                    materialView?.setSelectStatus(statusSelect)
                }
            } ?: run {
                materialView?.setSelectStatus(statusSelect)
            }
        }
    }

    fun getAutoSuggestMaterialList(): ArrayList<NamedItem> {
        val autoSuggestMaterialList = ArrayList<NamedItem>()
        // Builds fresh NamedItem objects holding only id and name, rather than returning the rows'
        // own objects, in row order and skipping rows with no material.
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMaterialGroup)).forEach { view ->
            if (view is MaterialCreateView) {
                val autoSuggestMaterial = view.autoSuggestMaterial
                autoSuggestMaterial?.also {
                    val materialSuggest = NamedItem()
                    materialSuggest.id = autoSuggestMaterial.id
                    materialSuggest.name = autoSuggestMaterial.name
                    autoSuggestMaterialList.add(materialSuggest)
                }
            }
        }
        return autoSuggestMaterialList
    }

    fun getMaterialList(): ArrayList<MaterialEntry> {
        val materialList = ArrayList<MaterialEntry>()
        // Rows missing material or status are dropped silently, and the note is copied even when
        // empty.
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMaterialGroup)).forEach { view ->
            if (view is MaterialCreateView) {
                val autoSuggestMaterial = view.autoSuggestMaterial
                val autoSuggestStatus = view.autoSuggestStatus
                val note = view.note
                val materialId = view.material?.let { it.id }
                if (autoSuggestMaterial != null && autoSuggestStatus != null) {
                    val materialEntry = MaterialEntry()
                    materialEntry.id = materialId
                    materialEntry.materialId = autoSuggestMaterial.id
                    materialEntry.materialName = autoSuggestMaterial.name
                    // Status ids that are not numeric text make toInt throw NumberFormatException.
                    materialEntry.setStatus(autoSuggestStatus.id?.toInt())
                    materialEntry.setStatusName(autoSuggestStatus.name)
                    materialEntry.note = note
                    materialList.add(materialEntry)
                }
            }
        }
        return materialList
    }

    fun setCallback(callback: MaterialCreateView.Callback?) {
        this.callback = callback
    }

    /**
     * Each entry passes through addMaterial's completeness check, so it is added only while every
     * existing row has both a material and a status.
     */
    fun setMaterialList(materialList: ArrayList<MaterialEntry>) {
        materialList.forEach {
            addMaterial(it)
        }
    }
}
