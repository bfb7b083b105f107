/*
 * Stand-in for AutoLayout's AutoFrameLayout (com.zhy.autolayout): a plain FrameLayout. The app's
 * layouts use it as a tag and the code only calls the inherited View API, so no size rescaling
 * is done.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
