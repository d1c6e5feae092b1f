/*
 * Declares a single no-argument callback, onAdClick, for implementers to handle.
 */
package com.brisadex.zz.xianbingduozhi2.View;

public interface OnAdClickListener {

    void onAdClick();
}
