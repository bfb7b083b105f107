/*
 * Loads an image into an ImageView with Glide from any source type T. Both a placeholder and an
 * error image are required, and each may be a Drawable or a resource id. The request caches on
 * disk but skips the memory cache.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ImageLoader {
	
	private static final String TAG="##############"+ImageLoader.class.getSimpleName()+"##############";

	/**
	 * 加载图片
	 */
	public static <T> void loadImage(Context context,T data,Object placeholderImage,Object errorImage,ImageView imageView) {
		DrawableTypeRequest<T> requestManager = Glide.with(context).load(data);
		com.bumptech.glide.DrawableRequestBuilder<T> requestBuilder;
		// placeholderImage and errorImage must each be a Drawable or an Integer resource id.
		// Anything else, including null, logs an error and returns before any load starts.
		if (placeholderImage instanceof Drawable) {
			requestBuilder = requestManager.placeholder((Drawable)placeholderImage);
		}else if (placeholderImage instanceof Integer) {
			requestBuilder = requestManager.placeholder(((Integer)placeholderImage).intValue());
		}else {
			LogUtil.logError(TAG, "placeholderImage必须是Dwable或者int类型");
			return;
		}
		
		if (errorImage instanceof Drawable) {
			requestBuilder = requestBuilder.error((Drawable)errorImage);
		}else if (errorImage instanceof Integer) {
			requestBuilder = requestBuilder.error(((Integer)errorImage).intValue());
		}else {
			LogUtil.logError(TAG, "errorImage必须是Drawable或者int类型");
			return;
		}
		
		// Results are cached on disk but not in memory, so each display reads again from the disk
		// cache or the network.
		requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
		.skipMemoryCache(true)
		.into(imageView);
	}
}
