// Stand-in for MPAndroidChart's percent formatter: a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter {

    public String format(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
