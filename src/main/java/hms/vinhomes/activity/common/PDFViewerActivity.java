/*
 * Turns the PDF the presenter delivers into a column of full-width page bitmaps. onCreate sets up
 * the action bar and starts a PdfDownloadPresenter with the intent's extras. The presenter then
 * calls back through the PdfView methods: the progress pair while downloading, onPDFExist with the
 * file on disk, or an error method that shows a dialog with finish as its action. The renderer
 * field holds the open PdfRenderer from onPDFExist until the next call or onDestroy, and
 * closeRenderer is where it is released.
 */
package hms.vinhomes.activity.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hms.constructionsitemng.R;

import java.io.File;
import java.io.IOException;

import app.presenter.PdfDownloadPresenter;
import app.ui.common.StorageUtils;
import hms.vinhomes.app.BaseActivity;
import hms.vinhomes.view.VinActionBar;

/**
 * Shows a PDF file of the backend: the copy cached as ".Sys/.32/<id>.jpg" when there is one,
 * otherwise the file is downloaded there first (PdfDownloadPresenter), with its progress. The pages
 * are drawn with Android's PdfRenderer. Opened with KEY_LINK_PDF, KEY_FILE_NAME_PDF (the file id),
 * KEY_ACTION_BAR_TITLE and KEY_SIZE (bytes, the progress total when the server sends no length).
 */
public final class PDFViewerActivity extends BaseActivity implements PdfDownloadPresenter.PdfView {

    /** The cached files' folders, as FileAttachment.isCached and Attachment read them. */
    public static final String BASE_FOLDER = ".Sys";
    public static final String FILE_FOLDER = ".32";

    /**
     * Created in onCreate; onDestroy detaches this activity from it and cancels the download.
     */
    private PdfDownloadPresenter presenter;
    /**
     * The open renderer of the shown file: null before the first successful open and after
     * closeRenderer. A PdfRenderer owns the file descriptor it was given and closes it when it is
     * closed.
     */
    private PdfRenderer renderer;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    protected String setTag() {
        return PDFViewerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhiteWithBlackIcon();
        VinActionBar vinActionBar = findViewById(R.id.vinActionBar);
        String title = getIntent().getStringExtra("KEY_ACTION_BAR_TITLE");
        // A missing title is shown as an empty one.
        vinActionBar.setTvTitle(title == null ? "" : title);
        TextView tvTitle = vinActionBar.getTvTitle();
        tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.vin_black));
        vinActionBar.setImageBackIcon(R.drawable.ic_back);
        vinActionBar.makeMenuInvisible();
        vinActionBar.setCallback(new VinActionBar.ActionBarCallback() {
            @Override
            public void onClickBack(View view) {
                onBackPressed();
            }

            @Override
            public void onClickMenu(View view) {
            }

            @Override
            public void onClickRootView(boolean isBackEnabled) {
            }

            @Override
            public void onClickSave(View view) {
            }
        });

        presenter = new PdfDownloadPresenter(this);
        // KEY_SIZE defaults to 0 when absent. The presenter answers through the PdfView methods
        // below.
        presenter.downloadPdf(this, getIntent().getStringExtra("KEY_LINK_PDF"),
                StorageUtils.getFolderPath(this, BASE_FOLDER), FILE_FOLDER,
                getIntent().getStringExtra("KEY_FILE_NAME_PDF"), getIntent().getIntExtra("KEY_SIZE", 0));
    }

    @Override
    public void onPDFExist(File file) {
        findViewById(R.id.llProgress).setVisibility(View.GONE);
        LinearLayout llPages = findViewById(R.id.llPages);
        // Clearing the old pages and the previous renderer first makes a repeated call replace the
        // document rather than add to it or leave the earlier renderer open.
        llPages.removeAllViews();
        closeRenderer();
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            // Each page is drawn at the screen width, with its height scaled by the page's aspect
            // ratio in integer arithmetic. A 612 x 792 page on a 1080-pixel screen gives 1080 *
            // 792 / 612 = 1397 pixels; Math.max keeps a very wide page at least one pixel tall.
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                // PdfRenderer allows only one open page at a time. The page is therefore closed in
                // finally before the next openPage, even when the bitmap cannot be made.
                try {
                    bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                            Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent; the white fill gives pages without their own
                    // background a white sheet.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    page.close();
                }
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                llPages.addView(imageView);
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            // A failure part way through, including running out of memory on a large document,
            // drops the pages already added.
            llPages.removeAllViews();
            // Once the renderer exists it owns fd, so fd is closed directly only when the
            // PdfRenderer constructor itself failed.
            if (renderer == null && fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            closeRenderer();
            showDialogError(e, this::finish);
        }
    }

    @Override
    public void onExcuteTaskDownloadPDFPre() {
        findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
        // Each new download starts the bar and text at 0.
        onExcuteTaskDownloadPDFProgressUpdate(0, 0, 0f);
    }

    @Override
    public void onExcuteTaskDownloadPDFProgressUpdate(int length, int totalLength, float ratio) {
        // The ratio is shown as a whole percent capped at 100. For example, 57.8 shows 57, 130
        // shows 100, and NaN or infinity shows 0.
        int percent = Float.isNaN(ratio) || Float.isInfinite(ratio) ? 0 : Math.min(100, (int) ratio);
        ((ProgressBar) findViewById(R.id.pbDownload)).setProgress(percent);
        ((TextView) findViewById(R.id.tvProgress)).setText(getString(R.string.pm_downloading, percent));
    }

    @Override
    public void onErrorPDFLinkNullOrEmpty(String err) {
        showDialogMsg1(err, this::finish);
    }

    @Override
    public void onErrorPDFLinkDirectNullOrEmpty(String err) {
        showDialogMsg1(err, this::finish);
    }

    @Override
    public void onErrorPDFLinkDirect(Throwable e) {
        showDialogError(e, this::finish);
    }

    @Override
    public void onExcuteTaskDownloadPDFError(Exception e) {
        findViewById(R.id.llProgress).setVisibility(View.GONE);
        // A null exception still yields an error dialog, built from the generic unknown-error
        // text.
        showDialogError(e != null ? e : new IOException(getString(R.string.error_unknow)), this::finish);
    }

    @Override
    protected void onDestroy() {
        // Detaching before cancelling means the presenter no longer refers to this activity when
        // the download stops.
        presenter.setView(null);
        presenter.cancelDownload();
        closeRenderer();
        super.onDestroy();
    }

    /**
     * Does nothing when no renderer is open. Nulling the field lets onPDFExist's catch and
     * onDestroy both call this without closing twice.
     */
    private void closeRenderer() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
