/*
 * Plain data holder for one banner slide, with a no-argument constructor and getter/setter pairs,
 * the shape used by bean-based JSON parsing such as EntityRequest's fastjson call.
 */
package com.solletra.gmbw.entity;

/**
 * One banner slide: photos is an image key. contentId 0 means the slide opens url instead.
 */
public class BannerBean {

    private String photos;
    /**
     * A contentId missing from the JSON stays 0, so the slide is treated as a url slide.
     */
    private long contentId;
    /**
     * Stays false when the JSON omits it.
     */
    private boolean soldOutState;
    private String url;

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isSoldOutState() {
        return soldOutState;
    }

    public void setSoldOutState(boolean soldOutState) {
        this.soldOutState = soldOutState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
