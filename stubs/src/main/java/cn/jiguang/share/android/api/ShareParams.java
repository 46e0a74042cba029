// Stand-in for JShare's share content: holds what the app sets.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Type and image are never read; the library shares the image.
 */
public class ShareParams {
    private String title, text, url;
    private int shareType;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    @Override
    public String toString() {
        return title + " | " + text + " | " + url;
    }
}
