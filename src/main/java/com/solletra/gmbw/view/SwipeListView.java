/*
 * Intercepts every touch before the list sees it, and turns a mostly horizontal drag on a row into
 * a horizontal scroll of that row. The scroll is clamped between closed (0) and fully open (the
 * width of the row's last child). ACTION_DOWN picks the touched row and closes any other open row.
 * ACTION_MOVE decides once per gesture whether this is a swipe and then scrolls, and ACTION_UP or
 * ACTION_CANCEL snaps the row open or shut. touchedRow, openRow and swiping carry state from one
 * event to the next, and closeSwipe is the one place a row is shut and openRow cleared.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left under a horizontal swipe to reveal their last child (the delete
 * action, laid out past the right edge). One row at a time stays open; getView returns it.
 */
public class SwipeListView extends ListView {
    /**
     * System distance in pixels a finger must travel before the move counts as a drag rather than
     * a tap.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's scroll at ACTION_DOWN, so a drag on an already open row continues from its
     * open position instead of jumping back to 0.
     */
    private int startScroll;
    private View touchedRow;
    private View openRow;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The row that is swiped open, or null.
     */
    public View getView() {
        return openRow;
    }

    public void closeSwipe(View row) {
        if (row != null) {
            row.scrollTo(0, 0);
        }
        // openRow is cleared only when the row being closed is that one, so closing some other row
        // leaves the open one recorded.
        if (row == openRow) {
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into the child index among the rows on screen.
                touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openRow != null && openRow != touchedRow) {
                    closeSwipe(openRow);
                }
                startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                // The swipe starts only once the finger has moved past the touch slop sideways and
                // more sideways than up or down, so taps and vertical list scrolling keep working.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The row's own click and the list's scroll are cancelled once the swipe starts.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The new scroll is the start scroll plus the drag distance, clamped to the
                    // action width. Example: with a 200-pixel action and a closed row, moving the
                    // finger 150 px left scrolls to 150, and 300 px left clamps to 200. Any
                    // rightward drag from closed clamps to 0.
                    touchedRow.scrollTo(Math.max(0, Math.min(actionWidth(touchedRow), (int) (startScroll + dx))), 0);
                    // Returning true without calling super keeps the list from scrolling and the
                    // row from pressing while the swipe lasts.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    int width = actionWidth(touchedRow);
                    // Past half the action width the row snaps fully open and becomes openRow.
                    // Example: with width 200, a scroll of 101 opens the row and a scroll of 100
                    // closes it.
                    if (touchedRow.getScrollX() > width / 2) {
                        touchedRow.scrollTo(width, 0);
                        openRow = touchedRow;
                    } else {
                        closeSwipe(touchedRow);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int actionWidth(View row) {
        // A row that is not a group, or has fewer than two children, has no action and gets width
        // 0, which pins any swipe at closed.
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }
}
