// Stand-in for Baidu OCR's camera native helper (local picture quality control): the stand-in has
// no native model, so there is nothing to load or free, and no error to report.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class b {

    /** Hears why the local quality control could not start. */
    public interface a_2 {
        void a(int status, Throwable e);
    }

    public static void a(Context context, String license, a_2 callback) {
    }

    public static void a() {
    }
}
