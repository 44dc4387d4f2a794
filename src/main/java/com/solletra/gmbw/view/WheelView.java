/*
 * A ScrollView holding a vertical column of fixed-height text rows, padded with offset blank rows
 * at each end. Its height is cut to exactly 2·offset+1 rows, so the middle row is the selection.
 * Each scroll change recomputes selectedIndex from the scroll position and recolours the rows.
 * When the finger lifts, the view smooth-scrolls so the selected row sits exactly in the middle.
 * setOffset must come before setItems, since setItems builds the blank rows from offset and
 * onMeasure sizes the view from it.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the selected item with offset items above and below it, and snaps
 * to the nearest item when the finger lifts.
 */
public class WheelView extends ScrollView {
    private final LinearLayout container;
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Index into items, not into the container's rows, which are shifted by offset.
     */
    private int selectedIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels; every row height, the view's height and every scroll target are
        // multiples of this.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        setVerticalScrollBarEnabled(false);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        // offset blank rows at each end let the first and last items reach the middle.
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // Rows below offset and rows at or past items.size() + offset are blanks; row i
            // otherwise shows item i − offset.
            tv.setText(i < offset || i >= items.size() + offset ? "" : items.get(i - offset));
            container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        highlight();
    }

    public void setSeletion(final int position) {
        // The colour changes at once, while the scroll to position × itemHeight follows after
        // layout.
        selectedIndex = position;
        highlight();
        // Scrolling waits for the layout, before which the scroll range is 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 2·offset+1 rows whatever the parent asks. With offset 1 and density
        // 2 that is 3 × 80 = 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll y 0 puts item 0 in the middle row, just past the offset blank rows, so y divided
        // by the row height and rounded gives the middle item. Example: with 80 px rows, y 130
        // gives 1.625, which rounds to item 2. The clamp keeps the index inside the list, and on
        // an empty list it stays 0.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, Math.round(t / (float) itemHeight)));
        highlight();
    }

    @Override
    public void fling(int velocityY) {
        // No fling: the wheel stops where the finger lifts and snaps there.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The snap target is the index onScrollChanged last computed, so the wheel settles on
            // the row nearest the middle.
            smoothScrollTo(0, selectedIndex * itemHeight);
        }
        return handled;
    }

    private void highlight() {
        // Row selectedIndex + offset holds the selected item and gets the dark colour; every other
        // row, blanks included, gets the light one.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }
}
