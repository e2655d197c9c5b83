/*
 * Writes a folder's name, an item count text and an up or down arrow into a four-view row. Each
 * setter stores its value, sets one dirty bit (title 0x1, expanded 0x2, folder 0x4) and asks for a
 * rebind. invalidateAll sets 0x8, which every section also tests. executeBindings then snapshots
 * and clears the bits under the lock, works out only the values whose bits are set, and applies
 * them to the views.
 */
package gun0912.tedimagepicker.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import gun0912.tedimagepicker.BR;
import gun0912.tedimagepicker.R;
import gun0912.tedimagepicker.bindingadapter.ViewBindings;
import gun0912.tedimagepicker.model.Folder;
import gun0912.tedimagepicker.model.MediaItem;
import gun0912.tedimagepicker.util.Formatter;

public class FolderItemBindingImpl extends FolderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With both null, mapBindings finds all four views by their binding tags alone, with no
        // included layouts and no id lookups.
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView countText;
    private final ImageView arrowView;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    public FolderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 is the size of the bindings array that mapBindings fills: index 0 is the root
        // LinearLayout, 1 and 2 are the two texts, and 3 is the arrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FolderItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on, now that the view reference is held.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.arrowView = (ImageView) bindings[3];
        this.arrowView.setTag(null);
        setRootTag(root);
        // Marks everything stale, so the first rebind fills all views even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock keeps any bit a setter sets during this pass for the
        // next pass, instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String title = this.title;
        boolean expanded = this.expanded;
        Folder folder = this.folder;
        String nameTextValue = null;
        boolean folderPresent = false;
        String countTextValue = null;
        Drawable arrowDrawable = null;
        // 0xd covers title, folder and invalidation, the two inputs of the count text. If the
        // folder or its item list is null the count is 0, and Formatter.format still receives the
        // title and 0.
        if ((dirtyFlags & 0xdL) != 0) {

            List<MediaItem> folderItems = null;
            if (folder != null) {
                folderItems = folder.getItems();
            }
            int itemCount = 0;
            if (folderItems != null) {
                itemCount = folderItems.size();
            }
            countTextValue = Formatter.format(
                    title, itemCount);
        }
        // Example: setTitle alone gives bits 0x1, which passes the 0xd test but not 0xc, so only
        // the count text is rewritten and the name and visibility stay as they were.
        if ((dirtyFlags & 0xcL) != 0) {

            if (folder != null) {
                nameTextValue = folder.getName();
            }
            if (folder != null) {
                folderPresent = true;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // expanded true picks the up arrow and false the down arrow; the drawable is resolved
            // through arrowView.
            arrowDrawable = getDrawableFromResource(arrowView, expanded ? R.drawable.ic_arrow_drop_up_black_24dp :
                    R.drawable.ic_arrow_drop_down_black_24dp);
        }

        // Views are written only after every value is computed, each under the same mask that
        // produced its value.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.countText, countTextValue
            );
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The whole row is hidden while no folder is bound.
            this.rootLayout.setVisibility(ViewBindings.toVisibility(folderPresent));
            TextViewBindingAdapter.setText(this.nameText, nameTextValue
            );
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.arrowView, arrowDrawable
            );
        }
    }

    /**
     * The field is stored before the bit is set, so the pass that the bit triggers reads the new
     * folder. notifyPropertyChanged informs property listeners and requestRebind schedules the
     * pass.
     */
    @Override
    public void setFolder(Folder Folder) {
        this.folder = Folder;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.folder);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Assigns rather than ORs, because 0x8 alone already passes every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
