/*
 * Connects BaseActivity's title-bar, search and layout fields to views in a view tree, and sends
 * clicks from seven views to the activity's onClick. The one-argument constructor searches the
 * activity's whole window. The two-argument constructor looks up each id with Butter Knife's
 * required-view helpers, which throw when an id is missing or the view has the wrong type. The
 * seven View fields keep the clickable views so that unbind can remove their listeners. unbind may
 * run only once. Subclass bindings clear their own fields first and then call it.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;
import com.solletra.gmbw.view.ButtomBar;
import com.solletra.gmbw.view.LayoutRelative;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private BaseActivity target;

  /**
   * These fields exist only for unbind: it clears the activity's fields before it removes
   * listeners, and the four tab views have no activity field at all.
   */
  private View titleLeftBtnView;
  private View tvLeftBtnView;
  private View tvRightBtnView;
  private View tabOneView;
  private View tabTwoView;
  private View tabThreeView;
  private View tabFourView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is the window's root, so every required id is searched for across the whole
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message, which names both the field and the
    // click method that needed this id.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", ImageView.class);
    titleLeftBtnView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click goes to the same onClick, so the activity must tell the views apart by
        // getId().
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn' and method 'onClick'");
    target.tvLeftBtn = Utils.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    tvLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'titleIv'", ImageView.class);
    target.ivRightBtn = Utils.findRequiredViewAsType(source, R.id.right_iv_btn, "field 'ivRightBtn'", ImageView.class);
    target.tvTopPoint = Utils.findRequiredViewAsType(source, R.id.tv_top_point, "field 'tvTopPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.iv_right_btn2 = Utils.findRequiredViewAsType(source, R.id.iv_right_btn2, "field 'iv_right_btn2'", ImageView.class);
    target.iv_right_btn = Utils.findRequiredViewAsType(source, R.id.iv_right_btn, "field 'iv_right_btn'", ImageView.class);
    target.bgTabbar = Utils.findRequiredViewAsType(source, R.id.bg_tabbar, "field 'bgTabbar'", LinearLayout.class);
    // The field rl_main is filled from R.id.dl, while the view whose id is R.id.rl_main goes into
    // rlMain as a LayoutRelative.
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.dl, "field 'rl_main'", RelativeLayout.class);
    target.rl_top_left = Utils.findRequiredViewAsType(source, R.id.rl_top_left, "field 'rl_top_left'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bb, "field 'bottomBar'", ButtomBar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", LayoutRelative.class);
    // The four tab frames are bound for their clicks only; the view is kept here and nowhere on
    // the activity.
    view = Utils.findRequiredView(source, R.id.fl_tab1, "method 'onClick'");
    tabOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tab2, "method 'onClick'");
    tabTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tab3, "method 'onClick'");
    tabThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tab4, "method 'onClick'");
    tabFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind, or unbind after a subclass has already cleared this level, ends here with
    // an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these references means the activity holds no views from this window once it is
    // unbound.
    target.titleLeftBtn = null;
    target.tvLeftBtn = null;
    target.titleTv = null;
    target.titleIv = null;
    target.ivRightBtn = null;
    target.tvTopPoint = null;
    target.tvRightBtn = null;
    target.ivTitle = null;
    target.iv_right_btn2 = null;
    target.iv_right_btn = null;
    target.bgTabbar = null;
    target.rl_main = null;
    target.rl_top_left = null;
    target.bottomBar = null;
    target.et_search = null;
    target.rlLeft = null;
    target.rlRight = null;
    target.rlMain = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    tvLeftBtnView.setOnClickListener(null);
    tvLeftBtnView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    tabOneView.setOnClickListener(null);
    tabOneView = null;
    tabTwoView.setOnClickListener(null);
    tabTwoView = null;
    tabThreeView.setOnClickListener(null);
    tabThreeView = null;
    tabFourView.setOnClickListener(null);
    tabFourView = null;
  }
}
