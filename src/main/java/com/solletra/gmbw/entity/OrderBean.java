/*
 * Wraps the order code the server assigns to a new order. data is null until it is set, so check
 * isSuccess before reading getData().getOrderCode().
 */
package com.solletra.gmbw.entity;

/**
 * Response of creating an order: its order code.
 */
public class OrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderCode;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }
    }
}
