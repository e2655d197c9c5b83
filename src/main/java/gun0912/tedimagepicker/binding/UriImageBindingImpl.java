/*
 * Loads one bound Uri into the layout's second image view. setUri stores the Uri, sets bit 0x1 and
 * asks for a rebind, and executeBindings reloads the image whenever that bit or the full refresh
 * bit is set.
 */
package gun0912.tedimagepicker.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.BR;
import gun0912.tedimagepicker.R;
import gun0912.tedimagepicker.bindingadapter.ImageBinders;

public class UriImageBindingImpl extends UriImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // iv_clear is found by id at index 2 and becomes firstImage; nothing in this class binds
        // data to it.
        sViewsWithIds.put(R.id.iv_clear, 2);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public UriImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views: index 0 is the root ConstraintLayout, 1 the tagged image that becomes
        // secondImage, and 2 the iv_clear image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UriImageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1]);
        // Only the two tagged views, secondImage and the root, have their binding tags cleared;
        // firstImage was found by id.
        this.secondImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // This is read after the flags are cleared. Because setUri stores the field before setting
        // its bit, a concurrent setUri is either used now or picked up by the next pass.
        Uri uri = this.uri;

        if ((dirtyFlags & 0x3L) != 0) {

            ImageBinders.loadImage(this.secondImage, uri);
        }
    }

    @Override
    public void setUri(Uri Uri) {
        this.uri = Uri;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.uri);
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
            // 0x2 is the bit executeBindings() tests together with uri, so the first refresh loads the image
            // even if setUri was never called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
