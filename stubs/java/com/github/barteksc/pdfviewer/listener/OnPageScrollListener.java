// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry): the page-scroll
// listener (the app only passes null).
package com.github.barteksc.pdfviewer.listener;

/**
 * Declares no method here, unlike the library's listener, which has onPageScrolled(int page, float
 * positionOffset).
 */
public interface OnPageScrollListener {
}
