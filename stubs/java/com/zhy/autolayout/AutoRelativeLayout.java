/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy.autolayout): a plain RelativeLayout. The app's
 * layouts use it as a tag and the code only calls the inherited View API, so no size rescaling
 * is done.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
