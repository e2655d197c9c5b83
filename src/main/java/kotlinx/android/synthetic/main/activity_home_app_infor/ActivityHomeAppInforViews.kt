/*
 * Gives an activity typed access to the views of this layout. Every read calls findViewById anew,
 * and the !! throws NullPointerException when the shown content has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_home_app_infor

import android.app.Activity
import android.widget.TextView
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinStatusTextView

// Views of layout activity_home_app_infor, looked up on the activity that shows it.

val Activity.vinStatusTextView: VinStatusTextView get() = findViewById<VinStatusTextView>(R.id.vinStatusTextView)!!

/**
 * The same name is declared in other layout packages, and the import picks which one a caller
 * gets.
 */
val Activity.vinActionBar: VinActionBar get() = findViewById<VinActionBar>(R.id.vinActionBar)!!

val Activity.tvWelcome: TextView get() = findViewById<TextView>(R.id.tvWelcome)!!

val Activity.tv0: TextView get() = findViewById<TextView>(R.id.tv0)!!

val Activity.tv1: TextView get() = findViewById<TextView>(R.id.tv1)!!

val Activity.tv2: TextView get() = findViewById<TextView>(R.id.tv2)!!

val Activity.tvVersion: TextView get() = findViewById<TextView>(R.id.tvVersion)!!
