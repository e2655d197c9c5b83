/*
 * Exposes the fast scroller layout's title text, scroller frame and bubble frame as public views,
 * and offers static inflate methods. It declares no bound variables or setters.
 */
package gun0912.tedimagepicker.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.R;

public abstract class ScrollerBinding extends ViewDataBinding {
    public final TextView title;
    public final FrameLayout scrollerView;
    public final FrameLayout bubbleView;

    protected ScrollerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView scrollerBackground, ImageView scrollerIndicator, TextView title,
            FrameLayout scrollerView, FrameLayout bubbleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.scrollerView = scrollerView;
        this.bubbleView = bubbleView;
    }

    /**
     * Inflates layout_scroller with the default binding component; attachToRoot has the usual
     * LayoutInflater meaning.
     */
    public static ScrollerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScrollerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            Object component) {
        // inflateInternal inflates the layout and returns its binding, which is cast here to this
        // type; the component argument is passed on as given.
        return (ScrollerBinding) inflateInternal(inflater, R.layout.layout_scroller, root,
                attachToRoot, component);
    }

}
