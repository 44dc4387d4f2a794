/*
 * Serializable response model carrying a list of study records, one DataBean each, with page
 * counters, file and image strings, title, summary, author and a download state. Values pass only
 * through getters and setters. Nothing here computes or checks them, so range rules such as those
 * for isDownLoad are up to callers.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;
import java.util.List;

public class MyStudentBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; nothing here replaces it with an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable as well, since the outer bean's list holds these, and Java serialization throws
     * NotSerializableException for any element that is not.
     */
    public static class DataBean implements Serializable {

        /**
         * Ids are long, so values beyond the int range are kept intact.
         */
        private long subscriptionId;
        private long newsId;
        private int currentReviewPage;
        private int count;
        private int todayReinforcePage;
        private int todayReviewPage;
        private int studyPage;
        private long creationTime;
        private int currentPage;
        private int sumStudyPage;
        private int alreadyStudyPage;
        private int studySchedule;
        private int todayStudyPage;
        private int currentReinforcePage;
        private String files;
        private String images;
        /**
         * A new bean starts in state 0, the int default, until setIsDownLoad or a parser sets it.
         */
        private int isDownLoad; // 0未下载，1下载中，2已下载，3下载失败
        private int page;
        private int ruleId;
        private int studyRule;
        private String studySetting1;
        private String studySetting2;
        private String summary;
        private String title;
        /**
         * Preset to "无名" ("nameless"), so a record whose author is never set still has a name;
         * setAuthor(null) replaces it with null.
         */
        private String author = "无名";

    	private String getFileName(String filesPath) {
    		String fileName;
    		try {
    			String[] strings = filesPath.split("/");
    			fileName = strings[1];
    		} catch (Exception e) {
    			e.printStackTrace();
    			fileName = "fileNameNotFound.pdf";
    		}
    		return fileName;
    	}

		/**
		 * The current and today counters for review, reinforce and study pages are separate fields
		 * with no link between them here, so each must be set on its own.
		 */
		public int getCurrentReinforcePage() {
			return currentReinforcePage;
		}

		public void setCurrentReinforcePage(int currentReinforcePage) {
			this.currentReinforcePage = currentReinforcePage;
		}

		public int getCurrentReviewPage() {
			return currentReviewPage;
		}

		public void setCurrentReviewPage(int currentReviewPage) {
			this.currentReviewPage = currentReviewPage;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getTodayReinforcePage() {
			return todayReinforcePage;
		}

		public void setTodayReinforcePage(int todayReinforcePage) {
			this.todayReinforcePage = todayReinforcePage;
		}

		public int getTodayReviewPage() {
			return todayReviewPage;
		}

		public void setTodayReviewPage(int todayReviewPage) {
			this.todayReviewPage = todayReviewPage;
		}

		public int getStudyPage() {
			return studyPage;
		}

		public void setStudyPage(int studyPage) {
			this.studyPage = studyPage;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public int getIsDownLoad() {
            return isDownLoad;
        }

        /**
         * Stores any int; only 0 to 3 carry the meanings listed at the field.
         */
        public void setIsDownLoad(int isDownLoad) {
            this.isDownLoad = isDownLoad;
        }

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

		/**
		 * sumStudyPage, alreadyStudyPage and studySchedule are stored independently; nothing
		 * recomputes one from the others, so a caller that changes one must keep the rest in step.
		 */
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

		/**
		 * Kept as the long that was set, with no unit or time zone conversion here.
		 */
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

		/**
		 * Returns the stored path unchanged; SubscribeBean.DataBean.getFiles instead returns only
		 * the second "/"-separated part of its path.
		 */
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
         * Both settings are strings passed through unchanged, with nothing parsed from them here.
         */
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
    }
}
