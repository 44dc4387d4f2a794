/*
 * Callback run after a list of ListContentBean entries is bound, giving the list, its adapter and
 * a position.
 */
package com.solletra.gmbw.listener;

import com.solletra.gmbw.adapter.BaseAdapter2;
import com.solletra.gmbw.entity.ListContentBean;

import java.util.List;

/**
 * 列表绑定监听器
 */
public interface OnListBindListener {
    void onListBound(List<ListContentBean> beans, BaseAdapter2 adapter, int position);
}
