// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer; not served by any registry): the scroll handle
// (the app only passes null).
package com.github.barteksc.pdfviewer.scroll;

/**
 * Declares no method here, unlike the library's ScrollHandle, which has the handle's layout,
 * scroll and show or hide methods.
 */
public interface ScrollHandle {
}
