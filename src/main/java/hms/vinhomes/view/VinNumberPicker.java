/*
 * Compound view built from an inflated layout with three NumberPicker wheels: hour 0 to 23, minute
 * in quarter-hour steps and second 0 to 59. Construction fills the limits and minute tables, then
 * inflates the layout, sets the wheel ranges and attaches listeners. Any wheel change, and each
 * setTime call, rebuilds the full time as three strings and passes them to the registered
 * ValueChangeCallback, if one is set. Wheel views are looked up once and kept in a per-instance
 * map.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;

import java.util.HashMap;

public final class VinNumberPicker extends RelativeLayout {
   private final String TAG;
   /**
    * Receiver of time changes; while it is null, changes are not reported.
    */
   private VinNumberPicker.ValueChangeCallback callBack;
   private int maxValueH;
   private int maxValueM;
   private int maxValueS;
   /**
    * The minimum values are never assigned, so they keep Java's default of 0.
    */
   private int minValueH;
   private int minValueM;
   private int minValueS;
   /**
    * Labels shown on the minute wheel, indexed by wheel position 0 to 3; it needs at least
    * maxValueM - minValueM + 1 entries for setDisplayedValues.
    */
   private final String[] arrMString;
   /**
    * Minute values parallel to arrMString, so position 2 maps to 30.
    */
   private final int[] arrMInt;
   /**
    * Map from view id to found view, created on first use by findCachedViewById.
    */
   private HashMap viewCache;

   /**
    * Reads all three wheels instead of only the changed one, so every wheel listener can share
    * this method.
    */
   private final void notifyValueChanged() {
      NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerH);
      // Hour and second are padded to two digits: 7 becomes "07", while 12 stays "12".
      String h = picker.getValue() <= 9 ? "0" + ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerH)).getValue() : "" + ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerH)).getValue();
      // The minute string is the wheel's label, not a number: position 1 gives "15".
      String min = ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerM)).getValue () <= 9 ? this.arrMString[((NumberPicker)this.findCachedViewById(ViewIds.numberPickerM)).getValue ()] : this.arrMString[((NumberPicker)this.findCachedViewById(ViewIds.numberPickerM)).getValue()];
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerS);
      String s = picker.getValue() <= 9 ? "0" + ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerS)).getValue() : "" + ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerS)).getValue();
      ValueChangeCallback callback = this.callBack;
      // Without a callback the change is dropped.
      if(callback != null) {
         callback.onValueChangedNumberPicker(h, min, s);
         return;
      }

   }

   private final void initView() {
      // The layout must be inflated into this view first, because the wheels can only be found
      // afterwards.
      inflate(this.getContext(), R.layout.view_vin_number_picker, this);
      this.setupRanges();
      ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerH)).setOnValueChangedListener((NumberPicker.OnValueChangeListener)(new NumberPicker.OnValueChangeListener() {
         // Old and new values are ignored because the notification reads the current state of
         // every wheel.
         public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            VinNumberPicker.this.notifyValueChanged();
         }
      }));
      ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerM)).setOnValueChangedListener((NumberPicker.OnValueChangeListener)(new NumberPicker.OnValueChangeListener() {
         public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            VinNumberPicker.this.notifyValueChanged();
         }
      }));
      ((NumberPicker)this.findCachedViewById(ViewIds.numberPickerS)).setOnValueChangedListener((NumberPicker.OnValueChangeListener)(new NumberPicker.OnValueChangeListener() {
         public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            VinNumberPicker.this.notifyValueChanged();
         }
      }));
   }

   private final void setupRanges() {
      NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerH);
      picker.setMinValue(this.minValueH);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerH);
      picker.setMaxValue(this.maxValueH);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerM);
      picker.setMinValue(this.minValueM);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerM);
      picker.setMaxValue(this.maxValueM);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerM);
      // The minute wheel shows these labels instead of its raw positions 0 to 3.
      picker.setDisplayedValues(this.arrMString);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerS);
      picker.setMinValue(this.minValueS);
      picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerS);
      picker.setMaxValue(this.maxValueS);
   }

   /**
    * Returns the stored view for an id and calls findViewById on a miss; a null result is stored
    * too, but a null entry reads as a miss, so that lookup is repeated on the next call.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public final void setTime(int hour, int minute, int second) {
      // Hour and second are checked against the wheel limits and rejected with
      // IllegalArgumentException.
      if(hour < this.minValueH || hour > this.maxValueH) {
         throw new IllegalArgumentException("" + this.minValueH + " <= ValueH <= " + this.maxValueH);
      } else {
         // minutes are picked in quarter-hour steps
         int minuteIndex = minute / 15;
         if(second < this.minValueS || second > this.maxValueS) {
            throw new IllegalArgumentException("" + this.minValueS + " <= ValueS <= " + this.maxValueS);
         } else {
            NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerH);
            picker.setValue(hour);
            picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerM);
            picker.setValue(minuteIndex);
            picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerS);
            picker.setValue(second);
            // One explicit notification after all three values are set, so the callback receives
            // the combined new time.
            this.notifyValueChanged();
         }
      }
   }

   public final int getValueH() {
      NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerH);
      return picker.getValue();
   }

   /**
    * Static entry point that triggers the same notification for the given picker.
    */
   public static final void onPickerChanged(VinNumberPicker picker) {
      picker.notifyValueChanged();
   }

   public final int getValueM() {
      // Converts the wheel position into minutes: position 3 returns 45.
      int[] values = this.arrMInt;
      NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerM);
      return values[picker.getValue()];
   }

   public final int getValueS() {
      NumberPicker picker = (NumberPicker)this.findCachedViewById(ViewIds.numberPickerS);
      return picker.getValue();
   }

   public final void setCallback(VinNumberPicker.ValueChangeCallback callBack) {
      this.callBack = callBack;
   }

   /**
    * Each constructor sets the limits and minute tables before initView, because setupRanges reads
    * them.
    */
   public VinNumberPicker(Context context) {
      super(context);
      String simpleName = getClass().getSimpleName();
      this.TAG = simpleName;
      this.maxValueH = 23;
      this.maxValueM = 3;
      this.maxValueS = 59;
      // Four labels match the minute wheel's range of 0 to 3 set by maxValueM.
      String[] minuteLabels = new String[]{"00", "15", "30", "45"};
      this.arrMString = minuteLabels;
      int[] minuteValues = new int[]{0, 15, 30, 45};
      this.arrMInt = minuteValues;
      this.initView();
   }

   public VinNumberPicker(Context context, AttributeSet attrs) {
      super(context, attrs);
      String simpleName = getClass().getSimpleName();
      this.TAG = simpleName;
      this.maxValueH = 23;
      this.maxValueM = 3;
      this.maxValueS = 59;
      String[] minuteLabels = new String[]{"00", "15", "30", "45"};
      this.arrMString = minuteLabels;
      int[] minuteValues = new int[]{0, 15, 30, 45};
      this.arrMInt = minuteValues;
      this.initView();
   }

   public VinNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      String simpleName = getClass().getSimpleName();
      this.TAG = simpleName;
      this.maxValueH = 23;
      this.maxValueM = 3;
      this.maxValueS = 59;
      String[] minuteLabels = new String[]{"00", "15", "30", "45"};
      this.arrMString = minuteLabels;
      int[] minuteValues = new int[]{0, 15, 30, 45};
      this.arrMInt = minuteValues;
      this.initView();
   }

   public interface ValueChangeCallback {
      void onValueChangedNumberPicker(String hour, String minute, String second);
   }
}
