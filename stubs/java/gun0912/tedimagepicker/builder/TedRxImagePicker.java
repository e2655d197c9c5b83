// Stand-in for gun0912.tedimagepicker.builder.TedRxImagePicker (the TedImagePicker library, not
// served by Maven Central): only the members the app calls. No picker screen is available here, so
// a pick ends with an error that the caller's error handler receives.
package gun0912.tedimagepicker.builder;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.Single;

public class TedRxImagePicker {
    private TedRxImagePicker() {
    }

    public static Builder with(Context context) {
        return new Builder(new WeakReference<>(context));
    }

    public static class Builder extends TedImagePickerBaseBuilder<Builder> {
        private final WeakReference<Context> contextWeakReference;

        public Builder(WeakReference<Context> contextWeakReference) {
            this.contextWeakReference = contextWeakReference;
        }

        public Single<List<Uri>> startMultiImage() {
            return Single.error(new UnsupportedOperationException("The image picker is not available"));
        }
    }
}
