/*
 * Every read takes the fragment's view anew. view!! throws NullPointerException when the fragment
 * has none, that is before onCreateView returns or after onDestroyView. The id lookup within that
 * view is then returned without a further check.
 */
package kotlinx.android.synthetic.main.frm_home_menu

import android.view.View
import androidx.fragment.app.Fragment
import com.hms.constructionsitemng.R
import hms.vinhomes.view.HomeMenuItem

// Views of layout frm_home_menu, looked up in the view of the fragment that shows it.

val Fragment.rootViewHomeMenu: View get() = view!!.findViewById<View>(R.id.rootViewHomeMenu)

val Fragment.llHomeMenu: View get() = view!!.findViewById<View>(R.id.llHomeMenu)

/**
 * internal limits hmi0 to hmi6 to callers in the same module. Each is still looked up anew on
 * every read.
 */
internal val Fragment.hmi0: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi0)

internal val Fragment.hmi1: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi1)

internal val Fragment.hmi2: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi2)

internal val Fragment.hmi3: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi3)

internal val Fragment.hmi4: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi4)

internal val Fragment.hmi5: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi5)

internal val Fragment.hmi6: HomeMenuItem get() = view!!.findViewById<HomeMenuItem>(R.id.hmi6)
