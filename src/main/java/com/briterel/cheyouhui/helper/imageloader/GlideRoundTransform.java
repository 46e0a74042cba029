/*
 * Glide transformation that redraws an image inside a rounded rectangle. The constructor turns the
 * dp radii into px once, and transform paints the source through a shader, filling a rounded path.
 * The cache key, equals and hashCode all depend on the px radii, so images rounded differently are
 * cached apart.
 */
package com.briterel.cheyouhui.helper.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Glide transformation with rounded corners, in dp: one radius for all corners, or (radius 0)
 * one radius per corner.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.briterel.cheyouhui.helper.imageloader.GlideRoundTransform";
    /**
     * Corner radii in px, in the order left-top, right-top, right-bottom, left-bottom.
     */
    private final float[] radii;

    public GlideRoundTransform(Context context, int radius, int leftTop, int leftBottom, int rightTop, int rightBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // A positive radius overrides all four corner values; with radius 0 or less each corner
        // keeps its own value. For example, radius 4 at density 2 gives 8 px on every corner.
        if (radius > 0) {
            leftTop = leftBottom = rightTop = rightBottom = radius;
        }
        // The radii are stored in the clockwise order that Path.addRoundRect expects, which
        // differs from the constructor's parameter order.
        radii = new float[]{leftTop * density, rightTop * density, rightBottom * density, leftBottom * density};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size because outWidth and outHeight are not used, so the
        // shader maps pixels one to one.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each corner takes an x and a y radius; giving both the same value makes the corners
            // circular arcs.
            corners[i * 2] = radii[i];
            corners[i * 2 + 1] = radii[i];
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), corners, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + Arrays.toString(radii)).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && Arrays.equals(radii, ((GlideRoundTransform) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Arrays.hashCode(radii);
    }
}
