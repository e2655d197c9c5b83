/*
 * Slides a menu panel up from the bottom of the home screen and fills in seven rows, each shown
 * only when the hosting HomeActivity's matching isShowMenu check returns true. Each row's tap
 * handler calls removeFragment with a Runnable that opens the matching screen on the activity.
 * removeFragment is the single exit path, also used by the back button and by taps on the dimmed
 * background. It clears the dim, plays a slide-out animation, and only when that animation ends
 * does it restore the bottom bar, pop this fragment and run the caller's follow-up.
 */
package hms.vinhomes.activity.home

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import common.view.ViewBinder
import app.ui.common.AnimationHelper
import app.ui.common.StyleUtils
import com.daimajia.androidanimations.library.Techniques
import com.hms.constructionsitemng.R
import hms.vinhomes.app.BottomBarFragment
import hms.vinhomes.view.HomeMenuItem
import kotlinx.android.synthetic.main.frm_home_menu.*

class FrmHomeMenu : BottomBarFragment() {

    override fun setLayoutResourceId(): Int = R.layout.frm_home_menu

    // The tag is the class's simple name, so every instance of this menu shares the same tag.
    override fun setTag(): String = FrmHomeMenu::class.java.simpleName

    // Returning true consumes the back press; the menu closes through the same animated path as a
    // background tap, with no follow-up and with focus returned to the previous bottom-bar screen.
    override fun onBackClick(): Boolean {
        removeFragment(null, true)
        return true
    }

    // The dimmed background is applied on every resume, while removeFragment and most row handlers
    // switch it back to transparent.
    override fun onFragmentResume() {
        super.onFragmentResume()
        rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(rootViewHomeMenu.context, R.color.vin_home_shadow_disable))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUI runs 50 ms after the view is created, with the slide-in animation on; if the
        // fragment has lost its activity by then, the activity?.let guard in setupUI makes it do
        // nothing.
        StyleUtils.postDelayed(50, Runnable { setupUI(true) })
    }

    // isEnableAnim only controls the slide-in animation. Rows are configured only when the host is
    // a HomeActivity; with any other host the panel still appears and the background tap still
    // closes it, but no row is set up.
    private fun setupUI(isEnableAnim: Boolean) {
        activity?.let { a ->
            llHomeMenu.visibility = View.VISIBLE
            if (isEnableAnim) {
                // The 300 ms slide-in matches the 300 ms slide-out in removeFragment.
                AnimationHelper.instance.playAnimation(llHomeMenu, Techniques.SlideInUp, 300)
            }
            if (a is HomeActivity) {
                // Comparing with == true shows a row only for an explicit true result, so any
                // other result leaves the row with its layout visibility.
                if (a.isShowMenuProgress() == true) {
                    hmi0.visibility = View.VISIBLE
                    hmi0.cv.radius = 25f
                    hmi0.tvBody.text = getString(R.string.home_menu_manage_construction_progress)
                    // getDimension returns pixels as a float and toInt truncates, so a 13.6 px
                    // dimension becomes a 13 px size.
                    StyleUtils.setTextSize(hmi0.tvBody, 0, hmi0.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi0.ivLeft.setImageResource(R.drawable.ic_manage_construction_progress)
                    hmi0.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    // Three of the four padding values come from the w_5 dimension and the third
                    // is zero; every row uses this same pattern.
                    hmi0.setRlPadding(
                        hmi0.resources.getDimension(R.dimen.w_5),
                        hmi0.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi0.resources.getDimension(R.dimen.w_5)
                    )
                    hmi0.setIvRightPadding()
                    // Each row's callback closes the menu first; its Runnable runs only after the
                    // slide-out has finished and the fragment has been popped.
                    hmi0.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                // The background is reset to transparent a second time, after the
                                // pop, before the next screen is shown.
                                rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                a.showFrmProcessManagerMenu(true)
                            }, true)
                        }
                    }
                }

                // The record row follows the same pattern as the progress row but opens the record
                // screen.
                if (a.isShowMenuRecord() == true) {
                    hmi1.visibility = View.VISIBLE
                    hmi1.cv.radius = 25f
                    hmi1.tvBody.text = getString(R.string.home_menu_construction_record)
                    StyleUtils.setTextSize(hmi1.tvBody, 0, hmi1.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi1.ivLeft.setImageResource(R.drawable.ic_construction_record)
                    hmi1.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi1.setRlPadding(
                        hmi1.resources.getDimension(R.dimen.w_5),
                        hmi1.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi1.resources.getDimension(R.dimen.w_5)
                    )
                    hmi1.setIvRightPadding()
                    hmi1.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                a.showFrmRecord()
                            }, true)
                        }
                    }
                }

                // The inspection row opens the inspection list once the menu has closed.
                if (a.isShowMenuInspection() == true) {
                    hmi2.visibility = View.VISIBLE
                    hmi2.cv.radius = 25f
                    hmi2.tvBody.text = getString(R.string.home_menu_note_the_construction_error)
                    StyleUtils.setTextSize(hmi2.tvBody, 0, hmi2.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi2.ivLeft.setImageResource(R.drawable.ic_note_the_construction_error)
                    hmi2.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi2.setRlPadding(
                        hmi2.resources.getDimension(R.dimen.w_5),
                        hmi2.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi2.resources.getDimension(R.dimen.w_5)
                    )
                    hmi2.setIvRightPadding()
                    hmi2.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                a.showFrmInspectionList()
                            }, true)
                        }
                    }
                }

                // The chat row's follow-up skips the background reset that the other rows do and
                // only calls goToChatScreen.
                if (a.isShowMenuChat() == true) {
                    hmi3.visibility = View.VISIBLE
                    hmi3.cv.radius = 25f
                    hmi3.tvBody.text = getString(R.string.home_menu_event_alert_)
                    StyleUtils.setTextSize(hmi3.tvBody, 0, hmi3.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi3.ivLeft.setImageResource(R.drawable.ic_event_alert)
                    hmi3.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi3.setRlPadding(
                        hmi3.resources.getDimension(R.dimen.w_5),
                        hmi3.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi3.resources.getDimension(R.dimen.w_5)
                    )
                    hmi3.setIvRightPadding()
                    hmi3.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                a.goToChatScreen()
                            }, true)
                        }
                    }
                }

                // The lookup row opens the lookup view pager after the menu has closed.
                if (a.isShowMenuLookUp() == true) {
                    hmi4.visibility = View.VISIBLE
                    hmi4.cv.radius = 25f
                    hmi4.tvBody.text = getString(R.string.home_menu_search_information)
                    StyleUtils.setTextSize(hmi4.tvBody, 0, hmi4.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi4.ivLeft.setImageResource(R.drawable.ic_search)
                    hmi4.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi4.setRlPadding(
                        hmi4.resources.getDimension(R.dimen.w_5),
                        hmi4.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi4.resources.getDimension(R.dimen.w_5)
                    )
                    hmi4.setIvRightPadding()
                    hmi4.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                a.showFrmLookupViewPager()
                            }, true)
                        }
                    }
                }

                // The construction diary row opens the work diary list after the menu has closed.
                if (a.isShowMenuConstructionDiary() == true) {
                    hmi5.visibility = View.VISIBLE
                    hmi5.cv.radius = 25f
                    hmi5.tvBody.text = getString(R.string.home_menu_construction_diary)
                    StyleUtils.setTextSize(hmi5.tvBody, 0, hmi5.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi5.ivLeft.setImageResource(R.drawable.ic_construction_diary)
                    hmi5.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi5.setRlPadding(
                        hmi5.resources.getDimension(R.dimen.w_5),
                        hmi5.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi5.resources.getDimension(R.dimen.w_5)
                    )
                    hmi5.setIvRightPadding()
                    hmi5.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                a.showFrmWorkDiaryList()
                            }, true)
                        }
                    }
                }

                // The handover row follows the same layout steps as the others but uses the
                // ic_supplier icon.
                if(a.isShowMenuHandoverSupplies() == true)
                {
                    hmi6.visibility = View.VISIBLE
                    hmi6.cv.radius = 25f
                    hmi6.tvBody.text = getString(R.string.home_menu_ban_giao_vat_tu)
                    StyleUtils.setTextSize(hmi6.tvBody, 0, hmi6.resources.getDimension(R.dimen.txt_vin_10_7).toInt())
                    hmi6.ivLeft.setImageResource(R.drawable.ic_supplier)
                    hmi6.ivRight.setImageResource(R.drawable.ic_arrow_right)
                    hmi6.setRlPadding(
                        hmi6.resources.getDimension(R.dimen.w_5),
                        hmi6.resources.getDimension(R.dimen.w_5),
                        0f,
                        hmi6.resources.getDimension(R.dimen.w_5)
                    )
                    hmi6.setIvRightPadding()
                    hmi6.callback = object : HomeMenuItem.ClickCallback {
                        override fun onClick() {
                            removeFragment(Runnable {
                                // Unlike the other rows, this background reset uses ?.let, so it
                                // is skipped when the synthetic view lookup returns null.
                                rootViewHomeMenu?.let {
                                   it.setBackgroundColor(ContextCompat.getColor(a, R.color.transparent))
                                }
                                (a as HomeActivity).gotoHandoverSupplies()
                            }, true)
                        }
                    }
                }
            }
            // Tapping the dimmed background closes the menu
            ViewBinder.bindClick(rootViewHomeMenu) { removeFragment(null, true) }
        }
    }

   // Precondition: the fragment must be attached to a HomeActivity. The as cast throws if the
   // activity is null or of another type. The removed Runnable, when given, always runs last,
   // after the fragment has been popped.
   fun removeFragment(removed: Runnable?, focusPreviousScreen: Boolean) {
        val activity = activity as HomeActivity
       // The dim is cleared at once, before the slide-out starts, so the panel slides away over a
       // transparent background.
       rootViewHomeMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
       // All teardown is deferred to the end of this 300 ms slide-out animation.
       AnimationHelper.instance.playAnimation(llHomeMenu, Techniques.SlideOutDown, 300, object : AnimationHelper.AnimationCallback {
            override fun onStart() {
            }

            // The order matters: focus is restored, the bottom bar is shown and the fragment is
            // popped before removed runs, so a follow-up screen opens only after the menu is gone.
            override fun onEnd() {
                if (focusPreviousScreen) {
                    activity.setFocusPreviousScreenBottomBar()
                }
                activity.showBottomBar()
                this@FrmHomeMenu.popThisFragment()
                removed?.run()
            }

            // Only onEnd finishes the removal; the cancel and repeat callbacks do nothing.
            override fun onCancel() {
            }

            override fun onRepeat() {
            }
        })
    }
}
