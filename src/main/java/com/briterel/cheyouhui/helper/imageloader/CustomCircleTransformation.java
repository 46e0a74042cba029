/*
 * Glide transformation that crops each image to a circle sized to the requested output, leaving
 * the cropping to Glide's TransformationUtils.circleCrop.
 */
package com.briterel.cheyouhui.helper.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a centred circle.
 */
public class CustomCircleTransformation extends BitmapTransformation {
    private static final String ID = "com.briterel.cheyouhui.helper.imageloader.CustomCircleTransformation";

    public CustomCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the constant ID alone because the transformation holds no settings, so every
        // instance maps to the same disk-cache entry.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances count as equal, which matches the constant hashCode, so Glide's memory
        // cache treats them as the same transformation.
        return o instanceof CustomCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
