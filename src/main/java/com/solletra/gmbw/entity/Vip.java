/*
 * Carries the annual VIP fee in one of two places, so a reader tries name first and falls back to
 * receiptSetting.price.
 */
package com.solletra.gmbw.entity;

/**
 * Annual VIP fee: name holds the fee in fen when it is numeric, otherwise receiptSetting.price does.
 */
public class Vip extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Try Integer.parseInt on name. For example, "36800" gives 36800 fen, 368.00 yuan, while a
         * non-numeric name throws NumberFormatException and receiptSetting.price is used instead.
         */
        private String name;
        private ReceiptSettingBean receiptSetting;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ReceiptSettingBean getReceiptSetting() {
            return receiptSetting;
        }

        public void setReceiptSetting(ReceiptSettingBean receiptSetting) {
            this.receiptSetting = receiptSetting;
        }
    }

    public static class ReceiptSettingBean {

        private int price; // 分

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
