/*
 * PagerAdapter that builds a fresh ImageView when the pager asks for a page, starts loading the
 * image into it and adds it to the container. The view itself is returned as the page key, so
 * isViewFromObject is an identity check and destroyItem can remove it directly.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;

import java.util.List;

/**
 * One full-size image per URL or path. The pages take no touches, so the popup's own touch
 * listener on the pager sees taps and swipes.
 */
public class SlideImageViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public SlideImageViewPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideImageLoader.getInstance().displayImage(context, urls.get(position), imageView, true, 0, 0);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed pages are not cached; coming back to one builds a new ImageView and loads the
        // image again.
        container.removeView((View) object);
    }
}
