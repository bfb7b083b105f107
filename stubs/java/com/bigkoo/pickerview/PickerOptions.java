/*
 * Part of the stand-in for PickerView (com.bigkoo.pickerview): the settings a builder collects and its
 * picker view is made from.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public g timeSelectListener;

    /**
     * The view the picker is laid over; the activity's window decor view when not set.
     */
    public ViewGroup decorView;
    public String title = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int titleColor = Color.BLACK;
    public int submitColor = Color.parseColor("#057DFF");
    public int cancelColor = Color.parseColor("#057DFF");
    public int titleBackgroundColor = Color.parseColor("#F5F5F5");
    public int wheelBackgroundColor = Color.WHITE;
    /**
     * Text sizes in sp.
     */
    public int titleSize = 18;
    public int buttonSize = 17;
    public int contentSize = 18;
    public int contentColor = Color.parseColor("#2A2A2A");
    public int option1;
    public int option2;
    public int option3;
    /**
     * Columns of the time picker: year, month, day, hours, minutes, seconds.
     */
    public boolean[] type = {true, true, true, false, false, false};

    public PickerOptions(Context context) {
        this.context = context;
    }
}
