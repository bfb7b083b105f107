/*
 * Stand-in for TopRightMenu (com.zaaach.toprightmenu.c): a popup list of the items it is given,
 * dropped down from an anchor view. A click on an item closes the menu and reports the item's
 * position to the listener.
 */
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class c {

    private final Activity activity;
    private final PopupWindow popupWindow;
    /**
     * The menu items, spelled out in full: inside this class a_2 is the nested listener.
     */
    private final List<com.zaaach.toprightmenu.a_2> items = new ArrayList<>();
    private a_2 listener;

    public c(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Menu width in pixels, or a LayoutParams value such as WRAP_CONTENT (-2).
     */
    public c a(int width) {
        popupWindow.setWidth(width);
        return this;
    }

    /**
     * Menu height in pixels, or a LayoutParams value.
     */
    public c b(int height) {
        popupWindow.setHeight(height);
        return this;
    }

    /**
     * Whether items show an icon; the items here have text only.
     */
    public c a(boolean showIcon) {
        // The flag is ignored here, unlike TopRightMenu, where it decides whether each item's icon
        // is drawn.
        return this;
    }

    /**
     * Style resource of the menu's show and hide animations.
     */
    public c c(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public c a(List<com.zaaach.toprightmenu.a_2> menuItems) {
        items.clear();
        items.addAll(menuItems);
        return this;
    }

    public c a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the menu below the anchor, moved by the given offsets.
     */
    public c a(View anchor, int xoff, int yoff) {
        List<String> texts = new ArrayList<>();
        for (com.zaaach.toprightmenu.a_2 item : items) {
            texts.add(item.text);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.a(position);
                }
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    /**
     * Listener for a click on a menu item.
     */
    public interface a_2 {
        void a(int position);
    }
}
