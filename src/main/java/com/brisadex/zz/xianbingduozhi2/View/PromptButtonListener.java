/*
 * Declares one callback that receives the PromptButton that was clicked.
 */
package com.brisadex.zz.xianbingduozhi2.View;

public interface PromptButtonListener {
    public void onClick(PromptButton btn);
}
