/*
 * Settings screen offering password change, cache clearing, a version label and logout.
 * onAfterCreate makes the activity the click listener for the back button, the rows and the exit
 * text, and onClick dispatches on the view id. The cache size is read again on each resume and
 * straight after clearing. Logout sends an unsigned request, clears the session, revokes a stored
 * QQ or WEIXIN authorisation through UMShareAPI, then opens the login screen and finishes.
 */
package com.solletra.gmbw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.api.HttpManager;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.util.CacheUtils;
import com.solletra.gmbw.util.SessionManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class MyCenterSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_update_pwd)
    LinearLayout ll_update_pwd;

    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;

    @BindView(R.id.ll_update_version)
    LinearLayout ll_update_version;

    @BindView(R.id.tv_cache)
    TextView tv_cache;

    @BindView(R.id.tv_exit)
    TextView tvExit;

    @BindView(R.id.tv_ver)
    TextView tv_ver;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_mycenter_setting, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setHeadVisible(true);
        setBottomBarVisible(false);

        headView.setBackgroundColor(this.getResources().getColor(R.color.white));
        titleTv.setText("设置");
        titleLeftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);

        ll_update_pwd.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_update_version.setOnClickListener(this);
        tvExit.setOnClickListener(this);

        titleLeftBtn.setVisibility(View.VISIBLE);
        // The application context is passed, and getVersionName uses it only to reach the package
        // manager and the package name.
        tv_ver.setText(getVersionName(getApplication()));
    }

    /**
     * Looks up this app's own package and returns its versionName; on NameNotFoundException the
     * trace is printed and the empty string is returned, so the label shows nothing.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on resume so the label reflects any change made while another screen was in
        // front.
        this.showCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests signed with this activity. The logout request carries no sign, so
        // it still reaches the server after this screen closes.
        HttpManager.getInstance().cancelBySign(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_left_btn:
                finish();        //返回
                break;
            /**
             * 修改密码
             */
            case R.id.ll_update_pwd:
                // Values 2 and 3 stop at a toast; every other value, including ones not listed
                // here, opens ForgetPwdActivity.
                int loginType = SessionManager.getInstance().getLoginType();
                if (loginType == 2 || loginType == 3) {
                    showToast("第三方登陆不能修改密码哦");
                } else {
                    Intent intent = new Intent(MyCenterSettingActivity.this, ForgetPwdActivity.class);
                    intent.putExtra("isForget", 0);
                    startActivity(intent);
                }
                break;
            /**
             * 清除缓存
             */
            case R.id.ll_clear_cache:
                CacheUtils.clearCache(MyCenterSettingActivity.this);
                // Read again right after clearing, so the label updates without waiting for a
                // resume.
                showCacheSize();
                break;
            /**
             * 退出登陆
             */
            case R.id.tv_exit:
                // Called before clearSession, so the request is built while the session still
                // exists.
                logout("");
                SessionManager.getInstance().clearSession();
                // Only one platform is revoked: QQ is checked first, and WEIXIN only when QQ is
                // not authorised. The revocation runs through callbacks that only print, so the
                // code below does not wait for it.
                if (UMShareAPI.get(MyCenterSettingActivity.this).isAuthorize(MyCenterSettingActivity.this, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(MyCenterSettingActivity.this).deleteOauth(MyCenterSettingActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            System.out.println("state == share_media  " + share_media.toString());
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            System.out.println("state == onComplete  ");

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            System.out.println("state == onComplete  ");

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            System.out.println("state == onComplete  ");

                        }
                    });
                } else if (UMShareAPI.get(MyCenterSettingActivity.this).isAuthorize(MyCenterSettingActivity.this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(MyCenterSettingActivity.this).deleteOauth(MyCenterSettingActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            System.out.println("state == share_media  " + share_media.toString());
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            System.out.println("state == onComplete  ");

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            System.out.println("state == onComplete  ");

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            System.out.println("state == onComplete  ");

                        }
                    });
                }
                // The login screen opens and this one finishes without waiting for the logout
                // request or the revocation callbacks.
                startActivity(new Intent(MyCenterSettingActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void logout(String deviceToken) {
        // The result of this request is not inspected, so logout goes ahead whether it succeeds or
        // fails. It is tied to no screen: this one finishes at once, and its requests are
        // cancelled when it is destroyed.
        HttpManager.getInstance().request(null, 1, ApiRequests.registerToken(deviceToken), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        }, true, false);
    }

    /**
     * 更新数据
     */
    public void showCacheSize() {
        String totalCacheSize = "";
        // Any exception while reading or showing the size is printed, and the label keeps its
        // previous text.
        try {
            totalCacheSize = CacheUtils.getCacheSize(MyCenterSettingActivity.this);
            tv_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
