/*
 * Extends the base binding to also bind rv, result_pb and refreshLayout for CategoryThirdActivity.
 * The super constructor binds the shared title-bar and tab views first. unbind clears these three
 * fields and then hands off to the base unbind for the rest.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solletra.gmbw.R;

public class CategoryThirdActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the base class's target so each level can detect its own second unbind.
   */
  private CategoryThirdActivity target;

  @UiThread
  public CategoryThirdActivity_ViewBinding(CategoryThirdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryThirdActivity_ViewBinding(CategoryThirdActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.result_pb = Utils.findRequiredViewAsType(source, R.id.result_pb, "field 'result_pb'", LottieAnimationView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryThirdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call throws here before reaching the base class.
    this.target = null;

    target.rv = null;
    target.result_pb = null;
    target.refreshLayout = null;

    // Runs last, so the base fields and click listeners are cleared after this level's fields.
    super.unbind();
  }
}
