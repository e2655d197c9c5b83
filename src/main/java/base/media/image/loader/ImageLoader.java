package base.media.image.loader;

import com.bumptech.glide.Glide;

import base.media.image.loader.config.builder.ImageLoaderConfig;

/**
 * The app's image loading runs through Glide; init binds it to the application context.
 */
public final class ImageLoader {
    private static ImageLoaderConfig config;

    private ImageLoader() {
    }

    public static void init(ImageLoaderConfig loaderConfig) {
        config = loaderConfig;
        Glide.get(loaderConfig.getContext());
    }

    public static ImageLoaderConfig getConfig() {
        return config;
    }
}
