// Stand-in for the TedImagePicker library's folder model (not served by Maven Central): a named
// folder of the device's images.
package gun0912.tedimagepicker.model;

import java.util.List;

public class Folder {
    private final String name;
    private final List<MediaItem> items;

    public Folder(String name, List<MediaItem> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
