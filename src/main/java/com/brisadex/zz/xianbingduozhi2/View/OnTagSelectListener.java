package com.brisadex.zz.xianbingduozhi2.View;

import java.util.List;

/**
 * 选中监听
 */
public interface OnTagSelectListener {
    /**
     *
     * @param parent 父控件
     * @param selectedList 选中的item--position
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
