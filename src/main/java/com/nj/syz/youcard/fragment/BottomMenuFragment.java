/*
 * Dialog fragment that builds its menu in code. onCreateView stacks one centred TextView per
 * BottomMenuItem, wires each item's own click listener, and appends a cancel entry that dismisses
 * the dialog. onStart then pins the window to the bottom at full width with a transparent
 * background. The list must be set before the view is created, because it is read only in
 * onCreateView.
 */
package com.nj.syz.youcard.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.syz.youcard.util.DensityUtil;
import com.nj.syz.youcard.view.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单: the items one under the other at the bottom of the screen, then 取消.
 */
public class BottomMenuFragment extends DialogFragment {

    /**
     * Starts empty, so a menu shown without setMenuItems holds only the cancel entry; setting null
     * would make the loop in onCreateView fail.
     */
    private List<BottomMenuItem> menuItems = new ArrayList<>();

    public void setMenuItems(List<BottomMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar; it must run before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (BottomMenuItem item : menuItems) {
            TextView itemView = createItemView(item.getText());
            // The item's listener is the only handler, so a click closes the menu only if that
            // listener dismisses it, as BottomMenuClickListener does.
            itemView.setOnClickListener(item.getOnClickListener());
            layout.addView(itemView);
        }
        TextView cancelView = createItemView("取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancelView);
        return layout;
    }

    private TextView createItemView(String text) {
        TextView textView = new TextView(getActivity());
        // 16 dp on every side, e.g. 32 px at density 2.0.
        int padding = DensityUtil.dpToPx(getActivity(), 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setText(text);
        return textView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done here because the dialog window exists by now; the transparent background removes
        // the default dialog frame so only the white layout shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
