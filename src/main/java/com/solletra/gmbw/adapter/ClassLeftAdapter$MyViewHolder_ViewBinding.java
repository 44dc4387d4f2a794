/*
 * Wires the three views of a ClassLeftAdapter.MyViewHolder from its inflated row and clears them
 * again on unbind. The constructor looks up each id under the source view and stores the result in
 * the holder's fields. unbind works once: it nulls the stored target, so a second call throws
 * IllegalStateException.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class ClassLeftAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassLeftAdapter.MyViewHolder target;

  @UiThread
  public ClassLeftAdapter$MyViewHolder_ViewBinding(ClassLeftAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // view_line is stored as a plain View, so no type check is made for it as there is for the two
    // fields above.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassLeftAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.ll = null;
    target.view_line = null;
  }
}
