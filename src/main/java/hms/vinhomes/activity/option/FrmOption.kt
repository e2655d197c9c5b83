/*
 * A filter panel shown as a bottom fragment lets the user pick status values in a multi-select
 * spinner and a from/to date range, then hands them back to its target fragment. onViewCreated
 * first runs initData, which builds the status list and restores any previous choice from the
 * arguments; 50 ms later setupUI slides the panel in, binds the spinner and wires the clicks. Both
 * date dialogs report to this fragment's onDateSet, which uses the textView field, set on each
 * click, to know which field was picked. removeFragment slides the panel out and, unless closing,
 * sends the chosen status indices and dates through onActivityResult.
 */
package hms.vinhomes.activity.option

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.ViewIds
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import app.util.UiHelper
import app.ui.common.KeyboardUtils
import com.daimajia.androidanimations.library.Techniques
import com.google.gson.Gson
import com.hms.constructionsitemng.R
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.view.CheckableItem
import hms.vinhomes.view.MultiSelectionSpinnerDialog
import hms.vinhomes.view.MultiSpinner
import java.util.Calendar

class FrmOption : BottomBarFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * Makes removeFragment run only once: a second tap during the slide-out animation is ignored,
     * and nothing shown here sets it back to false.
     */
    private var isPopping = false
    /**
     * Index values of the chosen statuses. It is filled from the arguments, the spinner listener
     * or the default reset, and sent as JSON in removeFragment.
     */
    var arrItemChoice = ArrayList<Int>()
    var status: String? = null
    var dateFrom: String? = null
    var dateTo: String? = null
    /**
     * Working list bound to the spinner; it is built in initData before setupUI uses it.
     */
    private lateinit var arr: ArrayList<CheckableItem>
    private lateinit var datePickerDialogFrom: DatePickerDialog
    private lateinit var datePickerDialogTo: DatePickerDialog
    /**
     * Each flag is true only while its text view holds a picked or restored date, and only then is
     * that date put in the result.
     */
    var isPickDateFrom = false
    var isPickDateTo = false
    /**
     * The date field tapped last. onDateSet switches on its id, so a dialog must be opened through
     * the click handlers that set it first.
     */
    private lateinit var textView: TextView

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        when (textView.id) {
            R.id.tvdateFrom -> {
                isPickDateFrom = true
                val cal = Calendar.getInstance()
                cal.set(year, month, dayOfMonth)
                // The To dialog is rebuilt to open at the chosen From date, so any date shown in
                // it before is dropped.
                datePickerDialogTo = context?.let {
                    DatePickerDialog(
                        it, this, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                    )
                }!!
                val datePicker = datePickerDialogTo.datePicker
                // Keeps the To date from being earlier than From.
                datePicker.minDate = cal.timeInMillis
                requireView().findViewById<TextView>(ViewIds.tvdateFrom)
                    .text = (convertDateToString(
                    year,
                    month,
                    dayOfMonth
                ))
            }

            R.id.tvdateTo -> {
                isPickDateTo = true
                val cal = Calendar.getInstance()
                cal.set(year, month, dayOfMonth)
                datePickerDialogFrom = context?.let {
                    DatePickerDialog(
                        it, this, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                    )
                }!!
                val datePicker = datePickerDialogFrom.datePicker
                // Mirrors the From case: the From dialog can no longer pass the chosen To date.
                datePicker.maxDate = cal.timeInMillis
                requireView().findViewById<TextView>(ViewIds.tvdateTo)
                    .text = (convertDateToString(
                    year,
                    month,
                    dayOfMonth
                ))
            }
        }
    }

    /**
     * Pads the day and the one-based month to two digits, so day 5 with zero-based month 2 gives
     * "05/03/" followed by the year.
     */
    private fun convertDateToString(year: Int, month: Int, day: Int): String {
        val str = if (day < 10) {
            "0$day"
        } else {
            "$day"
        } + "/" + if ((month + 1) < 10) {
            "0${(month + 1)}"
        } else {
            "${(month + 1)}"
        } + "/" + year
        return str
    }

    private fun initData() {
        arrItemChoice.clear()
        arr = ArrayList<CheckableItem>()
        // Indices 2 and 7 start checked, the same defaults that btnDefault restores.
        arr.add(CheckableItem(getString(R.string.watting), 2, true))
        arr.add(CheckableItem(getString(R.string.handovered), 5, false))
        arr.add(CheckableItem(getString(R.string.cancel_handover), 6, false))
        arr.add(CheckableItem(getString(R.string.refuse), 7, true))
        arr.add(CheckableItem(getString(R.string.done_handover), 8, false))

        val bundle = arguments
        if (bundle != null) {
            // Missing keys give an empty string, which the isNullOrEmpty checks below treat like
            // no value.
            status = bundle.getString("GET_STATUS", "")
            dateFrom = bundle.getString("FROM_DATE", "")
            dateTo = bundle.getString("TO_DATE", "")
        }
        // check item
        if (status.isNullOrEmpty()) {
            // With no saved status, every item is unchecked, overriding the defaults, and
            // arrItemChoice stays empty.
            for (item in arr) {
                item.isCheck = false
            }
        } else {
            // Each comma-separated part goes through toInt, so "2,8" gives [2, 8]; a part that is
            // not a plain number throws NumberFormatException.
            val arrStatus: List<String> = status!!.split(",")
            for (item in arrStatus) {
                arrItemChoice.add(item.toInt())
            }
            // An item is checked exactly when its index is in arrItemChoice: "2,8" checks 2 and 8
            // and unchecks 7 despite its default. Unknown indices stay in arrItemChoice but match
            // no item.
            val iteratorArr = arr.iterator()
            while (iteratorArr.hasNext()) {
                val suggest = iteratorArr.next()

                val iteratorSub = arrItemChoice.iterator()
                var flag = false
                while (iteratorSub.hasNext()) {
                    val sub = iteratorSub.next()
                    if (sub != suggest.index) {
                        flag = false
                    } else {
                        flag = true
                        break
                    }
                }
                if (flag) {
                    suggest.isCheck = true
                } else {
                    suggest.isCheck = false
                }
            }
        }

        // init datePicker for start and end with default is today
        val cal = Calendar.getInstance()
        // Both dialogs open on today unless a restored date below moves them.
        datePickerDialogFrom = context?.let {
            DatePickerDialog(
                it,
                this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        }!!
        datePickerDialogTo = context?.let {
            DatePickerDialog(
                it,
                this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        }!!

        // set date
        if (!dateFrom.isNullOrEmpty()) {
            isPickDateFrom = true
            requireView().findViewById<TextView>(ViewIds.tvdateFrom)
                .text = (UiHelper.instance.formatDisplayDate(dateFrom!!))
            // The display string is read as day/month/year; one is taken from the month because
            // DatePicker months are zero-based.
            val split = UiHelper.instance.formatDisplayDate(dateFrom!!).split("/")
            datePickerDialogFrom.updateDate(split[2].toInt(), split[1].toInt() - 1, split[0].toInt())
        }
        if (!dateTo.isNullOrEmpty()) {
            isPickDateTo = true
            requireView().findViewById<TextView>(ViewIds.tvdateTo)
                .text = (UiHelper.instance.formatDisplayDate(dateTo!!))
            val split = UiHelper.instance.formatDisplayDate(dateTo!!).split("/")
            datePickerDialogTo.updateDate(split[2].toInt(), split[1].toInt() - 1, split[0].toInt())
        }
    }

    private fun setupClick() {

        requireView().findViewById<TextView>(ViewIds.tvdateFrom)
            .setOnClickListener {
                // Set before show so onDateSet updates the right field.
                textView = requireView().findViewById(ViewIds.tvdateFrom)
                datePickerDialogFrom.show()
            }

        requireView().findViewById<TextView>(ViewIds.tvdateTo)
            .setOnClickListener {
                textView = requireView().findViewById(ViewIds.tvdateTo)
                datePickerDialogTo.show()
            }

        requireView().findViewById<ImageView>(ViewIds.imvClose)
            .setOnClickListener {
                // Closing animates out and pops without sending any result.
                removeFragment(null, true)
            }

        requireView().findViewById<Button>(ViewIds.btnDefault)
            .setOnClickListener {
                // The reset uses a fresh default list and matches arrItemChoice to its checked
                // indices 2 and 7. The placeholder text and cleared flags keep dates out of the
                // result, but both dialogs keep their last dates and limits.
                requireView().findViewById<MultiSpinner>(ViewIds.spStatus)
                    .setItems(getData())
                arrItemChoice.clear()
                arrItemChoice.add(2)
                arrItemChoice.add(7)
                requireView().findViewById<TextView>(ViewIds.tvdateFrom)
                    .text = ("Click để chọn ngày")
                requireView().findViewById<TextView>(ViewIds.tvdateTo)
                    .text = ("Click để chọn ngày")
                isPickDateFrom = false
                isPickDateTo = false
            }

        requireView().findViewById<Button>(ViewIds.btnApply)
            .setOnClickListener {
                // Apply animates out and then delivers the filter to the target fragment.
                removeFragment(null, false)
            }
    }

    /**
     * Runs after the delay set in onViewCreated, once arr has been built.
     */
    private fun setupUI() {
        requireView().findViewById<LinearLayout>(ViewIds.lnlParent).visibility = View.VISIBLE
        AnimationHelper.instance.playAnimation(
            requireView().findViewById(ViewIds.lnlParent), Techniques.SlideInUp, 500)

        requireView().findViewById<MultiSpinner>(ViewIds.spStatus)
            .setupDialog(context, arr, object : MultiSelectionSpinnerDialog.OnMultiSpinnerItemSelectedListener {
                // Each confirmed selection replaces arrItemChoice with the indices of the checked
                // items.
                override fun OnMultiSpinnerItemSelected(checkedItems: MutableList<CheckableItem>?) {

                    arrItemChoice.clear()
                    for (item in checkedItems!!) {
                        arrItemChoice.add(item.index)
                    }
                }

            })
        requireView().findViewById<MultiSpinner>(ViewIds.spStatus)
            .bindSpinner(
                context,
                requireView().findViewById<MultiSpinner>(ViewIds.spStatus)
            )
        // Joins the names of the checked items with commas and no trailing comma, so items named A
        // and B give "A,B". This string is used as the spinner title.
        var string = ""
        val arr1: ArrayList<CheckableItem> = ArrayList()
        for (item in arr) {
            if (item.isCheck) {
                arr1.add(item)
            }
        }
        for (i in 0 until arr1.size) {
            string += if (i == arr1.size - 1) {
                arr1[i].name
            } else {
                arr1[i].name + ","
            }
        }
        requireView().findViewById<MultiSpinner>(ViewIds.spStatus)
            .setItemsWithTitle(arr, string)
        // Clicks are wired last, after the spinner is bound.
        setupClick()
    }

    /**
     * Returns a new list on each call with the same defaults as initData, so the reset does not
     * share item objects with arr.
     */
    fun getData(): ArrayList<CheckableItem> {
        val arr = ArrayList<CheckableItem>()
        arr.add(CheckableItem(getString(R.string.watting), 2, true))
        arr.add(CheckableItem(getString(R.string.handovered), 5, false))
        arr.add(CheckableItem(getString(R.string.cancel_handover), 6, false))
        arr.add(CheckableItem(getString(R.string.refuse), 7, true))
        arr.add(CheckableItem(getString(R.string.done_handover), 8, false))
        return arr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must come first because setupUI and the click handlers read arr and the
        // lateinit dialogs.
        initData()

        // setupUI is called after a 50 ms delay.
        StyleUtils.postDelayed(50) { setupUI() }
    }

    override fun onBackClick(): Boolean {
        return true
    }

    override fun setTag(): String {
        return FrmOption::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_option
    }

    /**
     * isClose true only closes; false also sends the filter. removed runs after the fragment is
     * popped.
     */
    fun removeFragment(removed: Runnable? = null, isClose: Boolean = false) {
        val activity = activity
        // Does nothing when the fragment is detached or already being removed.
        if (activity == null || isPopping) {
            return
        }
        isPopping = true

        AnimationHelper.instance.playAnimation(
            requireView().findViewById(ViewIds.lnlParent), Techniques.SlideOutDown,
            300, object : AnimationHelper.AnimationCallback {
                override fun onCancel() {
                }

                // The result is built only after the slide-out ends, from the text views as they
                // stand then.
                override fun onEnd() {
                    if (!isClose) {
                        val sendFrag = targetFragment
                        val intent = Intent()
                        // Sent as a JSON array of ints, for example [2,7].
                        intent.putExtra("STATUS", Gson().toJson(arrItemChoice))
                        if (isPickDateFrom) {
                            // The shown dd/MM/yyyy text with its slashes removed, giving ddMMyyyy,
                            // is passed to toApiDateTime.
                            intent.putExtra("DATE_FROM",UiHelper.instance.toApiDateTime(requireView().findViewById<TextView>(ViewIds.tvdateFrom).text.toString().replace(("/"),"")))
                        }
                        if (isPickDateTo) {
                            intent.putExtra("DATE_TO",UiHelper.instance.toApiDateTime(requireView().findViewById<TextView>(ViewIds.tvdateTo).text.toString().replace(("/"),"")))
                        }
                        // Delivered with request code 100 and RESULT_OK. If no target fragment is
                        // set, no result is sent.
                        sendFrag?.onActivityResult(100, Activity.RESULT_OK, intent)
                    }
                    // The fragment is popped after the result is delivered. Then the removed
                    // callback runs and the keyboard is hidden, using the activity captured before
                    // the animation started.
                    popThisFragment()
                    removed?.run()

                    KeyboardUtils.hideKeyboard(activity)
                }

                override fun onStart() {
                }

                override fun onRepeat() {
                }
            })
    }
}
