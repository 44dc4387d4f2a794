/*
 * RelativeLayout that can watch the touches passing through it with a GestureDetector and report
 * scrolls and finger-up to a ScrollListener, while children still get normal dispatch. The gesture
 * path runs only when touchable and baseTouchable are both true; baseTouchable starts false, so
 * setBasetouch(true) is needed first. dispatchTouchEvent feeds each event to the detector and
 * stores its answer in touchHandled, which onInterceptTouchEvent returns to take the gesture from
 * children. An optional TouchInterceptor sees every event first, whatever the flags.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LayoutRelative extends RelativeLayout {

    /**
     * Set on each ACTION_DOWN by the listener and cleared when an event reaches this view's
     * onTouchEvent.
     */
    private boolean touchStarted = false;
    /**
     * The detector's result for the latest event, read by onInterceptTouchEvent.
     */
    private boolean touchHandled = false;
    private GestureDetector gestureDetector;

    public boolean touchable = true;
    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
    public boolean baseTouchable = false;
    public boolean isBaseTouchable() {
        return baseTouchable;
    }

    public void setBasetouch(boolean baseTouchable) {
        this.baseTouchable = baseTouchable;
    }

    public LayoutRelative(Context context) {
        this(context, null);
        this.gestureDetector = new GestureDetector(new LayoutRelative.GestureListener());
    }

    public LayoutRelative(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.gestureDetector = new GestureDetector(new LayoutRelative.GestureListener());
    }

    public LayoutRelative(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetector(new LayoutRelative.GestureListener());
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            System.out.println("touchmode main onDown");

            // touchStarted is cleared only in this view's onTouchEvent. While it is set, the
            // listener's onScroll and onTouchUp are held back, so they fire only in gestures that
            // reached this view's own onTouchEvent.
            if (touchable && baseTouchable)
                touchStarted = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // The first event can be null here, so the method returns early without reporting.
            if (e1==null||e2==null)
                return false;
            System.out.println("touchmode main onScroll");

            if (touchable && baseTouchable) {
                if (!touchStarted && scrollListener != null)
                    scrollListener.onScroll(e1, e2, distanceX, distanceY);
                // True while the finger stays within 5 px vertically of the down point, e.g. y 100
                // to 104; this becomes touchHandled, so such drags are intercepted from children
                // and larger vertical moves are left to them.
                return Math.abs(e1.getY() - e2.getY())<=5;
            }
            return false;
        }

    }

    private ScrollListener scrollListener = null;

    public static interface ScrollListener {
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY);

        public void onTouchUp();
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 事件传递到手势，不影响孩子分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the flag check, so the interceptor sees every event, including those the
        // gesture path ignores.
        if (this.touchInterceptor != null)
            this.touchInterceptor.onDispatchTouch(ev);

        if (touchable && baseTouchable) {
            touchHandled = gestureDetector.onTouchEvent(ev);

            // getAction is compared whole, so this matches the plain ACTION_UP that ends a
            // single-pointer gesture.
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                if (!touchStarted && scrollListener != null)
                    scrollListener.onTouchUp();
            }
        }
        // Children always get the event through normal dispatch, whatever the detector returned.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchable && baseTouchable) {
            // The return value of super is discarded; only the detector's result decides
            // interception.
            super.onInterceptTouchEvent(ev);

            return touchHandled;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        System.out.println("touchmode main onTouchEvent");

        if (touchable && baseTouchable) {
            touchStarted = false;
            return super.onTouchEvent(ev);

        } else {
            return super.onTouchEvent(ev);
        }
    }

    public static interface TouchInterceptor {
        public void onDispatchTouch(MotionEvent event);
    }

    /**
     * Optional; when null, no interceptor is called.
     */
    private TouchInterceptor touchInterceptor;

    public void setOndispatchTouchEvent(TouchInterceptor listener) {
        this.touchInterceptor = listener;
    }
}
