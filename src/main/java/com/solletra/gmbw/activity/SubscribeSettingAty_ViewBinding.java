/*
 * ButterKnife binding for SubscribeSettingAty: it binds rv_list and sends clicks on title_left_btn
 * to the activity's OnClick method. The one-argument constructor uses the window's decor view as
 * root. unbind clears the field and removes the click listener, and works once only; a second call
 * throws IllegalStateException.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class SubscribeSettingAty_ViewBinding extends BaseActivity_ViewBinding {
  private SubscribeSettingAty target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View titleLeftBtnView;

  @UiThread
  public SubscribeSettingAty_ViewBinding(SubscribeSettingAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeSettingAty_ViewBinding(final SubscribeSettingAty target, View source) {
    super(target, source);

    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    titleLeftBtnView = Utils.findRequiredView(source, R.id.title_left_btn, "method 'OnClick'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap calls OnClick only once.
    titleLeftBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeSettingAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;

    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;

    super.unbind();
  }
}
