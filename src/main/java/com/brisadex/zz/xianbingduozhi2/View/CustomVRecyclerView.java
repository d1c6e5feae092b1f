/*
 * A vertical RecyclerView with nested scrolling switched off in both constructors, so it sends no
 * nested-scroll events to a scrolling parent.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在可滚动父布局里的竖向列表：自己不嵌套滚动，交给父布局滚。
 */
public class CustomVRecyclerView extends RecyclerView {

    public CustomVRecyclerView(Context context) {
        this(context, null);
    }

    public CustomVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
