// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the scroll handle (the app only passes null).
package com.github.barteksc.pdfviewer.e;

public interface b_2 {
}
