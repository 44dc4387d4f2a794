/*
 * Connects PushModeAty's annotated fields to views found under a root view and routes clicks:
 * confirm, add and minus go to onClick, the back button to OnClick. Each listener is a
 * DebouncingOnClickListener, which drops a click that arrives too soon after the previous one. The
 * one-argument constructor uses the window's decor view as root, so the layout must already be
 * inflated. unbind clears the fields and listeners and may run only once.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class PushModeAty_ViewBinding extends BaseActivity_ViewBinding {
  private PushModeAty target;

  /**
   * Kept so unbind can detach each click listener.
   */
  private View viewTvConfrim;

  private View viewTitleLeftBtn;

  private View viewIvAdd;

  private View viewIvMinus;

  @UiThread
  public PushModeAty_ViewBinding(PushModeAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushModeAty_ViewBinding(final PushModeAty target, View source) {
    // The base binding sets the fields declared in the base activity first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    // Confirm is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_confrim, "field 'tvConfrim' and method 'onClick'");
    target.tvConfrim = Utils.castView(view, R.id.tv_confrim, "field 'tvConfrim'", TextView.class);
    viewTvConfrim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_day_text = Utils.findRequiredViewAsType(source, R.id.tv_day_text, "field 'tv_day_text'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The back button has only a click binding here; its field belongs to the base activity.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'OnClick'");
    viewTitleLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "method 'onClick'");
    viewIvMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PushModeAty target = this.target;
    // A second call throws, since the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tvNumber = null;
    target.rlSelect = null;
    target.tvTitle = null;
    target.llList = null;
    target.tvConfrim = null;
    target.tv_content = null;
    target.tv_day_text = null;
    target.tv_unit = null;

    viewTvConfrim.setOnClickListener(null);
    viewTvConfrim = null;
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvMinus.setOnClickListener(null);
    viewIvMinus = null;

    // Base bindings are cleared after this class's own.
    super.unbind();
  }
}
