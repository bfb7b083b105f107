// Stand-in for lib_zxing's CodeUtils: QR images made with zxing core, the scan fragment's layout,
// its decode callback and the torch.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    /** Hears the scan: the decoded text, or that the camera could not be used. */
    public interface a_2 {
        void a(Bitmap bitmap, String result);

        void a();
    }

    /** Shows the layout over the camera picture of the scan fragment. */
    // The nested a_2 hides the fragment class here, so it is named in full.
    public static void a(com.uuzuche.lib_zxing.activity.a_2 fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(com.uuzuche.lib_zxing.activity.a_2.LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** Turns the torch of the scanning camera on or off; without an open camera nothing happens. */
    public static void a(boolean on) {
        Camera camera = com.uuzuche.lib_zxing.activity.a_2.openCamera;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException noTorch) {
            // a camera without a torch keeps scanning without light
        }
    }

    /** A QR code of the text, width x height pixels, with the logo in its middle when one is given. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            int side = Math.min(width, height) / 5;
            Rect target = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
            new Canvas(bitmap).drawBitmap(logo, null, target, null);
        }
        return bitmap;
    }
}
