/*
 * Response model holding one DataBean of object storage settings: an access key pair, an endpoint,
 * the names of a photo bucket and a general bucket, and a base address for each. Values pass
 * through plain getters and setters with no checks or defaults, so every field stays null until it
 * is set.
 */
package com.solletra.gmbw.entity;

public class OSSBean extends BaseBean{

    /**
     * A single object, not a list as in the other response beans; null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String ossAccessKeyID;
        private String ossEndPoint;
        private String ossPhotoBucketName;
        private String ossPhotoBaseUrl;
        private String ossBucketName;
        private String ossBaseUrl;//oss文件基础地址
        private String ossAccessKeySecret;

        public String getOssAccessKeyID() {
            return ossAccessKeyID;
        }

        public void setOssAccessKeyID(String ossAccessKeyID) {
            this.ossAccessKeyID = ossAccessKeyID;
        }

        /**
         * Getters return the stored strings as they are; joining a base address with an object
         * path is left to callers.
         */
        public String getOssPhotoBaseUrl() {
            return ossPhotoBaseUrl;
        }

        public void setOssPhotoBaseUrl(String ossPhotoBaseUrl) {
            this.ossPhotoBaseUrl = ossPhotoBaseUrl;
        }

        public String getOssEndPoint() {
            return ossEndPoint;
        }

        public void setOssEndPoint(String ossEndPoint) {
            this.ossEndPoint = ossEndPoint;
        }

        public String getOssPhotoBucketName() {
            return ossPhotoBucketName;
        }

        public void setOssPhotoBucketName(String ossPhotoBucketName) {
            this.ossPhotoBucketName = ossPhotoBucketName;
        }

        public String getOssBucketName() {
            return ossBucketName;
        }

        public void setOssBucketName(String ossBucketName) {
            this.ossBucketName = ossBucketName;
        }

        public String getOssBaseUrl() {
            return ossBaseUrl;
        }

        public void setOssBaseUrl(String ossBaseUrl) {
            this.ossBaseUrl = ossBaseUrl;
        }

        public String getOssAccessKeySecret() {
            return ossAccessKeySecret;
        }

        public void setOssAccessKeySecret(String ossAccessKeySecret) {
            this.ossAccessKeySecret = ossAccessKeySecret;
        }
    }
}
