// Stand-in for lib_zxing's CaptureFragment: shows the camera picture under the layout it is given
// and decodes QR codes and barcodes from the preview frames with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public class a_2 extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    static final String LAYOUT_ID = "layout_id";
    /** The camera of the scan on screen, for the torch switch. */
    static Camera openCamera;

    private final MultiFormatReader reader = new MultiFormatReader();
    private CodeUtils.a_2 callback;
    private SurfaceHolder surface;
    private Camera camera;
    private boolean decoded;

    public void a(CodeUtils.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        root.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getArguments() != null && getArguments().getInt(LAYOUT_ID) != 0) {
            inflater.inflate(getArguments().getInt(LAYOUT_ID), root, true);
        }
        preview.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (callback != null) {
                callback.a();
            }
            return;
        }
        openCamera = camera;
        camera.setPreviewCallback(this);
        if (surface != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            openCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            if (callback != null) {
                callback.a();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Decodes each preview frame (NV21) until one holds a code, then hands its text on. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decoded || data == null || callback == null) {
            return;
        }
        // Each frame is decoded here, on the thread that delivers preview callbacks, and over the
        // whole frame. The library's CaptureFragment instead hands frames to its own decode thread
        // and reads only the viewfinder's rectangle.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException noCode) {
            return;
        } finally {
            reader.reset();
        }
        decoded = true;
        frameCamera.setPreviewCallback(null);
        int[] thumbnail = source.renderThumbnail();
        Bitmap picture = Bitmap.createBitmap(thumbnail, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        callback.a(picture, result.getText());
    }
}
