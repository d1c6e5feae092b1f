package com.brisadex.zz.xianbingduozhi2.View;

/**
 * 标签流式布局（OnTagClickListener / OnTagSelectListener 的参数类型）；搜索页的标签由 FlowLayoutManager 排布。
 */
public class FlowTagLayout {
}
