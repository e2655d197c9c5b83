/*
 * Shows a read-only, swipeable set of remote images given as a list of URL strings, starting at a
 * chosen index. onCreate reads the list and the start index from the intent and styles the action
 * bar. setupViewPage then attaches SlidePagerAdapter and a CircleNavigator indicator, both sized
 * from urlList. onBackPressed sets a RESULT_OK result carrying urlList only if its size differs
 * from firstSizeUrlList, the size read at start.
 */
package hms.vinhomes.activity.common.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.ui.common.StyleUtils
import app.widget.pager.transformer.PageTransformer

import com.hms.constructionsitemng.R

import app.databinding.ViewIds
import app.util.UiHelper

import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.ImageViewPager
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.indicator.CircleNavigator

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class GalleryViewActivity : VinActivity() {

    /**
     * Size of urlList when read from the intent, compared with the current size on back.
     */
    private var firstSizeUrlList: Int = 0
    /**
     * Starting page from KEY_FIRST_POSITION; it is 0 when that extra is absent.
     */
    private var firstPosition: Int = 0

    /**
     * URLs shown: shared by the adapter and the indicator, and returned under
     * RESULT_EDIT_PHOTO_LIST.
     */
    private var urlList = arrayListOf<String>()

    companion object {
        const val KEY_FIRST_POSITION = "KEY_FIRST_POSITION"
        const val KEY_URL_LIST = "KEY_URL_LIST"

        const val RESULT_EDIT_PHOTO_LIST = "RESULT_EDIT_PHOTO_LIST"
    }

    override fun setTag(): String = GalleryViewActivity::class.java.simpleName

    override fun setFullScreen(): Boolean = false

    override fun setLayoutResourceId(): Int = R.layout.activity_common_gallery_view

    /**
     * Set up magic indicator
     */
    private fun initMagicIndicator() {
        // One circle per URL, with white marking the selected page.
        val mCircleNavigator = CircleNavigator(this)
        mCircleNavigator.circleCount = urlList.size
        mCircleNavigator.normalCircleColor = ContextCompat.getColor(activity, R.color.indicator_unselected)
        mCircleNavigator.selectedCircleColor = ContextCompat.getColor(activity, R.color.White)

        // A tapped circle moves the pager to that index.
        mCircleNavigator.circleClickListener = object : CircleNavigator.CircleClickListener {
            override fun onClick(index: Int) {
                findViewById<ImageViewPager>(ViewIds.viewPager).currentItem = index
            }
        }

        findViewById<MagicIndicator>(ViewIds.magicIndicator).navigator = mCircleNavigator
        // Keeps the highlighted circle in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(ViewIds.magicIndicator), findViewById<ImageViewPager>(ViewIds.viewPager))

    }

    /**
     * Must run after urlList is loaded, since both the circle count and the page count come from
     * it.
     */
    private fun setupViewPage() {
        // slide ảnh
        initMagicIndicator()
        findViewById<ImageViewPager>(ViewIds.viewPager).let {
            it.setPageTransformer(true, PageTransformer())
            it.adapter = SlidePagerAdapter()

            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Each selected page refreshes the title.
                override fun onPageSelected(position: Int) {
                    updateUI(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        }
    }

    /**
     * The position is unused; every page gets the same photo_detail title.
     */
    private fun updateUI(position: Int) {
        findViewById<VinActionBar>(ViewIds.vinActionBar).tvTitle.text = getString(R.string.photo_detail)
    }

    override fun onBackPressed() {
        // With equal sizes no result is set, and the caller gets the default cancelled result.
        if (urlList.size != firstSizeUrlList) {
            val intent = Intent()
            intent.putExtra(RESULT_EDIT_PHOTO_LIST, urlList)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If reading the extras throws, an error message is shown whose callback goes back, and
        // the return skips the remaining set-up.
        try {
            urlList = intent.getStringArrayListExtra(KEY_URL_LIST)
            firstSizeUrlList = urlList.size
            firstPosition = intent.getIntExtra(KEY_FIRST_POSITION, 0)
        } catch (ex: Exception) {
            showDialogMsg1(getString(R.string.error_gallery_not_found)) { onBackPressed() }
            return
        }

        // config actionbar
        val vinActionBar = findViewById<VinActionBar>(ViewIds.vinActionBar)
        vinActionBar.ivBack.setImageResource(R.drawable.ic_back)
        vinActionBar.makeMenuInvisible()
        vinActionBar.tvTitle.setTextColor(ContextCompat.getColor(vinActionBar.context, R.color.vin_black))
        StyleUtils.setTextSize(vinActionBar.tvTitle, TypedValue.COMPLEX_UNIT_PX, vinActionBar.resources.getDimension(R.dimen.txt_vin_12).toInt())

        vinActionBar.setCallback(object : VinActionBar.ActionBarCallback {
            override fun onClickMenu(v: View) {
            }

            override fun onClickSave(v: View) {
            }

            override fun onClickBack(v: View) {
                // The back arrow goes through onBackPressed so the result check runs.
                onBackPressed()
            }

            override fun onClickRootView(isAction: Boolean) {
            }
        })

        setupViewPage()

        // config view page
        findViewById<ImageViewPager>(ViewIds.viewPager).currentItem = firstPosition
        // The current item is set above only after setupViewPage, because ViewPager ignores
        // setCurrentItem until an adapter with pages is attached. Calling updateUI here also
        // covers position 0, where no page change is reported.
        updateUI(firstPosition)
    }

    private inner class SlidePagerAdapter : PagerAdapter() {

        /**
         * Page count tracks urlList directly.
         */
        override fun getCount(): Int = urlList.size

        /**
         * The inflated page view doubles as its key object.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.view_common_item_photo_slide_gallery_view, container, false) as ViewGroup

            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            UiHelper.instance.setTouchFeedback(imageView)
            val url = urlList[position]
            // Each page fetches its image by URL when the pager instantiates it, passing the Black
            // colour resource to the loader.
            UiHelper.instance.loadUrlImage(url, imageView, R.color.Black, null)

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view that instantiateItem added.
            container.removeView(`object` as View)
        }
    }

}
