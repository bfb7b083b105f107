/*
 * Stand-in for Marqueen's SimpleMarqueeView (com.gongwen.marqueen): a ViewFlipper that shows the views
 * of its factory one at a time, each sliding up in turn while flipping. A click reports the item
 * shown.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class SimpleMarqueeView<E> extends ViewFlipper {

    private b<E> factory;
    private com.gongwen.marqueen.a.b<TextView, E> itemClickListener;

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDisplayedChild();
                if (itemClickListener != null && factory != null && position < factory.data.size()) {
                    itemClickListener.a((TextView) getCurrentView(), factory.data.get(position), position);
                }
            }
        });
    }

    /**
     * Shows the factory's views, from the first.
     */
    public void setMarqueeFactory(b<E> factory) {
        this.factory = factory;
        factory.marqueeView = this;
        removeAllViews();
        for (TextView view : factory.views) {
            addView(view);
        }
    }

    public void setOnItemClickListener(com.gongwen.marqueen.a.b<TextView, E> listener) {
        itemClickListener = listener;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
