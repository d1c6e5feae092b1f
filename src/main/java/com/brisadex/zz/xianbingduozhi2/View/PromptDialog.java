/*
 * Shows a loading dialog with a spinner and a message over the given activity, and the user cannot
 * cancel it. The dialog and its views are built on the first showLoading and reused afterwards.
 * Later calls only replace the text and show the dialog again if it is hidden. dismiss hides it.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的小提示框：showLoading(文字) 显示（不可取消），dismiss() 关闭。
 */
public class PromptDialog {

    private final Activity activity;
    private Dialog dialog;
    private TextView text;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String msg) {
        // Nothing is built or shown for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            // A translucent black box (alpha 0xCC, about 80%) with a corner radius of half the
            // padding, i.e. 8 dp.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            layout.setBackground(bg);
            layout.addView(new ProgressBar(activity));
            text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, pad / 2, 0, 0);
            layout.addView(text);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // Back presses and outside taps do not close it, so callers must call dismiss().
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // The window's own background is made transparent, so only the rounded box shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        text.setText(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Calls made before the first showLoading, or while the dialog is hidden, do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 界面已经销毁，窗口不在了
            }
        }
    }
}
