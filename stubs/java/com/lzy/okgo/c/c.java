// Stand-in for OkGo's file callback: saves the response body to <external storage>/download/,
// named after the url's last path segment, reporting download progress.
package com.lzy.okgo.c;

import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class c extends BaseCallback<File> {

    @Override
    public File convert(Response response, Handler main) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new java.io.IOException("cannot create " + folder);
        }
        // Unlike OkGo's file callback, which first looks for a file name in the response's
        // Content-Disposition header, this stub always names the file after the url's last path
        // segment.
        String name = response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        File file = new File(folder, name.isEmpty() ? "download" : name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long done = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = SystemClock.elapsedRealtime();
                if (total > 0 && (now - lastReport >= 100 || done == total)) {
                    lastReport = now;
                    final long current = done;
                    final long speed = current * 1000 / Math.max(1, now - start);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            b(current, total, current / (float) total, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
