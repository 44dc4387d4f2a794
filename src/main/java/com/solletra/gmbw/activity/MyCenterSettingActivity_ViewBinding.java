/*
 * Binds the six MyCenterSettingActivity view fields by id from the given root and sets them to
 * null on unbind. It installs no listeners, because the activity registers itself as the click
 * listener in onAfterCreate.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class MyCenterSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCenterSettingActivity target;

  @UiThread
  public MyCenterSettingActivity_ViewBinding(MyCenterSettingActivity target) {
    // Binding against the decor view makes the lookups cover the whole window, including the
    // header from the base layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterSettingActivity_ViewBinding(MyCenterSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll_update_pwd = Utils.findRequiredViewAsType(source, R.id.ll_update_pwd, "field 'll_update_pwd'", LinearLayout.class);
    target.ll_clear_cache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.ll_update_version = Utils.findRequiredViewAsType(source, R.id.ll_update_version, "field 'll_update_version'", LinearLayout.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCenterSettingActivity target = this.target;
    // Prevents a second unbind, since target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity drops its view references once unbound; any later
    // use of them finds null.
    target.ll_update_pwd = null;
    target.ll_clear_cache = null;
    target.ll_update_version = null;
    target.tv_cache = null;
    target.tvExit = null;
    target.tv_ver = null;

    super.unbind();
  }
}
