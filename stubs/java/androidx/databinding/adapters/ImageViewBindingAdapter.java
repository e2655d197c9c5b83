// Stand-in for androidx.databinding.adapters.ImageViewBindingAdapter (the data-binding adapters, not
// served by Maven Central): only setImageDrawable.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
