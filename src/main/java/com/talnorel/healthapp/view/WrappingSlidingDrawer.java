/*
 * A SlidingDrawer that sizes itself to its children. It measures the handle first, gives the
 * content the room that is left along the sliding axis as an upper bound, and reports handle plus
 * top offset plus content along that axis. Across the axis it keeps an exact parent size;
 * otherwise it takes the larger of the two children.
 */
package com.talnorel.healthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 高度(或宽度)随内容而定的抽屉: 把手加内容按 wrap_content 测量
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

    private final boolean mVertical;
    private final int mTopOffset;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the raw android:orientation attribute, defaulting to vertical. attrs must not be
        // null here.
        mVertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "orientation", ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
        // Reads android:topOffset in pixels, or 0 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.topOffset});
        mTopOffset = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        View handle = getHandle();
        View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        if (mVertical) {
            // The room left for the content, clamped at 0 so a large handle never gives a negative
            // size. Example: 800 px available, a 60 px handle and a 20 px offset leave 720 px.
            int height = Math.max(0, heightSize - handle.getMeasuredHeight() - mTopOffset);
            // An UNSPECIFIED parent stays unspecified. Otherwise the content gets AT_MOST, so
            // wrap_content content can be smaller than the room it is offered.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                    heightMode == MeasureSpec.UNSPECIFIED ? heightMode : MeasureSpec.AT_MOST));
            // The height comes from the measured children in every mode, even when the parent gave
            // an exact height.
            heightSize = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
            if (widthMode != MeasureSpec.EXACTLY) {
                widthSize = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
            }
        } else {
            // The horizontal case mirrors the vertical one, with widths in place of heights.
            int width = Math.max(0, widthSize - handle.getMeasuredWidth() - mTopOffset);
            content.measure(MeasureSpec.makeMeasureSpec(width,
                    widthMode == MeasureSpec.UNSPECIFIED ? widthMode : MeasureSpec.AT_MOST), heightMeasureSpec);
            widthSize = handle.getMeasuredWidth() + mTopOffset + content.getMeasuredWidth();
            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
