/*
 * Binds the fast scroller layout, which has no variables. It only maps its six views once and
 * keeps the dirty-bit bookkeeping that the binding lifecycle expects.
 */
package gun0912.tedimagepicker.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.R;

public class ScrollerBindingImpl extends ScrollerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views carry ids rather than binding tags, so mapBindings places them by id at the
        // given indices. For example, tv_bubble goes to index 5, which the constructor then hands
        // to the base class as title.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_scroller, 1);
        sViewsWithIds.put(R.id.iv_scroller_bg, 2);
        sViewsWithIds.put(R.id.iv_scroller_indicator, 3);
        sViewsWithIds.put(R.id.view_bubble, 4);
        sViewsWithIds.put(R.id.tv_bubble, 5);
    }

    private final ConstraintLayout scrollerLayout;
    private long mDirtyFlags = -1L;

    public ScrollerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the bindings array size: index 0 is the root ConstraintLayout, and indices 1 to 5
        // come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ScrollerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3],
                (TextView) bindings[5], (FrameLayout) bindings[1], (FrameLayout) bindings[4]
        );
        this.scrollerLayout = (ConstraintLayout) bindings[0];
        // Only the root had a binding tag to clear; the other views were found by id.
        this.scrollerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // The layout binds no variables, so there is nothing to update.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            // Leaves a bit set so hasPendingBindings() reports a pending refresh until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
