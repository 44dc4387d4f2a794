/*
 * Describes one item of a content list. It holds only data and no behaviour, so every rule about
 * its values lives with the code that reads it.
 */
package com.solletra.gmbw.entity;

/**
 * One catalogue item. summary holds HTML, images an image key, price is in fen.
 */
public class ContentBean {

    /**
     * A long, unlike most ids in this package, so keep it as long when storing it or passing it
     * on, to avoid narrowing.
     */
    private long contentId;
    private String title;
    private String author;
    /**
     * HTML markup, so render it or strip it rather than showing it as plain text.
     */
    private String summary;
    private String images;
    /**
     * Whole fen, e.g. 1500 stands for 15.00 yuan.
     */
    private int price;
    /**
     * Both flags are primitives, so an item reads as not purchased and not enabled until they are
     * set.
     */
    private boolean purchased;
    private boolean enabled;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
