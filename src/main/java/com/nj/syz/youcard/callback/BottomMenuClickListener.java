package com.nj.syz.youcard.callback;

import android.view.View;

import com.nj.syz.youcard.fragment.BottomMenuFragment;
import com.nj.syz.youcard.view.BottomMenuItem;

/**
 * Click on a bottom menu entry: closes the menu, then calls onMenuItemClick with the entry.
 */
public abstract class BottomMenuClickListener implements View.OnClickListener {

    private final BottomMenuFragment dialog;
    private final BottomMenuItem menuItem;

    public BottomMenuClickListener(BottomMenuFragment dialog, BottomMenuItem menuItem) {
        this.dialog = dialog;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so onMenuItemClick runs with the menu already closing and may open
        // another dialog or screen.
        dialog.dismiss();
        onMenuItemClick(v, menuItem);
    }

    public abstract void onMenuItemClick(View view, BottomMenuItem item);
}
