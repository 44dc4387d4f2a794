/*
 * Wraps the detail of one content in a single DataBean. It repeats the list item's text, image and
 * price fields and adds the user's collected state and a page number.
 */
package com.solletra.gmbw.entity;

/**
 * One content with the user's purchased and collected flags. price is in fen, 0 = free.
 */
public class ContentDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has no content id, unlike ContentBean, so the caller must keep the id it asked for.
     */
    public static class DataBean {

        private String author;
        private String title;
        /**
         * HTML, as in ContentBean.summary.
         */
        private String summary;
        /**
         * An image key, as in ContentBean.images.
         */
        private String images;
        /**
         * Whole fen, and a zero test marks free content, e.g. 0 is free while 990 is 9.90 yuan.
         */
        private int price;
        /**
         * purchased and collected are per-user flags, and both read false until the response sets
         * them.
         */
        private boolean purchased;
        private boolean collected;
        /**
         * A plain int that reads 0 until it is set.
         */
        private int page;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public boolean isPurchased() {
            return purchased;
        }

        public void setPurchased(boolean purchased) {
            this.purchased = purchased;
        }

        public boolean isCollected() {
            return collected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
