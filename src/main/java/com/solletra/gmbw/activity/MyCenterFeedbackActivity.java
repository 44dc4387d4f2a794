/*
 * Collects free-text feedback and whatever is in the phone field, then posts both to the server.
 * The layout goes into the base class's content frame in initLayout. onAfterCreate sets up the
 * header, starts the post button disabled, and adds a text watcher that enables it while the
 * feedback box is non-empty. The generated binding sends clicks on the back and post views to
 * onClick. onClick either rejects the text or calls submitFeedback, and a successful response
 * closes the screen.
 */
package com.solletra.gmbw.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

public class MyCenterFeedbackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText et_feedback;

    @BindView(R.id.tv_post)
    TextView tv_post;

    @BindView(R.id.phone)
    public EditText mPhone;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_mycenter_feedback, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setHeadVisible(true);
        setBottomBarVisible(false);

        // Disabled at the start because the watcher below only runs after an edit; without this,
        // the button would accept a tap on an empty box until the first keystroke.
        tv_post.setEnabled(false);

        titleTv.setText("意见反馈");
        headView.setBackgroundColor(this.getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setVisibility(View.VISIBLE);

        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field itself rather than the editable argument, and only the exact
                // empty string disables posting, so a box holding only spaces still turns the
                // button on.
                if (!MyCenterFeedbackActivity.this.et_feedback.getText().toString().equals("")) {
                    tv_post.setBackgroundResource(R.drawable.bg_mycenter_btn_pre);
                    tv_post.setEnabled(true);
                } else {
                    tv_post.setBackgroundResource(R.drawable.bg_mycenter_btn_nor);
                    tv_post.setEnabled(false);
                }
            }
        });
    }

    /**
     * The generated binding reads this annotation and attaches a debounced listener to each of the
     * two ids, both ending up in this method.
     */
    @OnClick({R.id.title_left_btn, R.id.tv_post})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_post:
                // special characters and emoji are not accepted
                if (containsEmoji(this.et_feedback.getText().toString())) {
                    ToastUtil.showMessage("请不要输入特殊字符和表情");
                } else {
                    // The phone text is sent exactly as typed, an empty string included; no format
                    // check happens before the request.
                    submitFeedback(this.et_feedback.getText().toString(), this.mPhone.getText().toString());
                }
                break;
        }
    }

    private void submitFeedback(String content,String phone) {
        requestData(this, ApiRequests.addFeedback(content,phone), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                // Only a success flag in the body closes the screen; a body reporting failure, or
                // a call to the empty onFailed below, leaves the screen open with the text still
                // in place.
                if (response.get().isSuccess()) {
                    MyCenterFeedbackActivity.this.showToast("提交成功");
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        });
    }

}
