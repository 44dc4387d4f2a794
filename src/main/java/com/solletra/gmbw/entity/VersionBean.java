/*
 * Wraps the newest version string and the APK URL. Compare versions part by part as numbers:
 * "1.10.0" is newer than "1.9.2" even though it sorts lower as text.
 */
package com.solletra.gmbw.entity;

/**
 * Newest app version ("x.y.z") and the URL of its APK.
 */
public class VersionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String androidVersion;
        private String androidUrl;

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }
    }
}
