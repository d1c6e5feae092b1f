package com.brisadex.zz.xianbingduozhi2.badgeview;

public interface BGADragDismissDelegate {
    /**
     * 当拖拽消失时回调，在回调中可以将 BGABadgeable 或 itemView 隐藏，表现其真实的消失效果。
     */
    void onDismiss(BGABadgeable badge);
}
