/*
 * Each read takes the fragment's view through view!!, which throws NullPointerException before
 * onCreateView returns or after onDestroyView. It then searches that view for the id again on
 * every access.
 */
package kotlinx.android.synthetic.main.frm_wd_list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.VinEditText

// Views of layout frm_wd_list, looked up in the view of the fragment that shows it.

val Fragment.vinActionBar: VinActionBar get() = view!!.findViewById<VinActionBar>(R.id.vinActionBar)

val Fragment.vetWorkDiary: VinEditText get() = view!!.findViewById<VinEditText>(R.id.vetWorkDiary)

val Fragment.rvWorkDiary: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvWorkDiary)

/**
 * mainViewGroup is typed as plain View, so callers get only View methods without a cast.
 */
val Fragment.mainViewGroup: View get() = view!!.findViewById<View>(R.id.mainViewGroup)

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

val Fragment.tvEmpty: TextView get() = view!!.findViewById<TextView>(R.id.tvEmpty)
