/*
 * Stand-in for PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener): gets the
 * positions picked in the first, second and third column (0 where a column is not used).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
