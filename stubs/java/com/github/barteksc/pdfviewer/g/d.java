// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry), under the obfuscated
// name this app uses: the page fit policy.
package com.github.barteksc.pdfviewer.g;

public enum d {
    BOTH
}
