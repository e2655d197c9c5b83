// Stand-in for the TedImagePicker library's image model (not served by Maven Central): one image
// of the device.
package gun0912.tedimagepicker.model;

import android.net.Uri;

public class MediaItem {
    private final Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
