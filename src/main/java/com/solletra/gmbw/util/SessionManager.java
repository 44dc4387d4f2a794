/*
 * Stores login session fields and user settings in the "session" SharedPreferences and search
 * history in a separate "search_history" file, so clearing the session leaves search history
 * alone. All reads go through the application instance and return "", 0 or false for missing keys.
 * Writes use apply, so they are asynchronous on disk but visible to later reads at once.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.TypeBean;
import com.solletra.gmbw.entity.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录会话与用户设置，保存在 SharedPreferences 中
 */
public class SessionManager {

    private static final String PREFS_NAME = "session";
    private static final String SEARCH_PREFS_NAME = "search_history";
    /**
     * Number of entries saveSearchHistory keeps.
     */
    private static final int MAX_SEARCH_HISTORY = 5;

    private static final String KEY_TOKEN = "token";
    private static final String KEY_TELEPHONE = "telephone";
    private static final String KEY_REGISTRATION_WAY = "registrationWay";
    private static final String KEY_CODE = "code";
    private static final String KEY_SESSION_KEY = "sessionKey";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_DEFAULT_REGISTRATION = "defaultRegistration";
    private static final String KEY_USER_LEVEL = "userLevel";
    private static final String KEY_PENDING_TAB = "pendingTab";
    private static final String KEY_PUSH_TIME_EVERY_DAY = "pushTimeEveryDayAlerts";
    private static final String KEY_NOT_FINISH_DAY = "notFinishDayAlerts";
    private static final String KEY_NOT_FINISH_TIME = "notFinishTimeAlerts";
    private static final String KEY_COLLECTION_PUSH_ALERT = "collectionPushAlert";
    private static final String KEY_COLLECTION_PUSH_CHECK = "collectionPushCheck";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";

    /**
     * Created eagerly when the class loads; the preferences are fetched again on each call rather
     * than held here.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Uses the application context, so this works from any caller; search history instead uses
        // the context the caller passes.
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** 访问令牌，未登录时为 "" */
    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setAccessToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /** 登录账号（手机号），未绑定手机时为 "" */
    public String getUserName() {
        return getString(KEY_TELEPHONE);
    }

    public void setTelephone(String telephone) {
        putString(KEY_TELEPHONE, telephone);
    }

    /** 用户下载目录 /gm/&lt;userId&gt; 的名字：用户数据中唯一的标识是账号（手机号） */
    public String getUserId() {
        return getString(KEY_TELEPHONE);
    }

    public void setUser(UserBean user) {
        // The three fields go in one edit, so they are applied together; userLevel becomes "vip"
        // or "".
        prefs().edit().putString(KEY_TELEPHONE, user.getTelephone())
                .putString(KEY_REGISTRATION_WAY, user.getRegistrationWay())
                .putString(KEY_USER_LEVEL, user.isIsVip() ? "vip" : "").apply();
    }

    /** registrationWay：JSON，含 "code"（0 为游客）与 "description" */
    public String getUserInfoJson() {
        return getString(KEY_REGISTRATION_WAY);
    }

    public void setRegistrationWay(String registrationWay) {
        putString(KEY_REGISTRATION_WAY, registrationWay);
    }

    public void setCode(int code) {
        // Written under "code", which no getter here reads.
        prefs().edit().putInt(KEY_CODE, code).apply();
    }

    public void setSessionKey(String sessionKey) {
        putString(KEY_SESSION_KEY, sessionKey);
    }

    /** 0 游客，1 手机号，2 微信，3 QQ */
    public int getLoginType() {
        return prefs().getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        prefs().edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /** true 表示游客（registrationWay code 0） */
    public boolean isDefaultRegistration() {
        return prefs().getBoolean(KEY_DEFAULT_REGISTRATION, false);
    }

    public void setDefaultRegistration(boolean defaultRegistration) {
        prefs().edit().putBoolean(KEY_DEFAULT_REGISTRATION, defaultRegistration).apply();
    }

    /** 清除登录会话；保留手机号，供登录页回填 */
    public void clearSession() {
        String telephone = getUserName();
        // Editor.clear runs before the puts in the same edit, whatever the call order, so the
        // saved telephone survives the clear; every other session key is removed.
        prefs().edit().clear().putString(KEY_TELEPHONE, telephone).apply();
    }

    /** "vip" 或 "" */
    public String getUserLevel() {
        return getString(KEY_USER_LEVEL);
    }

    public void setMemberType(String memberType) {
        putString(KEY_USER_LEVEL, memberType);
    }

    /** 从推送打开时，主页是否待切换到学习页 */
    public boolean hasPendingTab() {
        return prefs().getBoolean(KEY_PENDING_TAB, false);
    }

    public void setPendingTab(boolean pendingTab) {
        prefs().edit().putBoolean(KEY_PENDING_TAB, pendingTab).apply();
    }

    /** 客户端推送配置，以 JSON 存在 key 下 */
    public void savePushType(PushType.DataBean pushType, String key) {
        // Serialized with fastjson; the caller picks the key, so it can write the same keys the
        // alert getters below read.
        putString(key, JSON.toJSONString(pushType));
    }

    public String getPushTimeEveryDayAlerts() {
        return getString(KEY_PUSH_TIME_EVERY_DAY);
    }

    public void setPushTimeEveryDayAlerts(String alerts) {
        putString(KEY_PUSH_TIME_EVERY_DAY, alerts);
    }

    public String getNotFinishDayAlerts() {
        return getString(KEY_NOT_FINISH_DAY);
    }

    public void setNotFinishDayAlerts(String alerts) {
        putString(KEY_NOT_FINISH_DAY, alerts);
    }

    public String getNotFinishTimeAlerts() {
        return getString(KEY_NOT_FINISH_TIME);
    }

    public void setNotFinishTimeAlerts(String alerts) {
        putString(KEY_NOT_FINISH_TIME, alerts);
    }

    /** 提醒次数（服务端字段 collectionPushAlert） */
    public int getMaxAlertCount() {
        // Defaults to 0 before the server value has been stored.
        return prefs().getInt(KEY_COLLECTION_PUSH_ALERT, 0);
    }

    public void setCollectionPushAlert(int count) {
        prefs().edit().putInt(KEY_COLLECTION_PUSH_ALERT, count).apply();
    }

    /** 是否开启提醒（服务端字段 collectionPushCheck） */
    public boolean isPushEnabled() {
        // Defaults to false, so alerts stay off until setCollectionPushCheck(true) has been
        // called.
        return prefs().getBoolean(KEY_COLLECTION_PUSH_CHECK, false);
    }

    public void setCollectionPushCheck(boolean enabled) {
        prefs().edit().putBoolean(KEY_COLLECTION_PUSH_CHECK, enabled).apply();
    }

    private SharedPreferences searchPrefs(Context context) {
        return context.getSharedPreferences(SEARCH_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 搜索历史，最新的在末尾，最多保留 5 条 */
    public List<TypeBean> getSearchHistory(Context context) {
        String json = searchPrefs(context).getString(KEY_SEARCH_HISTORY, "");
        // An empty stored string, or a parse result of null, gives a new mutable empty list, so
        // callers can add to the result.
        List<TypeBean> list = json.isEmpty() ? null : JSON.parseArray(json, TypeBean.class);
        return list == null ? new ArrayList<TypeBean>() : list;
    }

    public void saveSearchHistory(Context context, TypeBean bean) {
        List<TypeBean> list = getSearchHistory(context);
        // Walking backwards lets remove(i) run without skipping entries; every entry with the same
        // name goes, so the new one moves to the end. A bean with a null name removes nothing.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (bean.getName() != null && bean.getName().equals(list.get(i).getName())) list.remove(i);
        }
        list.add(bean);
        // Keeps the newest five: adding f to [a, b, c, d, e] gives [b, c, d, e, f]. Re-adding c to
        // the same five gives [a, b, d, e, c], which needs no trim.
        if (list.size() > MAX_SEARCH_HISTORY) list = list.subList(list.size() - MAX_SEARCH_HISTORY, list.size());
        searchPrefs(context).edit().putString(KEY_SEARCH_HISTORY, JSON.toJSONString(list)).apply();
    }

    public void clearSearchHistory(Context context) {
        searchPrefs(context).edit().remove(KEY_SEARCH_HISTORY).apply();
    }
}
