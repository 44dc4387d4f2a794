/*
 * Looks up tv_title under an inflated grid cell of ClassRightAdapter and stores it in the
 * ContentHolder; unbind nulls the field and the stored target, so calling it twice throws
 * IllegalStateException.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class ClassRightAdapter$ContentHolder_ViewBinding implements Unbinder {
  private ClassRightAdapter.ContentHolder target;

  @UiThread
  public ClassRightAdapter$ContentHolder_ViewBinding(ClassRightAdapter.ContentHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRightAdapter.ContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
