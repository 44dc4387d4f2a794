/*
 * Connects PushRemindAty to its layout. The constructor looks up each annotated view by id under
 * the given root and stores it in the activity's field. It also attaches debouncing click
 * listeners that forward to the activity's onClick for iv_add, iv_minus, title_left_btn and
 * tv_right_btn. unbind reverses this by nulling the fields and detaching the listeners, then
 * delegates to the base binding. A second unbind call finds target null and throws.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class PushRemindAty_ViewBinding extends BaseActivity_ViewBinding {
  private PushRemindAty target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View view2131755427;

  private View view2131755286;

  private View view2131755284;

  private View view2131755434;

  @UiThread
  public PushRemindAty_ViewBinding(PushRemindAty target) {
    // Uses the activity's decor view as the root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushRemindAty_ViewBinding(final PushRemindAty target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field in that error.
    target.rv_tips = Utils.findRequiredViewAsType(source, R.id.rv_tips, "field 'rv_tips'", RecyclerView.class);
    target.rv_nor_date = Utils.findRequiredViewAsType(source, R.id.rv_nor_date, "field 'rv_nor_date'", RecyclerView.class);
    target.rv_nor_time = Utils.findRequiredViewAsType(source, R.id.rv_nor_time, "field 'rv_nor_time'", RecyclerView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    view2131755427 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'iv_minus' and method 'onClick'");
    target.iv_minus = Utils.castView(view, R.id.iv_minus, "field 'iv_minus'", ImageView.class);
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound only for clicks; no PushRemindAty field is set for them here.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
    view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PushRemindAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing anything makes a repeated unbind fail at the check above.
    this.target = null;

    target.rv_tips = null;
    target.rv_nor_date = null;
    target.rv_nor_time = null;
    target.tv_num = null;
    target.cb = null;
    target.iv_add = null;
    target.iv_minus = null;

    view2131755427.setOnClickListener(null);
    view2131755427 = null;
    view2131755286.setOnClickListener(null);
    view2131755286 = null;
    view2131755284.setOnClickListener(null);
    view2131755284 = null;
    view2131755434.setOnClickListener(null);
    view2131755434 = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
