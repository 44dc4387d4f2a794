/*
 * Finds the section title and the nested RecyclerView of a ClassRightAdapter.MyViewHolder in its
 * inflated row and assigns them to the holder. unbind reverses this by nulling both fields and the
 * stored target. A second unbind finds the target already null and throws IllegalStateException
 * instead of clearing again.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class ClassRightAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassRightAdapter.MyViewHolder target;

  @UiThread
  public ClassRightAdapter$MyViewHolder_ViewBinding(ClassRightAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRightAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_content = null;
  }
}
