/*
 * Stand-in for Marqueen's OnItemClickListener (com.gongwen.marqueen.a.b): told which item was
 * clicked, with its view, its data and its position.
 */
package com.gongwen.marqueen.a;

import android.view.View;

public interface b<V extends View, E> {

    void a(V view, E data, int position);
}
