package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;

/**
 * Binds rv_collection and mEmpty from the activity's decor view. Both are required, so a missing
 * id fails at bind time.
 */
public class MyCenterCollectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCenterCollectActivity target;

  @UiThread
  public MyCenterCollectActivity_ViewBinding(MyCenterCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterCollectActivity_ViewBinding(MyCenterCollectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_collection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rv_collection'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmpty'", LinearLayout.class);
  }

  /**
   * Clears the bound views once. A second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    MyCenterCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_collection = null;
    target.mEmpty = null;

    super.unbind();
  }
}
