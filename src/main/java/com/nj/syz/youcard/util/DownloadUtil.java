/*
 * Connects the OkGo HTTP library to the app's own callback interfaces. upload sends the URL with
 * form params and an optional file list attached under the name "file", and reports through a
 * ResponseCallback. download fetches a file and reports through a DownloadCallback. Every event
 * handed back carries the caller's requestId, so one callback object can tell several requests
 * apart.
 */
package com.nj.syz.youcard.util;

import android.content.Context;

import com.nj.syz.youcard.callback.DownloadCallback;
import com.nj.syz.youcard.callback.ResponseCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadUtil {

	private static final String TAG="##############"+ DownloadUtil.class.getSimpleName()+"##############";
	
	/**
	 * 上传
	 * @param params map	
	 * @param filesArr 上传文件列表 
	 */
	public static void upload(Context context,String url,Map<String,String> params,
			List<File> filesArr,ResponseCallback callback,int requestId){
		com.lzy.okgo.h.d request = ((com.lzy.okgo.h.d) com.lzy.okgo.a_2.b(url).a(context).a(true))
				.a(params, new boolean[0]);
				// When filesArr is null, only params are sent.
				if (filesArr!=null) {
					request = (com.lzy.okgo.h.d) request.a("file", filesArr);
				}
				// createCallback wraps the caller's callback so that every event it forwards also
				// carries requestId.
				request.a(createCallback(callback, requestId));
					
	}
	
	/**
	 * 下载
	 */
	public static void download(Context context,String url,final DownloadCallback callback,final int requestId){
		com.lzy.okgo.h.c request = (com.lzy.okgo.h.c) com.lzy.okgo.a_2.a(url).a(context);
		request.a(new com.lzy.okgo.c.c() {

			@Override
			public void a(File file, Exception e) {
				// The caller's onFileFailed is told only when e is set, but the completion line is
				// logged in both cases.
				if (e != null) {
					callback.onFileFailed(file, requestId);
				}
				LogUtil.logDebug(TAG, "######文件下载完毕######"); 
			}

			@Override
			public void a(File file, Call call, Response response) {
				LogUtil.logDebug(TAG, "######文件下载成功######"+file.getAbsolutePath());
				// Hands the downloaded file and requestId to the caller.
				callback.onFileReady(file, requestId);
			}

			@Override
			public void a(Call call, Response response, Exception e) {
				// Runs the base implementation and only logs; this handler does not notify the
				// caller.
				super.a(call, response, e);
				LogUtil.logError(TAG, "######文件下载失败######"+response);
			}

			@Override
			public void a(com.lzy.okgo.h.b request) {
				LogUtil.logDebug(TAG, "######准备下载文件######");
				callback.onStatusChanged(requestId);
			}

			@Override
			public void b(long curentSize, long totalSize, float progress, long networkSpeed) {
				// Logs speed as networkSpeed / 1024 with two decimals (2048 → "2.00"), then
				// forwards the raw values unchanged.
				LogUtil.logDebug(TAG, "下载进度："+progress+"%，下载速度："+String.format("%.2f",networkSpeed/1024f)+"KB/秒");
				callback.onProgress(curentSize, totalSize, progress, networkSpeed, requestId);
			}

		});
		

	}

	
	/**
	 * okgo回调函数包装
	 */
	private static com.lzy.okgo.c.d createCallback(final ResponseCallback callback,final int requestId) {
		// Each override maps one library event onto one ResponseCallback method and adds
		// requestId.
		return new com.lzy.okgo.c.d() {
			
			@Override
			public void a(com.lzy.okgo.h.b request) {
				LogUtil.logDebug(TAG, "######准备网络请求######");
				callback.onConvert(request, requestId);
			}
			
			@Override
			public void a(String s, Exception e) {
				// Only the string is passed on, so the caller gets the same call whether or not e
				// is set.
				callback.onCacheReady(s, requestId);
				LogUtil.logDebug(TAG, "######网络请求完毕######");

			}
			
			@Override
			public void a(String s, Call call, Response response) {
				LogUtil.logDebug(TAG, "######网络请求成功######");
				callback.onStringReady(s, requestId);
			}
			
			@Override
			public void a(Call call, Response response, Exception e) {
				// The caller is notified before the failure is logged.
				callback.onFailure(response, e, requestId);
				LogUtil.logError(TAG, "######网络请求失败######"+e.getMessage());
			}
			
			@Override
			public void a(long curentSize, long totalSize, float progress, long networkSpeed) {
				callback.onProgress(curentSize, totalSize, progress, networkSpeed, requestId);
			}
		};
	}
}
