// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the on-load listener.
package com.github.barteksc.pdfviewer.c;

public interface d {
    void a(int pageCount);
}
