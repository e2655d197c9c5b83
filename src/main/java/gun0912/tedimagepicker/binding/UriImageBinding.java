/*
 * Exposes two ImageViews of an image item layout as public views and holds one bound Uri, set
 * through an abstract setter that a subclass implements and reads in its binding pass.
 */
package gun0912.tedimagepicker.binding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class UriImageBinding extends ViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    protected Uri uri;

    protected UriImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView firstImage, ImageView secondImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public abstract void setUri(Uri uri);

}
