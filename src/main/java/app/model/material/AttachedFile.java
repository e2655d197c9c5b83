/*
 * Read-only Gson model pairing a file id with its URL. Both are read from JSON keys of the same
 * names, and no setters exist.
 */
package app.model.material;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AttachedFile {
    public final String getFileId() {
        return fileId;
    }

    @Expose
    @SerializedName("fileId")
    private String fileId;

    public final String getFileUrl() {
        return fileUrl;
    }

    @Expose
    @SerializedName("fileUrl")
    private String fileUrl;
}
