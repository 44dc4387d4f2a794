/*
 * A thin subclass that hands context and orientation to the support library's
 * DividerItemDecoration and adds nothing of its own.
 */
package com.solletra.gmbw.util;

import android.content.Context;

/**
 * 列表分割线（主题的 listDivider），orientation 取 LinearLayoutManager.HORIZONTAL / VERTICAL
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
