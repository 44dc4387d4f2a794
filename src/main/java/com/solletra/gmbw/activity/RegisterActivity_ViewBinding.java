/*
 * Connects RegisterActivity's annotated fields and click handler to the views under a source view,
 * then releases them on unbind. Each required view is looked up by id, cast to its field type and
 * stored on the target, and four clickable views get listeners that forward to target.onClick.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View tvSendView;

  private View tvOkView;

  private View titleLeftBtnView2;

  private View tvFwView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit source the window's decor view is searched, so the first view with each
    // id in the whole window is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The base binding runs first and binds the base class's own views.
    super(target, source);

    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etIdentifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'etIdentifyingCode'", EditText.class);
    // The findRequired lookups throw when an id is missing; the description string names the field
    // or method in that error.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so rapid taps on send
    // or confirm reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cbOk = Utils.findRequiredViewAsType(source, R.id.cb_ok, "field 'cbOk'", CheckBox.class);
    target.ll_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'll_password'", LinearLayout.class);
    target.rl_xieyi = Utils.findRequiredViewAsType(source, R.id.rl_xieyi, "field 'rl_xieyi'", RelativeLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'mLayout'", LinearLayout.class);
    // title_left_btn has no field in RegisterActivity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    titleLeftBtnView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fw, "method 'onClick'");
    tvFwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etIdentifyingCode = null;
    target.tvSend = null;
    target.etPwd = null;
    target.tvOk = null;
    target.cbOk = null;
    target.ll_password = null;
    target.rl_xieyi = null;
    target.mLayout = null;

    // Detaching listeners drops the views' references to the listener objects that hold target.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    titleLeftBtnView2.setOnClickListener(null);
    titleLeftBtnView2 = null;
    tvFwView.setOnClickListener(null);
    tvFwView = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
