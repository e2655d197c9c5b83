/*
 * Shows tutorial pages in a ViewPager, with a circle indicator kept in step with the pager, and a
 * bottom button that moves forward or leaves the screen. onCreate builds the indicator before
 * attaching the adapter and page listener. The listener and the click handler both treat page
 * index 3 as the last page, which matches the indicator's count of four circles.
 */
package hms.vinhomes.activity.tutorial

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ui.TutorialPagerAdapter
import com.hms.constructionsitemng.R
import hms.vinhomes.app.BaseActivity
import hms.vinhomes.view.indicator.CircleNavigator
import kotlinx.android.synthetic.main.activity_splash_tutorial.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class TutorialActivity : BaseActivity() {

    override fun setTag(): String {
        return TutorialActivity::class.java.simpleName
    }

    override fun setFullScreen(): Boolean {
        return false
    }


    override fun setLayoutResourceId(): Int {
        return R.layout.activity_splash_tutorial
    }

    private fun initMagicIndicator() {
        val circleNavigator = CircleNavigator(this)
        // Four circles, matching the index 3 that the pager code treats as the last page, so
        // changing the page count means updating both places.
        circleNavigator.setCircleCount(4)
        circleNavigator.setNormalCircleColor(ContextCompat.getColor(activity, R.color.indicator_unselected))
        circleNavigator.setSelectedCircleColor(ContextCompat.getColor(activity, R.color.indicator_selected))
        circleNavigator.setCircleClickListener(object : CircleNavigator.CircleClickListener {
            override fun onClick(index: Int) {
                // Setting currentItem to a different page fires onPageSelected, which keeps the
                // button label correct after a circle tap.
                viewPager.currentItem = index
            }
        })
        magicIndicator.navigator = circleNavigator
        // Binding makes the indicator follow both swipes and scroll offsets of the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        initMagicIndicator()


        viewPager?.let {
            it.adapter = TutorialPagerAdapter(supportFragmentManager)
            // Keeps up to four pages on each side alive, so pages are not recreated while swiping
            // back and forth.
            it.offscreenPageLimit = 4
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                override fun onPageSelected(p0: Int) {
                    // The last page shows "finish" instead of "next"
                    if (p0 == 3) {
                        tvNext.text = getString(R.string.splash_finish)
                    } else {
                        tvNext.text = getString(R.string.splash_next)
                    }
                }

            })
        }

        // Set here because onPageSelected does not fire for the first page shown.
        tvNext.text = getString(R.string.splash_next)
        tvNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // On the last page the button acts as finish and leaves through onBackPressed;
                // otherwise it smooth-scrolls one page ahead.
                if (viewPager.currentItem == 3) {
                    onBackPressed()
                } else {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }
        })
    }


}
