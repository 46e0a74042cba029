/*
 * Implements ImageLoader on top of Glide. Each method builds a RequestOptions, picks
 * DiskCacheStrategy.ALL or NONE from its boolean flag, and loads a path string or a drawable
 * resource id into the ImageView. The two displayImage overloads switch on a type code and use
 * defaultimage both to pick a shape and to pick an error image. The other methods map to fixed
 * styles: corner rounding through GlideRoundTransform, a cover image, or a plain local resource.
 * Most requests add thumbnail(0.5f), so a half-size version appears while the full image loads.
 */
package com.briterel.cheyouhui.helper.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.briterel.cheyouhui.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideImageLoader implements ImageLoader {
    /**
     * Created on the first getInstance() call. Because the field is public and not final, code can
     * also assign it directly.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    /**
     * type 1 is an avatar, type 2 is a blurred image, and any other value is a plain fit-centred
     * image. Within type 1, defaultimage 1 gives a circle, 2 gives fit-centre, and any other value
     * gives a 100x100 square.
     */
    @Override
    public void displayImage(final Context context, final String path, final ImageView imageView, boolean shouldCache, int type, int defaultimage) {
        //显示头像
        if (type == 1) {
            // This branch runs only when defaultimage is 1, so the error ternary below always
            // picks ic_default_head. Both CustomCircleTransformation and circleCrop are applied.
            if (defaultimage == 1) {
                //圆形
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CustomCircleTransformation(context))
                        .error(defaultimage == 1 ? R.mipmap.ic_default_head : R.mipmap.img_zhanwei)
                        .diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .circleCrop();
                Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
            } else if (defaultimage == 2) {
                // Here defaultimage is 2, so the ternary yields img_zhanwei. This variant has no
                // crop and no thumbnail.
                RequestOptions requestOptions = new RequestOptions()
                        .error(defaultimage == 1 ? R.mipmap.ic_default_head : R.mipmap.img_zhanwei)
                        .fitCenter()
                        .diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
                Glide.with(context).load(path).apply(requestOptions).into(imageView);
            } else {
                //方形
                RequestOptions requestOptions = RequestOptions.centerCropTransform()
                        .error(defaultimage == 1 ? R.mipmap.ic_default_head : R.mipmap.img_zhanwei)
                        .diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .centerCrop()
                        .override(100, 100)
                        .fallback(R.mipmap.img_zhanwei);
                // Square case for any other defaultimage: centre-cropped and decoded at 100x100
                // pixels. img_zhanwei is used on error and, through fallback, when path is null.
                Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
            }

        } else if (type == 2) {
            // Type 2 ignores defaultimage and applies BlurTransformation to the fit-centred image.
            RequestOptions requestOptions1 = new RequestOptions();
            requestOptions1.error(R.mipmap.img_zhanwei);
            requestOptions1.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            requestOptions1.fitCenter();
            requestOptions1.transform(new BlurTransformation(context));
            Glide.with(context).load(path).apply(requestOptions1).thumbnail(0.5f).into(imageView);
        } else {
            //显示图片
            RequestOptions requestOptions = new RequestOptions();
            // For plain images, defaultimage 1 shows the shape_rectangle_click_up drawable on
            // error, and any other value shows img_zhanwei. No fallback is set here.
            requestOptions.error(defaultimage == 1 ? R.drawable.shape_rectangle_click_up : R.mipmap.img_zhanwei);
            requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            requestOptions.fitCenter();
            Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
        }
    }

    /**
     * The resource-id overload follows the path version, except type 1 has only two shapes:
     * defaultimage 1 is circular, and anything else, including 2, is the 100x100 square.
     */
    @Override
    public void displayImage(final Context context, final int resid, final ImageView imageView, boolean shouldCache, int type, int defaultimage) {
        //显示头像
        if (type == 1) {
            if (defaultimage == 1) {
                //显示圆形
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CustomCircleTransformation(context))
                        .error(defaultimage == 1 ? R.mipmap.ic_default_head : R.mipmap.img_zhanwei)
                        .diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .circleCrop();
                Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
            } else {
                //显示方形
                RequestOptions requestOptions = RequestOptions.centerCropTransform()
                        .error(defaultimage == 1 ? R.mipmap.ic_default_head : R.mipmap.img_zhanwei)
                        .diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .centerCrop()
                        .override(100, 100)
                        .fallback(R.mipmap.img_zhanwei);
                Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
            }

        } else if (type == 2) {
            // Same blurred, fit-centred request as the path version, loaded from the resource id.
            RequestOptions requestOptions1 = new RequestOptions();
            requestOptions1.error(R.mipmap.img_zhanwei);
            requestOptions1.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            requestOptions1.fitCenter();
            requestOptions1.transform(new BlurTransformation(context));
            Glide.with(context).load(resid).apply(requestOptions1).thumbnail(0.5f).into(imageView);
        } else {
            //显示
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(defaultimage == 1 ? R.drawable.shape_rectangle_click_up : R.mipmap.img_zhanwei);
            requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            requestOptions.fitCenter();
            Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
        }
    }

    /**
     * Passes one radius and zeros for the four per-corner arguments of GlideRoundTransform.
     * defaultdrawable serves as both the error and the fallback image, and dontAnimate turns off
     * Glide's transition when the image appears.
     */
    @Override
    public void displayImageRadiu(Context context, String path, ImageView imageView, boolean shouldCache, int defaultdrawable, int radius) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(defaultdrawable);
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.fitCenter();
        requestOptions.transform(new GlideRoundTransform(context, radius, 0, 0, 0, 0));
        requestOptions.dontAnimate();
        requestOptions.fallback(defaultdrawable);
        Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * Passes 0 as the single radius and the four corner values instead, in the order left-top,
     * left-bottom, right-top, right-bottom, as in the signature.
     */
    @Override
    public void displayImageCustomRadius(Context context, String path, ImageView imageView, boolean shouldCache, final int defaultimg, int lefttop, int leftbot, int righttop, int rightbot) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(defaultimg);
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.fitCenter();
        requestOptions.transform(new GlideRoundTransform(context, 0, lefttop, leftbot, righttop, rightbot));
        requestOptions.dontAnimate();
        requestOptions.fallback(defaultimg);
        Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * Same options as displayImageRadiu but with no transform: fit-centred, not animated, with
     * defaultdrawable on error or a null path.
     */
    @Override
    public void displayImageForCover(Context context, String path, ImageView imageView, boolean shouldCache, int defaultdrawable) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(defaultdrawable);
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.dontAnimate();
        requestOptions.fitCenter();
        requestOptions.fallback(defaultdrawable);
        Glide.with(context).load(path).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }


    /**
     * Rounds a local resource with one radius. No error image, fallback or fitCenter is set, so
     * only the transform, the caching flag and dontAnimate apply.
     */
    @Override
    public void displayImageRadiuLocal(Context context, int resid, ImageView imageView, boolean shouldCache, int radius) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.transform(new GlideRoundTransform(context, radius, 0, 0, 0, 0));
        requestOptions.dontAnimate();
        Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * Loads the resource as it is; only the caching flag and dontAnimate are set.
     */
    @Override
    public void displayImageLocal(Context context, int resid, ImageView imageView, boolean shouldCache) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.dontAnimate();
        Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * Resource-id version of displayImageCustomRadius, with the same options.
     */
    @Override
    public void displayImageCustomRadiusLocal(Context context, int resid, ImageView imageView, boolean shouldCache, final int defaultimg, int lefttop, int leftbot, int righttop, int rightbot) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(defaultimg);
        requestOptions.diskCacheStrategy(shouldCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        requestOptions.fitCenter();
        requestOptions.transform(new GlideRoundTransform(context, 0, lefttop, leftbot, righttop, rightbot));
        requestOptions.dontAnimate();
        requestOptions.fallback(defaultimg);
        Glide.with(context).load(resid).apply(requestOptions).thumbnail(0.5f).into(imageView);
    }

    /**
     * Fit-centred, with defaultimg on error. Unlike most methods here, it adds no thumbnail,
     * dontAnimate or fallback.
     */
    @Override
    public void displayImageForDefault(Context context, String path, ImageView imageView, boolean isToCache, int defaultimg) {
        RequestOptions requestOptions = new RequestOptions()
                .error(defaultimg)
                .fitCenter()
                .diskCacheStrategy(isToCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        Glide.with(context).load(path).apply(requestOptions).into(imageView);
    }
}
