/*
 * Wraps an EditText in a bordered card to make one input widget. It inflates its layout, keeps
 * references to the card, edit text, side icons, message label and overlay, and reports taps,
 * focus and text changes to one optional Callback. The card's stroke color is the shared state:
 * focus changes and each text change repaint it from colorFocus or colorUnfocus, while showError
 * paints it with colorError and shows the message until the next text change hides it. Text
 * reaches the callback through StyleUtils.debounceText with a 500 ms delay, and the first delivery
 * is flagged so listeners can tell the starting text from user edits. Most other methods forward
 * sizing, padding and styling calls to one child view.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ui.common.StyleUtils;

import app.ui.common.DisplayUtils;

import com.google.android.material.card.MaterialCardView;
import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

import java.util.HashMap;

public final class VinEditText extends RelativeLayout {
  private HashMap findViewCache;
  /**
   * Optional listener; it may be null, and every call site in this class checks for null before
   * calling it.
   */
  private Callback callback;
  /**
   * Stroke and message colors as packed ARGB ints. The focus and unfocus colors are read when a
   * listener or handler runs, not copied when listeners are installed, so later setter calls take
   * effect on the next event.
   */
  private int colorError;
  private int colorFocus;
  private int colorUnfocus;
  public View disabledView;
  public EditText editText;
  /**
   * True until the first TextChangeHandler run; the flag is shared by every handler instance,
   * including the separate one created for the start-up run.
   */
  private boolean isFirstTextChanged;
  public ImageView ivLeft;
  public ImageView ivRight;
  public MaterialCardView mcv;
  public TextView tvMessage;
  public RelativeLayout rl;
  public ConstraintLayout rootLayout;
  private final String TAG;

  /**
   * Sets the default colors and the first-change flag before initViews, so they hold values before
   * any listener it installs can fire.
   */
  public VinEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    String simpleName = VinEditText.class.getSimpleName();
    Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
    this.TAG = simpleName;
    this.isFirstTextChanged = true;
    this.colorFocus = -16777216;
    this.colorUnfocus = -7829368;
    this.colorError = -65536;
    initViews();
  }

  /**
   * Sets the same defaults as the two-argument constructor; a change to one must be copied to the
   * other.
   */
  public VinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    String simpleName = VinEditText.class.getSimpleName();
    Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
    this.TAG = simpleName;
    this.isFirstTextChanged = true;
    this.colorFocus = -16777216;
    this.colorUnfocus = -7829368;
    this.colorError = -65536;
    initViews();
  }

  /**
   * Must run once per instance, from the constructors. Every view field is assigned here, and the
   * getters throw until that has happened.
   */
  private final void initViews() {
    // Inflates into this view itself, so the layout's children become children of this
    // RelativeLayout; every findViewById below depends on this call coming first.
    inflate(getContext(), R.layout.view_vin_edit_text, this);
    View view = findViewById(R.id.mcv);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mcv)");
    this.mcv = (MaterialCardView)view;
    view = findViewById(R.id.editText);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.editText)");
    this.editText = (EditText)view;
    view = findViewById(R.id.ivLeft);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ivLeft)");
    this.ivLeft = (ImageView)view;
    view = findViewById(R.id.ivRight);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ivRight)");
    this.ivRight = (ImageView)view;
    view = findViewById(R.id.tvMessage);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tvMessage)");
    this.tvMessage = (TextView)view;
    view = findViewById(R.id.rl);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rl)");
    this.rl = (RelativeLayout)view;
    view = findViewById(R.id.rootView);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rootView)");
    this.rootLayout = (ConstraintLayout)view;
    view = findViewById(R.id.disabledView);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.disabledView)");
    this.disabledView = view;
    EditText editText = this.editText;
    if (editText == null)
      Intrinsics.throwUninitializedPropertyAccessException("editText");
    // A focus change resets only the stroke color and does not hide the message. After showError,
    // moving focus replaces the error stroke but leaves the error text visible.
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
          public final void onFocusChange(View focusedView, boolean hasFocus) {
            VinEditText.this.getMcv().setStrokeColor(hasFocus ? VinEditText.this.getColorFocus() : VinEditText.this.getColorUnfocus());
            Callback callback = VinEditText.this.getCallback();
            if (callback != null)
              callback.setOnFocusChangeListener(hasFocus);
          }
        });
    StyleUtils styleUtils = StyleUtils.INSTANCE;
    EditText editText1 = this.editText;
    if (editText1 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    // The edit text is passed as the first argument, the same object that runAfterDelay and
    // cancelPendingText pass to StyleUtils. Each change then runs TextChangeHandler after the 500
    // ms delay.
    styleUtils.debounceText(editText1, 500L, new TextChangeHandler());
    // Like a text-change stream, the field's starting text is delivered once too (flagged first),
    // so the first change a user makes is not taken for it. It is keyed on this view, so that
    // runAfterDelay (keyed on the edit text) does not cancel it.
    styleUtils.debounceRun(this, 500L, () -> new TextChangeHandler().invoke(editText1.getText().toString()));
    ImageView imageView = this.ivRight;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ivRight");
      throw (RuntimeException)null;
    }
    // The right icon reports itself to the callback, so the callback can change its image or
    // state. A tap with no callback set does nothing.
    imageView.setOnClickListener(new OnClickListener() {
          public final void onClick(View clickedView) {
            Callback callback = VinEditText.this.getCallback();
            if (callback != null)
              callback.onClickIvRight(VinEditText.this.getIvRight());
          }
        });
    view = this.disabledView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("disabledView");
      throw (RuntimeException)null;
    }
    view.setOnClickListener(new OnClickListener() {
          public final void onClick(View clickedView) {
            Callback callback = VinEditText.this.getCallback();
            if (callback != null)
              callback.onClickDisabledView();
          }
        });
  }

  /**
   * Passes the edit text to cancelDebounce, the same object runAfterDelay and debounceText use,
   * and not this view, which the start-up run in initViews is keyed on.
   */
  public final void cancelPendingText() {
    StyleUtils styleUtils = StyleUtils.INSTANCE;
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    styleUtils.cancelDebounce(editText);
  }

  public final Callback getCallback() {
    return this.callback;
  }

  public final int getColorError() {
    return this.colorError;
  }

  public final int getColorFocus() {
    return this.colorFocus;
  }

  public final int getColorUnfocus() {
    return this.colorUnfocus;
  }

  /**
   * Like every view getter here, this throws UninitializedPropertyAccessException instead of
   * returning null if the field was never assigned; initViews assigns all of them during
   * construction.
   */
  public final View getDisabledView() {
    View view = this.disabledView;
    if (view == null)
      Intrinsics.throwUninitializedPropertyAccessException("disabledView");
    return view;
  }

  public final EditText getEditText() {
    EditText editText = this.editText;
    if (editText == null)
      Intrinsics.throwUninitializedPropertyAccessException("editText");
    return editText;
  }

  public final ImageView getIvLeft() {
    ImageView imageView = this.ivLeft;
    if (imageView == null)
      Intrinsics.throwUninitializedPropertyAccessException("ivLeft");
    return imageView;
  }

  public final ImageView getIvRight() {
    ImageView imageView = this.ivRight;
    if (imageView == null)
      Intrinsics.throwUninitializedPropertyAccessException("ivRight");
    return imageView;
  }

  public final MaterialCardView getMcv() {
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null)
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
    return materialCardView;
  }

  public final RelativeLayout getRl() {
    RelativeLayout relativeLayout = this.rl;
    if (relativeLayout == null)
      Intrinsics.throwUninitializedPropertyAccessException("rl");
    return relativeLayout;
  }

  public final ConstraintLayout getRootLayout() {
    ConstraintLayout constraintLayout = this.rootLayout;
    if (constraintLayout == null)
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
    return constraintLayout;
  }

  /**
   * Reads the edit text directly, so it can return text that TextChangeHandler has not yet
   * delivered to the callback.
   */
  public final String getText() {
    EditText editText = this.editText;
    if (editText == null)
      Intrinsics.throwUninitializedPropertyAccessException("editText");
    return editText.getText().toString();
  }

  public final TextView getTvMessage() {
    TextView textView = this.tvMessage;
    if (textView == null)
      Intrinsics.throwUninitializedPropertyAccessException("tvMessage");
    return textView;
  }

  /**
   * INVISIBLE keeps the label's space in the layout, so showing and hiding an error does not shift
   * the views around it.
   */
  public final void hideError() {
    TextView textView = this.tvMessage;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvMessage");
      throw (RuntimeException)null;
    }
    textView.setVisibility(View.INVISIBLE);
  }

  /**
   * Schedules the runnable with the edit text as the key, the key cancelPendingText passes to
   * cancelDebounce; the start-up text run is keyed on this view instead.
   */
  public final void runAfterDelay(int delay, Runnable runnable) {
    StyleUtils styleUtils = StyleUtils.INSTANCE;
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    styleUtils.debounceRun(editText, delay, runnable);
  }

  /**
   * A callback set after the first text delivery never sees isFirstTextChanged as true, because
   * TextChangeHandler clears the flag even when no callback is set.
   */
  public final void setCallback(Callback callback) {
    this.callback = callback;
  }

  public final void setCardBackgroundColor(int color) {
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    materialCardView.setCardBackgroundColor(color);
  }

  /**
   * Applies the elevation to the card, then insets the card by the same rounded amount on all four
   * sides. For example, 2.6 gives margins of 3 and 2.4 gives margins of 2.
   */
  public final void setCardElevation(float elevation) {
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    materialCardView.setCardElevation(elevation);
    StyleUtils styleUtils = StyleUtils.INSTANCE;
    materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    int marginLeft = MathKt.roundToInt(elevation);
    int marginTop = MathKt.roundToInt(elevation);
    int marginRight = MathKt.roundToInt(elevation);
    styleUtils.setMarginsDp((View)materialCardView, marginLeft, marginTop, marginRight, MathKt.roundToInt(elevation));
  }

  public final void setCardRadius(float radius) {
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    materialCardView.setRadius(radius);
  }

  /**
   * The new color is applied to the message text at once; the card's stroke gets it only at the
   * next showError.
   */
  public final void setColorError(int colorError) {
    this.colorError = colorError;
    TextView textView = this.tvMessage;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvMessage");
      throw (RuntimeException)null;
    }
    textView.setTextColor(colorError);
  }

  /**
   * Only stores the color; the stroke keeps its current color until the next focus change or text
   * change.
   */
  public final void setColorFocus(int colorFocus) {
    this.colorFocus = colorFocus;
  }

  /**
   * Unlike setColorFocus, this repaints the stroke at once, which replaces any error stroke set by
   * showError.
   */
  public final void setColorUnfocus(int colorUnfocus) {
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    // While focused, the stroke is repainted with colorFocus; the new unfocus color is stored
    // below and used at the next blur.
    if (editText.isFocused()) {
      MaterialCardView materialCardView = this.mcv;
      if (materialCardView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mcv");
        throw (RuntimeException)null;
      }
      materialCardView.setStrokeColor(this.colorFocus);
    } else {
      MaterialCardView materialCardView = this.mcv;
      if (materialCardView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mcv");
        throw (RuntimeException)null;
      }
      materialCardView.setStrokeColor(colorUnfocus);
    }
    this.colorUnfocus = colorUnfocus;
  }

  public final void setCursorVisible(boolean visible) {
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    editText.setCursorVisible(visible);
  }

  public final void setDisabledView(View disabledView) {
    Intrinsics.checkParameterIsNotNull(disabledView, "<set-?>");
    this.disabledView = disabledView;
  }

  /**
   * Only swaps the reference. The focus listener and text debouncing installed by initViews stay
   * on the old view, and the new view is not added to this layout; the same holds for the other
   * view setters.
   */
  public final void setEditText(EditText editText) {
    Intrinsics.checkParameterIsNotNull(editText, "<set-?>");
    this.editText = editText;
  }

  /**
   * Only the overlay's enabled state changes, not the edit text's. A disabled view does not turn
   * touches into clicks, so onClickDisabledView stops firing, and the whole widget fades to 0.3
   * alpha.
   */
  public final void setEnabledState(boolean enabled) {
    float alpha;
    if (enabled) {
      View view = this.disabledView;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("disabledView");
        throw (RuntimeException)null;
      }
      view.setEnabled(true);
      alpha = 1.0F;
    } else {
      View view = this.disabledView;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("disabledView");
        throw (RuntimeException)null;
      }
      view.setEnabled(false);
      alpha = 0.3F;
    }
    setAlpha(alpha);
  }

  /**
   * The height is in pixels and is written straight into the card's existing layout params.
   * Editing params in place does not trigger a layout pass, so requestLayout is needed for the new
   * height to show.
   */
  public final void setHeightMcv(int height) {
    FrameLayout frameLayout = (FrameLayout)this.mcv;
    if (frameLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    // MATCH_PARENT or WRAP_CONTENT can be passed as well, since the value is assigned as is.
    frameLayout.getLayoutParams().height = height;
    frameLayout = (FrameLayout)this.mcv;
    if (frameLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    frameLayout.requestLayout();
  }

  /**
   * Same in-place update as setHeightMcv, applied to the inflated root layout; requestLayout makes
   * the change visible.
   */
  public final void setHeightRootView(int height) {
    ViewGroup viewGroup = (ViewGroup)this.rootLayout;
    if (viewGroup == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
      throw (RuntimeException)null;
    }
    viewGroup.getLayoutParams().height = height;
    viewGroup = (ViewGroup)this.rootLayout;
    if (viewGroup == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
      throw (RuntimeException)null;
    }
    viewGroup.requestLayout();
  }

  public final void setInputType(int inputType) {
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    editText.setInputType(inputType);
  }

  public final void setIvLeft(ImageView ivLeft) {
    Intrinsics.checkParameterIsNotNull(ivLeft, "<set-?>");
    this.ivLeft = ivLeft;
  }

  public final void setIvRight(ImageView ivRight) {
    Intrinsics.checkParameterIsNotNull(ivRight, "<set-?>");
    this.ivRight = ivRight;
  }

  /**
   * Single-line mode is on only when maxLines is exactly 1; 0, 2 or any larger value turn it off.
   */
  public final void setMaxLines(int maxLines) {
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    editText.setMaxLines(maxLines);
    boolean singleLine = true;
    if (maxLines == 1) {
      editText = this.editText;
      if (editText == null) {
        Intrinsics.throwUninitializedPropertyAccessException("editText");
        throw (RuntimeException)null;
      }
    } else {
      editText = this.editText;
      if (editText == null) {
        Intrinsics.throwUninitializedPropertyAccessException("editText");
        throw (RuntimeException)null;
      }
      singleLine = false;
    }
    editText.setSingleLine(singleLine);
  }

  public final void setMcv(MaterialCardView mcv) {
    Intrinsics.checkParameterIsNotNull(mcv, "<set-?>");
    this.mcv = mcv;
  }

  /**
   * The same pixel value pads all four sides of the inner RelativeLayout. The edit text gets half
   * of it left and right and none at the top or bottom.
   */
  public final void setPaddingDp(float paddingDp) {
    int paddingPx = DisplayUtils.dpToPx(paddingDp);
    RelativeLayout relativeLayout = this.rl;
    if (relativeLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rl");
      throw (RuntimeException)null;
    }
    relativeLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    // Integer division: if dpToPx returns 21, the layout gets 21 on each side and the edit text
    // gets 10 on the left and right.
    paddingPx /= 2;
    editText.setPadding(paddingPx, 0, paddingPx, 0);
  }

  public final void setRl(RelativeLayout rl) {
    Intrinsics.checkParameterIsNotNull(rl, "<set-?>");
    this.rl = rl;
  }

  public final void setRootView(ConstraintLayout rootLayout) {
    Intrinsics.checkParameterIsNotNull(rootLayout, "<set-?>");
    this.rootLayout = rootLayout;
  }

  public final void setStrokeWidth(int strokeWidth) {
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    materialCardView.setStrokeWidth(strokeWidth);
  }

  /**
   * The text goes straight to EditText.setText, and a null string shows as empty text.
   */
  public final void setText(String text) {
    EditText editText = this.editText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("editText");
      throw (RuntimeException)null;
    }
    editText.setText(text);
  }

  public final void setTvMessage(TextView tvMessage) {
    Intrinsics.checkParameterIsNotNull(tvMessage, "<set-?>");
    this.tvMessage = tvMessage;
  }

  public final void setUIDisableEditing(boolean disable) {
    View view;
    if (disable) {
      view = this.disabledView;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("disabledView");
        throw (RuntimeException)null;
      }
    } else {
      view = this.disabledView;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("disabledView");
        throw (RuntimeException)null;
      }
    }
    view.setBackgroundColor(0);
  }

  public final void setWidthRootView(int width) {
    ViewGroup viewGroup = (ViewGroup)this.rootLayout;
    if (viewGroup == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
      throw (RuntimeException)null;
    }
    viewGroup.getLayoutParams().width = width;
    viewGroup = (ViewGroup)this.rootLayout;
    if (viewGroup == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
      throw (RuntimeException)null;
    }
    viewGroup.requestLayout();
  }

  /**
   * Shows a close drawable tinted with vin_black in the right icon.
   */
  public final void showCloseIcon() {
    ImageView imageView = this.ivRight;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ivRight");
      throw (RuntimeException)null;
    }
    imageView.setImageResource(R.drawable.ic_close);
    imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.vin_black));
    // getDimension returns a float in pixels, which is cut to an int for the left padding; the
    // other three paddings keep their current values.
    imageView.setPadding((int)imageView.getResources().getDimension(R.dimen.w_10), imageView.getPaddingTop(), imageView.getPaddingRight(), imageView.getPaddingBottom());
  }

  public final void showIvLeft() {
    getIvLeft().setVisibility(View.VISIBLE);
  }

  /**
   * Runs action when the keyboard's action key with this EditorInfo IME_ACTION_* id is pressed.
   */
  public final void setOnImeAction(int imeAction, Runnable action) {
    StyleUtils.INSTANCE.bindInputAction(getEditText(), imeAction, action);
  }

  /**
   * Only shows the overlay; nothing in this class sets its visibility to anything else.
   */
  public final void showDisabledView() {
    View view = this.disabledView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("disabledView");
      throw (RuntimeException)null;
    }
    view.setVisibility(View.VISIBLE);
  }

  /**
   * The message and the error stroke stay until the next TextChangeHandler run, which hides the
   * label and repaints the stroke. A focus change repaints only the stroke.
   */
  public final void showError(String text) {
    Intrinsics.checkParameterIsNotNull(text, "text");
    TextView textView = this.tvMessage;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvMessage");
      throw (RuntimeException)null;
    }
    textView.setText(text);
    textView = this.tvMessage;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvMessage");
      throw (RuntimeException)null;
    }
    textView.setVisibility(View.VISIBLE);
    MaterialCardView materialCardView = this.mcv;
    if (materialCardView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mcv");
      throw (RuntimeException)null;
    }
    materialCardView.setStrokeColor(this.colorError);
  }

  /**
   * Implemented by the host to receive the widget's events; each method is called only when a
   * callback is set.
   */
  public static interface Callback {
    void onClickDisabledView();

    void onClickIvRight(ImageView ivRight);

    /**
     * isFirstTextChanged is true only for the first handler run on this widget, whichever of the
     * start-up run or a debounced edit comes first.
     */
    void onTextChanged(String text, boolean isFirstTextChanged);

    void setOnFocusChangeListener(boolean hasFocus);
  }

  /**
   * Kotlin function object taking one String; each instance works on the enclosing widget's
   * fields, including the shared first-change flag.
   */
  final class TextChangeHandler extends Lambda implements Function1 {
    /**
     * Generic Function1 entry point; it casts the argument to String, so a value of any other type
     * throws ClassCastException, and it returns Unit as Kotlin callers expect.
     */
    public Object invoke(Object value) {
      invoke((String)value);
      return Unit.INSTANCE;
    }

    public final void invoke(String s) {
      MaterialCardView materialCardView;
      int strokeColor;
      Intrinsics.checkParameterIsNotNull(s, "s");
      // Repaints the stroke from focus state and not from colorError, so any text change clears
      // the error color set by showError.
      if (VinEditText.this.getEditText().isFocused()) {
        materialCardView = VinEditText.this.getMcv();
        strokeColor = VinEditText.this.getColorFocus();
      } else {
        materialCardView = VinEditText.this.getMcv();
        strokeColor = VinEditText.this.getColorUnfocus();
      }
      materialCardView.setStrokeColor(strokeColor);
      // Hides the message before the callback runs, so the callback can call showError again and
      // its error stays visible.
      VinEditText.this.hideError();
      Callback callback = VinEditText.this.getCallback();
      if (callback != null)
        callback.onTextChanged(s, VinEditText.this.isFirstTextChanged);
      // The flag is cleared after the callback has read it. For example, the start-up run delivers
      // the existing text with true, and a later user edit arrives with false.
      if (VinEditText.this.isFirstTextChanged)
        VinEditText.this.isFirstTextChanged = false;
    }

    TextChangeHandler() {
      super(1);
    }
  }
}
