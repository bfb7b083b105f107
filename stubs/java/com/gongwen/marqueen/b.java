/*
 * Stand-in for Marqueen's SimpleMF (com.gongwen.marqueen.b): turns each data item into a one-line
 * TextView for a SimpleMarqueeView.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class b<E> {

    private final Context context;
    final List<E> data = new ArrayList<>();
    final List<TextView> views = new ArrayList<>();
    SimpleMarqueeView<E> marqueeView;

    public b(Context context) {
        this.context = context;
    }

    /**
     * Sets the data, one view per item, and shows them in the marquee view it is attached to.
     */
    public void a(List<E> items) {
        data.clear();
        data.addAll(items);
        views.clear();
        for (E item : items) {
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(item));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            views.add(textView);
        }
        if (marqueeView != null) {
            marqueeView.setMarqueeFactory(this);
        }
    }
}
