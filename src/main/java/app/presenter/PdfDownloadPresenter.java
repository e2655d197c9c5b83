/*
 * Gets a file for display, either from a copy already saved in a target folder or by asking the
 * server for a direct link and downloading it with a FileDownloadTask. downloadPdf is the entry
 * point: it validates its arguments, then fetchPdfLink looks for a local copy and otherwise
 * requests the link, and startDownloadTask builds and runs the task. Progress, the finished File
 * and errors go to the held PdfView, and each callback checks it for null. The presenter tracks
 * one task at a time in taskDownloadPdf; a newly received link cancels the previous task, and
 * cancelDownload stops the current one.
 */
package app.presenter;

import android.text.TextUtils;

import com.hms.constructionsitemng.R;

import java.io.File;

import app.api.ApiClient;
import app.api.SiteApi;
import app.download.FileDownloadTask;
import app.model.response.PagedResponse;
import app.ui.common.Logger;
import hms.vinhomes.app.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class PdfDownloadPresenter {

    private final String TAG = PdfDownloadPresenter.class.getSimpleName();

    /**
     * Holds only the most recently started task, so cancelDownload affects just that one.
     */
    private FileDownloadTask taskDownloadPdf;

    public PdfDownloadPresenter(PdfDownloadPresenter.PdfView view) {
        this.view = view;
    }

    public PdfDownloadPresenter.PdfView getView() {
        return view;
    }

    public void setView(PdfDownloadPresenter.PdfView view) {
        this.view = view;
    }

    private PdfDownloadPresenter.PdfView view;

    public interface PdfView {
        void onErrorPDFLinkNullOrEmpty(String err);

        void onErrorPDFLinkDirectNullOrEmpty(String err);

        void onErrorPDFLinkDirect(Throwable e);

        void onPDFExist(File file);

        void onExcuteTaskDownloadPDFPre();

        void onExcuteTaskDownloadPDFProgressUpdate(int length, int totalLength, float ratio);

        void onExcuteTaskDownloadPDFError(Exception e);
    }

    /**
     * pdfLink is checked for emptiness but not passed on; the URL actually downloaded comes from
     * the server in fetchPdfLink. If any of the four strings is null or empty, the invalid-link
     * error is reported and no request is made. count travels on as downloadType.
     */
    public void downloadPdf(final BaseActivity vinActivity, String pdfLink, String baseFolderType, String folderForFile, String pdfNameId, int count) {
        if (TextUtils.isEmpty(pdfLink) || TextUtils.isEmpty(pdfNameId) || TextUtils.isEmpty(baseFolderType) || TextUtils.isEmpty(folderForFile)) {
            if (view != null) {
                view.onErrorPDFLinkNullOrEmpty(vinActivity.getString(R.string.error_pdf_link_invalid));
            }
        } else {
            fetchPdfLink(vinActivity, baseFolderType, folderForFile, pdfNameId, count);
        }
    }

    private void startDownloadTask(final BaseActivity vinActivity, String pdfLink, final String baseFolderType,
                                   String folderForFile, String pdfNameId, int count) {
        if (view != null) {
            view.onExcuteTaskDownloadPDFPre();
        }

        vinActivity.getApplicationContext();

        // The task's callbacks forward straight to the view. Success reuses onPDFExist, so the
        // view handles a fresh download the same way as a file that was already on disk.
        taskDownloadPdf = new FileDownloadTask(baseFolderType, pdfLink, folderForFile, pdfNameId, count, new FileDownloadTask.DownloadCallback() {
            @Override
            public void onProgress(int length, int totalLength, float ratio) {
                if (view != null) {
                    view.onExcuteTaskDownloadPDFProgressUpdate(length, totalLength, ratio);
                }
            }

            @Override
            public void onSuccess(long seconds, String durationHHmmss, File file) {
                if (view != null) {
                    view.onPDFExist(file);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.onExcuteTaskDownloadPDFError(e);
                }
            }
        });
        if (taskDownloadPdf != null) {
            taskDownloadPdf.execute();
        }
    }

    public void cancelDownload() {
        if (taskDownloadPdf != null) {
            taskDownloadPdf.cancel(true);
        }
    }

    /**
     * The same folder and id feed both the local lookup and the later download task.
     */
    private void fetchPdfLink(final BaseActivity vinActivity, final String baseFolderType, final String folderForFile, final String pdfId, final int downloadType) {

        // For example, base "/data/app", folder "plans" and id "42" give the file
        // /data/app/plans/42.jpg.
        File rootFolder = new File(baseFolderType + "/" + folderForFile);
        File pdfFile = new File(rootFolder, pdfId + ".jpg");

        // A file saved earlier is reused instead of downloading it again
        if (pdfFile.exists()) {
            if (view != null) {
                view.onPDFExist(pdfFile);
            }
            // Returning here skips the network request entirely, and no task is created.
            return;
        }

        SiteApi service = ApiClient.instance.createService(SiteApi.class);
        Disposable disposable = service.getFile(pdfId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PagedResponse<String>>() {
                    @Override
                    public void accept(PagedResponse<String> vinResponse) throws Exception {
                        String link = vinResponse.getData();
                        // A null or empty link reports an error instead of starting a download.
                        if (TextUtils.isEmpty(link)) {
                            if (view != null) {
                                view.onErrorPDFLinkDirectNullOrEmpty(vinActivity.getString(R.string.error_pdf_link_invalid));
                            }
                        } else {
                            // Cancels the earlier task before it is replaced, so this presenter
                            // never loses track of a running download.
                            if (taskDownloadPdf != null) {
                                taskDownloadPdf.cancel(true);
                            }
                            startDownloadTask(vinActivity, link, baseFolderType, folderForFile, pdfId, downloadType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Logger.debug(TAG, "getDirectLink " + e);
                        if (view != null) {
                            view.onErrorPDFLinkDirect(e);
                        }
                    }
                });

        // Only the link request is registered with the activity; the download task is stopped
        // through cancelDownload.
        vinActivity.addService(disposable);
    }
}
