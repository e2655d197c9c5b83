/*
 * A ViewPager that adds nothing of its own; its two constructors pass straight to ViewPager, the
 * second for inflation from layout XML.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the photo galleries.
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
