/*
 * Wraps the user's uploads as a list of DataBean rows, each holding an id, title, body text,
 * privacy flag and image key.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * The user's own uploads.
 */
public class UploadBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A long id, like ContentBean.contentId, so keep it as long when storing it or passing it
         * on.
         */
        private long contentId;
        private String title;
        /**
         * Plain text, and nothing here limits its length or format.
         */
        private String body;
        /**
         * A primitive, so an upload reads as not private, false, until it is set.
         */
        private boolean privateInformation;
        /**
         * A single string, like ContentBean.images.
         */
        private String images;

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

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public boolean isPrivateInformation() {
            return privateInformation;
        }

        public void setPrivateInformation(boolean privateInformation) {
            this.privateInformation = privateInformation;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
