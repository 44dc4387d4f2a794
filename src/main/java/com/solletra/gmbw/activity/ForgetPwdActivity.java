/*
 * Runs the SMS-code password reset: the send button checks the phone and requests a code, and the
 * OK button checks phone, code and password before posting all three in one request.
 * countDownTimer is the only shared state. It starts only after the server accepts a code request
 * and locks the send button for 60 seconds. onDestroy cancels it so no later tick writes to
 * tvSend. Both requests show the server's error description when it reports failure, and a
 * successful submit closes the screen.
 */
package com.solletra.gmbw.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.CodeBean;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 忘记密码（isForget=1，登录页）/ 修改密码（isForget=0，设置页）
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etIdentifyingCode;
    private EditText etPwd;
    private TextView tvSend;

    /**
     * Runs 60 seconds in 1-second ticks. The label is integer seconds, so 42 999 ms left shows
     * "42s".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setText(millisUntilFinished / 1000 + "s");
            tvSend.setTextColor(getResources().getColor(R.color.A1A8B9));
            // Disabling the button on every tick stops a second code request, and a second start
            // of this timer, while the countdown runs.
            tvSend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Puts back the enabled colour, the enabled state and the original label, reversing
            // what onTick changed.
            tvSend.setTextColor(getResources().getColor(R.color.FBA428));
            tvSend.setEnabled(true);
            tvSend.setText("获取验证码");
        }
    };

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_forget_pwd, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        // When the isForget extra is missing it defaults to 1, so the title falls back to the
        // forget-password title.
        titleTv.setText(getIntent().getIntExtra("isForget", 1) == 1 ? "忘记密码" : "修改密码");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setVisibility(View.VISIBLE);

        etPhone = findViewById(R.id.et_phone);
        etIdentifyingCode = findViewById(R.id.et_identifying_code);
        etPwd = findViewById(R.id.et_pwd);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from updating tvSend after the
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The phone text is read once here, before the switch, and both the send and OK branches
        // use this same value.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_send:
                // An empty field gets its own prompt, and only a non-empty number goes on to the
                // format check.
                if ("".equals(phone)) {
                    ToastUtil.showMessage("请输入手机号");
                } else if (!Validator.isMobileNumber(phone)) {
                    ToastUtil.showMessage("请输入正确的手机号");
                } else {
                    sendSmsCode(phone);
                }
                break;
            case R.id.tv_ok:
                // Checks run in order and only the first failure is shown. For example, a valid
                // phone with an empty code shows only the code prompt, even if the password is
                // also empty.
                if (!Validator.isMobileNumber(phone)) {
                    ToastUtil.showMessage("请输入正确的手机号");
                } else if ("".equals(etIdentifyingCode.getText().toString())) {
                    ToastUtil.showMessage("请输入验证码");
                } else if ("".equals(etPwd.getText().toString())) {
                    ToastUtil.showMessage("请输入密码");
                } else if (!Validator.isValidPassword(etPwd.getText().toString())) {
                    ToastUtil.showMessage("密码需是6-18位数字或字母组合");
                } else {
                    submit(phone, etIdentifyingCode.getText().toString(), etPwd.getText().toString());
                }
                break;
        }
    }

    private void sendSmsCode(String phone) {
        requestData(this, ApiRequests.getVCode(phone), new HttpCallback<CodeBean>() {
            @Override
            public void onSucceed(int what, Response<CodeBean> response) {
                if (response.get().isSuccess()) {
                    ToastUtil.showMessage("发送成功");
                    // The countdown starts only when the server reports success, so a rejected
                    // request leaves the button enabled for an immediate retry.
                    countDownTimer.start();
                } else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<CodeBean> response) {
            }
        });
    }

    private void submit(String phone, String code, String pwd) {
        requestData(this, ApiRequests.forgetPassword(phone, code, pwd), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    ToastUtil.showMessage("密码修改成功");
                    // Closing after success returns to whichever screen opened this one, the login
                    // page or settings.
                    finish();
                } else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }
}
