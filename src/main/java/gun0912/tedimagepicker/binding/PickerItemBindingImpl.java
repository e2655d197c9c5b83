/*
 * Renders one media grid cell. It loads the item's thumbnail, shows a mode overlay only in MULTI
 * selection mode, shows a selected marker and the selection number on selected cells, and toggles
 * the container's visibility. Setters mark the bits selected 0x1, mode 0x2, count 0x4, item 0x8
 * and visible 0x10. executeBindings clears the bits under the lock, derives only the values whose
 * masks match, then writes them to the views.
 */
package gun0912.tedimagepicker.binding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import gun0912.tedimagepicker.BR;
import gun0912.tedimagepicker.R;
import gun0912.tedimagepicker.bindingadapter.ImageBinders;
import gun0912.tedimagepicker.bindingadapter.ViewBindings;
import gun0912.tedimagepicker.model.MediaItem;
import gun0912.tedimagepicker.option.mode.SelectionMode;

public class PickerItemBindingImpl extends PickerItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final FrameLayout itemFrame;
    private final FrameLayout modeView;
    private final View selectedView;
    private final TextView countView;
    // One bit per bound variable; the next bit (0x20) marks every binding as stale.
    private long mDirtyFlags = -1L;

    public PickerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views are mapped: 0 root frame, 1 thumbnail, 2 mode view, 3 selected view, 4 count
        // text, 5 container. Views 1 and 5 go to the base class as its public fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PickerItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (FrameLayout) bindings[5]);
        this.thumbnail.setTag(null);
        this.itemFrame = (FrameLayout) bindings[0];
        this.itemFrame.setTag(null);
        this.modeView = (FrameLayout) bindings[2];
        this.modeView.setTag(null);
        this.selectedView = (View) bindings[3];
        this.selectedView.setTag(null);
        this.countView = (TextView) bindings[4];
        this.countView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, because the pass it schedules writes to all of
        // them.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean selected = this.selected;
        SelectionMode mode = this.mode;
        int count = this.count;
        MediaItem item = this.item;
        boolean visible = this.visible;
        Drawable selectedViewBgDrawable = null;
        boolean modeEqualMULTI = false;
        Uri thumbnailUriVal = null;
        String countVal = null;
        String countString = null;
        // 0x25 is selected, count or full refresh, the inputs of the count label. Here the
        // selected flag sets helper bit 0x80 or 0x40 in the local copy, and only 0x80 lets the
        // count be turned into text below.
        if ((dirtyFlags & 0x25L) != 0) {
            if ((dirtyFlags & 0x25L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x21L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x21L) != 0) {
                // The count label's background follows the selected state alone (mask 0x21), so a
                // count change keeps the current background.
                selectedViewBgDrawable = getDrawableFromResource(countView, selected ? R.drawable.bg_multi_image_selected :
                        R.drawable.bg_multi_image_unselected);
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Any mode other than MULTI, including null, leaves modeEqualMULTI false, which is
            // then passed to toVisibility for modeView.
            if (mode == SelectionMode.MULTI) {
                modeEqualMULTI = true;
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // A null item gives a null Uri, which is still passed to loadImage.
            if (item != null) {
                thumbnailUriVal = item.getUri();
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Example: with selected true and count 3, bit 0x80 is set and countString is "3", so
            // the label shows 3. With selected false, countString stays null and the label gets
            // the empty string.
            countString = String.valueOf(count);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The selection order is only shown on selected items.
            countVal = selected ? countString : "";
        }

        // Each view is written under the same mask as its value, so a setItem call (0x8) touches
        // only the thumbnail.
        if ((dirtyFlags & 0x28L) != 0) {

            ImageBinders.loadImage(this.thumbnail, thumbnailUriVal);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.modeView.setVisibility(ViewBindings.toVisibility(modeEqualMULTI));
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.selectedView.setVisibility(ViewBindings.toVisibility(selected));
            ViewBindingAdapter.setBackground(this.countView, selectedViewBgDrawable
            );
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.countView, countVal);
        }
        // 0x30 is visible or full refresh; visible does not depend on the other four values.
        if ((dirtyFlags & 0x30L) != 0) {

            this.container.setVisibility(ViewBindings.toVisibility(visible));
        }
    }

    @Override
    public void setMode(SelectionMode Mode) {
        this.mode = Mode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }

    @Override
    public void setItem(MediaItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void setCount(int Count) {
        this.count = Count;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    public void setVisible(boolean Visible) {
        this.visible = Visible;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
