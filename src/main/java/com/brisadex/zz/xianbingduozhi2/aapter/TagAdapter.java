package com.brisadex.zz.xianbingduozhi2.aapter;

/**
 * 标签适配器（搜索页只声明了这个字段）。
 */
public class TagAdapter {
}
