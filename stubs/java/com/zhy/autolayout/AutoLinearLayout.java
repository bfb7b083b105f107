/*
 * Stand-in for AutoLayout's AutoLinearLayout (com.zhy.autolayout): a plain LinearLayout. The app's
 * layouts use it as a tag and the code only calls the inherited View API, so no size rescaling
 * is done.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
