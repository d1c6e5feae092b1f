/*
 * A ScrollView that passes each scroll change, after the base class has handled it, to one
 * optional listener together with itself; a new listener replaces the old one, and null stops the
 * calls.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置报给 OnScrollChangeListener（购物车页）。
 */
public class GoodsScrollView extends ScrollView {

    /**
     * l and t are the new horizontal and vertical scroll offsets in pixels; oldl and oldt are the
     * previous ones.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(GoodsScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener listener;

    public GoodsScrollView(Context context) {
        super(context);
    }

    public GoodsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
