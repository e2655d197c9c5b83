/*
 * Shows ConstructorItem rows in a RecyclerView, reading from arrlist, which is a filtered working
 * copy of defaultList. Both lists are the caller's own ArrayList objects, changed in place by
 * filterByApply and updateList, so the caller sees every change. Binding a row parses the item's
 * dataChild JSON into VendorMaterials and totals each material across all vendors in data. It then
 * derives how much is left of each material and shows an error icon when this item's actual
 * quantity is more than that. Row clicks pass the item to listener.
 */
package hms.vinhomes.activity.constructor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import common.view.ViewBinder

import com.google.gson.reflect.TypeToken
import com.hms.constructionsitemng.R

import app.model.material.MaterialChoiceRequest
import app.model.material.VendorMaterials

import hms.vinhomes.activity.constructor.model.ConstructorItem
import hms.vinhomes.activity.constructor.model.SumMaterial
import hms.vinhomes.app.VinApplication

import java.math.BigDecimal
import java.util.Locale

/**
 * defaultList is the full set that filters draw from, while arrlist holds only the rows on screen.
 * For each material id, the second values of all matching arrPair entries are summed into that
 * material's actualServer.
 */
class ConstructorAdapter(val defaultList: ArrayList<ConstructorItem>,
                         val arrlist: ArrayList<ConstructorItem>,
                         var data: MaterialChoiceRequest,
                         var arrPair: ArrayList<Pair<String, Double>>,
                         var listener: (ConstructorItem) -> Unit) : RecyclerView.Adapter<ConstructorAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return arrlist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.constructor_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The size of arrInt picks the statuses to keep. One entry keeps status 0 when it is 0, and
     * status 1 otherwise. Two entries keep statuses 0 and 1. An empty list keeps only status 3. A
     * non-empty text also requires the name to contain it, ignoring case under the default locale.
     * For example, [1] with "ab" keeps done items named "LAB" or "cable".
     */
    fun filterByApply(arrInt: ArrayList<Int>, text: String) {
        val isFilter = text.isNotEmpty()
        if (arrInt.isNotEmpty()) {
            when (arrInt.size) {
                1 -> {
                    val apply = arrInt.first()
                    if (!isFilter) {
                        val arrRemaining = ArrayList<ConstructorItem>()
                        // Any apply value other than 0, such as 2 or -1, takes this branch and
                        // keeps status 1.
                        if (apply == 0) {
                            for (i in defaultList) {
                                if (i.isDone() == 0) {
                                    arrRemaining.add(i)
                                }
                            }
                        } else {
                            for (i in defaultList) {
                                if (i.isDone() == 1) {
                                    arrRemaining.add(i)
                                }
                            }
                        }
                        // Clearing and refilling keeps the same list object that getItemCount and
                        // bindData read.
                        arrlist.clear()
                        arrlist.addAll(arrRemaining)
                    } else {
                        val arrRemaining = ArrayList<ConstructorItem>()
                        if (apply == 0) {
                            for (i in defaultList) {
                                if ((i.isDone() == 0) && i.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                                    arrRemaining.add(i)
                                }
                            }
                        } else {
                            for (i in defaultList) {
                                if ((i.isDone() == 1) && i.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                                    arrRemaining.add(i)
                                }
                            }
                        }
                        arrlist.clear()
                        arrlist.addAll(arrRemaining)
                    }
                }
                2 -> {
                    if (!isFilter) {
                        val arrRemaining = ArrayList<ConstructorItem>()
                        for (i in defaultList) {
                            // With two filters, items whose isDone() is neither 0 nor 1 are still
                            // dropped.
                            if ((i.isDone() == 0) || i.isDone() == 1) {
                                arrRemaining.add(i)
                            }
                        }
                        arrlist.clear()
                        arrlist.addAll(arrRemaining)
                    } else {
                        val arrRemaining = ArrayList<ConstructorItem>()
                        for (i in defaultList) {
                            if (((i.isDone() == 0) || i.isDone() == 1) && i.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                                arrRemaining.add(i)
                            }
                        }
                        arrlist.clear()
                        arrlist.addAll(arrRemaining)
                    }
                }
                // Any other number of selected filters leaves the list untouched
                else -> return
            }
        } else {
            val arrRemaining = ArrayList<ConstructorItem>()
            for (i in defaultList) {
                if (i.isDone() == 3) {
                    arrRemaining.add(i)
                }
            }
            arrlist.clear()
            arrlist.addAll(arrRemaining)
        }
        // Every path reaches this full refresh except the else branch that returns early.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var imvCheck: ImageView = view.findViewById(R.id.imvCheck)
        var imvError: ImageView = view.findViewById(R.id.imvError)
        var ctrParent: ConstraintLayout = view.findViewById(R.id.ctrParent)

        fun bindData(position: Int) {
            // dataChild must be JSON that Gson can map to VendorMaterials for this row's vendor.
            val json = arrlist[position].dataChild
            val token = object : TypeToken<VendorMaterials>() {}
            val vendor: VendorMaterials = VinApplication.getGson().fromJson(json, token.type)
            // Totals per material over all vendors of the request
            val arrSum: ArrayList<SumMaterial> = ArrayList()
            // A null vendors or buildingMaterials list throws here, because of the !! operator.
            for (v in this@ConstructorAdapter.data.vendors!!) {
                for (mt in v.buildingMaterials!!) {
                    // The first time a material id appears, it gets an entry. actualServer is set
                    // once from arrPair, and a null actualQuantity counts as 0.
                    if (arrSum.filter { m -> m.id == mt.materialId!! }.isEmpty()) {
                        val actualQuantity = mt.actualQuantity?.toDouble() ?: 0.0
                        val findPrice = (arrPair.filter { p -> p.first == mt.materialId!! }).sumByDouble {
                            it.second
                        }
                        val sumMaterial = SumMaterial(id = mt.materialId!!, quantity = mt.quantity!!.toDouble(), actualServer = findPrice, usingQuantity = actualQuantity, compareValue = 0.0)
                        arrSum.add(sumMaterial)
                    } else {
                        // A matching entry always exists here, so the default of 0 is never used.
                        // This local position shadows the bindData parameter only inside this
                        // block.
                        var position = 0
                        for ((index, money) in arrSum.withIndex()) {
                            if (money.id == mt.materialId!!) {
                                position = index
                            }
                        }
                        arrSum[position].quantity += mt.quantity!!.toDouble()
                        val actualQuantity = mt.actualQuantity?.toDouble() ?: 0.0
                        arrSum[position].usingQuantity += actualQuantity
                    }
                }
            }
            for (m in vendor.buildingMaterials!!) {
                // If the material is missing from the totals, index stays -1 and compareValue is
                // not set. The later loop then skips that material.
                var index: Int = -1
                for (pos in arrSum.indices) {
                    if (arrSum[pos].id == m.materialId) {
                        index = pos
                    }
                }
                if (index != -1) {
                    val actualQuantity = m.actualQuantity?.toDouble() ?: 0.0
                    // compareValue is remainingQuantity + actualServer − usingQuantity + this
                    // row's actualQuantity, computed in BigDecimal from string forms. Adding the
                    // row's own amount back removes it from usingQuantity. For example, with
                    // remaining 10, actualServer 5, using 12 and row 4, the result is 7.
                    arrSum[index].compareValue = (BigDecimal(m.remainingQuantity!!).add((BigDecimal(arrSum[index].actualServer.toString()))).subtract(BigDecimal(arrSum[index].usingQuantity.toString())).add(BigDecimal(actualQuantity.toString()))).toDouble()
                }
            }
            // Show the error icon when a material of this item uses more than is left
            imvError.visibility = View.GONE
            // imvError is reset first because the holder is recycled. The loop stops at the first
            // material that falls short.
            for (i in vendor.buildingMaterials!!) {
                val arrCustomer = arrSum.filter { m -> m.id == i.materialId }
                if (arrCustomer.isEmpty()) continue
                val actualQuantity = i.actualQuantity?.toDouble() ?: 0.0
                // A negative compareValue is clamped to 0. With the numbers above, 7 − 4 = 3, so
                // no error is shown. With using 20, the value is 10+5−20+4 = −1, clamped to 0, and
                // 0 − 4 < 0 shows the icon.
                var compare = if (arrCustomer[0].compareValue < 0) 0.0 else arrCustomer[0].compareValue
                val minus = (compare - actualQuantity)
                if (minus < 0) {
                    imvError.visibility = View.VISIBLE
                    break
                } else {
                    imvError.visibility = View.GONE
                }
            }
            tvName.text = arrlist[position].name
            // The click reads arrlist[position] at click time. If arrlist changes without a
            // rebind, the click can reach a different item.
            ViewBinder.bindClick(ctrParent) {
                listener.invoke(arrlist[position])
            }
            // Only status 1 shows the check icon. INVISIBLE keeps the icon's space, so names stay
            // aligned.
            if (arrlist[position].isDone() == 1) {
                imvCheck.visibility = View.VISIBLE
            } else {
                imvCheck.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * clonedata becomes the new source for filters and bigData becomes the displayed rows. Both
     * are copied into the existing list objects.
     */
    fun updateList(clonedata: ArrayList<ConstructorItem>, bigData: ArrayList<ConstructorItem>) {
        defaultList.clear()
        arrlist.clear()
        defaultList.addAll(clonedata)
        arrlist.addAll(bigData)
        notifyDataSetChanged()
    }

}
