// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry): the page-change
// listener (zero-based page).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
