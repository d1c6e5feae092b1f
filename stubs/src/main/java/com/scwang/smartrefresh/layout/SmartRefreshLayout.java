// Stand-in for SmartRefreshLayout: a layout around one scrolling child; a vertical pull past the child's top
// calls onRefresh, past its bottom calls onLoadMore. It draws no header or footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downX, downY;
    /** 1 = pulling down to refresh, -1 = pulling up to load more, 0 = no pull. */
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Nothing is shown while refreshing, so there is nothing to hide. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pull != 0) {
            int done = pull;
            pull = 0;
            if (done > 0) {
                refreshListener.onRefresh(this);
            } else {
                loadMoreListener.onLoadMore(this);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) pull = pullOf(ev.getX() - downX, ev.getY() - downY);
                break;
        }
    }

    private int pullOf(float dx, float dy) {
        // Here a pull counts as soon as it passes the touch slop; the library instead needs the
        // header dragged past its trigger height before release.
        if (Math.abs(dy) < threshold || Math.abs(dy) < Math.abs(dx)) return 0;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > 0 && refreshListener != null && (child == null || !child.canScrollVertically(-1))) return 1;
        if (dy < 0 && loadMoreListener != null && (child == null || !child.canScrollVertically(1))) return -1;
        return 0;
    }
}
