/*
 * Builds a modal loading dialog from the dialog_loading layout. Callers create a
 * LoadingDialogBuilder, set the message and the cancelable flag, then call build. build inflates
 * the layout, fills the tip text and applies the flags to a new dialog using the CustomDialog1
 * theme.
 */
package com.nj.syz.youcard.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nj.syz.youcard.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class LoadingDialogBuilder {
        private Context context;
        private String message;
        /**
         * showMessage and canceledOnTouchOutside have no setters, so build always shows the tip
         * text and the dialog never closes on an outside tap.
         */
        private boolean showMessage = true;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.CustomDialog1);
            TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
            // A null message leaves the tip text empty.
            if (showMessage) tipTextView.setText(message);
            else tipTextView.setVisibility(View.GONE);

            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return loadingDialog;
        }
    }
}
