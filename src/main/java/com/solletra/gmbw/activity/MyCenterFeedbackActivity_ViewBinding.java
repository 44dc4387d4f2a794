/*
 * Wires MyCenterFeedbackActivity's annotated fields and click handler by looking up each id in the
 * given root view. Construction assigns the three fields and puts debounced listeners on the post
 * and back views, both forwarding to target.onClick. unbind reverses this by clearing the fields
 * and listeners, then hands over to the base binding.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class MyCenterFeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCenterFeedbackActivity target;

  private View tvPostView;

  private View titleLeftBtnView;

  @UiThread
  public MyCenterFeedbackActivity_ViewBinding(MyCenterFeedbackActivity target) {
    // The one-argument form binds against the window's decor view, so each required id must be
    // found somewhere in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterFeedbackActivity_ViewBinding(final MyCenterFeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    // The post view is looked up once and serves as both the field and the click source; its
    // reference is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tv_post' and method 'onClick'");
    target.tv_post = Utils.castView(view, R.id.tv_post, "field 'tv_post'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    titleLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyCenterFeedbackActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_feedback = null;
    target.tv_post = null;
    target.mPhone = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    tvPostView.setOnClickListener(null);
    tvPostView = null;
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;

    super.unbind();
  }
}
