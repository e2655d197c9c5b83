/*
 * A content provider that serves test photos. add writes a small JPEG into the public DCIM/Camera
 * folder and puts it at the front of the list. query returns one row per file, newest first,
 * filling only the file path and folder columns. insert throws, and delete and update change
 * nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture storage as MediaStore serves it: photos taken into DCIM/Camera, the newest
 * first, with their file path and folder.
 */
public final class Pictures extends ContentProvider {
    /**
     * Shared by add and query, and kept newest first because add inserts at index 0.
     */
    private final List<File> files = new ArrayList<>();

    File add(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The red channel comes from the low byte of the name's hash, so photos with different
        // names usually differ in colour.
        bitmap.eraseColor(Color.rgb(name.hashCode() & 0xff, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.add(0, file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // query needs a non-null projection: its length sets each row's width.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Requested columns other than these two are left null.
                if (MediaStore.Images.Media.DATA.equals(projection[i])) {
                    row[i] = file.getPath();
                } else if (MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[i])) {
                    // The folder name, which is Camera for every file written by add.
                    row[i] = file.getParentFile().getName();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, the format add compresses to.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("photos are added through AppHost.addPicture");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed, so zero rows are reported as affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
