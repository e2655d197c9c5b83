/*
 * Manages a growing list of acceptance work detail rows inside one LinearLayout. Rows are created
 * through addWorkDetailItem, either from the add button or from setAcceptanceWorkDetailList, and
 * no new row is added until every existing row is valid. Each row gets a generated id so
 * setItemSelectStatus can find it later. removeWorkDetailView asks for confirmation before
 * dropping a row, and getAcceptanceWorkDetailsList reads the rows back into fresh models. The
 * callback must be set before rows are added, because each row copies it when it is created.
 */
package hms.vinhomes.view.workdiary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.databinding.ViewIds
import app.dialog.VinDialogFragment
import app.model.diary.AcceptanceWorkDetail
import app.model.diary.MaterialEntry
import app.model.response.item.NamedItem
import app.util.DialogHelper
import com.hms.constructionsitemng.R
import common.view.ViewBinder
import app.ui.common.StyleUtils
import hms.vinhomes.app.VinActivity
import java.io.Serializable

/**
 * [AcceptanceWorkDetailCreateView] groups
 */
internal class WDAcceptanceWorkDetailslViewGroup : RelativeLayout {

    private val TAG = WDAcceptanceWorkDetailslViewGroup::class.java.simpleName

    private var callback: AcceptanceWorkDetailCreateView.Callback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }


    private fun initView() {
        View.inflate(context, R.layout.view_wd_acceptance_work_details_group, this)

        val flAddMaterialEntryItem =
            findViewById<FrameLayout>(ViewIds.flAddAcceptanceWorkDetails)
        // The add button always starts a blank row, with no detail to prefill.
        ViewBinder.bindClick(flAddMaterialEntryItem) {
            addWorkDetailItem(null)
        }

    }

    private fun addWorkDetailItem(workDetail: AcceptanceWorkDetail?) {
        // An empty group counts as valid, so the first row is always added. After that, any
        // incomplete row blocks the add, and a dialog is shown only when the context is a
        // VinActivity.
        if (areAllItemsValid()) {
            val view = AcceptanceWorkDetailCreateView(context)
            // findItemById matches rows by this generated id when a layoutId is passed to
            // setItemSelectStatus.
            view.id = View.generateViewId()

            view.setCallback(callback)

            val llAcceptanceWorkDetailsGroup =
                findViewById<LinearLayout>(
                    ViewIds.llAcceptanceWorkDetailsGroup
                )
            llAcceptanceWorkDetailsGroup.addView(view)

            if (workDetail != null) {
                val namedItem = NamedItem()
                // The numeric status becomes the string id, so status 2 gives "2"; its label comes
                // from MaterialEntry.statusLabel.
                namedItem.id = workDetail.status.toString() + ""
                //Label
                namedItem.name = MaterialEntry.statusLabel.toLabel(workDetail.status)
                view.setSelectStatus(namedItem)

                view.setTitle(workDetail.title)
                view.setNote(workDetail.note)
                view.setAcceptanceWorkDetail(workDetail)
            }

        } else if (context is VinActivity) {
            (context as VinActivity).showDialogMsg1(
                context.getString(R.string.pls_select_acceptance_work_etails),
                Runnable { }
            )
        }
    }

    private fun findItemById(id: Int): AcceptanceWorkDetailCreateView? {
        val llMaterialEntryGroup = findViewById<LinearLayout>(ViewIds.llAcceptanceWorkDetailsGroup)
        val view = llMaterialEntryGroup.findViewById<View>(id)
        // Returns null when no view has the id or when the view found is not a row.
        if (view is AcceptanceWorkDetailCreateView)
            return view
        return null
    }

    fun removeWorkDetailView(v: AcceptanceWorkDetailCreateView) {
        if (context is VinActivity) {
            // The row is removed only on the right button; the left button, or a context that is
            // not a VinActivity, leaves it in place.
            DialogHelper.INSTANCE.showDialog(
                (context as VinActivity),
                context.getString(R.string.gallery_remove_photo),
                context.getString(R.string.gallery_remove_cancel),
                context.getString(R.string.gallery_remove_confirm),
                true,
                0,
                object :
                    VinDialogFragment.DialogCallback {
                    override fun onClickLeft() {}
                    override fun onClickRight() {
                        val llMaterialEntryGroup = findViewById<LinearLayout>(
                            ViewIds.llAcceptanceWorkDetailsGroup
                        )
                        llMaterialEntryGroup.removeView(v)
                    }
                })
        }
    }

    private fun areAllItemsValid(): Boolean {
        val llMaterialEntryGroup = findViewById<LinearLayout>(ViewIds.llAcceptanceWorkDetailsGroup)
        for (v in StyleUtils.getChildViews(llMaterialEntryGroup)) {
            if (v is AcceptanceWorkDetailCreateView) {
                val status = v.getAutoSuggestStatus()
                val title = v.getTitle()
                val note = v.getNote()
                // A row fails without a title or a status. It also fails when its status name
                // equals the literal compared below and its note is empty.
                if (title.isEmpty() || status == null)
                    return false
                if (status.name == "Không đạt" && note.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Does nothing for a null or unknown layoutId, or for a value that is not a NamedItem; a null
     * value clears the row's status.
     */
    fun setItemSelectStatus(layoutId: Int?, value: Serializable?) {
        layoutId ?: return
        val item = findItemById(layoutId) ?: return
        when (value) {
            null -> item.setSelectStatus(null)
            is NamedItem -> item.setSelectStatus(value)
            else -> return
        }
    }

    fun getAcceptanceWorkDetailsList() : ArrayList<AcceptanceWorkDetail>{
        val list = ArrayList<AcceptanceWorkDetail>()
        val llMaterialEntryGroup = findViewById<LinearLayout>(ViewIds.llAcceptanceWorkDetailsGroup)

        for (v in StyleUtils.getChildViews(llMaterialEntryGroup)) {
            if (v is AcceptanceWorkDetailCreateView) {
                val status = v.getAutoSuggestStatus()
                val title = v.getTitle()
                val note = v.getNote()
                val statusId = v.getSelectStatus()
                val statusName = v.getSelectStatusName()
                val acceptanceWorkDetail = v.getAcceptanceWorkDetail()
                val id = acceptanceWorkDetail?.id

                // Rows with no auto-suggest status are skipped. The id stays null unless a detail
                // was attached, as happens for rows filled from setAcceptanceWorkDetailList.
                if(status != null) {
                    val model = AcceptanceWorkDetail()
                    model.id = id
                    model.setTitle(title)
                    model.setNote(note)
                    model.setStatus(statusId)
                    model.setStatusName(statusName)
                    list.add(model)
                }
            }
        }
        return list
    }

    fun setAcceptanceWorkDetailList(arrayList : ArrayList<AcceptanceWorkDetail>) {
        // Each model goes through the same validity check, so once a filled row fails
        // areAllItemsValid, the remaining models are not added.
        for (model in arrayList) {
            addWorkDetailItem(model)
        }
    }

    fun setCallback(callback: AcceptanceWorkDetailCreateView.Callback?) {
        this.callback = callback
    }
}
