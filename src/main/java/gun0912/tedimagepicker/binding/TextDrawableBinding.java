/*
 * Declares a binding that shows either a text or an image. It holds a nullable text color, the
 * text, a drawable and an image-visible flag in protected fields that a subclass's setters fill
 * and its binding pass reads.
 */
package gun0912.tedimagepicker.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextDrawableBinding extends ViewDataBinding {
    protected Integer textColor;
    protected String text;
    protected Drawable drawable;
    protected boolean imageVisible;

    protected TextDrawableBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDrawable(Drawable drawable);

    public abstract void setText(String text);

    public abstract void setImageVisible(boolean imageVisible);

    public abstract void setTextColor(Integer textColor);

}
