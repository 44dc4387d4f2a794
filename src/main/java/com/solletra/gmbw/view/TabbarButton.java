/*
 * Tab bar item that inflates R.layout.tablayout into itself and has setters for its icon, label
 * text, label color and a red dot marker. The constructor looks up the three child views once and
 * hides the red dot at the start. The setters then change those views directly, looking resource
 * ids up through the stored context.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;

/**
 * 按钮文字
 */

public class TabbarButton extends RelativeLayout {
    /**
     * Context kept for the resource lookups in the setters.
     */
    private Context cContext;
    private ImageView redDot;
    private ImageView tabIcon;
    private TextView tabLabel;

    public TabbarButton(Context context) {
        this(context, null);
        cContext = context;
    }

    public TabbarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cContext = context;
        // With this view as root, the layout's views are attached as children and the returned
        // view is this button.
        View view = View.inflate(context, R.layout.tablayout, this);
        redDot = (ImageView) view.findViewById(R.id.iv_red);
        tabIcon = (ImageView) view.findViewById(R.id.iv_tab);
        tabLabel = (TextView) view.findViewById(R.id.tv_tab);
        redDot.setVisibility(View.GONE);
    }

    public void setPointVsible(boolean visible) {
        if (visible) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden dot takes no space in the layout.
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * color is a color resource id resolved through resources, not a packed color value.
     */
    public void setTabTextColor(int color) {
        tabLabel.setTextColor(cContext.getResources().getColor(color));
    }

    public void setTabText(String text) {
        tabLabel.setText(text);
    }

    /**
     * id is a drawable resource id, resolved through resources.
     */
    public void setTabImage(int id) {
        tabIcon.setImageDrawable(cContext.getResources().getDrawable(id));
    }

}
