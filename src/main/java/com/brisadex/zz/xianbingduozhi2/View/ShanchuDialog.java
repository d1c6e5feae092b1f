/*
 * Builds a dialog with the CustomDialog theme, a title, an optional message and up to two buttons.
 * The nested Builder collects text and listeners through chained setters, and nothing is applied
 * until create() inflates the layout, fills its views and wires the clicks. A button whose text is
 * null is hidden, and a button with text but no listener is shown but does nothing when tapped.
 * Listeners receive the dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code. The builder never
 * dismisses the dialog, so listeners must dismiss it themselves.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.R;

public class ShanchuDialog extends Dialog {

    public ShanchuDialog(@NonNull Context context) {
        super(context);
    }

    public ShanchuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder{
        private Context context;
        private String title;
        private String no;
        private String ok;
        private String msg;
        private DialogInterface.OnClickListener noOnClickListener;
        private DialogInterface.OnClickListener okOnClickListener;
        private View contentView;
        /**
         * The context is used for resource lookup, inflation and as the dialog's context, so it
         * must stay valid until create() is called.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsh(String  message){

            this.msg=message;
            return this;
        }

        public Builder setmsg(int  message){

            // The resource must be plain text, because the CharSequence from getText is cast to
            // String.
            this.msg = (String) context.getText(message);
            return this;
        }
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The text and the listener are stored together, and a later call replaces both.
         */
        public Builder setPositiveButton(int ok, DialogInterface.OnClickListener listener) {
            this.ok = (String) context.getText(ok);
            this.okOnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String ok, DialogInterface.OnClickListener listener) {
            this.ok = ok;
            this.okOnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int no, DialogInterface.OnClickListener listener) {
            this.no = (String) context.getText(no);
            this.noOnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String no, DialogInterface.OnClickListener listener) {
            this.no = no;
            this.noOnClickListener = listener;
            return this;
        }

        public ShanchuDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is built with the CustomDialog theme rather than the default dialog
            // theme.
            final ShanchuDialog dialog = new ShanchuDialog(context,R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.dialog_shanchu, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            if (ok != null) {
                ((TextView) layout.findViewById(R.id.ok)).setText(ok);

                if (okOnClickListener != null) {
                    layout.findViewById(R.id.ok)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    okOnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // With no text, the button is removed from the layout rather than left blank.
                layout.findViewById(R.id.ok).setVisibility(View.GONE);
            }
            if (no != null) {
                ((TextView) layout.findViewById(R.id.no)).setText(no);

                if (noOnClickListener != null) {
                    layout.findViewById(R.id.no)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    noOnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.no).setVisibility(View.GONE);
            }
                // A null message keeps whatever text the layout defines.
                if (msg!=null){
                    ((TextView) layout.findViewById(R.id.msg)).setText(msg);
                }


            // The filled layout becomes the dialog's content before the dialog is returned, and
            // the caller still has to call show().
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
