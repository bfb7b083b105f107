/*
 * A ScrollView that passes each scroll position change, with the old and new offsets, to a single
 * registered listener after the normal scroll handling.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 透明渐变背景ScrollView
 */

public class TranslucentScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        // The parent handles the change first, so the listener sees the updated scroll state.
        super.onScrollChanged(l,t,oldl,oldt);
        if (scrollListener != null){
            // The listener receives this view along with the new and old horizontal and vertical
            // offsets.
            scrollListener.onScrollChanged2(this,l,t,oldl,oldt);
        }
    }

    //回调接口
    public interface OnScrollChangedListener{
         void onScrollChanged2(ScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * 设置监听
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener){
        // Replaces any earlier listener; null stops the callbacks.
        this.scrollListener = listener;
    }

}
