package com.nj.syz.youcard.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * 支付密码框: a PayPsdInputView typed into from a PwdInputMethodView keypad, which reports the
 * complete password to its InputCallback.
 */
public class PayPwdView extends PayPsdInputView {

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only completion is passed on, and match and mismatch are ignored. callback must not be null,
     * or completing the password throws.
     */
    public void setInputCallBack(final InputCallback callback) {
        setOnPasswordListener(new OnPasswordListener() {
            @Override
            public void onPasswordMatch(String password) {
            }

            @Override
            public void onPasswordMismatch(String comparePassword, String password) {
            }

            @Override
            public void onPasswordComplete(String password) {
                callback.onPasswordComplete(password);
            }
        });
    }

    public String getInputText() {
        return getPasswordString();
    }

    /**
     * Digits come from the keypad, so the system keyboard stays closed.
     */
    public void setInputMethodView(PwdInputMethodView inputMethodView) {
        // setShowSoftInputOnFocus exists from API 21 on; below that, nothing here keeps the system
        // keyboard closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }
        inputMethodView.setInputView(this);
    }

    public interface InputCallback {
        void onPasswordComplete(String password);
    }
}
