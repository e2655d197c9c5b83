/*
 * Each getter calls findViewById again on every read and keeps nothing. The !! makes a read throw
 * NullPointerException when the activity's current content has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_edit

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hms.constructionsitemng.R

// Views of layout activity_edit, looked up on the activity that shows it.

val Activity.lnlParent: LinearLayout get() = findViewById<LinearLayout>(R.id.lnlParent)!!

val Activity.edtNote: EditText get() = findViewById<EditText>(R.id.edtNote)!!

val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!

val Activity.imvClose: ImageView get() = findViewById<ImageView>(R.id.imvClose)!!

val Activity.tvNoteHistories: TextView get() = findViewById<TextView>(R.id.tvNoteHistories)!!
