// Stand-in for MPAndroidChart's bar data: the series, the bar width and the grouping of bars.
package com.github.mikephil.charting.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final List<b> dataSets = new ArrayList<>();
    private float barWidth = 0.85f;

    public void a(b dataSet) {
        dataSets.add(dataSet);
    }

    public void a(float barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Places the bars side by side in groups: group i holds the i-th entry of every series, starts
     * at fromX + i * (groupSpace + series * (barWidth + barSpace)) and puts its bars in series order.
     */
    public void a(float fromX, float groupSpace, float barSpace) {
        // Fewer than two series are grouped here without complaint; MPAndroidChart throws instead.
        float groupWidth = groupSpace + dataSets.size() * (barWidth + barSpace);
        for (int s = 0; s < dataSets.size(); s++) {
            List<c> entries = dataSets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float start = fromX + i * groupWidth + groupSpace / 2f;
                entries.get(i).setX(start + s * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
            }
        }
    }

    public List<b> getDataSets() {
        return dataSets;
    }
}
