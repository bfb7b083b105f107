/*
 * Stand-in for PickerView's OnTimeSelectListener (com.bigkoo.pickerview.d.g): gets the picked date.
 */
package com.bigkoo.pickerview.d;

import android.view.View;
import java.util.Date;

public interface g {

    void a(Date date, View v);
}
