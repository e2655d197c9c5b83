package app.ui.common

import android.content.Context
import java.io.File

/**
 * The app's working folders on the device storage.
 */
class StorageUtils private constructor() {

    companion object {
        /**
         * Absolute path of the named folder inside the app's external files directory (the internal
         * files directory when no external storage is mounted); the folder is created if missing.
         */
        @JvmStatic
        fun getFolderPath(context: Context, folderName: String): String {
            val root = context.getExternalFilesDir(null) ?: context.filesDir
            val folder = File(root, folderName)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            return folder.absolutePath
        }
    }
}
