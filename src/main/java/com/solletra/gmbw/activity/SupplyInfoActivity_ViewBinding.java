/*
 * ButterKnife binding for SupplyInfoActivity: after the base binding runs, it finds seventeen
 * views in the given root by id and assigns them to the activity's fields. Each lookup casts the
 * view to the class passed with it, so etProfession and etJob are bound as TextView and the ll_
 * fields as RelativeLayout, and the fields must accept those types. The one-argument constructor
 * uses the window's decor view as root.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;
import com.solletra.gmbw.view.CircleImageView;
import com.solletra.gmbw.view.FlowLayout;

public class SupplyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SupplyInfoActivity target;

  @UiThread
  public SupplyInfoActivity_ViewBinding(SupplyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplyInfoActivity_ViewBinding(SupplyInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view cannot be cast; the
    // quoted text names the field in that error.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
    target.etProfession = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'etProfession'", TextView.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etJob'", TextView.class);
    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", CircleImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FlowLayout.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    // The ll_ containers are the tappable rows around the profile fields; all six are bound as
    // RelativeLayout.
    target.ll_education = Utils.findRequiredViewAsType(source, R.id.ll_education, "field 'll_education'", RelativeLayout.class);
    target.ll_profession = Utils.findRequiredViewAsType(source, R.id.ll_profession, "field 'll_profession'", RelativeLayout.class);
    target.ll_job = Utils.findRequiredViewAsType(source, R.id.ll_job, "field 'll_job'", RelativeLayout.class);
    target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", RelativeLayout.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", RelativeLayout.class);
    target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", RelativeLayout.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.etNick = null;
    target.etName = null;
    target.etAge = null;
    target.etProfession = null;
    target.etJob = null;
    target.iv_portrait = null;
    target.fl = null;
    target.tvOk = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.ll_education = null;
    target.ll_profession = null;
    target.ll_job = null;
    target.ll_nickname = null;
    target.ll_name = null;
    target.ll_age = null;
    target.tv_education = null;

    // Fields of this class are nulled before the base binding clears its own.
    super.unbind();
  }
}
