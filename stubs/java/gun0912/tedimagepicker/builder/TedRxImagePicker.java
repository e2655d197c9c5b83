// Stand-in for gun0912.tedimagepicker.builder.TedRxImagePicker (the TedImagePicker library, not
// served by Maven Central): only the members the app calls. startMultiImage opens the picker screen
// (TedImagePickerActivity) with the builder's options; its Single gives the chosen Uris once the
// user is done, and nothing when the user leaves the screen.
package gun0912.tedimagepicker.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import gun0912.tedimagepicker.TedImagePickerActivity;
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
            return Single.create(emitter -> {
                Context context = contextWeakReference.get();
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, TedImagePickerActivity.class)
                        .putExtra(TedImagePickerActivity.EXTRA_TITLE, showTitle ? title : null)
                        .putExtra(TedImagePickerActivity.EXTRA_BACK_BUTTON, backButtonResId)
                        .putExtra(TedImagePickerActivity.EXTRA_BUTTON_BACKGROUND, buttonBackgroundResId)
                        .putExtra(TedImagePickerActivity.EXTRA_BUTTON_TEXT, buttonTextResId)
                        .putExtra(TedImagePickerActivity.EXTRA_BUTTON_TEXT_COLOR, buttonTextColorResId)
                        .putExtra(TedImagePickerActivity.EXTRA_MIN, minCount)
                        .putExtra(TedImagePickerActivity.EXTRA_MIN_MESSAGE, minCountMessage)
                        .putExtra(TedImagePickerActivity.EXTRA_MAX, maxCount)
                        .putExtra(TedImagePickerActivity.EXTRA_MAX_MESSAGE, maxCountMessage)
                        .putParcelableArrayListExtra(TedImagePickerActivity.EXTRA_SELECTED, new ArrayList<>(selectedUriList));
                TedImagePickerActivity.start(context, intent, emitter);
            });
        }
    }
}
