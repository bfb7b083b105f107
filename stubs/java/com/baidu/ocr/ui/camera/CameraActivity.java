// Stand-in for Baidu OCR's camera screen. The camera is a device: this screen returns the picture
// file it is given at "outputFilePath" (RESULT_OK with the same "contentType"), or RESULT_CANCELED
// when no picture is there.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        if (path != null && new File(path).length() > 0) {
            Intent result = new Intent();
            result.putExtra("contentType", getIntent().getStringExtra("contentType"));
            result.putExtra("outputFilePath", path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
