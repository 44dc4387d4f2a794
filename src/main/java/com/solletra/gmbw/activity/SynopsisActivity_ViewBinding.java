/*
 * Sets up Butter Knife-style bindings for SynopsisActivity. The constructor first lets the base
 * binding bind the shared views, then looks up this screen's required views and assigns them to
 * the activity's fields. For the six clickable views it keeps its own reference and attaches a
 * listener. unbind reverses this: it clears the activity fields, detaches and drops the six
 * listeners, and calls super.unbind last.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

/**
 * Binds the detail views of SynopsisActivity and routes clicks on buy, back, collect, share, the
 * VIP text and the become-VIP row to SynopsisActivity.onClick.
 */
public class SynopsisActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Stays non-null from construction until unbind. Null means the bindings were already cleared.
     */
    private SynopsisActivity target;

    /**
     * These six references exist only so unbind can detach the listeners. The header views have no
     * matching activity field.
     */
    private View buyView;
    private View titleLeftButtonView;
    private View collectView;
    private View shareView;
    private View vipView;
    private View beVipView;

    @UiThread
    public SynopsisActivity_ViewBinding(SynopsisActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window,
        // including the header inflated by BaseActivity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SynopsisActivity_ViewBinding(final SynopsisActivity target, View source) {
        // The base binding runs first here and its unbind runs last, so base views are bound
        // before and released after this class's own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws, with the quoted field text in the message, if the id is
        // missing or the view is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Looked up as a plain View first, because the same object becomes the typed field and
        // also holds the click listener kept in buyView.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'onClick'");
        target.tv_buy = Utils.castView(view, R.id.tv_buy, "field 'tv_buy'", TextView.class);
        buyView = view;
        // Butter Knife's debouncing listener drops further clicks until the current one has been
        // handled, so a quick double tap on buy calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        // Bound without a type, so any kind of view under view_line is accepted.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tv_vip' and method 'onClick'");
        target.tv_vip = Utils.castView(view, R.id.tv_vip, "field 'tv_vip'", TextView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_bevip, "field 'rl_bevip' and method 'onClick'");
        target.rl_bevip = Utils.castView(view, R.id.rl_bevip, "field 'rl_bevip'", RelativeLayout.class);
        beVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
        // The header buttons below come from BaseActivity's layout.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
        titleLeftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_btn2, "method 'onClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_iv_btn, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SynopsisActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tv_buy = null;
        target.tv_price = null;
        target.tv_content = null;
        target.iv_cover = null;
        target.ll = null;
        target.view_line = null;
        target.tvName = null;
        target.tv_vip = null;
        target.tv_page = null;
        target.rl_bevip = null;
        target.rl_vip = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous class.
        buyView.setOnClickListener(null);
        buyView = null;
        titleLeftButtonView.setOnClickListener(null);
        titleLeftButtonView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        beVipView.setOnClickListener(null);
        beVipView = null;

        super.unbind();
    }
}
