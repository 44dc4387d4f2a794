/*
 * Binds MyCenterMsgActivity's recycler view and empty layout by id from the given root, and clears
 * both on unbind. No click listeners are wired here, because the activity registers its own in
 * onAfterCreate.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCenterMsgActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCenterMsgActivity target;

  @UiThread
  public MyCenterMsgActivity_ViewBinding(MyCenterMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterMsgActivity_ViewBinding(MyCenterMsgActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv_msg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rv_msg'", SwipeMenuRecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCenterMsgActivity target = this.target;
    // Guards against a second unbind, since target is set to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_msg = null;
    target.mEmpty = null;

    super.unbind();
  }
}
