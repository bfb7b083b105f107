/*
 * Stand-in for TopRightMenu's MenuItem (com.zaaach.toprightmenu.a_2): one entry of the menu, shown by
 * its text.
 */
package com.zaaach.toprightmenu;

public class a_2 {

    final String text;

    public a_2(String text) {
        this.text = text;
    }
}
