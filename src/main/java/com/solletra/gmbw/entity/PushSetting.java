/*
 * Model of a push alert settings reply: a success flag and a PushBean holding three lists of alert
 * strings. Unlike the other response beans here, it does not extend BaseBean and declares its own
 * success field.
 */
package com.solletra.gmbw.entity;

import java.util.List;

public class PushSetting {

    private boolean success;
    private PushBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public PushBean getData() {
        return data;
    }

    public void setData(PushBean data) {
        this.data = data;
    }

    /**
     * Each list is stored and returned as the same object, so changes made through a getter show
     * in the bean; each stays null until set.
     */
    public static class PushBean {
        private List<String> notFinishDayAlerts;
        private List<String> pushTimeEveryDayAlerts;
        private List<String> notFinishTimeAlerts;

        public List<String> getNotFinishDayAlerts() {
            return notFinishDayAlerts;
        }

        public void setNotFinishDayAlerts(List<String> notFinishDayAlerts) {
            this.notFinishDayAlerts = notFinishDayAlerts;
        }

        public List<String> getPushTimeEveryDayAlerts() {
            return pushTimeEveryDayAlerts;
        }

        public void setPushTimeEveryDayAlerts(List<String> pushTimeEveryDayAlerts) {
            this.pushTimeEveryDayAlerts = pushTimeEveryDayAlerts;
        }

        public List<String> getNotFinishTimeAlerts() {
            return notFinishTimeAlerts;
        }

        public void setNotFinishTimeAlerts(List<String> notFinishTimeAlerts) {
            this.notFinishTimeAlerts = notFinishTimeAlerts;
        }
    }
}
