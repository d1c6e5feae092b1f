package com.brisadex.zz.xianbingduozhi2.View;

/**
 * 提示框上的按钮（PromptButtonListener 的参数类型）。
 */
public class PromptButton {
}
