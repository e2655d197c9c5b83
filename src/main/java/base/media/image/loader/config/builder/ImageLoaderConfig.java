package base.media.image.loader.config.builder;

import android.content.Context;

/**
 * Settings of the image loader: the application context it loads with.
 */
public final class ImageLoaderConfig {
    private final Context context;

    private ImageLoaderConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoaderConfig create(Context context) {
        return new ImageLoaderConfig(context);
    }

    public Context getContext() {
        return context;
    }
}
