/*
 * Holds the payload of a subscription-detail response. The outer bean carries one nested DataBean
 * of reading-progress counters, page positions, article text, study-rule values and settings.
 * Every member is a plain field with a getter and setter that store and return values unchanged,
 * with no checks and no values derived from other fields. Numeric fields stay at 0 and string
 * fields stay null until set; the one exception is author, which starts with a fixed text.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;

/**
 * Wraps a single DataBean alongside whatever BaseBean adds. The class implements Serializable, and
 * so does DataBean, so the data it holds can be serialized with it.
 */
public class SubscriptionDetailBean extends BaseBean implements Serializable{

    /**
     * Null until setData is called, so callers of getData must handle a missing payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean holds no reference to an enclosing SubscriptionDetailBean and
     * can be built or serialized on its own. None of its counters is computed from another: for
     * example, studySchedule is not derived from the page counts and is not kept within 0 to 100
     * here.
     */
    public static class DataBean implements Serializable{
        //最新研读编号
        private long subscriptionId;
        //新闻编号
        private long newsId;
        //已研读天数
        private int sumStudyPage;
        //今日已研读页数
        private int alreadyStudyPage;
        //研读进度百分比
        private int studySchedule;
        //今日还需研读页数
        private int todayStudyPage;

        /**
         * Like every int field below, reads as 0 until its setter runs, so 0 cannot be told apart
         * from "never set".
         */
        private int currentPage;
        private long creationTime;
        private String title;
        private String summary;
        /**
         * Like title and summary, images and files are stored as single strings exactly as given;
         * nothing here splits or checks their contents.
         */
        private String images;
        private String files;
        private int page;
        private int ruleId;

        /**
         * The accessors for this field and for currentReviewPage sit above their declarations.
         * That is legal because Java instance fields are visible to every method of the class,
         * whatever their position.
         */
        public int getCurrentReinforcePage() {
            return currentReinforcePage;
        }

        public void setCurrentReinforcePage(int currentReinforcePage) {
            this.currentReinforcePage = currentReinforcePage;
        }

        private int currentReinforcePage;//当前页面
        public int getCurrentReviewPage() {
            return currentReviewPage;
        }

        public void setCurrentReviewPage(int currentReviewPage) {
            this.currentReviewPage = currentReviewPage;
        }

        private int currentReviewPage;//当前页面


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * A plain counter with no link to the page fields; its setter accepts any int, including
         * negative values.
         */
        private int count;

        public int getTodayReinforcePage() {
            return todayReinforcePage;
        }

        public void setTodayReinforcePage(int todayReinforcePage) {
            this.todayReinforcePage = todayReinforcePage;
        }

        private int todayReinforcePage;//今日强化剩余页面

        public int getTodayReviewPage() {
            return todayReviewPage;
        }

        public void setTodayReviewPage(int todayReviewPage) {
            this.todayReviewPage = todayReviewPage;
        }

        private int todayReviewPage;//今日复读剩余页面

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * The only field with an initializer, so getAuthor returns this fixed text until setAuthor
         * replaces it; setAuthor(null) makes it null.
         */
        private String author="无名";

        public int getStudyPage() {
            return studyPage;
        }

        public void setStudyPage(int studyPage) {
            this.studyPage = studyPage;
        }

        /**
         * A separate value from todayStudyPage, alreadyStudyPage and sumStudyPage; no method here
         * keeps the four consistent with each other.
         */
        private int studyPage;

        public long getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(long subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public long getNewsId() {
            return newsId;
        }

        public void setNewsId(long newsId) {
            this.newsId = newsId;
        }

        public int getSumStudyPage() {
            return sumStudyPage;
        }

        public void setSumStudyPage(int sumStudyPage) {
            this.sumStudyPage = sumStudyPage;
        }

        public int getAlreadyStudyPage() {
            return alreadyStudyPage;
        }

        public void setAlreadyStudyPage(int alreadyStudyPage) {
            this.alreadyStudyPage = alreadyStudyPage;
        }

        public int getStudySchedule() {
            return studySchedule;
        }

        public void setStudySchedule(int studySchedule) {
            this.studySchedule = studySchedule;
        }

        public int getTodayStudyPage() {
            return todayStudyPage;
        }

        public void setTodayStudyPage(int todayStudyPage) {
            this.todayStudyPage = todayStudyPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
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

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public int getStudyRule() {
            return studyRule;
        }

        public void setStudyRule(int studyRule) {
            this.studyRule = studyRule;
        }

        /**
         * Independent of ruleId. Both are ints, and setting one leaves the other unchanged.
         */
        private int studyRule;

        public String getStudySetting1() {
            return studySetting1;
        }

        public void setStudySetting1(String studySetting1) {
            this.studySetting1 = studySetting1;
        }

        public String getStudySetting2() {
            return studySetting2;
        }

        public void setStudySetting2(String studySetting2) {
            this.studySetting2 = studySetting2;
        }

        /**
         * Both settings are free-form strings that are stored and returned as given.
         */
        private String studySetting1;
        private String studySetting2;
    }
}
