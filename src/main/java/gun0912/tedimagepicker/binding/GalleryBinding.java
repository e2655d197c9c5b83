/*
 * Declares the gallery screen binding. It exposes a fast scroller, two RecyclerViews and a
 * FrameLayout container as public final views, and keeps a selection mode and a list of Uris as
 * bound values whose setters a subclass implements.
 */
package gun0912.tedimagepicker.binding;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gun0912.tedimagepicker.base.FastScroller;
import gun0912.tedimagepicker.option.mode.SelectionMode;

import java.util.List;

public abstract class GalleryBinding extends ViewDataBinding {
    public final FastScroller scroller;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerView2;
    public final FrameLayout container;
    protected SelectionMode mode;
    protected List<Uri> items;

    /**
     * The views are handed in by a subclass that has already located them in the inflated layout,
     * and they stay fixed for the binding's life.
     */
    protected GalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FastScroller scroller, RecyclerView recyclerView, RecyclerView recyclerView2,
            FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scroller = scroller;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.container = container;
    }

    public abstract void setMode(SelectionMode mode);

    public abstract void setItems(List<Uri> items);

}
