/*
 * Response model listing subscribed content items, each DataBean holding an id, file and image
 * strings, a price, read progress, push settings and a download state. getFiles is the one
 * accessor that transforms its field. It returns a file name cut from the stored path, while
 * setFiles keeps the full path.
 */
package com.solletra.gmbw.entity;

import java.util.List;

public class SubscribeBean extends BaseBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike MyStudentBean.DataBean, this class does not implement Serializable.
     */
    public static class DataBean {

        private long contentId;
        private int isDownLoad; // 0未下载，1下载中，2已下载，3下载失败
        private String files;
        private String images;
        private String summary;
        private String type;
        private double amount;
        private String author;
        private String name;
        /**
         * Kept as the string received, with no date parsing here.
         */
        private String paymentTime;
        private int readPage;
        private int readPercent;
        private int todayReadSize;
        /**
         * pushType and the type1, type2 and type3 fields sit side by side; nothing here ties a
         * pushType value to the group that applies.
         */
        private int pushType;
        private int type1ReadNumber;
        private int type1PushMethod;
        private int type2Days;
        private int type2Times;
        private int type3Days;
		private boolean todayTask;


		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public boolean isTodayTask() {
			return todayTask;
		}

		public void setTodayTask(boolean todayTask) {
			this.todayTask = todayTask;
		}

		/**
		 * Returns the int state, 0 to 3 as listed at the field; setDownLoad writes the same field.
		 */
		public int isDownLoad() {
            return isDownLoad;
        }

        public void setDownLoad(int downLoad) {
            isDownLoad = downLoad;
        }

        /**
         * Derives the name on each call and leaves the stored path untouched.
         */
        public String getFiles() {
			return getFileName(files);
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public int getReadPage() {
            return readPage;
        }

        public void setReadPage(int readPage) {
            this.readPage = readPage;
        }

        public int getReadPercent() {
            return readPercent;
        }

        public void setReadPercent(int readPercent) {
            this.readPercent = readPercent;
        }

        public int getTodayReadSize() {
            return todayReadSize;
        }

        public void setTodayReadSize(int todayReadSize) {
            this.todayReadSize = todayReadSize;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

		public int getType1ReadNumber() {
			return type1ReadNumber;
		}

        public void setType1ReadNumber(int type1ReadNumber) {
			this.type1ReadNumber = type1ReadNumber;
		}
		
		public int getType1PushMethod() {
			return type1PushMethod;
		}

        public void setType1PushMethod(int type1PushMethod) {
			this.type1PushMethod = type1PushMethod;
		}

		public int getType2Days() {
			return type2Days;
		}
		
		public void setType2Days(int type2Days) {
			this.type2Days = type2Days;
		}

		public int getType2Times() {
			return type2Times;
		}
		
		public void setType2Times(int type2Times) {
			this.type2Times = type2Times;
		}

		public int getType3Days() {
			return type3Days;
		}
		
		public void setType3Days(int type3Days) {
			this.type3Days = type3Days;
		}
		
    	/**
    	 * Takes the second part of a "/" split: "dir/book.pdf" gives "book.pdf", "/x.pdf" gives
    	 * "x.pdf", and "a/b/c.pdf" gives "b". A path with no "/", or one like "dir/" whose
    	 * trailing empty part split drops, has no second part. The index then throws and
    	 * "fileNameNotFound.pdf" is returned, and a null path is caught the same way.
    	 */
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

    }
}
