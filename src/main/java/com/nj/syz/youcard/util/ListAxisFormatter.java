/*
 * Maps a chart value to a label from a fixed list, giving an empty string when no label fits.
 */
package com.nj.syz.youcard.util;

import java.util.List;

public class ListAxisFormatter implements com.github.mikephil.charting.d.c {

    private List<String> labels;

    public ListAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
        String result="";
        try {
            // The index is the value truncated: with three labels, 1.7 gives the second label,
            // while -0.5 or 2.5 give "".
            if(value<0 || value>labels.size()-1){
                result="";
            }else {
                result = labels.get((int) value);
            }
        }catch (Exception e){

        }
        return result;
    }
}
