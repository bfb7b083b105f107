/*
 * An ImageView that draws a red circular badge with a white count at its top-right edge whenever
 * the count set through setNum is above zero.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NumImageView extends ImageView {
    private int num = 0;
    private float badgeRadius;
    private float badgeTextSize;
    private int paddingRight;
    private int paddingTop;

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // Integer division gives a radius of width/4 + width/12, so a view 96 px wide gets 24
            // + 8 = 32 px.
            badgeRadius = getWidth() / 4 + getWidth() / 12;
            if (num < 10) {
                // A single digit gets text size radius + 10 and two digits radius + 8. Counts of
                // 99 and above are drawn as 99.
                badgeTextSize = badgeRadius + 10;
            } else {
                badgeTextSize = badgeRadius + 8;
            }
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFF4444);
            paint.setStyle(Paint.Style.FILL);
            // The circle is centred on the right edge, at three quarters of the radius down (24
            // for a 32 px radius), so its right half lies past the view's width.
            canvas.drawCircle(getWidth() , badgeRadius - badgeRadius / 4, badgeRadius, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(badgeTextSize);

            canvas.drawText(num < 99 ? num + "" : 99 + "", num < 10 ? getWidth() - badgeTextSize / 4 : getWidth() - badgeTextSize / 2 - badgeTextSize / 12, badgeRadius + badgeTextSize / 5, paint);
        }
    }

    public void setNum(int num) {
        this.num = num;
        // invalidate schedules a redraw, so the new count shows, or the badge disappears at zero.
        invalidate();
    }
}
