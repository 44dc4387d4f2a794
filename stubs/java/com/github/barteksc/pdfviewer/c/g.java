// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the page-scroll listener (the app only passes null).
package com.github.barteksc.pdfviewer.c;

public interface g {
}
