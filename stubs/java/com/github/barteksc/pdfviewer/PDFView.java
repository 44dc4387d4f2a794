// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer; not served by any registry), with the
// obfuscated member names this app calls. It renders nothing: it reads the page count through PDFBox, keeps the
// current page, calls the listeners and draws "page / total" as a placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private com.github.barteksc.pdfviewer.c.e onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Starts configuring a load of the given file. */
    public Configurator a(File file) {
        return new Configurator(file);
    }

    public float getZoom() {
        return 1f;
    }

    /** Jumps to a zero-based page once a document is loaded. */
    public void c(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChange != null) onPageChange.a(currentPage, pageCount);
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
        private com.github.barteksc.pdfviewer.c.d onLoad;
        private com.github.barteksc.pdfviewer.c.e onChange;
        private com.github.barteksc.pdfviewer.c.c onError;

        Configurator(File file) {
            this.file = file;
        }

        /** Horizontal swipe; no effect here. */
        public Configurator a(boolean swipeHorizontal) {
            return this;
        }

        /** Double tap; no effect here. */
        public Configurator b(boolean enableDoubleTap) {
            return this;
        }

        public Configurator c(boolean flag) {
            return this;
        }

        public Configurator e(boolean flag) {
            return this;
        }

        /** Zero-based page shown after loading. */
        public Configurator a(int page) {
            defaultPage = page;
            return this;
        }

        /** Page spacing; no effect here. */
        public Configurator b(int spacing) {
            return this;
        }

        public Configurator a(String password) {
            this.password = password;
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.c.d listener) {
            onLoad = listener;
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.c.g listener) {
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.c.e listener) {
            onChange = listener;
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.c.c listener) {
            onError = listener;
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.e.b_2 scrollHandle) {
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.g.d fitPolicy) {
            return this;
        }

        /** Loads the file at once and calls the listeners on the calling thread. */
        public void a() {
            pageCount = 0;
            onPageChange = null;
            invalidate();
            int pages;
            try (PDDocument doc = PDDocument.load(file, password == null ? "" : password)) {
                pages = doc.getNumberOfPages();
            } catch (InvalidPasswordException ex) {
                if (onError != null) onError.a(new IOException("Password required or incorrect password", ex));
                return;
            } catch (Throwable t) {
                if (onError != null) onError.a(t.getMessage() != null ? t : new IOException("Cannot open " + file, t));
                return;
            }
            pageCount = pages;
            onPageChange = onChange;
            currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
            if (onLoad != null) onLoad.a(pages);
            if (onPageChange != null) onPageChange.a(currentPage, pages);
            invalidate();
        }
    }
}
