/*
 * Wraps the user's order history as a list of DataBean rows, and each row is read on its own to
 * show one order.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * The user's orders. type is "vipOrder" for VIP, amount is in fen, orderStatusCode 1 = paid.
 */
public class ConsumeListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row, with plain getters and setters and no logic of its own.
     */
    public static class DataBean {

        private long creationTime;
        /**
         * Compare with equals, not ==, against "vipOrder" to tell a VIP order apart.
         */
        private String type;
        /**
         * Whole fen, so divide by 100 to show yuan, e.g. 2990 shows as 29.90.
         */
        private int amount;
        private String remark;
        /**
         * Only the value 1 has a stated meaning, paid, and no other code is given one here.
         */
        private int orderStatusCode;

        public long getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getOrderStatusCode() {
            return orderStatusCode;
        }

        public void setOrderStatusCode(int orderStatusCode) {
            this.orderStatusCode = orderStatusCode;
        }
    }
}
