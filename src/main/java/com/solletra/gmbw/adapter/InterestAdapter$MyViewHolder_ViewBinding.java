/*
 * Assigns the title text, the check mark image and the tappable container of an
 * InterestAdapter.MyViewHolder by looking up their ids under the inflated row. unbind clears all
 * three fields and the stored target. It may run only once, because a second call finds the target
 * null and throws IllegalStateException.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class InterestAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InterestAdapter.MyViewHolder target;

  @UiThread
  public InterestAdapter$MyViewHolder_ViewBinding(InterestAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.rl_interest = Utils.findRequiredViewAsType(source, R.id.rl_interest, "field 'rl_interest'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_choose = null;
    target.rl_interest = null;
  }
}
