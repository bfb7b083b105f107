/*
 * Stand-in for calendarlibrary's Density (com.ixrafen.calendarlibrary.util): converts dp to pixels.
 */
package com.ixrafen.calendarlibrary.util;

import android.content.Context;

public class Density {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
