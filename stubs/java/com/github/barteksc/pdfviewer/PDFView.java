// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; not served by any registry), with the
// members this app calls. It renders nothing: it reads the page count through PDFBox, keeps the current page,
// calls the listeners and draws "page / total" as a placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Starts configuring a load of the given file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public float getZoom() {
        // Always 1 here; the library's view reports its current zoom, which double tap and pinch
        // change.
        return 1f;
    }

    /** Jumps to a zero-based page once a document is loaded. */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChange != null) onPageChange.onPageChanged(currentPage, pageCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private String password;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onChange;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        /** Swipe between pages; no effect here. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** Double tap zoom; no effect here. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        /** Annotation rendering; no effect here. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** Antialiasing; no effect here. */
        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /** Zero-based page shown after loading. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Page spacing; no effect here. */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            // The listener is dropped and never called; the library calls it as the pages scroll.
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onChange = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            // The handle is dropped and nothing is drawn for it, unlike the library, which
            // attaches and shows it.
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            return this;
        }

        /** Loads the file at once and calls the listeners on the calling thread. */
        public void load() {
            // Unlike the library, which decodes in a background task and calls onLoad later on the
            // main thread, this load has finished before load() returns.
            pageCount = 0;
            onPageChange = null;
            invalidate();
            int pages;
            try (PDDocument doc = PDDocument.load(file, password == null ? "" : password)) {
                pages = doc.getNumberOfPages();
            } catch (InvalidPasswordException ex) {
                if (onError != null) onError.onError(new IOException("Password required or incorrect password", ex));
                return;
            } catch (Throwable t) {
                if (onError != null) onError.onError(t.getMessage() != null ? t : new IOException("Cannot open " + file, t));
                return;
            }
            pageCount = pages;
            onPageChange = onChange;
            currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
            if (onLoad != null) onLoad.loadComplete(pages);
            if (onPageChange != null) onPageChange.onPageChanged(currentPage, pages);
            invalidate();
        }
    }
}
