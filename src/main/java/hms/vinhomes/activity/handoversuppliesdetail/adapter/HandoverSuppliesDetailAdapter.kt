/*
 * Shows each handover item as a row in which the delivered quantity, the editable real quantity
 * and, when a matching SumMaterial exists, the remaining amount are all rendered with German
 * number formatting (dot for grouping, comma for decimals). The item list is edited in place:
 * bindData writes the formatted real quantity and the chosen quality index back into each
 * HandoverDetailItem, and getData returns that same list. Edits are reported through listenerSave,
 * input over the limit through listenerWarning, and note taps through listenerNote. updateNote
 * stores a new note and triggers a payload rebind that refreshes only the note text.
 */
package hms.vinhomes.activity.handoversuppliesdetail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hms.constructionsitemng.R

import hms.vinhomes.activity.constructor.model.SumMaterial
import hms.vinhomes.activity.handoversuppliesdetail.model.HandoverDetailItem

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

/**
 * isEnable decides on each bind whether the quantity field and the spinner accept input. dataSum
 * supplies the per-material limits, matched by id against materialId, and only its first match is
 * used. listenerSave(true) is called on any change that should be saved, listenerNote receives the
 * adapter position of a tapped note, and listenerWarning fires when typed input exceeds the limit.
 */
class HandoverSuppliesDetailAdapter(
    val context: Context,
    val arrlist: ArrayList<HandoverDetailItem>,
    var isEnable: Boolean,
    var dataSum: ArrayList<SumMaterial>,
    var listenerSave: (Boolean) -> Unit,
    var listenerNote: (Int) -> Unit,
    var listenerWarning: () -> Unit
) : RecyclerView.Adapter<HandoverSuppliesDetailAdapter.ViewHolder>() {

    // Items whose real quantity already holds the German formatted text.
    private val formattedItems: MutableSet<HandoverDetailItem> =
        Collections.newSetFromMap(IdentityHashMap())

    /**
     * Returns the live list rather than a copy, so it carries the edited real quantities as
     * German-formatted text (for example "1.234,5") and the spinner index in quality.
     */
    fun getData() = arrlist

    /**
     * Rebinds every row so that bindData turns off the quantity field and the spinner.
     */
    fun disableButton() {
        isEnable = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = arrlist.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload, as sent by updateNote, refreshes only the note text, so the
        // EditText, its watcher and the spinner keep their current state. An empty payload list
        // falls through to super, which performs the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }else {
            val checkNote = arrlist[position].note.isNotEmpty()
            holder.tvNoteContent.text = if(checkNote) arrlist[position].note else "Nhập ghi chú"
            // Reports the note change as an unsaved edit.
            listenerSave(true)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_handover_supplise_detail, parent, false)
        )
    }

    /**
     * Any non-null payload makes the payload list non-empty, so passing the position as payload
     * takes the partial path instead of a full rebind.
     */
    fun updateNote(position: Int, stringExtra: String) {
        arrlist[position].note = stringExtra
        notifyItemChanged(position,position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvUom: TextView = view.findViewById(R.id.tvUom)
        var tvQuantityDeliver: TextView = view.findViewById(R.id.tvQuantityDeliver)
        var tvQuantitytvleft: TextView = view.findViewById(R.id.tvQuantitytvleft)
        var tvleft: TextView = view.findViewById(R.id.tvleft)
        var edt: EditText = view.findViewById(R.id.edt)
        var spinner: Spinner = view.findViewById(R.id.spinner)
        var tvNoteContent: TextView = view.findViewById(R.id.tvNoteContent)
        var tvUomQuantityDeliver: TextView = view.findViewById(R.id.tvUomQuantityDeliver)
        /**
         * Holds the watcher added by the previous bind of this holder, so it can be detached
         * before the row is reused for another position.
         */
        private var quantityWatcher: TextWatcher? = null

        @SuppressLint("SetTextI18n")
        fun bindData(position: Int) {
            // Detaching first matters for two reasons. The setText calls below would otherwise run
            // the old watcher, and that watcher captured the old position, so it would write into
            // a different item.
            quantityWatcher?.let { edt.removeTextChangedListener(it) }
            // The spinner index is stored directly as the item's quality, so indices 0 and 1 map
            // to these two entries in this order.
            val arrayKind = arrayOf("Đạt","Không đạt")
            val arrayKindArrayAdapter =
                ArrayAdapter(context, R.layout.item_spinner, arrayKind)
            spinner.adapter = arrayKindArrayAdapter

            if (!isEnable) {
                edt.isEnabled = false
                spinner.isEnabled = false
            }else {
                edt.isEnabled = true
                spinner.isEnabled = true
            }

            tvName.text = arrlist[position].material
            tvType.text = arrlist[position].type
            tvUom.text = arrlist[position].uom
            tvUomQuantityDeliver.text = arrlist[position].uom

            // Splits the raw delivered value on the dot decimal point, and the fraction is then
            // trimmed case by case. "1234.000" gives "1.234". "1234.500" has 500 % 100 == 0, so
            // its zeros are removed and it gives "1.234,5". "1234.250" has 250 % 10 == 0, so its
            // first two digits are kept and it gives "1.234,25". "1234.5" gives "1.234,5".
            val listValueDeliver = arrlist[position].quantityDeliver.split(".")
            if (listValueDeliver.size < 2) {
                if (listValueDeliver[0].isEmpty()) {
                    tvQuantityDeliver.text = ""
                } else {
                    val number = BigDecimal(listValueDeliver[0])
                    tvQuantityDeliver.text = NumberFormat.getNumberInstance(Locale.GERMAN).format(number)
                }
            } else {
                val valueDeliver: String
                if (listValueDeliver[1].toInt() == 0) {
                    val value = BigDecimal(listValueDeliver[0])
                    valueDeliver = NumberFormat.getNumberInstance(Locale.GERMAN).format(value)
                } else {
                    if (listValueDeliver[1].toInt() % 100 == 0) {
                        val number2 = listValueDeliver[1].replace("0", "")
                        valueDeliver = NumberFormat.getNumberInstance(Locale.GERMAN)
                            .format(BigDecimal(listValueDeliver[0])) + "," + number2
                    } else {
                        if (listValueDeliver[1].toInt() % 10 == 0) {
                            val number2 = listValueDeliver[1].substring(0, 2)
                            valueDeliver = NumberFormat.getNumberInstance(Locale.GERMAN)
                                .format(BigDecimal(listValueDeliver[0])) + "," + number2
                        } else {
                            val number2 = listValueDeliver[1]
                            valueDeliver = NumberFormat.getNumberInstance(Locale.GERMAN)
                                .format(BigDecimal(listValueDeliver[0])) + "," + number2
                        }
                    }
                }
                tvQuantityDeliver.text = valueDeliver
            }

            // The real quantity starts as a raw value and holds German text after its first bind;
            // formattedItems tells the two apart.
            val listValueReal = arrlist[position].quantityRealDeliver.split(".")
            // Text that is already formatted is shown unchanged, because re-parsing it would
            // misread the grouping dot: "1.234,5" would split into "1" and "234,5".
            if (formattedItems.contains(arrlist[position])) {
                edt.setText(arrlist[position].quantityRealDeliver)
            } else if (listValueReal.size < 2) {
                if (listValueReal[0].isEmpty()) {
                    edt.setText("")
                } else {
                    // With no dot present, only a comma decimal can appear here, so "12,5" becomes
                    // "12.5" for BigDecimal and is shown as "12,5".
                    val numberSend = listValueReal[0].replace(".", "").replace(",", ".")
                    val number = BigDecimal(numberSend)
                    edt.setText((NumberFormat.getNumberInstance(Locale.GERMAN)).format(number))
                }
            } else {
                val valueReal: String
                if (listValueReal[1].toInt() == 0) {
                    val value = BigDecimal(listValueReal[0])
                    valueReal = NumberFormat.getNumberInstance(Locale.GERMAN).format(value)
                } else {
                    if (listValueReal[1].toInt() % 100 == 0) {
                        val number2 = listValueReal[1].replace("0", "")
                        valueReal = NumberFormat.getNumberInstance(Locale.GERMAN)
                            .format(BigDecimal(listValueReal[0])) + "," + number2
                    } else {
                        if (listValueReal[1].toInt() % 10 == 0) {
                            val number2 = listValueReal[1].substring(0, 2)
                            valueReal = NumberFormat.getNumberInstance(Locale.GERMAN)
                                .format(BigDecimal(listValueReal[0])) + "," + number2
                        } else {
                            val number2 = listValueReal[1]
                            valueReal = NumberFormat.getNumberInstance(Locale.GERMAN)
                                .format(BigDecimal(listValueReal[0])) + "," + number2
                        }
                    }
                }
                edt.setText(valueReal)
            }

            // Writes the shown text back into the item. From now on quantityRealDeliver holds
            // German text, which later code parses by removing dots and turning the comma into a
            // decimal point.
            arrlist[position].quantityRealDeliver = edt.text.toString()
            // The set is backed by an IdentityHashMap, so membership follows the object reference
            // and is not affected by the field change just made.
            formattedItems.add(arrlist[position])
            // Applied before this bind's selection listener is attached further down.
            spinner.setSelection(arrlist[position].quality)

            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Flags an unsaved change on every text change that reaches this watcher.
                    // Changes made inside afterTextChanged do not reach it, because the watcher is
                    // detached there.
                    listenerSave(true)
                }

                // Reformats the input with German grouping and drops the last digit when the value exceeds the allowed amount
                override fun afterTextChanged(s: Editable?) {
                    // Detaching keeps the setText calls below from re-entering this method; the
                    // watcher is re-attached as the last step.
                    edt.removeTextChangedListener(this)
                    // The comma separates the integer part from the fraction, and dots in the
                    // integer part are grouping marks that get stripped before parsing. Only the
                    // first two comma-separated parts are used.
                    val listRequest = s.toString().split(",")

                    if (listRequest.size < 2) {
                        if (listRequest[0].isEmpty()) {
                            edt.setText("")
                        } else {
                            // Typing "12345" becomes "12.345".
                            val number = listRequest[0].replace(".", "")
                            val value = BigDecimal(number)
                            edt.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(value))
                        }

                        // Only the first SumMaterial with this materialId counts. A negative
                        // compareValue means the limit comes from remainingQuantity, and
                        // unparsable text there counts as 0.
                        val check = dataSum.filter {
                            it.id == arrlist[position].materialId
                        }

                        if (check.isNotEmpty()) {
                            if (edt.text.toString().isNotEmpty()) {
                                val dataCompare: Double =
                                    if (check[0].compareValue < 0) {
                                        arrlist[position].remainingQuantity.toDoubleOrNull() ?: 0.0
                                    } else {
                                        check[0].compareValue
                                    }
                                val numberTestValue =
                                    edt.text.toString().replace(".", "").replace(",", ".")
                                // Worked case: with a limit of 100, the input "1.234" parses to
                                // 1234.0, which is over 100. The warning fires and the last digit
                                // is dropped from "1234", leaving "123". The shortened value is
                                // not checked again, since the watcher is detached while it is
                                // set.
                                if (numberTestValue.toDouble() > dataCompare) {
                                    listenerWarning()
                                    val numberCheck = listRequest[0].replace(".", "")
                                    if (numberCheck.length > 1) {
                                        val numberL =
                                            BigDecimal(numberCheck.substring(0, numberCheck.length - 1))
                                        edt.setText((NumberFormat.getNumberInstance(Locale.GERMAN)).format(numberL))
                                    } else {
                                        edt.setText("")
                                    }
                                } else {
                                    // When the value is within the limit, the remaining label is
                                    // only recolored black; its visibility is decided in bindData.
                                    tvQuantitytvleft.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.Black
                                        )
                                    )
                                }
                            }

                        }
                    } else {


                        if (listRequest[0].isEmpty()) {
                            edt.setText("")
                        } else {
                            val numberL = listRequest[0].replace(".", "")
                            // A trailing comma is kept, as in "1.234,", so the user can go on
                            // typing decimals.
                            if (listRequest[1].isEmpty()) {
                                edt.setText(
                                    NumberFormat.getNumberInstance(Locale.GERMAN)
                                        .format(BigDecimal(numberL)) + ","
                                )
                            } else {
                                val number = listRequest[1].replace(".", "")
                                var valueSend: String
                                // At most three fraction digits are kept: "12,3456" becomes
                                // "12,345".
                                if (listRequest[1].length < 3) {
                                    valueSend = NumberFormat.getNumberInstance(Locale.GERMAN)
                                        .format(BigDecimal(numberL)) + "," + number
                                } else {
                                    val valueNumber = number.substring(0, 3)
                                    valueSend = NumberFormat.getNumberInstance(Locale.GERMAN)
                                        .format(BigDecimal(numberL)) + "," + valueNumber
                                }

                                edt.setText(valueSend)

                                val checkI = dataSum.filter {
                                    it.id == arrlist[position].materialId
                                }

                                if (checkI.isNotEmpty()) {
                                    if (edt.text.toString().isNotEmpty()) {
                                        val dataCompare: Double =
                                            if (checkI[0].compareValue < 0) {
                                                arrlist[position].remainingQuantity.toDoubleOrNull() ?: 0.0
                                            } else {
                                                checkI[0].compareValue
                                            }

                                        val numberTestValue =
                                            edt.text.toString().replace(".", "").replace(",", ".")
                                        // When the value is over the limit, the last character of
                                        // the reformatted text is cut, so a limit of 12 with
                                        // "12,5" gives "12,". When the integer part is a single
                                        // digit, the field is cleared instead.
                                        if (numberTestValue.toDouble() > dataCompare) {
                                            listenerWarning()
                                            if (numberL.length > 1) {
                                                val numberInside =
                                                    edt.text.toString().substring(0, edt.text.length - 1)
                                                edt.setText(numberInside)
                                            } else {
                                                edt.setText("")
                                            }
                                        } else {
                                            tvQuantitytvleft.setTextColor(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.Black
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Puts the cursor back at the end after the text was replaced.
                    edt.setSelection(edt.text.length)
                    // An emptied field is stored as "0" rather than as an empty string.
                    arrlist[position].quantityRealDeliver =
                        if (edt.text.toString().isNotEmpty()) edt.text.toString() else "0"
                    edt.addTextChangedListener(this)
                }

            }
            // Remembered so the next bindData on this holder can detach it.
            quantityWatcher = watcher
            edt.addTextChangedListener(watcher)

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    p: Int,
                    id: Long
                ) {
                    // Only a changed index is reported, so a selection that just restores the
                    // stored quality does not mark the row as edited.
                    if (arrlist[position].quality != p) {
                        listenerSave(true)
                    }
                    arrlist[position].quality = p
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}

            }
            val checkNote = arrlist[position].note.isNotEmpty()
            tvNoteContent.text = if(checkNote) arrlist[position].note else "Nhập ghi chú"

            // Passes out the position captured at bind time; updateNote takes the same position
            // index.
            tvNoteContent.setOnClickListener {
                listenerNote(position)
            }

            // The remaining label is filled only when dataSum has an entry for this material.
            // Otherwise this block leaves the label's text and visibility untouched.
            val dataCompareMax = dataSum.filter {
                it.id == arrlist[position].materialId
            }

            if (dataCompareMax.isNotEmpty()) {
                if (dataCompareMax[0].compareValue < 0) {
                    // Uses the same fraction trimming as the delivered quantity, with the unit
                    // appended; an empty value shows as "0" plus the unit.
                    val listDataLeft = arrlist[position].remainingQuantity.split(".")
                    val uom = arrlist[position].uom
                    if (listDataLeft.size < 2) {
                        if (listDataLeft[0].isEmpty()) {
                            tvQuantitytvleft.text = "0 $uom"
                        } else {
                            tvQuantitytvleft.text =
                                NumberFormat.getNumberInstance(Locale.GERMAN).format(
                                    BigDecimal(
                                        listDataLeft[0].replace(
                                            ".",
                                            ""
                                        ).replace(",", ".")
                                    )
                                ) + " $uom"
                        }
                    } else {
                        val valueReal: String
                        if (listDataLeft[1].toInt() == 0) {
                            val value = BigDecimal(listDataLeft[0])
                            valueReal = NumberFormat.getNumberInstance(Locale.GERMAN)
                                .format(value) + " $uom"
                        } else {
                            if (listDataLeft[1].toInt() % 100 == 0) {
                                val number2 = listDataLeft[1].replace("0", "")
                                valueReal = NumberFormat.getNumberInstance(Locale.GERMAN)
                                    .format(BigDecimal(listDataLeft[0])) + "," + number2 + " $uom"
                            } else {
                                if (listDataLeft[1].toInt() % 10 == 0) {
                                    val number2 = listDataLeft[1].substring(0, 2)
                                    valueReal = NumberFormat.getNumberInstance(Locale.GERMAN).format(
                                        BigDecimal(listDataLeft[0])
                                    ) + "," + number2 + " $uom"
                                } else {
                                    val number2 = listDataLeft[1]
                                    valueReal = NumberFormat.getNumberInstance(Locale.GERMAN).format(
                                        BigDecimal(listDataLeft[0])
                                    ) + "," + number2 + " $uom"
                                }
                            }
                        }
                        tvQuantitytvleft.text = valueReal
                    }
                } else {
                    // compareValue is a Double, and the German number instance shows at most three
                    // fraction digits, so 1234.5 appears as "1.234,5".
                    val numberZoneLeft = NumberFormat.getNumberInstance(Locale.GERMAN)
                        .format(dataCompareMax[0].compareValue)
                    tvQuantitytvleft.text = "$numberZoneLeft ${arrlist[position].uom}"
                }

                // The stored real quantity is German text at this point, so "1.234,5" becomes
                // "1234.5". Unparsable text compares as 0.
                val numberCompareToSend =
                    arrlist[position].quantityRealDeliver.replace(".", "").replace(",", ".")
                // The remaining label and its caption appear, in red, only when the stored real
                // quantity exceeds the limit. With a negative compareValue the limit is
                // remainingQuantity.
                val limitCompare = if (dataCompareMax[0].compareValue < 0)
                    arrlist[position].remainingQuantity.toDoubleOrNull() ?: 0.0
                else dataCompareMax[0].compareValue
                if (limitCompare < (numberCompareToSend.toDoubleOrNull() ?: 0.0)) {
                    tvQuantitytvleft.visibility = View.VISIBLE
                    tvleft.visibility = View.VISIBLE
                    tvQuantitytvleft.setTextColor(ContextCompat.getColor(context, R.color.Red))
                } else {
                    tvQuantitytvleft.visibility = View.GONE
                    tvleft.visibility = View.GONE
                }
            }
        }
    }
}
