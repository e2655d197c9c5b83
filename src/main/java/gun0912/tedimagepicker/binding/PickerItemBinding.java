/*
 * Declares a grid cell binding with public thumbnail and container views and five bound values
 * (item, mode, selected, selection count, visible). The values are held in protected fields that a
 * subclass's setters fill and its binding pass reads.
 */
package gun0912.tedimagepicker.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.model.MediaItem;
import gun0912.tedimagepicker.option.mode.SelectionMode;

public abstract class PickerItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;
    public final FrameLayout container;
    protected boolean selected;
    protected SelectionMode mode;
    protected int count;
    protected MediaItem item;
    protected boolean visible;

    protected PickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView thumbnail, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.container = container;
    }

    public abstract void setMode(SelectionMode mode);

    public abstract void setItem(MediaItem item);

    public abstract void setSelected(boolean selected);

    public abstract void setCount(int count);

    public abstract void setVisible(boolean visible);

    /**
     * Returns the last value stored by setSelected, read from the field rather than the views, so
     * it is current even before the pending rebind runs.
     */
    public boolean isSelected() {
        return selected;
    }
}
