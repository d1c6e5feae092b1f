/*
 * Declares a click callback that receives the FlowTagLayout, the clicked view and its position.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
