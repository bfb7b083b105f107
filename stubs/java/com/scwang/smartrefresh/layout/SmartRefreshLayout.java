/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a container around one scrolling
 * content view. Pulling down (the support library's SwipeRefreshLayout gesture) or h() starts a
 * refresh and calls the refresh listener; dragging up once the content cannot scroll further starts a
 * load-more and calls the load-more listener. Each stays running until the caller finishes it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b;

public class SmartRefreshLayout extends SwipeRefreshLayout implements i {

    /**
     * Spelled out in full: inside this class the simple name OnRefreshListener is
     * SwipeRefreshLayout's own nested listener.
     */
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private com.scwang.smartrefresh.layout.c.b loadMoreListener;
    private b state = b.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    /**
     * Set when a load-more ends with no more data; the next refresh clears it.
     */
    private boolean noMoreData;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        updateGesture();
    }

    /**
     * Sets the listener called when a refresh starts.
     */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        updateGesture();
    }

    /**
     * Sets the listener called when a load-more starts.
     */
    public void a(com.scwang.smartrefresh.layout.c.b listener) {
        loadMoreListener = listener;
    }

    /**
     * Starts a refresh (autoRefresh). It is posted, so a listener set right after this call is the
     * one that runs.
     */
    public void h() {
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike SmartRefreshLayout's autoRefresh, this ignores enableRefresh and needs a
                // refresh listener; the library starts whenever refresh is enabled, listener or
                // not.
                if (refreshListener != null && state == b.None) {
                    setRefreshing(true);
                    startRefresh();
                }
            }
        });
    }

    /**
     * Ends a running refresh; success tells whether its data arrived. Nothing happens when no
     * refresh runs.
     */
    public void finishRefresh(boolean success) {
        if (state == b.Refreshing) {
            state = b.None;
        }
        setRefreshing(false);
        updateGesture();
    }

    /**
     * Ends a running refresh with success.
     */
    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Ends a running refresh with success after the given delay in milliseconds.
     */
    public void b(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, delayed);
    }

    /**
     * Ends a running load-more; success tells whether its page arrived. Nothing happens when no
     * load-more runs.
     */
    public void g(boolean success) {
        if (state == b.Loading) {
            state = b.None;
            updateGesture();
        }
    }

    /**
     * Ends a running load-more and marks that there is no more data, so pulling up starts no
     * further load-more until the next refresh.
     */
    public void i() {
        g(true);
        noMoreData = true;
    }

    /**
     * A switch whose meaning the callers do not show; it has no effect here.
     */
    public void b(boolean enabled) {
    }

    /**
     * A switch whose meaning the callers do not show; it has no effect here.
     */
    public void c(boolean enabled) {
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public i d(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        updateGesture();
        return this;
    }

    @Override
    public i h(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        return this;
    }

    /**
     * The pull gesture here is the support library's, which has its own drag rate, so this has no
     * effect.
     */
    @Override
    public i d(float dragRate) {
        return this;
    }

    /**
     * Whether load-more is enabled.
     */
    @Override
    public boolean j() {
        return enableLoadMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a finger moving up starts load-more here; SmartRefreshLayout by default
                // also starts it when scrolling reaches the end.
                if (downY - ev.getY() > touchSlop && canLoadMore()) {
                    state = b.Loading;
                    updateGesture();
                    loadMoreListener.a(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return enableLoadMore && loadMoreListener != null && state == b.None && !noMoreData
                && content != null && !com.scwang.smartrefresh.layout.d.d.b(content);
    }

    private void startRefresh() {
        state = b.Refreshing;
        noMoreData = false;
        updateGesture();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * The pull gesture is on while a refresh can start: refresh enabled, a listener set, and no
     * load-more running.
     */
    private void updateGesture() {
        setEnabled(enableRefresh && refreshListener != null && state != b.Loading);
    }
}
