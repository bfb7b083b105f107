/*
 * A contract for a component that returns its View, a spinner style and primary colors. It
 * receives the overloaded a and b calls carrying an i, heights, drag percent and offsets, and it
 * inherits f's state-change callback.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface g extends com.scwang.smartrefresh.layout.c.f {
    View getView();
    com.scwang.smartrefresh.layout.b.c getSpinnerStyle();
    void setPrimaryColors(int... colors);
    int a(i refreshContent, boolean success);
    void a(h refreshKernel, int height, int extendHeight);
    void a(i refreshContent, int height, int extendHeight);
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    void b(i refreshContent, int height, int extendHeight);
    void a(float percent, int offset, int height);
    boolean a();
}
