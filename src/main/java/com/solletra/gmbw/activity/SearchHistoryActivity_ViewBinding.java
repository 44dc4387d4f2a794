/*
 * ButterKnife binding for SearchHistoryActivity: after the base binding runs, it finds five views
 * in the given root and assigns them to the activity's fields. The one-argument constructor uses
 * the window's decor view as root. unbind works once: it nulls these fields, then lets the base
 * binding clear its own, and a second call throws IllegalStateException.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solletra.gmbw.R;
import com.solletra.gmbw.view.FlowLayout;

public class SearchHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchHistoryActivity target;

  @UiThread
  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class; the quoted text names the field in that error.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FlowLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search_content, "field 'rvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.fl = null;
    target.tvEmpty = null;
    target.rlHistory = null;
    target.rvSearch = null;

    super.unbind();
  }
}
