/*
 * Wraps one DataBean holding the user's profile: purchase and collection counters, name and
 * avatar, VIP state, reminder choices and personal details. DataBean implements Serializable, so
 * the whole profile can go into an Intent or Bundle as one extra. The outer PhoneUserBean cannot,
 * because neither it nor BaseBean implements Serializable.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;

/**
 * The user's profile, counters and reminder choices. The alert fields hold comma-joined indexes.
 */
public class PhoneUserBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Uses the default computed serialVersionUID. Adding, removing or retyping a field changes
     * that id, so a copy written before the change cannot be read back after it.
     */
    public static class DataBean implements Serializable {

        /**
         * Whole-number counters, and both read 0 until they are set.
         */
        private int purchaseNumber;
        private int collectionNumber;
        private String nickName;
        private String avatar; // http 地址或图片 key
        /**
         * The getter is isIsVip, not isVip, because the field itself is named isVip. It reads
         * false until it is set.
         */
        private boolean isVip;
        /**
         * The end date arrives as text, and no date parsing is done in this class.
         */
        private String vipEndDate;
        /**
         * Each of these three strings holds comma-joined indexes, e.g. "0,2" selects the first and
         * third choices. Split on commas and parse each part as an int to get them back.
         */
        private String pushTimeEveryDayAlerts;
        private String notFinishDayAlerts;
        private String notFinishTimeAlerts;
        /**
         * A single int, unlike the comma-joined alert strings above. It reads 0 until it is set.
         */
        private int collectionPushAlert;
        /**
         * A primitive, so it reads false, unchecked, until it is set.
         */
        private boolean collectionPushCheck;
        /**
         * Every personal detail is a String, age and grade included, so a numeric check must parse
         * the value first.
         */
        private String sex;
        private String realName;
        private String age;
        private String grade;
        private String career;
        private String job;
        /** 逗号分隔的兴趣 id */
        private String interest;

        public int getPurchaseNumber() {
            return purchaseNumber;
        }

        public void setPurchaseNumber(int purchaseNumber) {
            this.purchaseNumber = purchaseNumber;
        }

        public int getCollectionNumber() {
            return collectionNumber;
        }

        public void setCollectionNumber(int collectionNumber) {
            this.collectionNumber = collectionNumber;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isIsVip() {
            return isVip;
        }

        public void setIsVip(boolean isVip) {
            this.isVip = isVip;
        }

        public String getVipEndDate() {
            return vipEndDate;
        }

        public void setVipEndDate(String vipEndDate) {
            this.vipEndDate = vipEndDate;
        }

        public String getPushTimeEveryDayAlerts() {
            return pushTimeEveryDayAlerts;
        }

        public void setPushTimeEveryDayAlerts(String pushTimeEveryDayAlerts) {
            this.pushTimeEveryDayAlerts = pushTimeEveryDayAlerts;
        }

        public String getNotFinishDayAlerts() {
            return notFinishDayAlerts;
        }

        public void setNotFinishDayAlerts(String notFinishDayAlerts) {
            this.notFinishDayAlerts = notFinishDayAlerts;
        }

        public String getNotFinishTimeAlerts() {
            return notFinishTimeAlerts;
        }

        public void setNotFinishTimeAlerts(String notFinishTimeAlerts) {
            this.notFinishTimeAlerts = notFinishTimeAlerts;
        }

        public int getCollectionPushAlert() {
            return collectionPushAlert;
        }

        public void setCollectionPushAlert(int collectionPushAlert) {
            this.collectionPushAlert = collectionPushAlert;
        }

        public boolean isCollectionPushCheck() {
            return collectionPushCheck;
        }

        public void setCollectionPushCheck(boolean collectionPushCheck) {
            this.collectionPushCheck = collectionPushCheck;
        }
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        /**
         * Returns the raw comma-joined text. Split it on commas to get each id, e.g. "3,7" gives
         * ids 3 and 7.
         */
        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }
    }
}
