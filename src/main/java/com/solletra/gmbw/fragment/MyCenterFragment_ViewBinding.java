/*
 * Connects a MyCenterFragment to its inflated layout. The constructor looks up each required view
 * under source, stores eleven of them into the fragment's fields, and routes clicks from thirteen
 * views to the single target.onViewClicked; unbind reverses both steps. Each view that carries a
 * click listener is also kept in this object's own fields, because unbind needs it to detach the
 * listener even when the fragment has no field for it. The constructor runs on the main thread
 * once the layout exists, and unbind may run only once per instance.
 */
package com.solletra.gmbw.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;
import com.solletra.gmbw.view.CircleImageView;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-unbound marker.
   */
  private MyCenterFragment target;

  /**
   * Kept for unbind, which detaches the portrait's click listener through this reference;
   * target.iv_portrait points at the same view, but unbind clears that field before it reaches the
   * listeners.
   */
  private View viewIvPortrait;

  private View viewIvV;

  /**
   * The fragment has no field for this view, so this reference is the only one unbind can use to
   * remove its listener; the same holds for each ll view field below.
   */
  private View viewLlInfo;

  private View viewLlCollect;

  private View viewLlRead;

  private View viewLlDownload;

  private View viewLlMyCollect;

  private View viewLlBuy;

  private View viewLlMsg;

  private View viewLlFeedback;

  private View viewLlAboutus;

  private View viewLlUpdata;

  private View viewLlUpdate;

  /**
   * A missing required view, or a view of the wrong type for a typed field, makes the Utils lookup
   * throw, so the layout must define every id used here; the description strings only feed that
   * exception's message.
   */
  @UiThread
  public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while that view is cast into a
    // field, remembered in this object and given its listener.
    View view;
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
    target.tv_download_num = Utils.findRequiredViewAsType(source, R.id.tv_download_num, "field 'tv_download_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'iv_portrait' and method 'onViewClicked'");
    // castView checks the view already found against CircleImageView, so the layout element with
    // id iv_portrait must be of that type.
    target.iv_portrait = Utils.castView(view, R.id.iv_portrait, "field 'iv_portrait'", CircleImageView.class);
    viewIvPortrait = view;
    // Every listener forwards the clicked view to the same onViewClicked, which has to tell the
    // sources apart by view id; DebouncingOnClickListener drops a further click that arrives
    // before its re-enable post runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field iv_vip is filled from id iv_vip_icon, so here the id and the field name differ; this
    // view gets no listener.
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'iv_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_v, "field 'iv_v' and method 'onViewClicked'");
    target.iv_v = Utils.castView(view, R.id.iv_v, "field 'iv_v'", ImageView.class);
    viewIvV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.iv_red_update = Utils.findRequiredViewAsType(source, R.id.iv_red_update, "field 'iv_red_update'", ImageView.class);
    // ll_info is bound only for its click; the description names a method but no field.
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
    viewLlInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onViewClicked'");
    viewLlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read, "method 'onViewClicked'");
    viewLlRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "method 'onViewClicked'");
    viewLlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collect, "method 'onViewClicked'");
    viewLlMyCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'onViewClicked'");
    viewLlBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onViewClicked'");
    viewLlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutus, "method 'onViewClicked'");
    viewLlAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_updata and ll_update are two separate ids, each found and wired on its own.
    view = Utils.findRequiredView(source, R.id.ll_updata, "method 'onViewClicked'");
    viewLlUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onViewClicked'");
    viewLlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCenterFragment target = this.target;
    // A second unbind fails at this check, because the next line nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment object outlives
    // its layout.
    target.tv_collect_num = null;
    target.tv_read_num = null;
    target.tv_download_num = null;
    target.iv_portrait = null;
    target.iv_vip = null;
    target.iv_v = null;
    target.tv_vip = null;
    target.tv_name = null;
    target.tv_ver = null;
    target.iv_red = null;
    target.iv_red_update = null;

    // Each anonymous listener captures target, so detaching it stops these views from keeping the
    // fragment reachable; the listener goes before the reference is dropped.
    viewIvPortrait.setOnClickListener(null);
    viewIvPortrait = null;
    viewIvV.setOnClickListener(null);
    viewIvV = null;
    viewLlInfo.setOnClickListener(null);
    viewLlInfo = null;
    viewLlCollect.setOnClickListener(null);
    viewLlCollect = null;
    viewLlRead.setOnClickListener(null);
    viewLlRead = null;
    viewLlDownload.setOnClickListener(null);
    viewLlDownload = null;
    viewLlMyCollect.setOnClickListener(null);
    viewLlMyCollect = null;
    viewLlBuy.setOnClickListener(null);
    viewLlBuy = null;
    viewLlMsg.setOnClickListener(null);
    viewLlMsg = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlAboutus.setOnClickListener(null);
    viewLlAboutus = null;
    viewLlUpdata.setOnClickListener(null);
    viewLlUpdata = null;
    viewLlUpdate.setOnClickListener(null);
    viewLlUpdate = null;
  }
}
