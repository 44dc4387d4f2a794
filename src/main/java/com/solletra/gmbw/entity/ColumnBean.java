/*
 * A plain node of the category tree. Each node carries a title and an id and can nest further
 * ColumnBean nodes, so the whole tree is walked by recursing through children.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * A category; children holds the next level of the three-level tree.
 */
public class ColumnBean {

    private String title;
    private int categoryId;
    /**
     * Reads null until it is set, so check it before iterating over a node's next level.
     */
    private List<ColumnBean> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<ColumnBean> getChildren() {
        return children;
    }

    public void setChildren(List<ColumnBean> children) {
        this.children = children;
    }
}
