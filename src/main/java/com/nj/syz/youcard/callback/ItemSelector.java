/*
 * Reports whether a view is selectable, plus a count.
 */
package com.nj.syz.youcard.callback;

import android.view.View;

public interface ItemSelector {

    boolean isSelectable(View view);
    int getCount();
}
