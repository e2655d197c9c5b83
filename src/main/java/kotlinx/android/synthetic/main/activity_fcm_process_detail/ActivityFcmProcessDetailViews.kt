/*
 * Each property looks its view up again on every read. Through !!, reading it on an activity whose
 * content lacks the id throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_fcm_process_detail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar

// Views of layout activity_fcm_process_detail, looked up on the activity that shows it.

val Activity.vinActionBar: VinActionBar get() = findViewById<VinActionBar>(R.id.vinActionBar)!!

/**
 * Other layout packages declare properties with this same name, so the caller's import decides
 * which lookup runs.
 */
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

val Activity.rvProcessDetail: RecyclerView get() = findViewById<RecyclerView>(R.id.rvProcessDetail)!!

val Activity.tvEmpty: TextView get() = findViewById<TextView>(R.id.tvEmpty)!!
