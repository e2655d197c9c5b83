/*
 * Holds one attachment's metadata, read from JSON through Gson, and checks whether a local JPEG
 * copy named after its id already sits in app storage. The getters hand back the parsed values
 * unchanged.
 */
package attachment;

import android.content.Context;

import app.ui.common.StorageUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Serializable;

public final class Attachment implements Serializable {

    @Expose
    @SerializedName(value = "fileExtension")
    private String fileExtension;

    @Expose
    @SerializedName(value = "fileSize")
    private int fileSize;

    @Expose
    @SerializedName(value = "fileURL")
    private String fileURL;

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    // Checks whether "<id>.jpg" already exists in the app's ".Sys/.32" folder.
    public final boolean hasLocalFile(Context context) {
        // Without a context the storage folder cannot be resolved, so the answer is false.
        if (context == null) {
            return false;
        }
        String folderPath = StorageUtils.Companion.getFolderPath(context, ".Sys");
        boolean nameEmpty = false;
        // Kotlin's stringPlus turns a null id into the text "null", so the name becomes "null.jpg"
        // instead of throwing.
        String fileName = Intrinsics.stringPlus(id, (Object) ".jpg");
        File file = new File(folderPath + "/.32");
        if (fileName.length() == 0) {
            nameEmpty = true;
        }
        // Only existence is tested; the file's size is not compared with fileSize.
        return !nameEmpty && new File(file, fileName).exists();
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final String getFileURL() {
        return this.fileURL;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
