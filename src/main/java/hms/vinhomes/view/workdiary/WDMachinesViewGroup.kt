/*
 * Manages a vertical list of machine rows, each a MachineCreateView with a selected machine and a
 * quantity, inside the llMachinesGroup container. Rows are added from the add button or from saved
 * entries through addMachine, which refuses to add a row while any existing row is incomplete. Row
 * views get generated ids, and those ids are the keys setMachineSelect uses to find a row later.
 * The callback must be set before rows are created, because each row receives it only at creation.
 * getMachinesList turns the complete rows back into MachineEntry objects.
 */
package hms.vinhomes.view.workdiary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.databinding.ViewIds
import app.model.diary.MachineEntry
import app.model.response.item.NamedItem
import app.dialog.VinDialogFragment
import app.util.DialogHelper
import com.hms.constructionsitemng.R
import hms.vinhomes.app.VinActivity
import app.ui.common.StyleUtils
import common.view.ViewBinder
import java.io.Serializable

class WDMachinesViewGroup : RelativeLayout {

    private val TAG = this.javaClass.simpleName

    /**
     * Handed to each row when the row is created, so rows added before a later setCallback call
     * keep the earlier value.
     */
    private var callback: MachineCreateView.Callback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_wd_machines_group, this)
        // The add button always starts an empty row; saved data goes through setMachinesList
        // instead.
        ViewBinder.bindClick(findViewById<FrameLayout>(ViewIds.flAddMachines)) {
            addMachine(null)
        }
    }

    private fun addMachine(machine: MachineEntry?) {
        // A new row is only added once every existing row is complete
        if (isAllFilled()) {
            val machineView = MachineCreateView(context)
            // The generated id is what callers pass back as machineId to setMachineSelect to reach
            // this row.
            machineView.id = View.generateViewId()
            machineView.setCallback(callback)
            findViewById<LinearLayout>(ViewIds.llMachinesGroup).addView(machineView)
            machine?.let {
                val select = NamedItem()
                select.id = machine.machineId
                select.name = machine.machineName
                machineView.setSelect(select)
                // Quantity is stored as text, for example 3 becomes "3", and getMachinesList
                // parses it back with toLong.
                machineView.quantity = "" + machine.quantity
                // Keeping the source entry lets getMachinesList carry its id forward, so an
                // existing record stays distinct from a new row whose id is null.
                machineView.machine = machine
            }
        } else {
            // Outside a VinActivity the refused add happens silently, and the dialog's action does
            // nothing.
            if (context is VinActivity) {
                (context as VinActivity).showDialogMsg1(context.getString(R.string.pls_select_machines), Runnable {  })
            }
        }
    }

    /**
     * Returns null when no view has this id or the view found is not a machine row.
     */
    private fun findMachineView(id: Int): MachineCreateView? {
        findViewById<LinearLayout>(ViewIds.llMachinesGroup).findViewById<View>(id)?.let {
            if (it is MachineCreateView) {
                return it
            }
        }
        return null
    }

    /**
     * An empty group counts as filled, so the first row can always be added, and children that are
     * not machine rows are ignored.
     */
    private fun isAllFilled(): Boolean {
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMachinesGroup)).forEach { view ->
            if (view is MachineCreateView) {
                val autoSuggest = view.autoSuggest
                val quantity = view.quantity
                if (autoSuggest == null || quantity.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    fun confirmRemoveMachine(machineView: MachineCreateView) {
        if (context is VinActivity) {
            // Removal waits for the right-hand button; the left one only closes the dialog, and
            // nothing is shown unless the context is a VinActivity.
            DialogHelper.INSTANCE.showDialog(context as VinActivity, context.getString(R.string.gallery_remove_photo), context.getString(R.string.gallery_remove_cancel), context.getString(R.string.gallery_remove_confirm), true, 0, object : VinDialogFragment.DialogCallback {
                override fun onClickLeft() {
                }

                override fun onClickRight() {
                    findViewById<LinearLayout>(ViewIds.llMachinesGroup).removeView(machineView)
                }
            })
        }
    }

    /**
     * A null selected clears the row's selection. A non-null value that is not a NamedItem, or a
     * null machineId, leaves the row unchanged.
     */
    fun setMachineSelect(machineId: Int?, selected: Serializable?) {
        var machineSelect: NamedItem? = null
        machineId?.also {
            val machineView = findMachineView(machineId)
            selected?.also {
                if (selected is NamedItem) {
                    machineSelect = selected
                    machineView?.setSelect(machineSelect)
                }
            } ?: run {
                machineView?.setSelect(machineSelect)
            }
        }
    }

    /**
     * Rows with no selection are skipped, so the list can be shorter than the number of rows.
     */
    fun getAutoSuggestMachineslList(): ArrayList<NamedItem> {
        val autoSuggestMachineslList = ArrayList<NamedItem>()
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMachinesGroup)).forEach { view ->
            if (view is MachineCreateView) {
                view.autoSuggest?.let {
                    autoSuggestMachineslList.add(it)
                }
            }
        }
        return autoSuggestMachineslList
    }

    fun getMachinesList(): ArrayList<MachineEntry> {
        val machineList = ArrayList<MachineEntry>()
        // Incomplete rows are left out rather than reported. Quantity text that is not a whole
        // number makes toLong throw NumberFormatException.
        StyleUtils.getChildViews(findViewById<LinearLayout>(ViewIds.llMachinesGroup)).forEach { view ->
            if (view is MachineCreateView) {
                val autoSuggest = view.autoSuggest
                val quantity = view.quantity
                val machineId = view.machine?.let { it.id }
                if (autoSuggest != null && quantity.isNotEmpty()) {
                    val machineEntry = MachineEntry()
                    machineEntry.id = machineId
                    machineEntry.machineId = autoSuggest.id
                    machineEntry.machineName = autoSuggest.name
                    machineEntry.quantity = quantity.toLong()
                    machineList.add(machineEntry)
                }
            }
        }
        return machineList
    }

    fun setCallback(callback: MachineCreateView.Callback?) {
        this.callback = callback
    }

    /**
     * Each entry passes the same completeness check, so an entry is added only if every row
     * already in the group reads as filled.
     */
    fun setMachinesList(machineList: ArrayList<MachineEntry>) {
        machineList.forEach {
            addMachine(it)
        }
    }
}
