/*
 * A card-style menu row: on creation it inflates its layout into itself, caches its card, texts,
 * images and inner layout, and routes card clicks to an optional callback. The other methods only
 * restyle those cached children.
 */
package hms.vinhomes.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.hms.constructionsitemng.R
import common.view.ViewBinder
import kotlin.math.roundToInt

internal class HomeMenuItem : RelativeLayout {

    private val TAG = HomeMenuItem::class.java.simpleName
    lateinit var cv: CardView
    lateinit var tvHeader: TextView
    lateinit var tvBody: TextView
    lateinit var ivLeft: ImageView
    lateinit var ivStatus: ImageView
    lateinit var ivRight: ImageView
    lateinit var rl: RelativeLayout
    var callback: ClickCallback? = null

    /**
     * Both constructors run initViews, so every lateinit child is set before any public method can
     * be called.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        inflate(getContext(), R.layout.view_home_menu_item, this)
        cv = findViewById(R.id.cv)
        tvHeader = findViewById(R.id.tvHeader)
        tvBody = findViewById(R.id.tvBody)
        ivLeft = findViewById(R.id.ivLeft)
        ivRight = findViewById(R.id.ivRight)
        ivStatus = findViewById(R.id.ivStatus)
        rl = findViewById(R.id.rl)
        // The callback is read at click time, so it can be set or replaced after construction;
        // clicks while it is null are dropped.
        ViewBinder.bindClick(cv) {
            if (callback != null) {
                callback!!.onClick()
            }
        }
    }

    /**
     * This assumes ivLeft sits in a RelativeLayout, or the cast fails. Reassigning the params
     * makes the view lay out again with the added rule.
     */
    fun alignIvLeft() {
        val rlParam = ivLeft.layoutParams as RelativeLayout.LayoutParams
        rlParam.addRule(RelativeLayout.CENTER_VERTICAL)
        ivLeft.layoutParams = rlParam
    }

    /**
     * Each float is rounded to whole pixels with roundToInt, so 12.4f gives 12 and 12.5f gives 13.
     */
    fun setRlPadding(left: Float, top: Float, right: Float, bottom: Float){
        rl.setPadding(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())
    }

    /**
     * Left, top and bottom take padding_15 truncated by toInt, so 22.5 px becomes 22; right
     * padding is always 0.
     */
    fun setIvRightPadding() {
        ivRight.setPadding(resources.getDimension(R.dimen.padding_15).toInt(),
            resources.getDimension(R.dimen.padding_15).toInt(),
            0,
            resources.getDimension(R.dimen.padding_15).toInt())
    }

    fun setTvHeaderPadding(left: Float, top: Float, right: Float, bottom: Float){
        tvHeader.setPadding(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())
    }

    /**
     * Disabled means a WhiteSmoke card at half opacity with isEnabled false; enabled restores
     * White, full opacity and isEnabled true.
     */
    fun setEnableUI(enable: Boolean){
        if (enable){
            cv.setCardBackgroundColor(ContextCompat.getColor(context, R.color.White))
            cv.alpha = 1f
            cv.isEnabled = true
        } else {
            cv.setCardBackgroundColor(ContextCompat.getColor(context, R.color.WhiteSmoke))
            cv.alpha = 0.5f
            cv.isEnabled = false
        }
    }

    fun setPaddingIvLeft(padding: Float){
        ivLeft.setPadding(padding.roundToInt(), padding.roundToInt(), padding.roundToInt(), padding.roundToInt())
    }

    interface ClickCallback {
        fun onClick()
    }
}
