// Stand-in for MPAndroidChart's percent formatter: the value formatting that pie data keeps.
package com.github.mikephil.charting.formatter;

/**
 * Formats nothing, unlike MPAndroidChart's, which adds a percent sign.
 */
public class PercentFormatter {
}
