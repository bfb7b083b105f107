package com.nj.syz.youcard.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nj.syz.youcard.Host;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Steps the shop, order and address tests share: what the server now holds, list rows, bottom sheets, the area picker. */
final class ShopSteps {

    private ShopSteps() {
    }

    /** The stand-in server's answer to a main-API GET with the logged-in agent's token. */
    static JsonObject api(Context context, String path, String... keysAndValues) {
        try {
            StringBuilder url = new StringBuilder(System.getProperty("youcard.api")).append(path)
                    .append("?token=").append(SharedPrefUtil.getString(context, "token"));
            for (int i = 0; i < keysAndValues.length; i += 2) {
                url.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One order of the agent as the server holds it. */
    static JsonObject order(Context context, String orderNo) {
        return api(context, "orders/user/queryOrderInfo", "orderNo", orderNo).getAsJsonObject("orders");
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    static String toast() {
        return Host.toastText();
    }

    /** The row the list shows at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the bottom sheet (BottomDialog) the screen shows. */
    static View sheet(FragmentActivity screen) {
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getView();
    }

    /** Confirms the area picker on what it offers first. */
    static void confirmPicker(Activity screen) {
        click(screen.getWindow().getDecorView(), "确定");
    }

    /** Taps the first shown view with the text. */
    static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
