/*
 * Extends the common response so that one parsed page can be reused unchanged as a column object.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * A page of contents. The client also uses it as one home-page column, with pos, title and
 * categoryId set locally.
 */
public class ListContentBean extends BaseBean {

    /**
     * One page of ContentBean items. It reads null until the response sets it.
     */
    private List<ContentBean> data;
    /**
     * These three fields are not filled from the reply, so pos and categoryId stay 0 and title
     * stays null until the client sets them after parsing.
     */
    private int pos;
    private String title;
    private int categoryId;

    public List<ContentBean> getData() {
        return data;
    }

    public void setData(List<ContentBean> data) {
        this.data = data;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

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
}
