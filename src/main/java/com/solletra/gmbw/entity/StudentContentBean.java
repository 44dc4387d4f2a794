/*
 * Wraps today's list of page tasks. Each DataBean pairs a page with the long taskId that
 * identifies that task.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * Today's page tasks of one subscription; page is 1-based.
 */
public class StudentContentBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * 1-based, so subtract 1 before using it as a list or array index, e.g. page 3 is index 2.
         */
        private int page;
        private long taskId;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }
    }
}
