/*
 * Connects LoginActivity's layout views to its fields and sends their clicks to its onClick. The
 * two-argument constructor looks up each view by id under source, failing when one is missing or
 * of the wrong type, and assigns it to the activity. Clickable views get a
 * DebouncingOnClickListener that calls target.onClick. These views are also kept in fields so that
 * unbind can detach their listeners; unbind then clears the activity's fields and may run only
 * once.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    private View tvOkView;
    private View wxView;
    private View qqView;
    private View agreementView;
    private View registerView;
    private View visitorView;
    private View forgetView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
        // For views that are both fields and click targets, one findRequiredView lookup is cast
        // for the field and also gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        tvOkView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // the login button calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cbOk = Utils.findRequiredViewAsType(source, R.id.cb_ok, "field 'cbOk'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iv_wx, "field 'iv_wx' and method 'onClick'");
        target.iv_wx = Utils.castView(view, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'onClick'");
        target.iv_qq = Utils.castView(view, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
        // These four views only need click handling, so they are kept here and not stored on the
        // activity.
        agreementView = Utils.findRequiredView(source, R.id.tv_fw, "method 'onClick'");
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        registerView = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        visitorView = Utils.findRequiredView(source, R.id.tv_visitor_login, "method 'onClick'");
        visitorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        forgetView = Utils.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
        forgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etPhone = null;
        target.etPwd = null;
        target.cb = null;
        target.tvOk = null;
        target.cbOk = null;
        target.iv_wx = null;
        target.iv_qq = null;
        target.mTitleName = null;

        // Removing the listeners stops the views from holding the activity through the target
        // captured in each listener.
        tvOkView.setOnClickListener(null);
        tvOkView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        visitorView.setOnClickListener(null);
        visitorView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;

        super.unbind();
    }
}
