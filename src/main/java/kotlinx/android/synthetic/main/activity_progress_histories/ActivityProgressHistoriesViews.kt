/*
 * Each getter looks its view up anew on every read, with no caching. The !! throws
 * NullPointerException when the activity's current content has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_progress_histories

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinStatusTextView

// Views of layout activity_progress_histories, looked up on the activity that shows it.

val Activity.vinActionBar: VinActionBar get() = findViewById<VinActionBar>(R.id.vinActionBar)!!

/**
 * Typed as the custom status view, so its own methods need no cast.
 */
val Activity.vinStatusTextView: VinStatusTextView get() = findViewById<VinStatusTextView>(R.id.vinStatusTextView)!!

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

val Activity.rvNote: RecyclerView get() = findViewById<RecyclerView>(R.id.rvNote)!!

val Activity.tvEmpty: TextView get() = findViewById<TextView>(R.id.tvEmpty)!!
