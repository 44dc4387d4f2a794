/*
 * Builds a row of equally wide TabbarButton tabs and keeps their selection state and text colours
 * in step. createTabs must run before the other tab methods, because they index into the
 * tabButtons list it fills. setTabColors supplies the colours that the click handler and
 * setTabSelect later apply. A tab click is reported through OnTabClickListener, except that when
 * MyApplication.isConfigLoaded is set, any tab other than the first opens LoginActivity with a
 * reLogin extra instead.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ButtomBar extends LinearLayout {
    private TextView badgeView;
    private Context context;
    private int[] tabImages;
    private List<String> tabTitles;
    /**
     * Number of tabs createTabs adds; it is public so it can be changed before createTabs runs.
     */
    public int tabCount = 4;
    private float tabPaddingLeft = 5.0f;
    private float tabPaddingTop = 5.0f;
    private OnTabClickListener tabClickListener = null;
    /**
     * Both colours use 0 to mean unset. When selectedColor is 0 the clicked tab is not marked
     * selected, and when normalColor is 0 the other tabs are not deselected; the text colour is
     * applied either way.
     */
    private int selectedColor = 0;
    private int normalColor = 0;
    private List<TextView> badgeViews = new ArrayList();
    private List<TabbarButton> tabButtons = new ArrayList();

    public ButtomBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tabTitles = new ArrayList();
        this.context = context;
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public ButtomBar(Context context) {
        this(context, null);
    }

    public ButtomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Each call appends tabCount more buttons, but the click handlers and setTabSelect index only
     * the first tabCount entries.
     */
    public void createTabs() {
        for (int i = 0; i < this.tabCount; i++) {
            // Width 0 with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            TabbarButton tabButton = new TabbarButton(this.context);
            tabButton.setLayoutParams(lparam);
            tabButton.setTabTextColor(this.normalColor);
            addView(tabButton);
            this.tabButtons.add(tabButton);
            final int index = i;
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // With no listener registered a click does nothing at all, not even the login
                    // redirect.
                    if (ButtomBar.this.tabClickListener != null) {
                        // Tabs other than the first require a fresh login when the flag is set
                        if (index != 0 && MyApplication.isConfigLoaded) {
                            Intent intent = new Intent(ButtomBar.this.context, LoginActivity.class);
                            intent.putExtra("reLogin", true);
                            ButtomBar.this.context.startActivity(intent);
                            return;
                        }
                        // The listener is told first; then the other tabs are reset to the normal
                        // colour and the clicked one gets the selected colour.
                        ButtomBar.this.tabClickListener.onTabClick(v, index);
                        for (int other = 0; other < ButtomBar.this.tabCount; other++) {
                            if (other != index) {
                                if (ButtomBar.this.normalColor != 0) {
                                    ButtomBar.this.tabButtons.get(other).setSelected(false);
                                }
                                ButtomBar.this.tabButtons.get(other).setTabTextColor(ButtomBar.this.normalColor);
                            }
                        }
                        if (ButtomBar.this.selectedColor != 0) {
                            ButtomBar.this.tabButtons.get(index).setSelected(true);
                        }
                        ButtomBar.this.tabButtons.get(index).setTabTextColor(ButtomBar.this.selectedColor);
                    }
                }
            });
        }
    }

    /**
     * Selects a tab without a click and without notifying the listener. Unlike the click path, it
     * sets the selected state even when selectedColor is 0. index must be within tabButtons.
     */
    public void setTabSelect(int index) {
        this.tabButtons.get(index).setSelected(true);
        this.tabButtons.get(index).setTabTextColor(this.selectedColor);
        for (int i = 0; i < this.tabCount; i++) {
            if (i != index) {
                if (this.normalColor != 0) {
                    this.tabButtons.get(i).setSelected(false);
                }
                this.tabButtons.get(i).setTabTextColor(this.normalColor);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    /**
     * -1 hides the dot on every tab; any other index shows the dot on that tab only and leaves the
     * others as they were.
     */
    public void setPointViseible(int index) {
        if (index != -1) {
            this.tabButtons.get(index).setPointVsible(true);
            return;
        }
        for (int i = 0; i < this.tabButtons.size(); i++) {
            this.tabButtons.get(i).setPointVsible(false);
        }
    }

    public void setPointGone(int index) {
        this.tabButtons.get(index).setPointVsible(false);
    }

    public void setTabText(String[] tabTitles) {
        // tabTitles needs at least as many entries as there are buttons.
        for (int i = 0; i < this.tabButtons.size(); i++) {
            this.tabButtons.get(i).setTabText(tabTitles[i]);
        }
    }

    public void setTabImage(int[] tabImages) {
        this.tabImages = tabImages;
        // Images are applied only when exactly tabCount buttons already exist; otherwise the array
        // is only stored.
        if (this.tabButtons.size() == this.tabCount) {
            for (int i = 0; i < this.tabButtons.size(); i++) {
                this.tabButtons.get(i).setTabImage(this.tabImages[i]);
            }
        }
    }

    /**
     * Applies the normal colour to existing buttons at once. The stored colours take effect on the
     * next click or setTabSelect, and createTabs uses normalColor for buttons it adds later.
     */
    public void setTabColors(int selectedColor, int normal) {
        for (int i = 0; i < this.tabButtons.size(); i++) {
            this.tabButtons.get(i).setTabTextColor(normal);
        }
        this.selectedColor = selectedColor;
        this.normalColor = normal;
    }
}
