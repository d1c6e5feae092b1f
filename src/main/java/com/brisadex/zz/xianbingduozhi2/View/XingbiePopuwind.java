/*
 * Declares an empty PopupWindow subclass that adds nothing to its parent.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.widget.PopupWindow;

public class XingbiePopuwind extends PopupWindow {
}
