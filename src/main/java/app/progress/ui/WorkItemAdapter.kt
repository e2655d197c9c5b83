/*
 * Binds a nullable list of work items into expandable progress cards in a RecyclerView: each row
 * shows the item's name, a done/total checklist count, a day count with date range, the vendor, a
 * multi-line tree path and a progress bar. onBindViewHolder derives these texts and colours from
 * the WorkItem and wires click handlers. Tapping the name flips the item's own isExpanding flag
 * and rebinds that row, so the expand state lives in the shared model objects rather than in the
 * holders. Taps on the card's parent layout, its overlay or the history icon are passed to the
 * optional OnWorkItemActionListener.
 */
package app.progress.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hms.constructionsitemng.R

import hms.vinhomes.view.VinSeekBar
import hms.vinhomes.workitem.model.ChecklistDetail
import hms.vinhomes.workitem.model.WorkItem
import hms.vinhomes.workitem.model.WorkItemChecklist

import app.util.DateUtils

import common.view.ViewBinder

class WorkItemAdapter(
    private val context: Context,
    private val workItemList: List<WorkItem>?,
    private val isVendor: Boolean?,
    private val adapterCallback: OnWorkItemActionListener?
) : RecyclerView.Adapter<WorkItemAdapter.WorkItemViewHolder>() {
    private val TAG = javaClass.simpleName

    /**
     * Callbacks to the host; in this adapter onStopTrackingTouch is fired by taps on the parent
     * layout or overlay and passes the item's stored progress.
     */
    interface OnWorkItemActionListener {
        fun onClickHistory(workItem: WorkItem, position: Int)
        fun onStopTrackingTouch(workItem: WorkItem, progress: Int)
    }

    /**
     * Looks up every child view once per inflated row so that rebinding a recycled holder needs no
     * further findViewById calls.
     */
    inner class WorkItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = itemView.findViewById(R.id.cardView)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
        val ivControl: ImageView = itemView.findViewById(R.id.ivControl)
        val ivTimeLine: ImageView = itemView.findViewById(R.id.ivTimeLine)
        val spaceBottom: View = itemView.findViewById(R.id.spaceBottom)
        val spaceTop: View = itemView.findViewById(R.id.spaceTop)
        val viewGroupExpand: ConstraintLayout = itemView.findViewById(R.id.viewGroupExpand)
        val tvVendorName: TextView = itemView.findViewById(R.id.tvVendorName)
        val ivTree: ImageView = itemView.findViewById(R.id.ivTree)
        val tvTree: TextView = itemView.findViewById(R.id.tvTree)
        val ivHistory: ImageView = itemView.findViewById(R.id.ivHistory)
        val ctrParent: ConstraintLayout = itemView.findViewById(R.id.ctrParent)
        val tvCurrentCheckListData: TextView = itemView.findViewById(R.id.tvCurrentCheckListData)
        val seekBar: VinSeekBar = itemView.findViewById(R.id.seekBar)
        val tvProgressStart: TextView = itemView.findViewById(R.id.tvProgressStart)
        val tvProgressCurrent: TextView = itemView.findViewById(R.id.tvProgressCurrent)
        val imvSurface: ImageView = itemView.findViewById(R.id.imvsurface)

        /**
         * The argument only picks the enabled or disabled drawables; whether the bar takes touches
         * depends on isVendor alone, so a null isVendor leaves it enabled. onBindViewHolder passes
         * true.
         */
        fun updateSeekBarState(enabled: Boolean) {
            // Vendors may only view the progress, not change it
            seekBar.isEnabled = isVendor != true
            if (enabled) {
                seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_enable))
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_thumb_invisible)
            } else {
                seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_disable))
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_thumb_disable)
            }
        }
    }

    /**
     * A null list counts as empty, so nothing is bound for it.
     */
    override fun getItemCount(): Int = workItemList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_process_work_item, parent, false)
        return WorkItemViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: WorkItemViewHolder, position: Int) {
        workItemList?.let { workItemList ->
            val workItem = workItemList[position]
            holder.tvName.text = workItem.name
            holder.updateSeekBarState(true)

            if (workItem.workItemChecklists == null) {
                holder.tvCurrentCheckListData.text = "0/0"
            } else {
                // checklistList collects finished checklists and total collects every checklist
                // across all groups; the label is their two sizes.
                val checklistList = mutableListOf<WorkItemChecklist>()
                val total = mutableListOf<WorkItemChecklist>()
                // The !! calls throw if a group's checklists, or below a checklist's details, are
                // null.
                for (workItemChecklist in workItem.workItemChecklists!!) {
                    for (currentchecklist in workItemChecklist.checklists!!) {
                        total.add(currentchecklist)
                    }
                }

                // A checklist counts as done when all of its details are in state 2
                for (currentCheckList in total) {
                    val detailList = mutableListOf<ChecklistDetail>()
                    for (currentDetail in currentCheckList.checklistDetails!!) {
                        if (currentDetail.state == 2) {
                            detailList.add(currentDetail)
                        }
                    }
                    // A checklist with no details matches 0 == 0 and counts as done. Example:
                    // groups holding 2 and 3 checklists give total 5; if 3 of them have every
                    // detail in state 2 the label reads "3/5".
                    if (detailList.size == currentCheckList.checklistDetails!!.size) {
                        checklistList.add(currentCheckList)
                    }
                }
                holder.tvCurrentCheckListData.text = "${checklistList.size}/${total.size}"
            }

            val start = DateUtils.INSTANCE.formatIsoDate(workItem.startDate)
            val end = DateUtils.INSTANCE.formatIsoDate(workItem.endDate)
            // With days = 5 this builds "5 ngày (" followed by the two formatted dates joined by "
            // - " and a closing parenthesis; a null days value is shown as 0.
            val duration = StringBuilder()
                    .append(
                        if (workItem.days != null) {
                            "${workItem.days} ngày ("
                        } else {
                            "0 ngày ("
                        }
                    )
                    .append(start)
                    .append(" - ")
                    .append(end)
                    .append(')')
                    .toString()
            holder.tvDuration.text = duration
            holder.tvVendorName.text = workItem.vendorName
            var treeText = ""

            // Joins the treeFlow entries with newlines and no trailing newline, so ["A", "B"]
            // becomes "A\nB".
            workItem.treeFlow.forEachIndexed { index, _ ->
                treeText += workItem.treeFlow[index]
                if (index != workItem.treeFlow.size - 1) {
                    treeText += "\n"
                }
            }

            // A blank path hides both the text and its icon, so recycled rows do not keep an
            // earlier item's tree.
            if (treeText.trim().isEmpty()) {
                holder.tvTree.visibility = View.GONE
                holder.ivTree.visibility = View.GONE
            } else {
                holder.tvTree.text = treeText
                holder.tvTree.visibility = View.VISIBLE
                holder.ivTree.visibility = View.VISIBLE
            }

            // The name bar takes the primary colour only at exactly 100 percent progress; any
            // other value shows gray3.
            holder.tvName.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (workItem.progress == 100) {
                        R.color.colorPrimary
                    } else {
                        R.color.gray3
                    }
                )
            )

            // Both branches set the timeline tint and the duration colour, so a recycled holder
            // never keeps red from an expired item.
            val progressColor = if (workItem.isExpired == true) {
                holder.ivTimeLine.setColorFilter(ContextCompat.getColor(context, R.color.vin_red))
                R.color.vin_red
            } else {
                holder.ivTimeLine.clearColorFilter()
                R.color.vin_black
            }
            holder.tvDuration.setTextColor(ContextCompat.getColor(context, progressColor))
            //
            // Expand / collapse state
            //
            if (workItem.isExpanding) {
                holder.viewGroupExpand.visibility = View.VISIBLE
                holder.ivControl.setImageResource(R.drawable.ic_arrow_top)
            } else {
                holder.viewGroupExpand.visibility = View.GONE
                holder.ivControl.setImageResource(R.drawable.ic_arrow_bottom)
            }

            // A tap on the parent layout reports the item's current progress to the listener.
            ViewBinder.bindClick(holder.ctrParent) {
                adapterCallback?.onStopTrackingTouch(workItem, workItem.progress)
            }
            // The arrow forwards to the name's click handler, so both toggle expansion the same
            // way.
            holder.ivControl.setOnClickListener {
                holder.tvName.performClick()
            }
            holder.tvProgressStart.text = "0%"
            holder.tvProgressCurrent.text = "${workItem.progress}%"
            // The bar is set from the stored progress value, the same number shown in
            // tvProgressCurrent.
            holder.seekBar.progress = workItem.progress

            // clicks on the overlay are forwarded to the parent
            holder.imvSurface.setOnClickListener {
                holder.ctrParent.performClick()
            }

            // The flag is kept on the WorkItem itself, and notifyItemChanged rebinds this row so
            // the block above shows or hides the expanded group and swaps the arrow. The position
            // is the one captured when this row was bound.
            holder.tvName.setOnClickListener {
                workItem.isExpanding = !workItem.isExpanding
                notifyItemChanged(position)
            }

            ViewBinder.bindClick(holder.ivHistory) {
                adapterCallback?.onClickHistory(workItem, position)
            }

            // Only the last row shows the bottom spacer, and the first row hides the top spacer,
            // giving padding at the ends of the list and between cards.
            if (position == itemCount - 1) {
                holder.spaceBottom.visibility = View.VISIBLE
            } else {
                holder.spaceBottom.visibility = View.GONE
            }

            if (position == 0) {
                holder.spaceTop.visibility = View.GONE
            } else {
                holder.spaceTop.visibility = View.VISIBLE
            }
        }
    }
}
