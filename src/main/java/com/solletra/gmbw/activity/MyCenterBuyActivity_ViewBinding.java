package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;

/**
 * Binds rv_list and mEmpty from the activity's decor view. Both are required, so a missing id
 * fails at bind time.
 */
public class MyCenterBuyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCenterBuyActivity target;

  @UiThread
  public MyCenterBuyActivity_ViewBinding(MyCenterBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterBuyActivity_ViewBinding(MyCenterBuyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmpty'", LinearLayout.class);
  }

  /**
   * Clears the bound views once. A second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    MyCenterBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.mEmpty = null;

    super.unbind();
  }
}
