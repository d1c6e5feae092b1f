/*
 * Lets callers show a text badge on a view or hide it.
 */
package com.brisadex.zz.xianbingduozhi2.badgeview;

/**
 * 能显示徽章（角标）的控件
 */
public interface BGABadgeable {

    void showTextBadge(String badgeText);

    void hiddenBadge();
}
