// Replacement for the Banner library 1.4 (com.youth.banner): fills one banner ImageView from an item of setImages.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
