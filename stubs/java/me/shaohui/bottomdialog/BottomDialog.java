/*
 * Stand-in for BottomDialog (me.shaohui.bottomdialog): a support DialogFragment at the bottom of the
 * screen, full width, that inflates the layout it is given and hands the view to its listener. The dim
 * amount and whether a touch outside closes it are options. It is closed with dismiss().
 */
package me.shaohui.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends DialogFragment {

    private static final String TAG = "bottom_dialog";

    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    /**
     * These options are not kept in the saved state, unlike BottomDialog, which stores them so
     * that a dialog rebuilt after recreation still has its layout.
     */
    private int layoutRes;
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;

    /**
     * Makes a dialog that show() puts into the given fragment manager.
     */
    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * How dark the screen behind the dialog gets, from 0 to 1.
     */
    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public BottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public void show() {
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            viewListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = dimAmount;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /**
     * Binds the dialog's inflated layout.
     */
    public interface ViewListener {
        void bindView(View v);
    }
}
