/*
 * A horizontal RecyclerView with nested scrolling switched off in both constructors, so it sends
 * no nested-scroll events to a scrolling parent.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在可滚动父布局里的横向列表：自己不嵌套滚动，交给父布局滚。
 */
public class CustomHRecyclerView extends RecyclerView {

    public CustomHRecyclerView(Context context) {
        this(context, null);
    }

    public CustomHRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
