/*
 * Wraps the user's notifications as a list of DataBean rows, and each row is self-contained.
 */
package com.solletra.gmbw.entity;

import java.util.List;

/**
 * The user's notification messages.
 */
public class Message extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A long id, so keep it as long when storing it or passing it on, to avoid narrowing.
         */
        private long messageId;
        private String title;
        /**
         * A free string, and this class fixes no set of allowed values.
         */
        private String messageType;
        /**
         * The push time arrives as ready-formatted text, so no date parsing is done on it here.
         */
        private String pushTimeStr;
        /**
         * A primitive, so a row reads as unread, false, until the flag is set.
         */
        private boolean read;

        public long getMessageId() {
            return messageId;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getPushTimeStr() {
            return pushTimeStr;
        }

        public void setPushTimeStr(String pushTimeStr) {
            this.pushTimeStr = pushTimeStr;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
