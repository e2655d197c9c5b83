/*
 * Shows a swipeable set of photos passed in as a Uri list, lets the user delete photos, and hands
 * the shortened list back to the caller. onCreate reads the list and the start index from the
 * intent and styles the action bar. setupViewPage then attaches SlidePagerAdapter and a
 * CircleNavigator indicator, both of which read the shared uriList. Deleting removes the current
 * page's entry from uriList and calls setupViewPage again, so the page count and circle count
 * match the new size. onBackPressed compares uriList's size with firstSizeUrlList to decide
 * whether to set a RESULT_OK result.
 */
package hms.vinhomes.activity.common.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.ui.common.NetworkUtils
import app.ui.common.StyleUtils
import common.view.ViewBinder
import app.widget.pager.transformer.PageTransformer

import com.hms.constructionsitemng.R

import app.databinding.ViewIds
import app.dialog.VinDialogFragment
import app.util.DialogHelper
import app.util.UiHelper

import hms.vinhomes.app.VinActivity
import hms.vinhomes.view.VinActionBar
import hms.vinhomes.view.indicator.CircleNavigator

import java.io.File

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class GalleryEditActivity : VinActivity() {

    /**
     * Size of uriList as read from the intent; onBackPressed sends a result only when the current
     * size differs from it.
     */
    private var firstSizeUrlList: Int = 0
    /**
     * Page to open first, read from KEY_FIRST_POSITION; it is 0 when that extra is absent.
     */
    private var firstPosition: Int = 0

    /**
     * Photos shown and edited: read by the adapter and the indicator, shrunk by the delete
     * confirmation, and returned under RESULT_EDIT_PHOTO_LIST.
     */
    var uriList = arrayListOf<Uri>()

    companion object {
        const val KEY_FIRST_POSITION = "KEY_FIRST_POSITION"
        const val KEY_URI_LIST = "KEY_URI_LIST"

        const val RESULT_EDIT_PHOTO_LIST = "RESULT_EDIT_PHOTO_LIST"
    }

    override fun setTag(): String = GalleryEditActivity::class.java.simpleName

    override fun setFullScreen(): Boolean = false

    override fun setLayoutResourceId(): Int = R.layout.activity_common_gallery_edit

    /**
     * Set up magic indicator
     */
    private fun initMagicIndicator() {
        // One circle per entry in uriList, so this must run again whenever the list changes size;
        // the selected circle is drawn in white.
        val mCircleNavigator = CircleNavigator(this)
        mCircleNavigator.circleCount = uriList.size
        mCircleNavigator.normalCircleColor = ContextCompat.getColor(activity, R.color.indicator_unselected)
        mCircleNavigator.selectedCircleColor = ContextCompat.getColor(activity, R.color.White)

        // Tapping a circle jumps the pager to that index.
        mCircleNavigator.circleClickListener = object : CircleNavigator.CircleClickListener {
            override fun onClick(index: Int) {
                findViewById<hms.vinhomes.view.ImageViewPager>(ViewIds.viewPager).currentItem = index
            }
        }

        findViewById<MagicIndicator>(ViewIds.magicIndicator).navigator = mCircleNavigator
        // Binds the indicator to the pager so the highlighted circle follows the page as it
        // scrolls and changes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(ViewIds.magicIndicator), findViewById<hms.vinhomes.view.ImageViewPager>(ViewIds.viewPager))
    }

    /**
     * Builds a new SlidePagerAdapter and indicator from the current uriList; called once from
     * onCreate and again after each deletion.
     */
    fun setupViewPage(){
        // slide ảnh
        initMagicIndicator()
        findViewById<hms.vinhomes.view.ImageViewPager>(ViewIds.viewPager).let {
            it.setPageTransformer(true, PageTransformer())
            it.adapter = SlidePagerAdapter()

            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Each page change refreshes the title through updateUI.
                override fun onPageSelected(position: Int) {
                    updateUI(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        }
    }

    /**
     * The position is only logged; every page gets the same photo_detail title.
     */
    fun updateUI(position: Int) {
        logD("updateUI position $position")

        findViewById<VinActionBar>(ViewIds.vinActionBar).tvTitle.text = getString(R.string.photo_detail)
    }

    override fun onBackPressed() {
        // Only deletion changes uriList here, so any deletion makes the sizes differ. For example,
        // 3 photos come in, one is deleted, and 2 go back with RESULT_OK. With no deletion no
        // result is set, and the caller gets the default cancelled result.
        if (uriList.size != firstSizeUrlList) {
            val intent = Intent()
            intent.putExtra(RESULT_EDIT_PHOTO_LIST, uriList)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delete button is made visible only when the network is connected; otherwise it keeps
        // the visibility set in the layout.
        if(NetworkUtils.isConnected(activity)) findViewById<ImageView>(ViewIds.ivDelete).visibility = View.VISIBLE

        // If reading the extras throws, an error message is shown whose callback leaves through
        // onBackPressed, and the return skips all the set-up below.
        try {
            uriList = intent.getParcelableArrayListExtra(KEY_URI_LIST)
            firstSizeUrlList = uriList.size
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
                onBackPressed()
            }

            override fun onClickRootView(isAction: Boolean) {
            }
        })

        setupViewPage()

        ViewBinder.bindClick(findViewById<ImageView>(ViewIds.ivDelete)) {
            // Confirmation dialog: the left button (cancel text) does nothing, and the right
            // button (confirm text) deletes.
            DialogHelper.INSTANCE.showDialog(
                activity,
                getString(R.string.gallery_remove_photo),
                getString(R.string.gallery_remove_cancel),
                getString(R.string.gallery_remove_confirm),
                true, 1,
                object : VinDialogFragment.DialogCallback {
                    override fun onClickLeft() {
                    }

                    override fun onClickRight() {
                        // The page on screen when confirming is the one removed; for example, with
                        // 3 photos on index 2, entry 2 goes and 2 photos remain.
                        val i = findViewById<hms.vinhomes.view.ImageViewPager>(ViewIds.viewPager).currentItem
                        uriList.removeAt(i)
                        // Removing the last photo closes the screen and returns the empty list,
                        // since the size changed; otherwise the pager and indicator are rebuilt
                        // for the shorter list.
                        if (uriList.isEmpty()) onBackPressed() else {
                            setupViewPage()
                            updateUI(0)
                        }
                    }
                }
            )
        }

        // config view page
        findViewById<hms.vinhomes.view.ImageViewPager>(ViewIds.viewPager).currentItem = firstPosition
        // The current item is set above only after setupViewPage, because ViewPager ignores
        // setCurrentItem until an adapter with pages is attached. Calling updateUI directly also
        // covers position 0, where no page change is reported.
        updateUI(firstPosition)
    }

    private inner class SlidePagerAdapter : PagerAdapter() {

        /**
         * Page count follows uriList directly, so the adapter must be replaced after the list
         * changes.
         */
        override fun getCount(): Int = uriList.size

        /**
         * Each page's key object is the inflated view itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.view_common_item_photo_slide_gallery_edit, container, false) as ViewGroup

            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            UiHelper.instance.setTouchFeedback(imageView)
            val uri = uriList[position]
            // A Uri without a path loads no image. A path naming an existing file is loaded as a
            // file; any other path is loaded through the Uri itself.
            uri.path?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    UiHelper.instance.loadFileImage(activity, file, imageView, null)
                } else {
                    UiHelper.instance.loadUriImage(activity, uri, imageView, null)
                }
            }

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView(`object` as View)
        }
    }

}
