package app.ui.common

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.Utils
import com.hms.constructionsitemng.R
import java.util.WeakHashMap

/**
 * View styling helpers shared by the screens: fonts from assets/fonts, text sizes, paddings and
 * margins, ripples, keyboard focus, delayed and debounced work on the main thread.
 */
object StyleUtils {
    private val TAG = StyleUtils::class.java.simpleName
    private const val DIALOG_BUTTON_FONT = "fonts/OpenSans-SemiBold.ttf"

    private val handler = Handler(Looper.getMainLooper())

    /** The pending debounced action of each view; a newer one replaces it. */
    private val pending = WeakHashMap<View, Runnable>()

    private val typefaces = HashMap<String, Typeface>()

    private fun typeface(context: Context, fontAssetPath: String): Typeface {
        return typefaces.getOrPut(fontAssetPath) { Typeface.createFromAsset(context.assets, fontAssetPath) }
    }

    /**
     * Makes the font in assets the system's sans-serif face (the family the default text
     * appearances name), so text views without their own typeface draw with it. Needs the utility
     * library bound to the application first.
     */
    @JvmStatic
    fun setDefaultFont(fontAssetPath: String) {
        try {
            val font = typeface(Utils.getApp(), fontAssetPath)
            val field = Typeface::class.java.getDeclaredField("sSystemFontMap")
            field.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val fonts = field.get(null) as MutableMap<String, Typeface>
            try {
                fonts["sans-serif"] = font
            } catch (e: UnsupportedOperationException) {
                // A read-only map is replaced by a copy that holds the font.
                field.set(null, HashMap(fonts).apply { put("sans-serif", font) })
            }
        } catch (e: Exception) {
            Logger.error(TAG, "setDefaultFont $fontAssetPath: $e")
        }
    }

    /** Sets the font in assets on the view, or on every text view inside it. */
    @JvmStatic
    fun setFont(view: View?, fontAssetPath: String) {
        if (view == null) return
        if (view is TextView) {
            view.typeface = typeface(view.context, fontAssetPath)
        } else if (view is ViewGroup) {
            for (child in getChildViews(view)) {
                setFont(child, fontAssetPath)
            }
        }
    }

    /** Runs the action on the main thread after delayMillis. */
    @JvmStatic
    fun postDelayed(delayMillis: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delayMillis)
    }

    /** unit is a TypedValue.COMPLEX_UNIT_* value (0 is pixels). */
    @JvmStatic
    fun setTextSize(textView: TextView?, unit: Int, size: Int) {
        textView?.setTextSize(unit, size.toFloat())
    }

    /** Typeface style (Typeface.NORMAL, BOLD...) on the view's font, and the size in pixels. */
    @JvmStatic
    fun setTextStyleAndSize(textView: TextView?, style: Int, sizePx: Int) {
        if (textView == null) return
        textView.typeface = Typeface.create(textView.typeface, style)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
    }

    /** Focuses the field, puts the cursor after its text and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(editText: EditText?) {
        if (editText == null) return
        editText.requestFocus()
        moveCursorToEnd(editText)
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun moveCursorToEnd(editText: EditText?) {
        if (editText == null) return
        editText.setSelection(editText.text?.length ?: 0)
    }

    /** Padding in pixels. */
    @JvmStatic
    fun setPadding(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setPadding(left, top, right, bottom)
    }

    /** Margins in pixels; views whose layout params carry no margins are left alone. */
    @JvmStatic
    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.requestLayout()
    }

    /** Margins in dp. */
    @JvmStatic
    fun setMarginsDp(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        setMargins(
            view,
            DisplayUtils.dpToPx(left.toFloat()), DisplayUtils.dpToPx(top.toFloat()),
            DisplayUtils.dpToPx(right.toFloat()), DisplayUtils.dpToPx(bottom.toFloat())
        )
    }

    /** The font of the app's buttons on an AlertDialog button. */
    @JvmStatic
    fun styleDialogButton(context: Context, button: Button?) {
        button?.typeface = typeface(context, DIALOG_BUTTON_FONT)
    }

    @JvmStatic
    fun styleSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
    }

    /** A touch ripple (the theme's selectableItemBackground) over the view; the view becomes clickable. */
    @JvmStatic
    fun applyRipple(context: Context?, view: View?) {
        if (context == null || view == null) return
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        if (Build.VERSION.SDK_INT >= 23) {
            view.foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        } else {
            view.setBackgroundResource(outValue.resourceId)
        }
        view.isClickable = true
    }

    /** Runs the action when the keyboard's action key with this EditorInfo IME_ACTION_* id is pressed. */
    @JvmStatic
    fun bindInputAction(editText: EditText, imeAction: Int, action: Runnable) {
        editText.imeOptions = imeAction
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == imeAction) {
                action.run()
                true
            } else {
                false
            }
        }
    }

    /** The direct children of the group, in order; an empty list for null. */
    @JvmStatic
    fun getChildViews(viewGroup: ViewGroup?): List<View> {
        if (viewGroup == null) return emptyList()
        return (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }
    }

    /**
     * Delivers the text of the field delayMillis after typing pauses; each change restarts the wait.
     */
    @JvmStatic
    fun debounceText(editText: EditText, delayMillis: Long, onText: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                debounceRun(editText, delayMillis, Runnable { onText(text) })
            }
        })
    }

    /** Runs the action after delayMillis, replacing any action still pending for the view. */
    @JvmStatic
    fun debounceRun(view: View, delayMillis: Long, runnable: Runnable) {
        cancelDebounce(view)
        val task = object : Runnable {
            override fun run() {
                if (pending[view] === this) pending.remove(view)
                runnable.run()
            }
        }
        pending[view] = task
        handler.postDelayed(task, delayMillis)
    }

    /** Drops the action still pending for the view, if any. */
    @JvmStatic
    fun cancelDebounce(view: View) {
        pending.remove(view)?.let { handler.removeCallbacks(it) }
    }
}
