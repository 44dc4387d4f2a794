/*
 * Arranges visible children left to right, wrapping to a new row when the next child would pass
 * the right edge, with PAD_H between items and PAD_V under each row. onMeasure and onLayout run
 * the same wrapping walk. The first sizes the children and adds up row heights to pick this view's
 * height. The second places the children by their measured sizes. rowHeight is set in onMeasure
 * and read in onLayout, so layout relies on a measure pass having run first.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    /**
     * With assertionsOff fixed at true, onMeasure skips its UNSPECIFIED-width check and always
     * measures.
     */
    private static final boolean assertionsOff = true;
    /**
     * Height plus PAD_V of the last visible child measured; onLayout uses it when the very first
     * child wraps.
     */
    private int rowHeight;
    /**
     * Static, so setPAD_H or setPAD_V on one instance changes the spacing of every FlowLayout from
     * its next measure and layout.
     */
    private static int PAD_H = 3;
    private static int PAD_V = 3;

    //标签与标签之间的距离
    public void setPAD_H(int pad_h) {
        PAD_H = pad_h;
    }

    //行与行
    public void setPAD_V(int pad_v) {
        PAD_V = pad_v;
    }

    public FlowLayout(final Context context) {
        super(context);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!FlowLayout.assertionsOff && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new AssertionError();
        } else {
            // Only the left padding is taken off; the right padding stays inside the row width.
            int width = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft();
            int height = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
            int count = this.getChildCount();
            int xpos = this.getPaddingLeft();
            int ypos = this.getPaddingTop();
            int childHeightMeasureSpec;
            // Children get an AT_MOST bound of the available height only when this view is
            // AT_MOST; for EXACTLY and UNSPECIFIED they may take any height.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            } else {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            // maxHeight is the tallest child-plus-PAD_V in the current row, so ypos + maxHeight is
            // the bottom of the content after the loop.
            int maxHeight = 0;
            this.rowHeight = 0;

            // Example: width spec 300, left padding 10, PAD_H 3, three 100 px children: xpos goes
            // 10, 113, 216; the third gives 216 + 100 = 316 > 300, so it starts a new row at xpos
            // 10 and ypos drops by the first row's maxHeight.
            for (int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                if (child.getVisibility() != GONE) {
                    //测量子view
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                    int childw = child.getMeasuredWidth();
                    int spaceW = childw + FlowLayout.PAD_H;
                    int spaceH = this.rowHeight = child.getMeasuredHeight() + FlowLayout.PAD_V;

                    // 测量时子view大于当前行宽度，换行
                    // xpos starts at the left padding, so the limit is the full width, as in onLayout.
                    if (xpos + childw > width + this.getPaddingLeft()) {
                        xpos = this.getPaddingLeft();
                        // The test uses the index i; a first child wider than the row moves ypos
                        // down by its own rowHeight, leaving the first row empty.
                        if (0 != i) {
                            ypos += maxHeight;
                        } else {
                            ypos += this.rowHeight;
                        }

                        maxHeight = 0;
                    }

                    if (spaceH > maxHeight) {
                        maxHeight = spaceH;
                    }

                    // The gap is added after every child, and the wrap test checks only the
                    // child's width, so a trailing gap may extend past the edge.
                    xpos += spaceW;
                }
            }

            int wantedHeight;
            // UNSPECIFIED takes the content height, and AT_MOST takes the smaller of content and
            // available height. EXACTLY takes the parent's size below.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = ypos + maxHeight;
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                wantedHeight = ypos + maxHeight;
                if (wantedHeight < height) {
                    height = wantedHeight;
                }
            }

            // The measured width is always the full size from the width spec, whatever width the
            // rows actually use.
            width += this.getPaddingLeft();
            // 5 px is added in UNSPECIFIED and AT_MOST. EXACTLY keeps the size the parent gave.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : height + 5;
            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Here the limit is the full bounds width, which matches width + paddingLeft in onMeasure
        // when the spec size equals the bounds width.
        int width = r - l;
        int xpos = this.getPaddingLeft();
        int ypos = this.getPaddingTop();

        int maxHeight = 0;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                if (xpos + childw > width) {
                    xpos = this.getPaddingLeft();
                    if (0 != i) {
                        ypos += maxHeight;
                    } else {
                        // rowHeight comes from the last onMeasure and holds the last visible
                        // child's height plus PAD_V, not the first child's.
                        ypos += this.rowHeight;
                    }

                    maxHeight = 0;
                }

                if (childh + FlowLayout.PAD_V > maxHeight) {
                    maxHeight = childh + FlowLayout.PAD_V;
                }

                // Children keep their measured sizes; only their positions come from this walk.
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + FlowLayout.PAD_H;
            }
        }

    }
}
