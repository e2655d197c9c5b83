/*
 * Each read calls requireView(), which throws IllegalStateException outside the span from
 * onCreateView to onDestroyView. It then searches that view for the id again, with no caching. So
 * these properties are only usable while the fragment's view exists.
 */
package kotlinx.android.synthetic.main.frm_process_approved

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

// Views of layout frm_process_approved, looked up on the fragment that shows it.

val Fragment.vinActionBar: VinActionBar get() = requireView().findViewById<VinActionBar>(R.id.vinActionBar)

/**
 * Properties with this name exist in several layout packages, and the import decides which one a
 * caller gets.
 */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

val Fragment.vinEditText: VinEditText get() = requireView().findViewById<VinEditText>(R.id.vinEditText)

/**
 * rv is looked up within the fragment's view only, not the hosting activity.
 */
val Fragment.rv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv)

val Fragment.llRootView: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llRootView)

val Fragment.tvEmpty: TextView get() = requireView().findViewById<TextView>(R.id.tvEmpty)
