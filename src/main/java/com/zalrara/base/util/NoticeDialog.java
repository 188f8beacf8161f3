/*
 * Dialog with one numeric text field and a positive button. Builder.create must run first, since
 * getEditText and setPositiveButton use the dialog and field it makes. create registers the button
 * with a placeholder label and a wrapper that forwards clicks to whatever listener is set later.
 */
package com.zalrara.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

// 输入提现金额的对话框
public class NoticeDialog extends AlertDialog {

    public NoticeDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private NoticeDialog dialog;
        private EditText editText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public NoticeDialog create() {
            dialog = new NoticeDialog(context);
            editText = new EditText(context);
            // TYPE_CLASS_NUMBER without flags accepts digits only, with no sign or decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.setView(editText);
            // The blank label only creates the button; setPositiveButton later replaces its text.
            dialog.setButton(BUTTON_POSITIVE, " ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads positiveListener at click time, so a click before setPositiveButton
                    // throws NullPointerException.
                    positiveListener.onClick(dialog, which);
                }
            });
            return dialog;
        }

        public EditText getEditText() {
            return editText;
        }

        // show() 之后设置也生效
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            // getButton gives null until the dialog is created, which show() does, so call this
            // after show().
            dialog.getButton(BUTTON_POSITIVE).setText(text);
            return this;
        }
    }
}
