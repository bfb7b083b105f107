/*
 * An ImageView that, when it has a drawable, takes the full offered width and sets its height from
 * the drawable's aspect ratio, rounding up. Without a drawable, ImageView's own measuring applies.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片大小可变化的ImageView
 */

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // full width, height follows the drawable's aspect ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored; width 1080 with a 200 by 100 drawable gives ceil(1080 *
            // 100 / 200) = 540.
            setMeasuredDimension(width, (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
