/*
 * Declares a predicate that reports, for each index, whether that item starts selected.
 */
package com.brisadex.zz.xianbingduozhi2.View;

/**
 * 初始化选中
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int index);
}
