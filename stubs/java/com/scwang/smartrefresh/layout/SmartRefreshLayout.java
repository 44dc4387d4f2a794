// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by any registry): a plain
// pull-to-refresh container around one content child, with the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Draws no header or footer: it only shifts its first child by the drag offset, and listeners get
 * an empty Edge object where the library passes its header and footer views.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final class Edge implements RefreshHeader, RefreshFooter {
    }

    private final Edge edge = new Edge();
    private final int edgeHeight;
    private final int extendHeight;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private ValueAnimator animator;
    private float downY;
    private int dragDir;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header and footer height is fixed at 60dp and no srl XML attributes are read, unlike
        // the library, which takes such settings from the layout XML.
        edgeHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        extendHeight = edgeHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Setters return nothing here, unlike the library's, which return the layout so calls can be
     * chained.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public void finishRefresh() {
        if (state != RefreshState.Refreshing) return;
        setState(RefreshState.RefreshFinish);
        if (multiListener != null) multiListener.onHeaderFinish(edge, true);
        setState(RefreshState.None);
        animateTo(0);
    }

    public void finishRefresh(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayMillis);
    }

    /** Also ends a footer pull still in progress (callers finish it from onFooterPulling), so no load-more starts. */
    public void finishLoadmore() {
        if (state != RefreshState.Loading && state != RefreshState.PullToUpLoad && state != RefreshState.ReleaseToLoad) return;
        setState(RefreshState.LoadFinish);
        if (multiListener != null) multiListener.onFooterFinish(edge, true);
        setState(RefreshState.None);
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthSpec, heightSpec);
            w = Math.max(w, child.getMeasuredWidth());
            h = Math.max(h, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0 || state != RefreshState.None) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDir == 0) {
            startDrag(ev.getY());
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0 || (state != RefreshState.None && dragDir == 0)) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) startDrag(ev.getY());
                if (dragDir != 0) {
                    int off = (int) ((ev.getY() - downY) / 2);
                    int max = edgeHeight + extendHeight;
                    moveTo(dragDir > 0 ? Math.min(Math.max(off, 0), max) : Math.max(Math.min(off, 0), -max));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) release();
                dragDir = 0;
                return true;
        }
        return true;
    }

    private void startDrag(float y) {
        float dy = y - downY;
        View content = getChildAt(0);
        if (dy > touchSlop && !canScroll(content, -1)) {
            dragDir = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && !canScroll(content, 1)) {
            dragDir = -1;
            downY -= touchSlop;
        }
        if (dragDir != 0 && animator != null) animator.cancel();
    }

    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    private void moveTo(int off) {
        offset = off;
        getChildAt(0).setTranslationY(off);
        float percent = Math.abs(off) / (float) edgeHeight;
        if (off > 0) {
            setState(off >= edgeHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (multiListener != null) multiListener.onHeaderPulling(edge, percent, off, edgeHeight, extendHeight);
        } else if (off < 0) {
            setState(-off >= edgeHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (multiListener != null) multiListener.onFooterPulling(edge, percent, -off, edgeHeight, extendHeight);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        float percent = Math.abs(offset) / (float) edgeHeight;
        if (offset > 0 && multiListener != null) {
            multiListener.onHeaderReleasing(edge, percent, offset, edgeHeight, extendHeight);
        } else if (offset < 0 && multiListener != null) {
            multiListener.onFooterReleasing(edge, percent, -offset, edgeHeight, extendHeight);
        }
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateTo(edgeHeight);
            if (multiListener != null) multiListener.onHeaderStartAnimator(edge, edgeHeight, extendHeight);
            if (refreshListener != null) refreshListener.onRefresh(this);
            if (multiListener != null) multiListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateTo(-edgeHeight);
            if (multiListener != null) multiListener.onFooterStartAnimator(edge, edgeHeight, extendHeight);
            if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
            if (multiListener != null) multiListener.onLoadmore(this);
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                if (getChildCount() > 0) getChildAt(0).setTranslationY(offset);
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        if (newState == state) return;
        RefreshState old = state;
        state = newState;
        if (multiListener != null) multiListener.onStateChanged(this, old, newState);
    }
}
