/*
 * Builds a non-cancelable alert dialog with a message fixed by a string resource and a negative
 * and a positive button whose texts and click listeners are set through Builder. The constructor
 * is private, so create is the only way to get one. Both button setters should be called before
 * create, because it looks up each text id.
 */
package com.dradenor.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradenor.sdk.R;

/**
 * Shown after a registration: offers to save a picture of the new account and password.
 */
public class HintDialog extends AlertDialog {

    private HintDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = textId;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public HintDialog create() {
            HintDialog dialog = new HintDialog(context);
            dialog.setMessage(context.getString(R.string.text_save_account_hint));
            // A text id left unset stays 0, which getString cannot resolve.
            dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
            dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            // Back presses and outside taps don't close it; only a button does.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
