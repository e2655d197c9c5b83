/*
 * Every read calls findViewById again, with nothing cached. The view type is inferred from each
 * property's declared type. Unlike the neighbouring layout files, these getters carry no !!, so a
 * missing id is not turned into an exception at the read itself.
 */
package kotlinx.android.synthetic.main.activity_list_constructor

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

// Views of layout activity_list_constructor, looked up in the activity that shows it.

val Activity.rltParent: RelativeLayout get() = findViewById(R.id.rltParent)
val Activity.vinActionBar: VinActionBar get() = findViewById(R.id.vinActionBar)
val Activity.vinEditTextSearch: VinEditText get() = findViewById(R.id.vinEditTextSearch)
val Activity.editText: EditText get() = findViewById(R.id.editText)
val Activity.llFilter: LinearLayout get() = findViewById(R.id.llFilter)
/**
 * Typed as plain View, so callers get only View methods without a cast.
 */
val Activity.disabledFilterView: View get() = findViewById(R.id.disabledFilterView)
val Activity.tvFilterBy: TextView get() = findViewById(R.id.tvFilterBy)
/**
 * cbFilter1 and cbFilter2 are separate ids with separate lookups, and reading one never touches
 * the other.
 */
val Activity.cbFilter1: AppCompatCheckBox get() = findViewById(R.id.cbFilter1)
val Activity.cbFilter2: AppCompatCheckBox get() = findViewById(R.id.cbFilter2)
val Activity.btSave: Button get() = findViewById(R.id.btSave)
val Activity.btSend: Button get() = findViewById(R.id.btSend)
val Activity.tvEmpty: TextView get() = findViewById(R.id.tvEmpty)
val Activity.rcv: RecyclerView get() = findViewById(R.id.rcv)
