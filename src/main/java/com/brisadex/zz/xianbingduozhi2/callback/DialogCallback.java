/*
 * Wraps JsonCallback so that a PromptDialog loading indicator is shown while a request runs and
 * dismissed when it ends, with JSON parsing left to the parent class.
 */
package com.brisadex.zz.xianbingduozhi2.callback;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;

public abstract class DialogCallback<T> extends JsonCallback<T> {
    private PromptDialog dialog;

    private void initDialog(Activity activity) {
        dialog = new PromptDialog(activity);
    }

    public DialogCallback(Activity activity) {
        super();
        initDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null) {
            dialog.showLoading("请求网络中...");
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
