// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry): the error
// listener.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
