/*
 * Declares the image-loading calls the app uses. Each call takes a Context, a source (a path
 * string or a drawable resource id), a target ImageView and a disk-caching flag. Implementations
 * such as GlideImageLoader decide how the type codes, placeholders and corner radii are drawn.
 * Extending Serializable lets a loader travel wherever a Serializable value is accepted.
 */
package com.briterel.cheyouhui.helper.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /**
     * type and defaultimage are bare int codes. GlideImageLoader reads type 1 as an avatar and
     * type 2 as a blurred image.
     */
    void displayImage(Context context, String path, ImageView imageView, boolean shouldCache, int type, int defaultimage);

    void displayImage(Context context, int resid, ImageView imageView, boolean shouldCache, int type, int defaultimage);

    void displayImageRadiu(Context context, String path, ImageView imageView, boolean shouldCache, int defaultdrawable, int radius);

    void displayImageCustomRadius(Context context, String path, ImageView imageView, boolean shouldCache, int defaultimg, int lefttop, int leftbot, int righttop, int rightbot);

    void displayImageForCover(Context context, String path, ImageView imageView, boolean shouldCache, int defaultdrawable);

    void clearMemoryCache();

    void displayImageRadiuLocal(Context context, int resid, ImageView imageView, boolean shouldCache, int radius);

    void displayImageLocal(Context context, int resid, ImageView imageView, boolean shouldCache);

    void displayImageCustomRadiusLocal(Context context, int resid, ImageView imageView, boolean shouldCache, int defaultimg, int lefttop, int leftbot, int righttop, int rightbot);

    void displayImageForDefault(Context context, String path, ImageView imageView, boolean isToCache, int defaultimg);
}
