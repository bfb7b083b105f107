package com.nj.syz.youcard.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.b_2;
import com.a.a.e_2;

public class ImageLoader {
	
	private static final String TAG="##############"+ImageLoader.class.getSimpleName()+"##############";

	/**
	 * 加载图片
	 */
	public static <T> void loadImage(Context context,T data,Object placeholderImage,Object errorImage,ImageView imageView) {
		b_2 requestManager = e_2.b(context).a(data);
		com.a.a.a_2 requestBuilder;
		if (placeholderImage instanceof Drawable) {
			requestBuilder = requestManager.a((Drawable)placeholderImage);
		}else if (placeholderImage instanceof Integer) {
			requestBuilder = requestManager.a(((Integer)placeholderImage).intValue());
		}else {
			LogUtil.logError(TAG, "placeholderImage必须是Dwable或者int类型");
			return;
		}
		
		if (errorImage instanceof Drawable) {
			requestBuilder = requestBuilder.b((Drawable)errorImage);
		}else if (errorImage instanceof Integer) {
			requestBuilder = requestBuilder.b(((Integer)errorImage).intValue());
		}else {
			LogUtil.logError(TAG, "errorImage必须是Drawable或者int类型");
			return;
		}
		
		requestBuilder.a(com.a.a.d.b.b_2.ALL)
		.a(true)
		.a(imageView);
	}
}
