/*
 * When the given view is a CoordinatorLayout, calls d(false) on the i returned by
 * refreshLayout.a(). It then registers an offset listener on each direct AppBarLayout child. Each
 * listener reports two booleans to the supplied listener whenever the app bar's offset changes.
 * Any Throwable thrown during this setup is caught and ignored.
 */
package com.scwang.smartrefresh.layout.d;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;

/**
 * 头部辅助类
 */
public class c {
    public static void a(View view, final h refreshLayout, final com.scwang.smartrefresh.layout.c.a_2 listener) {
        try {
            if (view instanceof CoordinatorLayout) {
                refreshLayout.a().d(false);
                a((ViewGroup) view, refreshLayout.a(), listener);
            }
        } catch (Throwable ex) {

        }
    }
    private static void a(final ViewGroup parent, final i refreshContent, final com.scwang.smartrefresh.layout.c.a_2 listener) {
        // Only direct children are examined, from last to first, and every AppBarLayout among them
        // gets its own listener.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout.OnOffsetChangedListener listener1 = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                        // The first flag is true when verticalOffset is at least 0, the fully
                        // expanded position. The second is true when j() holds and the bar is
                        // fully collapsed: with a total scroll range of 200, an offset of -200
                        // sums to 0.
                        listener.a(verticalOffset >= 0, refreshContent.j() && (verticalOffset + layout.getTotalScrollRange() <= 0));
                    }
                };
                ((AppBarLayout) child).addOnOffsetChangedListener(listener1);
            }
        }
    }
}
