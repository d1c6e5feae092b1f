/*
 * Shows a full-screen confirmation popup with a title, a message and two buttons over a
 * translucent black backdrop. The constructor inflates the layout, binds its views with
 * ButterKnife and only then sets up the window, so the setters work as soon as the object exists.
 * Taps on confirm or cancel go to the registered OnConfirmClickListener, which decides whether to
 * dismiss. Only a tap on the outer layout dismisses the popup itself.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisadex.zz.xianbingduozhi2.R;

/**
 * 删除弹出框
 */
public class DeletePopupWindow extends PopupWindow {

    private Activity mContext;
    private View view;

    @BindView(R.id.dialog_title)
    TextView mDialogTitle;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.confirm)
    Button confirm;

    /**
     * Must be set before either button is tapped, because onClick calls it without a null check.
     */
    private OnConfirmClickListener mConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
    }


    public interface OnConfirmClickListener {


        void onConfirmListener();

        void onCancelListener();

    }


    public DeletePopupWindow(Activity context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popupwindow_delete, null);
        // Binding must happen before initView and the setters, because it fills the @BindView
        // fields from the inflated view.
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView(){
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        setBackgroundDrawable(dw);
    }


    public void setTitle(String title) {
        // A null or empty title keeps the layout's existing text.
        if (!TextUtils.isEmpty(title)) {
            mDialogTitle.setText(title);
        }

    }

    public void setLiftButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirm.setText(text);
        }

    }

    public void setRightButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancel.setText(text);
        }

    }

    /**
     * This setter has no empty check, so an empty string clears the message.
     */
    public void setmessage(String message) {
            msg.setText(message);
    }


    @OnClick({R.id.ll_pop_delete, R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pop_delete:
                dismiss();
                break;
            case R.id.confirm:
                mConfirmClickListener.onConfirmListener();
            break;
            case R.id.cancel:
                mConfirmClickListener.onCancelListener();
                break;

        }
    }


}
