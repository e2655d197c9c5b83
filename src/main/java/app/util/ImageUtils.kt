/*
 * Makes a shrunken JPEG copy of an image in the app's ".Sys" folder, leaving the source file
 * untouched, and clears that folder on request; the other helpers report device RAM and free
 * external storage in megabytes. resizeImage copies first, reads the bounds and EXIF orientation,
 * decodes a subsampled bitmap, rewrites the copy at falling quality, then writes the orientation
 * back.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.blankj.utilcode.util.FileUtils
import app.ui.common.StorageUtils
import app.ui.common.Logger
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    private val TAG = "TAG" + ImageUtils::class.java.simpleName

    /**
     * Upper bound in kilobytes for the resized file.
     */
    private val MAX_IMAGE_SIZE = 1500

    private val PNG_EXTENSION = "png"

    fun resizeImage(context: Context, file: File, maxSize: Int): File? {
        if (!file.exists()) {
            return null
        }

        try {
            val filePath = file.path
            val newFilePath = "${StorageUtils.getFolderPath(context, ".Sys")}/${file.name}"
            val resultCopy = FileUtils.copy(filePath, newFilePath)
            Logger.debug(TAG, "resizeImage -> resultCopy: $resultCopy")

            val fileResize = File(newFilePath)
            if (!fileResize.exists()) {
                return null
            }

            val exif = ExifInterface(fileResize.path)
            val rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(fileResize.absolutePath, options)
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight

            // Integer ratio on the tighter side: 4000x3000 with maxSize 1000 gives min(4,3)=3,
            // which the decoder rounds down to 2; a maxSize of 0 throws and the catch returns
            // null.
            val inSampleSize = minOf(
                originalWidth / maxSize,
                originalHeight / maxSize
            )

            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
            val resizedBitmap: Bitmap = BitmapFactory.decodeFile(fileResize.absolutePath, options) ?: return null

            // The loop checks the copy's size before writing, so a copy already within 1500 KB is
            // returned unscaled; otherwise quality steps 65, 55 and so on, and once it drops below
            // zero compress throws and null is returned.
            var quality = 75

            // Re-encode as JPEG with decreasing quality until the file is at most 1500 KB
            while (fileResize.length() / 1024 > MAX_IMAGE_SIZE) {
                quality -= 10
                val fileOutputStream = FileOutputStream(fileResize)
                fileOutputStream.use {
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
                }
            }

            resizedBitmap.recycle()

            // Re-encoding drops the EXIF data, so the orientation read earlier is written back;
            // files with a lowercase "png" extension skip this, and the copy keeps its original
            // name whatever its content.
            if (fileResize.extension != PNG_EXTENSION) {
                val exifin = ExifInterface(fileResize.path)
                exifin.setAttribute(ExifInterface.TAG_ORIENTATION, rotate.toString())
                exifin.saveAttributes()
            }

            return fileResize
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Removes the ".Sys" folder with every resized copy in it; returns false if any part could not
     * be deleted.
     */
    fun deleteSysDir(context: Context): Boolean {
        val directory = StorageUtils.getFolderPath(context, ".Sys")
        val file = File(directory)
        return file.deleteRecursively()
    }
    
    fun getAvailableMemoryMb(context: Context): Long {
        val mi = ActivityManager.MemoryInfo()
        val actmgr: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        actmgr.getMemoryInfo(mi)
        // 1048576 bytes per megabyte, with the remainder truncated.
        return mi.availMem / 1048576
    }

    fun getFreeSpaceMb(context: Context): Int {
        val extDir = File(context.getExternalFilesDir(null).toString())
        return (extDir.freeSpace / 1048576).toInt()
    }

    fun getTotalMemoryMb(context: Context): Long {
        val mi = ActivityManager.MemoryInfo()
        val actmgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        actmgr.getMemoryInfo(mi)
        return mi.totalMem / 0x100000L
    }
}
