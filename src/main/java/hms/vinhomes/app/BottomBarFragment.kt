/*
 * A base for HomeActivity fragments that can hide the bottom bar on creation and show it again
 * when popped. A fragment becomes the activity's back-click listener only when onFragmentResume is
 * called, and onDestroyView clears that listener.
 */
package hms.vinhomes.app

import android.os.Bundle
import android.view.View
import app.base.listener.OnBackClickListener
import hms.vinhomes.activity.home.HomeActivity

abstract class BottomBarFragment : BaseFragment(), OnBackClickListener {

    companion object {
        const val KEY_HIDE_BOTTOM_BAR = "KEY_HIDE_BOTTOM_BAR"
    }

    /**
     * Comes from the KEY_HIDE_BOTTOM_BAR argument, which getBoolean reads as false when absent; it
     * decides both hiding here and re-showing in popThisFragment.
     */
    open var isHideBottomBar: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as HomeActivity).onBackClickListener = null
    }

    /**
     * Not a lifecycle callback, so subclasses or the host must call it for back clicks to reach
     * this fragment.
     */
    open fun onFragmentResume() {
        (activity as HomeActivity).onBackClickListener = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // check hide bottom bar
        arguments?.apply {
            // The bar is hidden before super.onViewCreated runs.
            isHideBottomBar = getBoolean(KEY_HIDE_BOTTOM_BAR)
            if (isHideBottomBar && activity is HomeActivity) {
                (activity as HomeActivity).hideBottomBar(null)
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pops whatever entry is on top of the activity's back stack, then shows the bar again only if
     * this fragment hid it.
     */
    open fun popThisFragment() {
        if (activity != null) {
            val fm = activity!!.supportFragmentManager
            fm?.popBackStack()
        }



        if (isHideBottomBar && activity is HomeActivity) {
            (activity as HomeActivity).showBottomBar()
        }
    }
}
