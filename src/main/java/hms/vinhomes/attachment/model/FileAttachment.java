/*
 * Holds one attachment record that Gson reads from JSON, with the @SerializedName keys mapping
 * name, fileURL, id, fileExtension and fileSize, and gives read-only getters for them. Its only
 * logic, isCached, ties the id to a file on the device. A cached copy is found only when it was
 * saved as "<id>.jpg" in the ".32" subfolder of the folder that StorageUtils returns for ".Sys".
 */
package hms.vinhomes.attachment.model;

import android.content.Context;

import app.ui.common.StorageUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

/**
 * Handling data of file attachment results
 *
 */
public final class FileAttachment implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fileURL")
    @Expose
    private String fileURL;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fileExtension")
    @Expose
    private String fileExtension;

    @SerializedName("fileSize")
    @Expose
    private int fileSize;

    public int getFileSize() {
        return fileSize;
    }

    public String getFileURL() {
        return fileURL;

    }

    /**
     * Checks whether the image file named after this attachment's id exists in the local image folder.
     */
    public boolean isCached(Context context) {
        // A storage path cannot be resolved without a Context, so a null context reports not
        // cached instead of failing.
        if (context == null)
            return false;
        String fileName = getId() + ".jpg";
        String path = StorageUtils.Companion.getFolderPath(context, ".Sys");
        // The subfolder is appended to the returned folder path as a string with a forward slash;
        // File.exists then tests only that the name is present, not that it holds a complete
        // image.
        File dirImages = new File(path + "/.32");
        if (fileName.isEmpty())
            return false;
        else {
            File file = new File(dirImages, fileName);
            return file.exists();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
