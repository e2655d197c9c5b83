// Stand-in for the TedImagePicker library's selection type (not served by Maven Central): one image,
// or several.
package gun0912.tedimagepicker.option.mode;

public enum SelectionMode {
    SINGLE, MULTI
}
