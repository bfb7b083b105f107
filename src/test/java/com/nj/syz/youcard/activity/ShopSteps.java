package com.nj.syz.youcard.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nj.syz.youcard.Host;

/** Steps the shop, order and address tests share: what the server now holds, bottom sheets, the area picker. */
final class ShopSteps {

    private ShopSteps() {
    }

    /** One order of the agent as the server holds it. */
    static JsonObject order(Host host, String orderNo) {
        // Throws a NullPointerException if the server reply has no "orders" member.
        return host.api("orders/user/queryOrderInfo", "orderNo", orderNo).getAsJsonObject("orders");
    }

    /** The view of the bottom sheet (BottomDialog) the screen shows. */
    static View sheet(FragmentActivity screen) {
        // Returns null or throws if no fragment tagged "bottom_dialog" is attached, so callers
        // pump first.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getView();
    }

    /** Confirms the area picker on what it offers first. */
    static void confirmPicker(Activity screen) {
        // Searches the screen's whole window for the first visible "确定".
        click(screen.getWindow().getDecorView(), "确定");
    }

    /** Taps the first shown view with the text. */
    static boolean click(View view, String text) {
        // A hidden view hides its whole subtree, so none of its children are tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Returns false when the view has no click listener; the parent then carries on with
            // the next sibling.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
