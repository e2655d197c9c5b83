/*
 * Shows the look-up screen as a fragment whose content slides in and whose tabbed pager is built
 * only after that animation finishes. Setup is staged. onViewCreated pads the action bar and posts
 * setupUI with a delay argument of 50. setupUI styles the action bar and plays a 300 slide-in, and
 * when that ends the pager adapter is attached and the TabLayout is linked. Leaving always goes
 * through removeFragment, which plays a slide-out and pops the fragment when it ends, with
 * isPopping guarding against starting removal twice.
 */
package hms.vinhomes.activity.lookup

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.databinding.ViewIds
import app.lookup.ui.LookupPagerAdapter
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.tabs.TabLayout
import com.hms.constructionsitemng.R
import com.views.viewpager.lockable.LockableViewPager
import app.ui.statusbar.StatusBarUtil
import app.ui.common.KeyboardUtils
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.view.VinActionBar

class FrmLookupViewPager : BottomBarFragment() {
    /**
     * Set when removal starts and never cleared, so back presses or repeated calls during the
     * slide-out cannot pop the fragment twice.
     */
    private var isPopping = false

    /**
     * Always reports the back press as handled; the actual pop happens later, at the end of
     * removeFragment's animation.
     */
    override fun onBackClick(): Boolean {
        removeFragment()
        return true
    }

    override fun setTag(): String {
        return FrmLookupViewPager::class.java.simpleName
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.frm_lookup_viewpager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding equal to the status bar height keeps the action bar's content below the
        // status bar.
        requireView().findViewById<VinActionBar>(ViewIds.vinActionBar).setPadding(
            0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)
        // set UI
        // play animation
        StyleUtils.postDelayed(50, Runnable { setupUI() })
    }

    private fun setupUI() {
        // The content container is made visible just before the slide-in animation plays on it.
        requireView().findViewById<LinearLayout>(ViewIds.llView).visibility = View.VISIBLE

        //setup actionBar
        val dataSource = requireView().findViewById<VinActionBar>(ViewIds.vinActionBar)
        dataSource.setTvTitle(getString(R.string.look_up))
        dataSource.tvTitle.setTextColor(ContextCompat.getColor(dataSource.tvTitle.context, R.color.vin_black))
        StyleUtils.setTextSize(dataSource.tvTitle, TypedValue.COMPLEX_UNIT_PX,
            dataSource.tvTitle.resources.getDimension(R.dimen.txt_vin_12).toInt())
        dataSource.makeMenuInvisible()
        dataSource.setImageBackIcon(R.drawable.ic_back)
        // The back arrow uses onBackClick, the same path as a system back press; the other
        // callbacks are empty.
        dataSource.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickRootView(fromDone: Boolean) {}
            override fun onClickBack(view: View) {
                onBackClick()
            }

            override fun onClickMenu(view: View) {}

            override fun onClickSave(view: View) {}
        })
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<LinearLayout>(ViewIds.llView), Techniques.SlideInRight, 300,
            object : AnimationHelper.AnimationCallback {
                override fun onStart() {}
                override fun onRepeat() {}
                override fun onEnd() {
                    StyleUtils.postDelayed(50, Runnable {
                        // The adapter is attached only after the slide-in ends plus another delay
                        // of 50, so the pages are created after the animation; passing
                        // childFragmentManager makes them children of this fragment.
                        requireView().findViewById<LockableViewPager>(ViewIds.lockViewPager).adapter = LookupPagerAdapter(
                            requireView().findViewById<LinearLayout>(ViewIds.llView).context,
                            childFragmentManager)
                        requireView().findViewById<LockableViewPager>(ViewIds.lockViewPager).setSwipeLocked(false)
                        // setupWithViewPager builds one tab per adapter page from the adapter's
                        // page titles.
                        requireView().findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(
                            requireView().findViewById<LockableViewPager>(ViewIds.lockViewPager))
                        // The font is applied after the tabs exist, since the tab views are
                        // created by setupWithViewPager just above.
                        StyleUtils.setFont(
                            requireView().findViewById<TabLayout>(ViewIds.tabLayout),
                            "fonts/OpenSans-SemiBold.ttf")
                    })
                }

                override fun onCancel() {}
            })
    }

    /**
     * onRemoved, when given, runs only after the slide-out ends and the fragment has been popped.
     */
    fun removeFragment(onRemoved: Runnable? = null) {
        val fragmentActivity = activity
        // Does nothing when detached or already popping; the activity is kept in a local so the
        // end callback hides the keyboard for that same activity.
        if (fragmentActivity == null || isPopping) return
        isPopping = true
        AnimationHelper.instance.playAnimation(
            requireView().findViewById<LinearLayout>(ViewIds.llView), Techniques.SlideOutRight, 300,
            object : AnimationHelper.AnimationCallback {
                override fun onStart() {}
                override fun onRepeat() {}
                override fun onEnd() {
                    // Pops first, then runs the caller's callback, then hides the keyboard.
                    popThisFragment()
                    if (onRemoved != null) onRemoved.run()
                    KeyboardUtils.hideKeyboard(fragmentActivity)
                }

                override fun onCancel() {}
            },
        )
    }
}
