/*
 * Lists the pages marked for reinforcement. Each DataBean holds only a page, so page 1 is the
 * first page, at index 0.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * Pages marked for reinforcement; page is 1-based.
 */
public class WhetherReinforceBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int page;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
