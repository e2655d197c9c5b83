package app.widget.pager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change effect of the photo galleries: pages leaving the center shrink a little and fade.
 * Position 0 is the centered page, -1 and 1 its neighbours.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin / 2 : -horizontalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
