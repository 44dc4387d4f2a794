/*
 * Binds one row holder of CategoryContentAdapter. The constructor copies eight views from the row
 * view into the holder's fields. unbind drops those fields and this object's reference to the
 * holder.
 */
package com.solletra.gmbw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

/**
 * Fills the Holder's fields by id. Each id must exist in the inflated layout, or binding throws
 * with a message naming the field.
 */
public class OnlineAdapter1$CategoryContentAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private OnlineAdapter1.CategoryContentAdapter.Holder target;

  @UiThread public OnlineAdapter1$CategoryContentAdapter$Holder_ViewBinding(OnlineAdapter1.CategoryContentAdapter.Holder target,
      View view) {
    this.target = target;
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mName'", TextView.class);
    target.mContent =
        Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mBuy = Utils.findRequiredViewAsType(view, R.id.tv_buy, "field 'mBuy'", TextView.class);
    // Besides the id check, a view of a different class under that id makes binding throw. mView
    // is the exception, since it is bound as a plain View.
    target.mImg = Utils.findRequiredViewAsType(view, R.id.iv_item_classify_list, "field 'mImg'", ImageView.class);
    target.mView = Utils.findRequiredView(view, R.id.view2, "field 'mView'");
    target.mLayout = Utils.findRequiredViewAsType(view, R.id.rl, "field 'mLayout'", LinearLayout.class);
  }

  /**
   * Can run only once: a second call throws because target is already null. Afterwards all of the
   * holder's view fields are null.
   */
  @CallSuper @Override public void unbind() {
    OnlineAdapter1.CategoryContentAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference first means the holder is released even though its fields are nulled
    // afterwards.
    this.target = null;
    target.mTitle = null;
    target.mName = null;
    target.mContent = null;
    target.mPrice = null;
    target.mBuy = null;
    target.mImg = null;
    target.mView = null;
    target.mLayout = null;
  }
}
