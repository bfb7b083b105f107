/*
 * Mutable holder for one menu entry: an int id, its label text, a style, and the listener to call
 * for it. The style defaults to COMMON, the enum's only value, and can be set but is not read back
 * through this class.
 */
package com.nj.syz.youcard.view;

import com.nj.syz.youcard.callback.BottomMenuClickListener;

/**
 * One entry of a BottomMenuFragment.
 */
public class BottomMenuItem {

    public enum ItemStyle {
        COMMON
    }

    private int id;
    private String text;
    private ItemStyle style = ItemStyle.COMMON;
    /**
     * Stays null until setOnClickListener is called; callers reading it must allow for that.
     */
    private BottomMenuClickListener onClickListener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
    }

    public BottomMenuClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(BottomMenuClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
