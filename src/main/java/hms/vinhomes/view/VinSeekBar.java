/*
 * Seek bar that refuses a touch-down landing far from the current progress; every other touch
 * action is passed to the standard seek bar handling.
 */
package hms.vinhomes.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.HashMap;

public final class VinSeekBar extends AppCompatSeekBar {
   private HashMap viewCache;

   // A touch-down is only accepted close to the current progress, so the thumb cannot jump.
   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouchEvent(MotionEvent event) {
      // Action 0 is ACTION_DOWN; the touch x is mapped to a progress value, clamped first to the
      // padded track and then to the range 0 to max.
      if(event.getAction() == 0) {
         int width = this.getWidth();
         int available = width - this.getPaddingLeft() - this.getPaddingRight();
         float lowerBound = 0.0F;
         byte offset = 0;
         int x = (int)event.getX();
         float scale;
         if(x < this.getPaddingLeft()) {
            scale = 0.0F;
         } else if(x > width - this.getPaddingRight()) {
            scale = 1.0F;
         } else {
            // Example: width 220 with padding 10 on each side leaves 200 available; x 110 gives
            // scale 0.5, and with max 100 the touched progress is 50.
            scale = (float)(x - this.getPaddingLeft()) * 1.0F / (float)available;
         }

         int max = this.getMax();
         float touched = (float)offset + scale * (float)(max - 0);
         if(touched < (float)0) {
            scale = lowerBound;
         } else {
            scale = touched;
            if(touched > (float)max) {
               scale = (float)max;
            }
         }

         // With progress 45 the difference is 5, under 10, so the press goes on; with progress 70
         // it is refused and false is returned, so this view does not take the gesture.
         if(Math.abs(scale - (float)this.getProgress()) < (float)10) {
            return super.onTouchEvent(event);
         }
      } else if(super.onTouchEvent(event)) {
         return true;
      }

      return false;
   }

   public VinSeekBar(Context context) {
      super(context);
   }

   public VinSeekBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public VinSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
