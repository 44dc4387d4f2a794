/*
 * Callback for a click on a list item, giving its view, position and bean.
 */
package com.solletra.gmbw.listener;

import android.view.View;

/**
 * 条目点击监听器
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, Object bean);
}
