/*
 * Draws a horizontal row of filled dots for a MagicIndicator, one per page, centered in the view,
 * with the selected page's dot in its own color. Size comes from the dot count, radius and
 * spacing; the same geometry in centerX places dots for drawing and for hit-testing taps. Page
 * selection from the indicator moves the highlight, and a tap is reported as the index of the dot
 * nearest in x.
 */
package hms.vinhomes.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Row of dots for a MagicIndicator: one dot per page, the current page's dot in the selected
 * color. Tapping a dot reports its index to the click listener.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final int radius;
    private final int circleSpacing;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int circleCount;
    private int currentIndex;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.WHITE;
    private CircleClickListener circleClickListener;

    private float downX;
    private float downY;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3dp and spacing 8dp are rounded to pixels; at density 2 they become 6 px and 16
        // px.
        radius = Math.round(3 * density);
        circleSpacing = Math.round(8 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.FILL);
    }

    private int contentWidth() {
        // With 3 dots, radius 6 and spacing 16: 3*12 + 2*16 = 68 px; a count of zero or less gives
        // 0.
        return circleCount <= 0 ? 0 : circleCount * radius * 2 + (circleCount - 1) * circleSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = contentWidth() + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** x of the center of dot [index]; the row is centered in the view. */
    private float centerX(int index) {
        float start = (getWidth() - contentWidth()) / 2f;
        // With view width 100 and content 68, start is 16, so dot centers fall at 22, 50 and 78. A
        // view narrower than the content gives a negative start, and the outer dots are drawn past
        // the edges.
        return start + radius + index * (radius * 2 + circleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // If currentIndex is outside 0 to count-1, every dot takes the normal color.
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), centerY, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches get the default View handling.
        if (circleClickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down event is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved no more than the touch slop on each
                // axis; with no dots nothing is reported.
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop
                        && circleCount > 0) {
                    int nearest = 0;
                    float best = Float.MAX_VALUE;
                    // Only x is compared, so a tap anywhere in the view maps to some dot; the
                    // strict less-than keeps the lower index on a tie.
                    for (int i = 0; i < circleCount; i++) {
                        float distance = Math.abs(centerX(i) - event.getX());
                        if (distance < best) {
                            best = distance;
                            nearest = i;
                        }
                    }
                    circleClickListener.onClick(nearest);
                }
                return true;
            default:
                // Moves and cancels are consumed too, so the gesture is not passed to parents.
                return true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Scroll offsets are ignored, so the highlight jumps at selection rather than sliding.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public int getCircleCount() {
        return circleCount;
    }

    /**
     * Width depends on the count, so this remeasures; the color setters only redraw.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        notifyDataSetChanged();
    }

    public int getNormalCircleColor() {
        return normalCircleColor;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public int getSelectedCircleColor() {
        return selectedCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public CircleClickListener getCircleClickListener() {
        return circleClickListener;
    }

    public void setCircleClickListener(CircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    public interface CircleClickListener {
        void onClick(int index);
    }
}
