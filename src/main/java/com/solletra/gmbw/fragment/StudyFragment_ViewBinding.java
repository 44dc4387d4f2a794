/*
 * Looks up each view of StudyFragment once and stores it in the fragment's fields. It also keeps
 * its own references to the three clickable views, so that unbind can detach their listeners. The
 * constructor must run after the layout holding these ids is inflated, and unbind may be called
 * only once; after it, the fragment's view fields are null.
 */
package com.solletra.gmbw.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solletra.gmbw.R;
import com.solletra.gmbw.view.SwipeListView;

/**
 * Binds the six views of StudyFragment and routes clicks on rl_more, fl_study and tv_look to
 * target.onViewClicked.
 */
public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  private View viewRlMore;

  private View viewFlStudy;

  private View viewTvLook;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another type, and the
    // quoted text names the field in that error.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_dictum, "field 'mTitleName'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", SwipeListView.class);
    target.result_pb = Utils.findRequiredViewAsType(source, R.id.result_pb, "field 'result_pb'", LottieAnimationView.class);
    // fl_study is both a field and a click target, so it is found once as a plain View and then
    // cast to FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_study, "field 'flStudy' and method 'onViewClicked'");
    target.flStudy = Utils.castView(view, R.id.fl_study, "field 'flStudy'", FrameLayout.class);
    viewFlStudy = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the view
    // runs, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_more and tv_look have no field, only a click binding, and all three clickable views pass
    // the clicked view to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onViewClicked'");
    viewRlMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onViewClicked'");
    viewTvLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail before it touches fields that are already
    // null.
    this.target = null;

    // Nulling the fields lets the old view hierarchy be garbage-collected while the fragment
    // object itself lives on.
    target.mTitleName = null;
    target.llEmpty = null;
    target.refreshLayout = null;
    target.rv_list = null;
    target.result_pb = null;
    target.flStudy = null;

    // The anonymous listeners capture target, so they are removed from the views before the
    // references are dropped, keeping the views from holding the fragment reachable.
    viewRlMore.setOnClickListener(null);
    viewRlMore = null;
    viewFlStudy.setOnClickListener(null);
    viewFlStudy = null;
    viewTvLook.setOnClickListener(null);
    viewTvLook = null;
  }
}
