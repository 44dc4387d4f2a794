/*
 * Binds VipActivity's two text views from a root view and routes clicks on the pay button and the
 * title back button to VipActivity.OnClick, in addition to the base class binding. unbind reverses
 * this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class VipActivity_ViewBinding extends BaseActivity_ViewBinding {
    private VipActivity target;

    private View titleLeftButtonView;
    private View payButtonView;

    @UiThread
    public VipActivity_ViewBinding(VipActivity target) {
        // With one argument the window's decor view is the search root, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'",
                TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'OnClick'");
        target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
        payButtonView = view;
        payButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'OnClick'");
        titleLeftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VipActivity target = this.target;
        // Because target is cleared before anything else, a second unbind throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.tv_pay = null;

        // Removing the listeners drops their references to the activity, so the listeners no
        // longer keep it reachable.
        payButtonView.setOnClickListener(null);
        payButtonView = null;
        titleLeftButtonView.setOnClickListener(null);
        titleLeftButtonView = null;

        // The base class clears its own bindings after this class has cleared its own.
        super.unbind();
    }
}
