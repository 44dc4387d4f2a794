/*
 * Drives one screen that either registers a new account with phone, password and SMS code, or
 * binds a phone to the current user, chosen by the boolean "flag" intent extra. Text watchers, the
 * agreement checkbox and the SMS request all call updateConfirmButton, which reads the field
 * contents and the shared codeSent flag to enable confirm. A 60-second CountDownTimer locks the
 * send button and phone field after a successful SMS request, and editing the phone resets that
 * state. Confirm then runs register followed by autoLogin, or bindPhone, each storing session data
 * and opening the next screen.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.CodeBean;
import com.solletra.gmbw.entity.UpdateUserBean;
import com.solletra.gmbw.entity.UserBean;
import com.solletra.gmbw.entity.UserInfoBean;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 / 绑定手机号
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_identifying_code)
    EditText etIdentifyingCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.cb_ok)
    CheckBox cbOk;
    @BindView(R.id.ll_password)
    LinearLayout ll_password;
    @BindView(R.id.rl_xieyi)
    RelativeLayout rl_xieyi;
    @BindView(R.id.ll2)
    public LinearLayout mLayout;
    private int smsCodeId;
    private View contentView;
    private static final String LOG_TAG = "RegisterActivity";
    /**
     * Set once in onAfterCreate from the "flag" extra; true selects bind mode, and false, also the
     * default when the extra is missing, selects register mode.
     */
    private boolean isBindPhoneMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // Inflates the screen into the base class's contentFrame, below its shared header.
        contentView = View.inflate(this, R.layout.activity_register, contentFrame);
    }

    /**
     * Becomes true when any answer to a code request arrives, including an error answer, and goes
     * back to false whenever the phone text changes; confirm is never enabled while it is false.
     */
    private boolean codeSent;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);

        // Confirm starts disabled and only updateConfirmButton can enable it once input arrives.
        setButtonEnabled(tvOk, false);

        // Checked before its listener is attached, so this call does not run updateConfirmButton.
        cbOk.setChecked(true);

        isBindPhoneMode = getIntent().getBooleanExtra("flag", false);

        // Unchecking the agreement box disables confirm in register mode. updateConfirmButton
        // ignores the box in bind mode.
        cbOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateConfirmButton();
            }
        });
        // Replaces the base header's background, hides its title image and turns the left button
        // into a back arrow.
        rl_main.setBackground(getResources().getDrawable(R.drawable.login_bg2));
        ivTitle.setVisibility(View.GONE);
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.bt_back));
        titleLeftBtn.setVisibility(View.VISIBLE);
        // Bind mode hides the password and agreement rows, which is why updateConfirmButton checks
        // neither in that mode.
        if (isBindPhoneMode) {//绑定手机号
            titleTv.setText("绑定手机号");
            ll_password.setVisibility(View.GONE);
            tvOk.setText("确定");
            rl_xieyi.setVisibility(View.GONE);

        } else {//注册
            titleTv.setText("注册");
            tvOk.setText("注册");
            rl_xieyi.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.VISIBLE);
        }
        // This listener only finishes, without the third-party logout calls that onBackPressed
        // makes.
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any phone edit invalidates the earlier code: codeSent is cleared and the code
                // and password fields are emptied, and their own watchers rerun
                // updateConfirmButton too.
                codeSent = false;
                etIdentifyingCode.setText("");
                etPwd.setText("");
                // cancel alone would leave the countdown text showing; calling onFinish directly
                // restores the send button and re-enables the phone field.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                updateConfirmButton();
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
                updateConfirmButton();
            }
        });
        etIdentifyingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        setButtonEnabled(tvOk, false);
    }

    @Override
    public void onBackPressed() {
        //注销第三方登录
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        super.onBackPressed();
    }

    //退出时注销第三方登录
    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        // Stops the timer so onTick no longer updates tvSend after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Mirrors whether the timer is running; onTouchEvent reads it so a touch there cannot request
     * another code mid-countdown.
     */
    private boolean countingDown = false;
    /**
     * One timer per activity instance, reused: start on each successful send, cancel on phone
     * edits and on destroy. It runs 60 s with one tick per second; onTick shows whole seconds by
     * integer division, e.g. 59400 ms left becomes "59s".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            countingDown = true;
            tvSend.setText(millisUntilFinished / 1000 + "s");
            tvSend.setTextColor(getResources().getColor(R.color.A1A8B9));
            tvSend.setEnabled(false);//false表示不可点击
        }

        @Override
        public void onFinish() {
            // Also called directly by the phone watcher, so it must work whether or not the timer
            // ever ran.
            countingDown = false;
            etPhone.setEnabled(true);
            tvSend.setTextColor(getResources().getColor(R.color.FBA428));
            tvSend.setEnabled(true);
            tvSend.setText("获取验证码");
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() <= mLayout.getWidth()
                    && event.getX() >= mLayout.getWidth() - tvSend.getWidth()
                    && event.getY() <= mLayout.getBottom() + mLayout.getHeight()
                    && event.getY() >= mLayout.getTop() + mLayout.getHeight()) {
                if (!countingDown) {
                    tvSend.callOnClick();
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() <= tvOk.getWidth()
                    && event.getX() >= tvOk.getLeft()
                    && event.getY() <= tvOk.getBottom() + tvOk.getHeight()
                    && event.getY() >= tvOk.getTop() + tvOk.getHeight()) {
                // The confirm button is only triggered this way after a code request has been
                // answered, and only while it is enabled.
                if (codeSent && tvOk.isEnabled()) {
                    tvOk.callOnClick();
                }
            }
        }
        // The parent result is returned whether or not a click was forwarded.
        return super.onTouchEvent(event);
    }

    @Override
    @OnClick({R.id.tv_send, R.id.tv_ok,R.id.tv_fw,R.id.title_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fw:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the agreement page from the configured server URL in the in-app web view.
                intent.putExtra("path", MyApplication.serverUrl + "/userAgreement/userAgreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_send:

                // Empty and invalid phones get separate messages; only a valid phone reaches
                // sendSmsCode, with isRegister true in register mode and false in bind mode.
                if ("".equals(etPhone.getText().toString())) {
                    ToastUtil.showMessage("请输入手机号");

                } else if (!Validator.isMobileNumber(etPhone.getText().toString())) {
                    ToastUtil.showMessage("请输入正确的手机号");

                } else {
                    sendSmsCode(etPhone.getText().toString(), !isBindPhoneMode);
                }

                break;
            case R.id.title_left_btn:
                // onBackPressed already logs out of both third-party logins and finishes; finish
                // is then called again.
                onBackPressed();
                finish();
                break;
            case R.id.tv_ok: //根据不同的模式进行不同的下一步

                // Bind mode does no local validation. updateConfirmButton enables it only when the
                // phone and code are filled in and codeSent is true.
                if (isBindPhoneMode) { //绑定手机号
                    bindPhone(etPhone.getText().toString(), String.valueOf(etIdentifyingCode.getText().toString()));
                } else {//注册

                    // Checks run in order and stop at the first failure, so each tap shows at most
                    // one message.
                    if (!Validator.isMobileNumber(etPhone.getText().toString())) {
                        ToastUtil.showMessage("请输入正确的手机号");

                    } else if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())) {
                        ToastUtil.showMessage("请输入验证码");

                    } else if ("".equals(etPwd.getText().toString())) {
                        ToastUtil.showMessage("请输入密码");

                    } else if (!Validator.isValidPassword(etPwd.getText().toString())) {
                        ToastUtil.showMessage("密码需是6-18位数字或字母组合");

                    } else {
                        register(etPhone.getText().toString(), etPwd.getText().toString(), String.valueOf(etIdentifyingCode.getText().toString()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables confirm when phone and code are filled in. Register mode also needs a password
     * and the checked agreement box, and every enabled state also needs codeSent.
     */
    private void updateConfirmButton() {
        if (isBindPhoneMode) {
            // Example: in bind mode with phone and code filled but codeSent false, as after
            // editing the phone, confirm stays disabled.
            if (!etPhone.getText().toString().equals("") && !etIdentifyingCode.getText().toString().equals("")) {
                setButtonEnabled(tvOk, codeSent);
            } else {
                setButtonEnabled(tvOk, false);
            }
        } else {
            if (cbOk.isChecked()) {
                if (!etPhone.getText().toString().equals("") && !etPwd.getText().toString().equals("") && !etIdentifyingCode.getText().toString().equals("")) {
                    setButtonEnabled(tvOk, codeSent);
                } else {
                    setButtonEnabled(tvOk, false);
                }
            } else {
                setButtonEnabled(tvOk, false);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode(String phone, boolean isRegister) {
        // requestData from the base class sends the request and delivers the parsed CodeBean to
        // this callback.
        requestData(this, ApiRequests.getValidatedVCode(phone, isRegister), new HttpCallback<CodeBean>() {
            @Override
            public void onSucceed(int what, Response<CodeBean> response) {
                // Set before the success check, so an error answer also counts as answered for
                // updateConfirmButton.
                codeSent = true;
                if (response.get().isSuccess()) {
                    // Locks the phone so the code stays tied to the number it went to; onFinish
                    // unlocks it when the 60 s end.
                    etPhone.setEnabled(false);
                    ToastUtil.showMessage("发送成功");
                    smsCodeId = response.get().getData();
                    countDownTimer.start();
                } else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
                // Rechecks confirm because codeSent may have just turned true.
                updateConfirmButton();
            }

            // A failed request changes nothing here: codeSent keeps its value and no message is
            // shown.
            @Override
            public void onFailed(int what, Response<CodeBean> response) {
            }
        });
    }

    /**
     * 注册
     */
    private void register(final String phone, final String pwd, String code) {
        // On success it logs in with the same phone and password, so the user does not have to
        // enter them again.
        requestData(this, ApiRequests.register(phone, pwd, code), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    ToastUtil.showMessage("注册成功");
                    autoLogin(phone, pwd);
                } else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    /**
     * 注册成功 自动登录
     */
    private void autoLogin(String phone, String pwd) {
        requestData(this, ApiRequests.loginByTelephone(phone, pwd), new HttpCallback<UserInfoBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoBean> response) {
                if (response.get().isSuccess()) {
                    ToastUtil.showMessage("登录成功");
                    // Stores the access token and phone in the SessionManager singleton before
                    // deciding the next screen.
                    SessionManager.getInstance().setAccessToken(response.get().getData().getToken().getAccess_token());
                    SessionManager.getInstance().setTelephone(phone);

                    boolean is_vip = response.get().getData().getUser().isIsVip();
                    if (is_vip) {
                        // Member type is stored as "vip" or as an empty string.
                        SessionManager.getInstance().setMemberType("vip");
                    }else {
                        SessionManager.getInstance().setMemberType("");
                    }
                    String registrationWay = response.get().getData().getUser().getRegistrationWay();
                    SessionManager.getInstance().setRegistrationWay(registrationWay);
                    // registrationWay is parsed as a JSON object; optInt gives 0 when "code" is
                    // absent, and a parse failure also leaves code at 0. So {"code":3} marks a
                    // non-default registration while malformed text counts as default.
                    int code = 0;
                    try {
                        JSONObject obj = new JSONObject(registrationWay);

                        code = obj.optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A code of 0 sets both the default-registration flag and the global
                    // isConfigLoaded to true; any other value sets both to false.
                    if (code == 0) {
                        SessionManager.getInstance().setDefaultRegistration(true);
                        MyApplication.isConfigLoaded = true;
                    } else {
                        SessionManager.getInstance().setDefaultRegistration(false);
                        MyApplication.isConfigLoaded = false;
                    }

                    // Continues to SupplyInfoActivity with isSupply "1" and finishes, so back does
                    // not return to this screen.
                    Intent intent = new Intent(RegisterActivity.this, SupplyInfoActivity.class);
                    intent.putExtra("isSupply", "1");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showMessage(response.get().getError());
                }
            }

            @Override
            public void onFailed(int what, Response<UserInfoBean> response) {
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String phone, String vcode) {
        requestData(this, ApiRequests.updateUserPhone(phone, vcode), new HttpCallback<UpdateUserBean>() {
            @Override
            public void onSucceed(int what, Response<UpdateUserBean> response) {
                UpdateUserBean bean = response.get();
                UserBean user = bean.getData();
                if (response.get().isSuccess()) {
                    //将绑定的手机号存起来
                    SessionManager.getInstance().setTelephone(response.get().getData().getTelephone());
                    ToastUtil.showMessage("绑定成功");
                    SessionManager.getInstance().setUser(user);

                    // isUpdated picks the next screen: true opens MainActivity, false opens
                    // SupplyInfoActivity with isSupply "1"; this activity stays open in both
                    // cases.
                    if (user.isUpdated()) {
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RegisterActivity.this, SupplyInfoActivity.class);
                        intent.putExtra("isSupply", "1");

                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showMessage(response.get().getError());
                }
            }

            @Override
            public void onFailed(int what, Response<UpdateUserBean> response) {

            }
        });
    }
}
