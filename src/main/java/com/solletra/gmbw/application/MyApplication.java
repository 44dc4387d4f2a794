/*
 * Keeps process-wide state for the app. The static server settings are computed when the class
 * loads. onCreate stores the singleton and fills the screen width, the package name, the
 * DownloadDao and isConfigLoaded. The OSS fields are per-instance and stay empty until something
 * writes them. getInstance and getPreferences both depend on onCreate having run.
 */
package com.solletra.gmbw.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solletra.gmbw.ApiConfig;
import com.solletra.gmbw.db.DownloadDao;
import com.solletra.gmbw.util.SessionManager;

public class MyApplication extends Application {

    /**
     * 服务器根地址（末尾无斜杠）。系统属性 gmbw.server 可覆盖默认的外网地址；ApiRequests 在类加载时复制此值，
     * 所以这里用静态初始化赋值。
     */
    public static String serverUrl = System.getProperty("gmbw.server", ApiConfig.PUBLIC_SERVER_URL).replaceAll("/+$", "");
    /**
     * Both flags are false when the property points to a server that equals neither constant.
     */
    public static boolean isOnlineServer = serverUrl.equals(ApiConfig.PUBLIC_SERVER_URL);
    public static boolean isTestServer = serverUrl.equals(ApiConfig.TEST_SERVER_URL);
    public static String imageBaseUrl = ApiConfig.PICTURE_URL;
    public static int badgeCount;
    /** 游客登录（registrationWay code 0）时为 true，需登录后才能使用其他页面 */
    public static boolean isConfigLoaded;
    public static int screenWidth;
    public static String packageName;
    public static DownloadDao downloadDao;

    /**
     * Assigned at the start of onCreate. getInstance returns null before that.
     */
    private static MyApplication instance;

    /** OSS 配置，由 getOssSettings 写入 */
    public String accessKeyId;
    public String accessKeySecret;
    public String ossEndpoint;
    public String bucketName;
    public String bucketUrl;
    public String photoBucketUrl;
    public String photoBucketName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        packageName = getPackageName();
        downloadDao = new DownloadDao(this);
        isConfigLoaded = SessionManager.getInstance().isDefaultRegistration();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        // Uses the stored instance as the Context, so it works only after onCreate has set it.
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    /** 阿里云 OSS 图片缩放参数 */
    public static String getImageResizeSuffix(int width, int height) {
        // For width and height of 144 this returns
        // "?x-oss-process=image/resize,m_fill,w_144,h_144", which callers append directly after an
        // image key.
        return "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }

    /**
     * PushModeAty and SubscribeSettingAty call this beside ActivityStack.pushPrimary, which already
     * keeps them to be finished together (ActivityStack.finishAllPrimary).
     */
    public void addFinishableActivity(Activity activity) {
    }
}
