/*
 * Builds a styled Dialog from a content view whose child views are looked up by id. The setters
 * only record values and return the builder for chaining. create() then reads every recorded value
 * at once: it applies the cancel flags and adds the content view. It fills and reveals only the
 * non-blank texts, shows the line views that match which buttons have text, and wires the button
 * listeners. Finally it sets the window width to 70 percent of the screen width.
 */
package com.nj.syz.youcard.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.nj.syz.youcard.R;

/**
 * 构建自定义样式的提示框
 */
public class AlertDialogBuilder {
    private Context context;
    private boolean cancelable = true;
    private boolean centerMessage = false;
    /**
     * Null means create leaves the Dialog's own touch-outside behaviour alone; only a non-null
     * value is passed to setCanceledOnTouchOutside.
     */
    private Boolean canceledOnTouchOutside;
    private int themeResId;
    private CharSequence title;
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence sureText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;
    /**
     * create attaches this single view to the dialog it builds, so one builder should produce one
     * dialog. The view must always contain a TextView with id message, and also title, cancel,
     * sure, line and line2 whenever create looks those up.
     */
    private View contentView;
    
    public AlertDialogBuilder(Context context) {
        this(context, R.style.CustomDialog);
    }
    
    public AlertDialogBuilder(Context context, int themeResId) {
        // Inflated with a null root, so the root's XML layout params are dropped; create supplies
        // MATCH_PARENT by WRAP_CONTENT params when it adds the view.
        this(context, themeResId, ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialog_layout, null));
    }
    
    
    public AlertDialogBuilder(Context context, int themeResId, View contentView) {
        this.context = context;
        this.themeResId = themeResId;
        this.contentView = contentView;
    }
    
    /**
     * The view is looked up only when the text is non-blank, so views for unset text keep the
     * visibility the layout gave them.
     */
    private void bindText(CharSequence text, int id) {
        if (hasText(text)) {
            TextView tv = contentView.findViewById(id);
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }
    
    private boolean hasText(CharSequence text) {
        // Text that is blank after trimming counts as absent: "  " gives false, while " OK " gives
        // true.
        return text != null && !"".equals(text.toString().trim());
    }
    
    public Dialog create() {
        final Dialog dialog = new Dialog(context, themeResId);
        dialog.setCancelable(cancelable);
        if (canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.addContentView(contentView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bindText(title, R.id.title);
        bindText(message, R.id.message);
        bindText(cancelText, R.id.cancel);
        bindText(sureText, R.id.sure);
        // line2 is shown when at least one button has text, and line only when both do.
        if (hasText(cancelText) || hasText(sureText)) {
            contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }
        if (hasText(cancelText) && hasText(sureText)) {
            contentView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        // Without a title, the message text is set to 16dip.
        if (!hasText(title)) {
            ((TextView) contentView.findViewById(R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        final TextView tv = contentView.findViewById(R.id.message);
        // The listener reads centerMessage on every pre-draw pass and returns true so drawing goes
        // ahead. Because it reads the builder's field, setCenterMessage(true) called after create
        // still centers the message on the next frame. Once centered, the gravity is never set
        // back.
        tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (centerMessage) {
                    tv.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
        // The wrapper runs the caller's listener first and then dismisses. With no listener set,
        // no click handler is attached to that button here, so a tap does not dismiss.
        if (sureListener != null) {
            contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sureListener.onClick(v);
                    dialog.dismiss();
                }
            });
        }
        if (cancelListener != null) {
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 70 percent of the screen width, truncated: 1080 pixels gives 756.
        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.7);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    
    public AlertDialogBuilder setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }
    
    /**
     * The Boolean is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public AlertDialogBuilder setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
    
    public AlertDialogBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }
    
    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }
    
    public AlertDialogBuilder setCenterMessage(boolean centerMessage) {
        this.centerMessage = centerMessage;
        return this;
    }
    
    public AlertDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }
    
    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }
    
    public AlertDialogBuilder setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }
    
    public AlertDialogBuilder setSureText(CharSequence sureText) {
        this.sureText = sureText;
        return this;
    }
}
