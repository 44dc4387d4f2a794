/*
 * Fills and clears the three view fields of PushRemindAdapter.MyViewHolder. The constructor looks
 * up each view by id in the row view and fails with the quoted field name if a view is missing or
 * of another type. unbind nulls the fields again and may run once per binding.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class PushRemindAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PushRemindAdapter.MyViewHolder target;

  @UiThread public PushRemindAdapter$MyViewHolder_ViewBinding(PushRemindAdapter.MyViewHolder target,
      View view) {
    this.target = target;
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(view, R.id.cb, "field 'cb'", CheckBox.class);
    target.ll_check = Utils.findRequiredViewAsType(view, R.id.ll_check, "field 'll_check'", LinearLayout.class);
  }

  @CallSuper @Override public void unbind() {
    PushRemindAdapter.MyViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tv_time = null;
    target.cb = null;
    target.ll_check = null;
  }
}
