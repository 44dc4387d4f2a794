// Stand-in for SmartRefreshLayout 1.x's RefreshFooter interface (library not served by any registry).
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's RefreshFooter, which is a view that the layout shows and
 * drives.
 */
public interface RefreshFooter {
}
