/*
 * A NestedScrollView whose scrolling can be switched off at runtime. When the flag is cleared,
 * both touch entry points report the event as unhandled instead of passing it to the parent class,
 * so the view neither scrolls nor takes gestures from its children.
 */
package hms.vinhomes.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LockableNestedScrollView extends NestedScrollView {
   /**
    * Starts true, so the view scrolls like a plain NestedScrollView until
    * setScrollingEnabled(false) is called.
    */
   private boolean scrollable = true;
   private HashMap findViewCache;

   public LockableNestedScrollView(Context context) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public LockableNestedScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      Intrinsics.checkParameterIsNotNull(ev, "ev");
      // Short-circuits: while locked, the superclass never sees the event, so no drag is
      // intercepted from the children.
      return this.scrollable && super.onInterceptTouchEvent(ev);
   }

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public boolean onTouchEvent(MotionEvent ev) {
      Intrinsics.checkParameterIsNotNull(ev, "ev");
      return this.scrollable && super.onTouchEvent(ev);
   }

   public final void setScrollingEnabled(boolean enabled) {
      this.scrollable = enabled;
   }
}
