// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry): the page fit
// policy.
package com.github.barteksc.pdfviewer.util;

/**
 * Only BOTH exists here; the library's FitPolicy also has WIDTH and HEIGHT.
 */
public enum FitPolicy {
    BOTH
}
