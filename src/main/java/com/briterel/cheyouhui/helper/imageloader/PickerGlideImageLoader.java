/*
 * Displays a locally picked image file for the image picker by loading it with Glide into the
 * given view. Width and height are not used, so Glide sizes the image from the view.
 */
package com.briterel.cheyouhui.helper.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.briterel.cheyouhui.R;

import java.io.File;

/**
 * Image loader handed to ImagePicker: shows picked local files with Glide.
 */
public class PickerGlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Disk caching is off because the source is already a local file; the same placeholder
        // image shows while loading and on failure.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.img_zhanwei)
                .placeholder(R.mipmap.img_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(requestOptions).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
