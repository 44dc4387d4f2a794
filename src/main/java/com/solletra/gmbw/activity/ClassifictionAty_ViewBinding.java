/*
 * Extends the base binding to also bind the two RecyclerViews of ClassifictionAty, after the super
 * constructor has bound the shared views. unbind clears the two fields and then calls the base
 * unbind, which clears the shared fields and click listeners.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class ClassifictionAty_ViewBinding extends BaseActivity_ViewBinding {
  private ClassifictionAty target;

  @UiThread
  public ClassifictionAty_ViewBinding(ClassifictionAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifictionAty_ViewBinding(ClassifictionAty target, View source) {
    super(target, source);

    this.target = target;

    target.rv_class = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rv_class'", RecyclerView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifictionAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, before the base class is reached.
    this.target = null;

    target.rv_class = null;
    target.rv_list = null;

    // Called after this level's fields are cleared, so the base class clears its own fields and
    // listeners last.
    super.unbind();
  }
}
