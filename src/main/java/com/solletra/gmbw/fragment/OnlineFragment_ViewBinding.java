/*
 * Connects an OnlineFragment to its layout by looking up four required views into the fragment's
 * fields; unbind nulls them again. No listeners are attached.
 */
package com.solletra.gmbw.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solletra.gmbw.R;

public class OnlineFragment_ViewBinding implements Unbinder {
  private OnlineFragment target;

  @UiThread
  public OnlineFragment_ViewBinding(OnlineFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, so the layout must
    // provide all four.
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.resultPb = Utils.findRequiredViewAsType(source, R.id.result_pb, "field 'resultPb'", LottieAnimationView.class);
    target.online_fl = Utils.findRequiredViewAsType(source, R.id.online_fl, "field 'online_fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home = null;
    target.refreshLayout = null;
    target.resultPb = null;
    target.online_fl = null;
  }
}
