// Stand-in for ShareSDK's share platform. Sharing needs the WeChat app and a ShareSDK account,
// which this build does not have: no share is done or reported as done; the platform logs that it
// cannot share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams params) {
        Log.w("ShareSDK", name + " cannot share \"" + params.title + "\" " + params.url
                + ": no sharing service in this build");
    }

    /** What to share: a web page (title, text, url, thumbnail) or an image. */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;
        private String imageUrl;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
