/*
 * Shows short centred messages through one shared Toast built from a custom layout on the
 * application context. The toast and its text view are created on the first call and reused, so
 * later calls only swap the text. Setting enabled to false turns all messages off.
 */
package com.nj.syz.youcard.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.application.MyApplication;

public class ToastUtil {

    private static Toast toast;

    private static TextView textView;

    public static boolean enabled = true;

    public static void show(String msg) {
        if (enabled) {
            if (toast == null) {
                toast = new Toast(MyApplication.getAppContext());
                toast.setGravity(Gravity.CENTER, 0, 0); // 设置位置
                toast.setDuration(Toast.LENGTH_SHORT); // 设置显示时间
                View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.common_layout_toast, null);
                textView = (TextView) view.findViewById(R.id.tv_toast);
                toast.setView(view);
                textView.setText(msg);

            } else {
                textView.setText(msg);

            }
            toast.show();
        }
    }

}
