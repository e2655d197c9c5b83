// Stand-in for the TedImagePicker library's visibility binding adapter (not served by Maven Central).
package gun0912.tedimagepicker.bindingadapter;

import android.view.View;

public class ViewBindings {
    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
