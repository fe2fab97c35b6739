/*
 * A Scroller whose scrolls all last mDuration milliseconds. Both startScroll overloads drop the
 * duration they are given, or the default one, and pass mDuration instead, so a pager that uses it
 * pages at a fixed pace.
 */
package com.talnorel.healthapp.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的Scroller, 用于放慢ViewPager的翻页
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds used for every scroll. setDuration changes it only for scrolls that start
     * afterwards.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
