/*
 * Adapts Glide to the banner library's image loader: the banner passes each page's path and view
 * to displayImage, which casts the view to an ImageView and loads into it, falling back to a
 * square placeholder drawable when loading fails.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.syz.youcard.R;
import com.youth.banner.loader.ImageLoader;

/**
 *  图片加载工具类
 */
public class BannerImageLoader extends ImageLoader {
    public void loadImage(Context context, Object path, ImageView imageView) {
        // With a null context nothing is loaded and the view keeps whatever it showed before.
        if (context != null) {
            Glide.with(context).load(path).dontAnimate()
                    .error(R.drawable.glide_square_place_img)
                    .into(imageView);
        }
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }
}
