/*
 * Shows a label or an icon in one frame. The text and its color go to a TextView, while the
 * drawable goes to the ImageView and also becomes the TextView's background; imageVisible picks
 * which of the two is shown. Setters set the bits textColor 0x1, text 0x2, drawable 0x4 and
 * imageVisible 0x8. executeBindings clears them under the lock and updates only the views whose
 * inputs changed.
 */
package gun0912.tedimagepicker.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import gun0912.tedimagepicker.BR;
import gun0912.tedimagepicker.bindingadapter.ViewBindings;

public class TextDrawableBindingImpl extends TextDrawableBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final FrameLayout rootFrame;
    private final TextView textView;
    private final ImageView iconView;
    private long mDirtyFlags = -1L;

    public TextDrawableBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views: index 0 is the root frame, 1 the text and 2 the icon, all found by binding
        // tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TextDrawableBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Integer textColor = this.textColor;
        String text = this.text;
        Drawable drawable = this.drawable;
        boolean imageVisible = this.imageVisible;
        int textColorValue = 0;
        boolean textVisible = false;
        // 0x11 is textColor or full refresh. safeUnbox turns a null Integer into 0, so a null
        // color becomes 0 (fully transparent) instead of failing on unboxing.
        if ((dirtyFlags & 0x11L) != 0) {

            textColorValue = safeUnbox(textColor);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Either the text or the image is shown, never both.
            textVisible = !imageVisible;
        }

        // Text, visibility, drawable and color are written in separate guarded blocks, so setText
        // (0x2) rewrites only the TextView's text.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.textView, text
            );
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.textView.setVisibility(ViewBindings.toVisibility(textVisible));
            this.iconView.setVisibility(ViewBindings.toVisibility(imageVisible));
        }
        // Example: setDrawable(d) gives 0x4, which passes 0x14, so d becomes the icon and the text
        // background at once. Visibility stays as it is until setImageVisible changes bit 0x8.
        if ((dirtyFlags & 0x14L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
            ViewBindingAdapter.setBackground(this.textView, drawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.textView.setTextColor(textColorValue);
        }
    }

    @Override
    public void setDrawable(Drawable Drawable) {
        this.drawable = Drawable;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.drawable);
        super.requestRebind();
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void setImageVisible(boolean ImageVisible) {
        this.imageVisible = ImageVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.imageVisible);
        super.requestRebind();
    }

    @Override
    public void setTextColor(Integer TextColor) {
        this.textColor = TextColor;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.textColor);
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
            // 0x10 forces every branch in executeBindings() on the next refresh.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
