// Stand-in for MPAndroidChart's axis value formatter: turns an axis value into its label.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.components.a_2;

public interface c {

    String a(float value, a_2 axis);
}
