// Stand-in for gun0912.tedimagepicker.builder.type.MediaType (the TedImagePicker library, not
// served by Maven Central): only the members the app calls.
package gun0912.tedimagepicker.builder.type;

public enum MediaType {
    IMAGE
}
