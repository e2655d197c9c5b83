/*
 * Robolectric shadows that back PdfRenderer and its pages with PDFBox. The renderer's shadow loads
 * the whole file into one PDDocument at construction. openPage builds a real Page through its
 * constructor, which the page shadow intercepts to reach that shared document through the owner's
 * shadow. Sizes come from each page's media box, and render scales the page so its width fills the
 * bitmap. Pages read the document on every call, so they work only until the renderer is closed.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF renderer (Android's android.graphics.pdf.PdfRenderer, which
 * Robolectric does not run): the page count and each page's size are read from the file, and a page
 * is drawn into the app's bitmap by PDFBox. Registered for every run in robolectric.properties.
 */
public final class PdfRenderers {
    private PdfRenderers() {
    }

    @Implements(PdfRenderer.class)
    public static class ShadowRenderer {
        @RealObject
        private PdfRenderer real;
        private PDDocument document;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads from the descriptor's current position to its end, so the whole PDF sits in
            // memory before PDFBox parses it.
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                document = Loader.loadPDF(in.readAllBytes());
            }
        }

        @Implementation
        protected int getPageCount() {
            return document.getNumberOfPages();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Rejects out-of-range indexes the way the device does: a 3-page file accepts 0 to 2.
            if (index < 0 || index >= document.getNumberOfPages()) {
                throw new IllegalArgumentException("Invalid page index");
            }
            // The reflective call runs Page's (PdfRenderer, int) constructor, which ShadowPage
            // intercepts to record the owner and index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
            try {
                document.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A page: its size in points, as the device gives it, and drawn to fill the bitmap. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer owner, int index) {
            // Takes the renderer's shadow, so every page shares its already loaded document
            // instead of parsing the file again.
            this.renderer = Shadow.extract(owner);
            this.index = index;
        }

        private PDRectangle box() {
            // Looked up on each call, so width, height and render all use the page's media box in
            // points.
            return renderer.document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // The cast truncates: a 595.28-point A4 width reports 595.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, android.graphics.Rect destClip, android.graphics.Matrix transform, int renderMode) {
            BufferedImage image;
            try {
                // Scale is bitmap width over page width, so the image comes out as wide as the
                // bitmap: a 1190-pixel bitmap on a 595-point page gives scale 2.0.
                image = new PDFRenderer(renderer.document).renderImage(index, destination.getWidth() / box().getWidth());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // When the page's aspect ratio differs from the bitmap's, only the overlap is copied,
            // which keeps setPixels inside both images.
            int width = Math.min(image.getWidth(), destination.getWidth());
            int height = Math.min(image.getHeight(), destination.getHeight());
            // getRGB yields ARGB ints with a row stride of width, the layout setPixels reads.
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        /**
         * A page holds only an index and a reference, so there is nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }
}
