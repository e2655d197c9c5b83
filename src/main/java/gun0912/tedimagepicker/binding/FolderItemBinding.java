/*
 * Declares the row binding for a folder entry. The folder, title and expanded flag live in
 * protected fields: a subclass's setters fill them and its binding pass reads them, so callers
 * change them only through the abstract setters.
 */
package gun0912.tedimagepicker.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.model.Folder;

public abstract class FolderItemBinding extends ViewDataBinding {
    protected String title;
    protected boolean expanded;
    protected Folder folder;

    protected FolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFolder(Folder folder);

    public abstract void setTitle(String title);

    public abstract void setExpanded(boolean expanded);

}
