/*
 * Receives download events: byte progress with speed, status changes, and a ready or failed file.
 */
package com.nj.syz.youcard.callback;

import java.io.File;

public interface DownloadCallback {

    void onFileReady(File file, int what);

    void onProgress(long downBytes, long totalBytes, float progress, long networkSpeed, int what);

    void onStatusChanged(int status);

    void onFileFailed(File file, int what);
}
