// Stand-in for MPAndroidChart's view-port handler: keeps the zoom matrix it is given.
package com.github.mikephil.charting.charts;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    private final Matrix matrix = new Matrix();

    /** Takes over the given zoom matrix, redrawing the chart if asked. */
    public void a(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
    }
}
