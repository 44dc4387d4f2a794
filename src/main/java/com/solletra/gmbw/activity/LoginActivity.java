/*
 * Runs the login screen: it checks phone-and-password input, offers visitor login and WeChat or QQ
 * sign-in through UMShareAPI, and opens the next screen after a successful login. On creation it
 * fetches the client push settings. After layout, checkSavedSession either jumps straight to
 * MainActivity for a stored session or, when no token is stored, loads the OSS storage settings
 * into MyApplication. Login replies are stored in the shared userInfo field and mostly passed to
 * handleLoginResult, which writes tokens and flags into SessionManager and picks the next
 * activity. The wechatLogin flag is set when an icon is clicked and read later by authListener, so
 * the platform's reply goes to the matching login request.
 */
package com.solletra.gmbw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.OSSBean;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.UserInfoBean;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private static final String OSS_SUCCESS_ACTION = "OSS_SUCCESS";
    private View contentView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.cb_ok)
    CheckBox cbOk;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;//微信
    @BindView(R.id.iv_qq)
    ImageView iv_qq;//qq
    /**
     * Set to the newest instance in onCreate and not cleared anywhere in this class.
     */
    public static LoginActivity instance;
    private boolean reLogin;
    /**
     * Holds the latest reply from any login request; handleLoginResult reads it and does nothing
     * when it is null.
     */
    private UserInfoBean userInfo;
    /**
     * These three strings are the type argument of handleLoginResult, which also turns them into
     * the login type number stored in SessionManager.
     */
    private static final String LOGIN_TYPE_VISITOR = "LOGINTYPE_FAGNKE";
    private static final String LOGIN_TYPE_PHONE = "LOGINTYPE_PHONE";
    private static final String LOGIN_TYPE_QQWX = "LOGINTYPE_QQWX";
    @BindView(R.id.titleName)
    public TextView mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        loadPushSettings();//加载推送设置
    }

    @Override
    protected void initLayout() {
        // The layout is inflated into contentFrame, inherited from BaseActivity; the @BindView
        // fields refer to views in this layout.
        contentView = View.inflate(this, R.layout.activity_login, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(false);
        setBottomBarVisible(false);
        // The cb box only toggles whether the password is shown, by switching the input type
        // between visible and masked password.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // With reLogin true, checkSavedSession returns at once: a saved token won't bounce the user
        // back to MainActivity.
        reLogin = getIntent().getBooleanExtra("reLogin", false);
        checkSavedSession();

        // Both text fields re-run updateLoginButton after every edit, so the button always
        // reflects the current contents.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();

            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        // The button starts disabled, and updateLoginButton is the only thing that enables it.
        setButtonEnabled(tvOk, false);
        // The box is checked before its listener is attached, so this call does not run
        // updateLoginButton.
        cbOk.setChecked(true);
        cbOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton();
            }
        });
    }

    /**
     * Does nothing when reLogin is set. With a non-empty token it reads the stored user-info JSON
     * and opens MainActivity when the description is 游客, when code is 1, or else when a user name
     * is stored; if none of these holds, the login form stays. With no token it loads the OSS
     * settings instead.
     */
    private void checkSavedSession() {
        if (reLogin) {
            return;
        }
        String token = SessionManager.getInstance().getToken();
        String account = SessionManager.getInstance().getUserName();
        String userInfoJson = SessionManager.getInstance().getUserInfoJson();

        if (token != null && !token.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoJson);
                int code = jsonObject.optInt("code");
                // The code is saved even when the user is not forwarded; for example, a stored
                // code 2 with an empty user name is kept while the form stays open.
                SessionManager.getInstance().setCode(code);
                String description = jsonObject.optString("description");
                if (description.equals("游客")) {
                    startActivity(new Intent(this, MainActivity.class));
                    // The return stops the code and account checks below from starting
                    // MainActivity a second time.
                    finish();
                    return;
                }
                if (code == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    if (!account.equals("")) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            /*
             * init oss config
             */
            fetchOssConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so an app installed or removed while this screen was in the
        // background shows or hides its icon.
        if (isQQInstalled(this)) {
            iv_qq.setVisibility(View.VISIBLE);
        } else {
            iv_qq.setVisibility(View.GONE);
        }
        if (isWeChatInstalled(this)) {
            iv_wx.setVisibility(View.VISIBLE);
        } else {
            iv_wx.setVisibility(View.GONE);
        }
        // Both setText calls fire the watchers, so updateLoginButton runs again. With the password
        // just cleared, the button ends up disabled.
        etPwd.setText("");
        // Refills the phone field with the last stored user name when there is one.
        if (SessionManager.getInstance().getUserName() != null) {
            etPhone.setText(SessionManager.getInstance().getUserName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored session key is cleared whenever this screen is destroyed, including after a
        // login calls finish.
        SessionManager.getInstance().setSessionKey("");
    }

    @Override
    public void onBackPressed() {
        // Sends the com.broader.esc broadcast to receivers registered for it, then closes this
        // activity.
        Intent intent = new Intent();
        intent.setAction("com.broader.esc");
        sendBroadcast(intent);

        finish();
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.tv_ok, R.id.tv_register, R.id.tv_forget, R.id.tv_fw, R.id.tv_visitor_login, R.id.iv_wx, R.id.iv_qq})
    public void onClick(View v) {
        // Each id listed in @OnClick arrives here; LoginActivity_ViewBinding attaches the
        // listeners that call this method.
        switch (v.getId()) {
            case R.id.tv_ok:
                Log.d(TAG, "onClick");
                Intent intents;
                if (SessionManager.getInstance().getToken().equals("")) {
                    intents = new Intent(this, SupplyInfoActivity.class);
                } else {
                    intents = new Intent(this, MainActivity.class);
                }

                // The checks run in order and stop at the first failure, so only one message
                // shows; for example, a valid phone with password abc fails isValidPassword and
                // never reaches the network check.
                if (!Validator.isValidPhone(etPhone.getText().toString())) {
                    showToast("请输入正确的手机号");
                } else if (etPwd.getText().toString().equals("")) {
                    showToast("请输入密码");
                } else if (!Validator.isValidPassword(etPwd.getText().toString())) {
                    ToastUtil.showMessage("密码需是6-18位数字或字母组合");
//                    获取网络状态
                } else if (!isNetworkAvailable(this)) {
                    ToastUtil.showMessage("请检查您的网络连接");
                } else {
                    loginByPhone(etPhone.getText().toString(), etPwd.getText().toString());
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("isForget", 1);
                startActivity(intent);
                break;
            case R.id.tv_fw:
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                // The agreement page address is built from MyApplication.serverUrl.
                agreementIntent.putExtra("path", MyApplication.serverUrl + "/userAgreement/userAgreement.html");
                agreementIntent.putExtra("title", "用户协议");
                startActivity(agreementIntent);
                break;
            case R.id.tv_visitor_login:
                loginAsVisitor();
                break;
            case R.id.iv_wx:
                // The flag must be set before getPlatformInfo, because authListener reads it in
                // onComplete to choose the WeChat or QQ request.
                wechatLogin = true;
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_qq:
                wechatLogin = false;
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    /**
     * Acts only on a non-null userInfo. On success it stores the access token, registration way,
     * telephone and login type, works out the default-registration flag, then navigates by type.
     * On an unsuccessful reply it shows getError. A null reply does nothing.
     */
    private void handleLoginResult(String type) {
        String deviceToken = MyApplication.getPreferences().getString("deviceToken", "");
        if (userInfo != null && userInfo.isSuccess()) {
            SessionManager.getInstance().setAccessToken(userInfo.getData().getToken().getAccess_token());
            String registrationWay = userInfo.getData().getUser().getRegistrationWay();
            String telephone = userInfo.getData().getUser().getTelephone();
            SessionManager.getInstance().setRegistrationWay(userInfo.getData().getUser().getRegistrationWay());
            SessionManager.getInstance().setTelephone(userInfo.getData().getUser().getTelephone());
            // Example: QQ login (type LOGINTYPE_QQWX, wechatLogin false) stores 3, WeChat stores
            // 2, phone stores 1, and the visitor type falls through to 0.
            SessionManager.getInstance().setLoginType(LOGIN_TYPE_QQWX.equals(type) ? (wechatLogin ? 2 : 3) : LOGIN_TYPE_PHONE.equals(type) ? 1 : 0);
            boolean isUpdated = userInfo.getData().getUser().isUpdated();
            // code stays 0 when registrationWay is not valid JSON or has no code key, and 0 counts
            // as default registration below.
            int code = 0;
            try {
                JSONObject jsonObject = new JSONObject(registrationWay);
                code = jsonObject.optInt("code");
                SessionManager.getInstance().setCode(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code == 0) {
                SessionManager.getInstance().setDefaultRegistration(true);
                MyApplication.isConfigLoaded = true;
            } else {
                SessionManager.getInstance().setDefaultRegistration(false);
                MyApplication.isConfigLoaded = false;
            }
            switch (type) {
                case LOGIN_TYPE_PHONE:
                    // The device token read from preferences is reported after phone and
                    // third-party logins, but not after visitor login.
                    reportDeviceToken(deviceToken);


                    if (userInfo.getData().getUser().isIsVip()) {
                        SessionManager.getInstance().setMemberType("vip");
                    } else {
                        SessionManager.getInstance().setMemberType("");
                    }
                    // isUpdated decides the next screen: when false, SupplyInfoActivity opens with
                    // isSupply set to 1; in both cases this screen then finishes.
                    if (isUpdated) {
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        Intent intent = new Intent(this, SupplyInfoActivity.class);
                        intent.putExtra("isSupply", "1");
                        startActivity(intent);
                    }
                    finish();
                    break;
                case LOGIN_TYPE_VISITOR:
                    ToastUtil.showMessage("访客登录");
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case LOGIN_TYPE_QQWX:
                    reportDeviceToken(deviceToken);

                    if (userInfo.getData().getUser().isIsVip()) {
                        SessionManager.getInstance().setMemberType("vip");
                    } else {
                        SessionManager.getInstance().setMemberType("");
                    }
                    // A third-party account without a telephone goes to RegisterActivity with flag
                    // true. In that branch, and when the profile is not updated, this screen stays
                    // open, unlike the phone path.
                    if (userInfo.getData().getUser().getTelephone() != null) {

                        if (isUpdated) {
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        } else {
                            Intent intent = new Intent(this, SupplyInfoActivity.class);
                            intent.putExtra("isSupply", "1");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, RegisterActivity.class);
                        intent.putExtra("flag", true);
                        startActivity(intent);
                    }
                    break;
            }
        } else if (userInfo != null) {
            ToastUtil.showMessage(userInfo.getError());
        }
    }

    /**
     * Enabled only when the agreement box cbOk is checked and both fields are non-empty; for
     * example, unchecking cbOk disables the button even with both fields filled.
     */
    private void updateLoginButton() {
        if (cbOk.isChecked()) {
            if (!etPhone.getText().toString().equals("") && !etPwd.getText().toString().equals("")) {
                setButtonEnabled(tvOk, true);
            } else {
                setButtonEnabled(tvOk, false);
            }
        } else {
            setButtonEnabled(tvOk, false);
        }
    }

    private void loginAsVisitor() {
        // Visitor login opens MainActivity whether the request succeeds or fails; only success
        // runs handleLoginResult and stores session data.
        requestData(this, ApiRequests.loginByAnonymous(), new HttpCallback<UserInfoBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();
                handleLoginResult(LOGIN_TYPE_VISITOR);
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();
                ToastUtil.showMessage("访客登录");
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Both callbacks are empty, so a failed report is neither retried nor shown to the user.
     */
    private void reportDeviceToken(String deviceToken) {
        requestData(this, false, ApiRequests.registerToken(deviceToken), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    private void fetchOssConfig() {
        // On success it copies each OSS field into MyApplication, sends the local OSS_SUCCESS
        // broadcast and then initialises OssUtil. A failed request is ignored and leaves the
        // fields as they were.
        requestData(this, ApiRequests.getOssSettings(), new HttpCallback<OSSBean>() {
            @Override
            public void onSucceed(int what, Response<OSSBean> response) {
                MyApplication.getInstance().accessKeyId = response.get().getData().getOssAccessKeyID();
                MyApplication.getInstance().accessKeySecret = response.get().getData().getOssAccessKeySecret();
                MyApplication.getInstance().ossEndpoint = response.get().getData().getOssEndPoint();
                MyApplication.getInstance().bucketName = response.get().getData().getOssBucketName();
                MyApplication.getInstance().bucketUrl = response.get().getData().getOssBaseUrl();
                MyApplication.getInstance().photoBucketUrl = response.get().getData().getOssPhotoBaseUrl();
                MyApplication.getInstance().photoBucketName = response.get().getData().getOssPhotoBucketName();
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent(OSS_SUCCESS_ACTION));
                OssUtil.getInstance().init();
            }

            @Override
            public void onFailed(int what, Response<OSSBean> response) {

            }
        });
    }

    /**
     * 账号密码登陆
     *
     * @param phone 用户名 或者电话
     * @param pwd   密码
     */
    private void loginByPhone(String phone, String pwd) {
        requestData(this, ApiRequests.loginByTelephone(phone, pwd), new HttpCallback<UserInfoBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();
                // A delivered reply that reports failure shows errorDescription here instead of
                // going through handleLoginResult.
                if (userInfo.isSuccess()) {
                    handleLoginResult(LOGIN_TYPE_PHONE);
                } else {
                    showToast(userInfo.getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
                // handleLoginResult shows getError when this reply is non-null and unsuccessful,
                // and does nothing when response.get() returned null.
                userInfo = response.get();

                handleLoginResult(LOGIN_TYPE_PHONE);
            }
        });
    }

    /**
     * 微信登陆，openId 为第三方返回的 openid
     */
    private void loginByWeChat(final String openId, String accessToken, String userName, String photoUrl, final String gender) {
        // Both outcomes go to handleLoginResult with the QQWX type, which separates success from
        // failure by userInfo.isSuccess.
        requestData(this, ApiRequests.loginByWX(openId, accessToken, userName, photoUrl, gender), new HttpCallback<UserInfoBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();
                handleLoginResult(LOGIN_TYPE_QQWX);
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();
                handleLoginResult(LOGIN_TYPE_QQWX);
            }
        });

    }

    private void loginByQQ(String userId, String accessToken, String userName, String photoUrl, final String gender) {
        // QQ logins are sent through ApiRequests.loginByFacebook with the same arguments that the
        // WeChat request takes.
        requestData(this, ApiRequests.loginByFacebook(userId, accessToken, userName, photoUrl, gender), new HttpCallback<UserInfoBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();

                handleLoginResult(LOGIN_TYPE_QQWX);
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
                userInfo = response.get();

                handleLoginResult(LOGIN_TYPE_QQWX);
            }
        });
    }

    /**
     * 友盟平台登录
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // The openid, access_token, name and iconurl values from the platform's map pass unchanged
        // to the login request; only gender is adjusted.
        @Override
        public void onComplete(SHARE_MEDIA p, int action, Map<String, String> map) {
            String token = map.get("access_token");
            String userId = map.get("openid");
            String userName = map.get("name");
            String photoUrl = map.get("iconurl");
            String gender = map.get("gender");
            // Gender becomes 男, 女 or empty: null becomes empty, 男 is kept, m becomes 男, and any
            // other value, for example f or 女, becomes 女.
            if (gender == null) {
                gender = "";
            } else if (!gender.equals("男")) {
                gender = gender.equals("m") ? "男" : "女";
            }
            if (wechatLogin) {
                loginByWeChat(userId, token, userName, photoUrl, gender);
            } else {
                loginByQQ(userId, token, userName, photoUrl, gender);
            }
        }

        @Override
        public void onError(SHARE_MEDIA p, int action, Throwable t) {
            // Shows the throwable's message; the login form is left as it was.
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA p, int action) {
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Set in onClick before each platform request and read back in authListener.onComplete to
     * choose the login request.
     */
    private boolean wechatLogin; //是微信第三方登录的标示，false为QQ


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI, which reports the platform login outcome
        // through authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void loadPushSettings() {
        // On a successful reply it stores the push settings under the setting key and shows the
        // register-page text as the title; a failed request is ignored.
        requestData(this, false, ApiRequests.getClientConfig(), new HttpCallback<PushType>() {
            @Override
            public void onSucceed(int what, Response<PushType> response) {
                if (response.get().isSuccess()) {
                    PushType.DataBean pushType = response.get().getData();
                    SessionManager.getInstance().savePushType(pushType, "setting");
                    mTitleName.setText(pushType.getRegisterPageText());
                }
            }

            @Override
            public void onFailed(int what, Response<PushType> response) {

            }

        });
    }

    /**
     * 检测微信是否存在
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact match on the WeChat package name; a null list
        // counts as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测QQ是否存在
     */
    public static boolean isQQInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Either of two QQ package names counts, compared without regard to case.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
