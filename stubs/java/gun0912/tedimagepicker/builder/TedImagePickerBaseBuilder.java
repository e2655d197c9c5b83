// Stand-in for gun0912.tedimagepicker.builder.TedImagePickerBaseBuilder (the TedImagePicker
// library, not served by Maven Central): only the members the app calls. It records the options
// that TedRxImagePicker hands to the picker screen (TedImagePickerActivity).
package gun0912.tedimagepicker.builder;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import gun0912.tedimagepicker.builder.type.MediaType;

@SuppressWarnings("unchecked")
public class TedImagePickerBaseBuilder<B extends TedImagePickerBaseBuilder<B>> {
    /**
     * Stored but never sent to the picker screen in this stub, which lists only images, whereas
     * the library also picks videos by this type.
     */
    protected MediaType mediaType = MediaType.IMAGE;
    protected int buttonTextColorResId;
    /**
     * Stored but never sent to the picker screen in this stub, which offers no camera tile, unlike
     * the library, which shows one when this is true.
     */
    protected boolean showCameraTile = true;
    protected String title;
    protected boolean showTitle = true;
    protected int backButtonResId;
    protected int buttonBackgroundResId;
    protected int buttonTextResId;
    protected int minCount = Integer.MIN_VALUE;
    protected String minCountMessage;
    protected int maxCount = Integer.MAX_VALUE;
    protected String maxCountMessage;
    protected List<Uri> selectedUriList = new ArrayList<>();

    public B mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return (B) this;
    }

    public B buttonTextColor(int buttonTextColorResId) {
        this.buttonTextColorResId = buttonTextColorResId;
        return (B) this;
    }

    public B showCameraTile(boolean show) {
        this.showCameraTile = show;
        return (B) this;
    }

    public B title(String text) {
        this.title = text;
        return (B) this;
    }

    public B showTitle(boolean show) {
        this.showTitle = show;
        return (B) this;
    }

    public B backButton(int backButtonResId) {
        this.backButtonResId = backButtonResId;
        return (B) this;
    }

    public B buttonBackground(int buttonBackgroundResId) {
        this.buttonBackgroundResId = buttonBackgroundResId;
        return (B) this;
    }

    public B buttonText(int textResId) {
        this.buttonTextResId = textResId;
        return (B) this;
    }

    public B min(int minCount, String minCountMessage) {
        this.minCount = minCount;
        this.minCountMessage = minCountMessage;
        return (B) this;
    }

    public B max(int maxCount, String maxCountMessage) {
        this.maxCount = maxCount;
        this.maxCountMessage = maxCountMessage;
        return (B) this;
    }

    public B selectedUri(List<? extends Uri> uriList) {
        this.selectedUriList = uriList == null ? new ArrayList<Uri>() : new ArrayList<Uri>(uriList);
        return (B) this;
    }
}
