// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the error listener.
package com.github.barteksc.pdfviewer.c;

public interface c {
    void a(Throwable t);
}
