/*
 * PagerAdapter for an image carousel in which each page is one ImageView supplied by the caller.
 * instantiateItem adds the view to the container and returns that view as the page key. That is
 * why isViewFromObject compares by identity, and destroyItem removes the same view.
 */
package com.talnorel.healthapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的adapter, 每页是调用者给的一个ImageView
 */
public class MyPagerAdapter extends PagerAdapter {

    /**
     * A view can have only one parent, so a page has to be destroyed before the same ImageView is
     * added again.
     */
    private final List<ImageView> mImageViews;

    public MyPagerAdapter(List<ImageView> imageViews) {
        mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViews.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
