/*
 * Stand-in for Banner's ImageLoader (com.youth.banner.loader): the app's part that loads one image
 * path into the ImageView of a banner page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
