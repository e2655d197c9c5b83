/*
 * Gives a fragment typed access to this layout's views. Each read goes through requireView(),
 * which throws IllegalStateException when the fragment has no view. It then runs a fresh
 * findViewById in that view, with nothing cached, so the properties are usable only between
 * onCreateView and onDestroyView.
 */
package kotlinx.android.synthetic.main.frm_process_manager_menu

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hms.constructionsitemng.R
import hms.vinhomes.view.HomeMenuItem
import hms.vinhomes.view.VinActionBar

// Views of layout frm_process_manager_menu, looked up on the fragment that shows it.

val Fragment.vinActionBar: VinActionBar get() = requireView().findViewById<VinActionBar>(R.id.vinActionBar)

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

/**
 * The container and its text views below are separate lookups. Hiding a container does not change
 * what the text view properties return.
 */
val Fragment.llView: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llView)

val Fragment.tvHeader: TextView get() = requireView().findViewById<TextView>(R.id.tvHeader)

val Fragment.llConstruction: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llConstruction)

val Fragment.tvProjectConstruction: TextView get() = requireView().findViewById<TextView>(R.id.tvProjectConstruction)

/**
 * The contract row mirrors the construction row: a LinearLayout and a TextView, each with its own
 * id.
 */
val Fragment.llContract: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llContract)

val Fragment.tvProjectContract: TextView get() = requireView().findViewById<TextView>(R.id.tvProjectContract)

/**
 * Typed as plain View, so only View methods are available without a cast.
 */
val Fragment.line: View get() = requireView().findViewById<View>(R.id.line)

val Fragment.llPhotos: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llPhotos)

/**
 * internal keeps these menu-item properties within the module. Typed as HomeMenuItem, so a layout
 * entry of another class fails at the read with ClassCastException.
 */
internal val Fragment.hmiProgressApproved: HomeMenuItem get() = requireView().findViewById<HomeMenuItem>(R.id.hmiProgressApproved)

internal val Fragment.hmiProgressCombination: HomeMenuItem get() = requireView().findViewById<HomeMenuItem>(R.id.hmiProgressCombination)

internal val Fragment.hmiProgressDetail: HomeMenuItem get() = requireView().findViewById<HomeMenuItem>(R.id.hmiProgressDetail)
