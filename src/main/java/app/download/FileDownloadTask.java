/*
 * Downloads one HTTPS resource into a file under folderPath/folderName on a background thread and
 * reports byte progress, then either success with the elapsed time or failure with the stored
 * exception, through a DownloadCallback. onPreExecute records the start time on the UI thread, and
 * doInBackground runs downloadFile. downloadFile writes the body in 2048-byte chunks and publishes
 * (downloaded, total) pairs to onProgressUpdate. onPostExecute then reads the returned file
 * together with the exception field that downloadFile may have set, which is how a failure cause
 * gets from the worker thread to the callback.
 */
package app.download;

import android.os.AsyncTask;

import app.ui.common.DateUtils;
import app.ui.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadTask extends AsyncTask<String, Integer, File> {

    private final String TAG = FileDownloadTask.class.getSimpleName();
    private int size;
    private long startTime;
    private String mURL;
    private String folderPath;
    private String folderName;
    private String fileName;
    private DownloadCallback callback;
    private Exception exception;

    public FileDownloadTask(String folderPath, String url, String name, String fileName, int size, DownloadCallback callback) {
        this.folderPath = folderPath;
        this.mURL = url;
        // The ".jpg" suffix is always appended, so callers pass the name without an extension:
        // "photo" becomes "photo.jpg".
        this.fileName = fileName + ".jpg";
        this.folderName = name;
        // Fallback total for progress, used only when the server reports no content length.
        this.size = size;
        this.callback = callback;
    }

    private File downloadFile(String mURL, String fileName) {
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            URL url = new URL(mURL);
            File mediaStorage = new File(folderPath + "/" + folderName);
            // mkdir creates only the final directory level, so folderPath itself must already
            // exist for the file to be created later.
            if (!mediaStorage.exists()) {
                mediaStorage.mkdir();
            }
            file = new File(mediaStorage, fileName);
            // Removing any earlier file first means a file at this path only exists again once
            // this download writes it.
            if (file.exists())
                file.delete();
            httpsURLConnection = (HttpsURLConnection) url
                    .openConnection();
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setReadTimeout(20 * 1000);
            httpsURLConnection.setConnectTimeout(20 * 1000);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setAllowUserInteraction(false);
            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            // Any status other than 200 leaves inputStream null, so the next check reports failure
            // with an IllegalArgumentException instead of reading the error body.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = httpsURLConnection.getInputStream();
            }
            if (inputStream == null) {
                exception = new IllegalArgumentException("inputStream == null");
                return null;
            }
            fileOutputStream = new FileOutputStream(file);
            // getContentLength gives -1 when the length is unknown; then the constructor's size is
            // the total, e.g. -1 with size 5000 gives a total of 5000.
            int totalBytesRead = httpsURLConnection.getContentLength();
            if (totalBytesRead <= 0) {
                totalBytesRead = size;
            }
            byte[] byteArray = new byte[2048];
            // This local size hides the field; from here it holds the length of the chunk just
            // read.
            int size, downloadedSize = 0;
            // read returns -1 at end of stream, which ends the loop; a read of 0 would end it too.
            while ((size = inputStream.read(byteArray)) > 0) {
                // Returning here leaves fileOutputStream set, so finally deletes the partial file;
                // AsyncTask then calls onCancelled instead of onPostExecute, so no callback fires.
                if (isCancelled()) {
                    return null;
                }
                fileOutputStream.write(byteArray, 0, size);
                downloadedSize += size;
                publishProgress(downloadedSize, totalBytesRead);
            }
            // Closing and nulling the stream marks completion for the finally block, where a
            // stream still set means failure or cancellation and the partial file is deleted.
            fileOutputStream.close();
            fileOutputStream = null;
            return file;
        } catch (Exception e) {
            exception = e;
            Logger.error(TAG, "downloadFileToSdCard " + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                file.delete();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected File doInBackground(String... strings) {
        return downloadFile(mURL, fileName);
    }

    @Override
    protected void onPostExecute(File file) {
        // Success needs both a returned file and that the file is still on disk.
        boolean success = file != null && file.exists();

        if (success) {
            if (callback != null) {
                long endTime = System.currentTimeMillis();
                // Integer division drops the fraction, e.g. 2900 ms gives 2 seconds.
                long totalSecs = ((endTime - startTime) / 1000);
                String text = DateUtils.INSTANCE.formatTimestampGmt(totalSecs, "HH:mm:ss");
                callback.onSuccess(totalSecs, text, file);
            }
        } else {
            if (callback != null)
                callback.onError(exception);
        }

        super.onPostExecute(file);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int downloaded = values[0];
        int total = values[1];
        // Float arithmetic keeps the fraction, e.g. 512 of 2048 bytes gives 25.0; a total of 0
        // yields infinity or NaN rather than an exception.
        float percent = downloaded * 100f / total;
        if (callback != null)
            callback.onProgress(downloaded, total, percent);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground and gives onPostExecute its start point for
        // the elapsed time.
        startTime = System.currentTimeMillis();
    }

    /**
     * Every method is called on the UI thread through AsyncTask: onProgress once per chunk, then
     * onSuccess or onError when the task finishes without being cancelled.
     */
    public interface DownloadCallback {
        void onProgress(int downloaded, int total, float percent);

        void onSuccess(long totalSecs, String text, File file);

        void onError(Exception e);
    }
}
