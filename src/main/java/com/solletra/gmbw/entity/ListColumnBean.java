/*
 * Wraps the top level of the ColumnBean tree, and deeper levels hang off each node's children.
 */
package com.solletra.gmbw.entity;

import java.util.List;

public class ListColumnBean extends BaseBean {

    private List<ColumnBean> data;

    public List<ColumnBean> getData() {
        return data;
    }

    public void setData(List<ColumnBean> data) {
        this.data = data;
    }
}
