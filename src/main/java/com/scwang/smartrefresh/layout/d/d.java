/*
 * Answers scroll and touch questions about a view tree. a(View) and b(View) test whether a view
 * can scroll toward its top and its bottom. They use canScrollVertically on API 14 and later, and
 * list positions or scrollY on older versions. The touch-path methods use the hit test a(root,
 * view, x, y, delta) to find the child under a point. They shift the point into that child's
 * coordinates, recurse, and then shift the point back, so the caller's PointF ends unchanged.
 */
package com.scwang.smartrefresh.layout.d;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class d {

    public static boolean a(View view) {
        boolean b;
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final ViewGroup viewGroup = (ViewGroup) view;
                b = viewGroup.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || viewGroup.getChildAt(0).getTop() < view.getPaddingTop());
            } else {
                // On old versions, a non-list view counts as scrolled when scrollY is above 0.
                b = view.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks whether content remains above, that is, whether the view can
            // scroll toward its top.
            b = view.canScrollVertically(-1);
        }
        return b;
    }


    public static boolean a(View view, PointF location) {
        // Returns false as soon as a visible view on the touch path can still scroll up. It
        // returns true when no view can, including when no child contains the point.
        if (a(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        } else if (view instanceof ViewGroup && location != null) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();

            PointF delta = new PointF();
            // Children are tested from the last index down, so the child drawn on top wins when
            // children overlap.
            for (int i = childCount; i > 0; i--) {
                View child = parent.getChildAt(i - 1);
                if (a(parent, child, location.x, location.y, delta)) {

                    location.offset(delta.x, delta.y);
                    boolean result = a(child, location);
                    // Undoing the offset restores the caller's coordinates before the result is
                    // returned.
                    location.offset(-delta.x, -delta.y);
                    return result;

                }
            }
        }
        return true;
    }


    public static boolean a(View view, PointF location, boolean result) {

        // Mirrors the upward check using b. The result flag is passed down through the recursion
        // and combined on the way back up.
        if (b(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        } else if (view instanceof ViewGroup && location != null) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();

            PointF delta = new PointF();
            // This walk runs from the first child upward, unlike the upward check above.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (a(parent, child, location.x, location.y, delta)) {

                    location.offset(delta.x, delta.y);
                    result = a(child, location, result);
                    location.offset(-delta.x, -delta.y);
                    return result;

                }
            }

            return result || a(view);
        } else {
            return result || a(view);
        }
    }


    public static boolean a(View root, View view, float x, float y, PointF delta) {
        boolean isSuccess = view.getVisibility() == View.VISIBLE;
        if (isSuccess) {

            float[] localXY = new float[]{x, y};
            // Converts from root coordinates to the child's local coordinates. With x = 150, root
            // scrollX = 0 and view left = 100, localX is 50, which is inside when it is below the
            // view's width.
            localXY[0] += root.getScrollX() - view.getLeft();
            localXY[1] += root.getScrollY() - view.getTop();
            isSuccess = localXY[0] >= 0 && localXY[1] >= 0 && localXY[0] < view.getWidth() && localXY[1] < view.getHeight();
            if (isSuccess && delta != null) {
                // delta holds the shift from root to child coordinates, -100 in the example above,
                // for callers to apply with PointF.offset.
                delta.set(localXY[0] - x, localXY[1] - y);
            }

        }
        return isSuccess;
    }


    public static boolean b(View view) {
        boolean b;
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                b = childCount > 0 && (absListView.getLastVisiblePosition() < childCount - 1
                        || viewGroup.getChildAt(childCount - 1).getBottom() > view.getPaddingBottom());
            } else {
                b = view.getScrollY() < 0;
            }
        } else {
            // A direction of 1 asks whether content remains below the visible area.
            b = view.canScrollVertically(1);
        }
        return b;
    }
}
