// Stand-in for the TedImagePicker library's image binding adapter (not served by Maven Central):
// loads the image at the Uri with Glide, cropped to the view.
package gun0912.tedimagepicker.bindingadapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageBinders {
    public static void loadImage(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext()).load(uri).centerCrop().into(imageView);
    }
}
