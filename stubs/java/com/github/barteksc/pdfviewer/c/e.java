// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the page-change listener (zero-based page).
package com.github.barteksc.pdfviewer.c;

public interface e {
    void a(int page, int pageCount);
}
