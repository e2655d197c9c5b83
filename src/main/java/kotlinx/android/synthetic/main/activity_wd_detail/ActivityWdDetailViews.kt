/*
 * Gives an activity typed access to this layout's views. Each read runs findViewById again, and
 * the !! throws NullPointerException when the id is absent from the shown content. Because each
 * property's type becomes a cast at the read, a layout entry of another class throws
 * ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_wd_detail

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinStatusTextView
import hms.vinhomes.view.workdiary.WDHumanWithMachineView
import hms.vinhomes.view.workdiary.WDWeatherViewGroup

// Views of layout activity_wd_detail, looked up on the activity that shows it.

val Activity.vinActionBar: VinActionBar get() = findViewById<VinActionBar>(R.id.vinActionBar)!!

val Activity.vinStatusTextView: VinStatusTextView get() = findViewById<VinStatusTextView>(R.id.vinStatusTextView)!!

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

val Activity.tvProjectName: TextView get() = findViewById<TextView>(R.id.tvProjectName)!!

val Activity.tvGroupName: TextView get() = findViewById<TextView>(R.id.tvGroupName)!!

val Activity.tvDate: TextView get() = findViewById<TextView>(R.id.tvDate)!!

val Activity.tvCreatorName: TextView get() = findViewById<TextView>(R.id.tvCreatorName)!!

val Activity.ivEdit: ImageView get() = findViewById<ImageView>(R.id.ivEdit)!!

/**
 * Typed as the custom weather group so callers reach its own methods directly. The lookup searches
 * the whole activity, not a parent view.
 */
val Activity.wdWeatherViewGroup: WDWeatherViewGroup get() = findViewById<WDWeatherViewGroup>(R.id.wdWeatherViewGroup)!!

val Activity.wdHumanWithMachineView: WDHumanWithMachineView get() = findViewById<WDHumanWithMachineView>(R.id.wdHumanWithMachineView)!!

/**
 * This container and the text view below are looked up separately on the whole activity. The text
 * view is not found from inside this container.
 */
val Activity.llCancelReason: LinearLayout get() = findViewById<LinearLayout>(R.id.llCancelReason)!!

val Activity.tvCancelReason: TextView get() = findViewById<TextView>(R.id.tvCancelReason)!!

/**
 * Send, deny and approve are three independent lookups, and reading one has no effect on the
 * others.
 */
val Activity.btSend: Button get() = findViewById<Button>(R.id.btSend)!!

val Activity.btDeny: Button get() = findViewById<Button>(R.id.btDeny)!!

val Activity.btApprove: Button get() = findViewById<Button>(R.id.btApprove)!!
