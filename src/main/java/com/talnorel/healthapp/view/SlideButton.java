/*
 * A two-state toggle drawn by hand: a rounded track with a round knob at the left when off and at
 * the right when on. A click flips mOpen, redraws and calls the listener. setOpen changes the
 * state quietly, so code can restore a saved value without triggering the listener.
 */
package com.talnorel.healthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: 点击切换开/关, 并通知监听者
 */
public class SlideButton extends View {

    public interface OnSlideButtonChangeListener {
        void onButtonChange(SlideButton view, boolean open);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpen;
    private OnSlideButtonChangeListener mListener;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches performClick.
        setClickable(true);
    }

    public void setOnSlideButtonChangeListener(OnSlideButtonChangeListener listener) {
        mListener = listener;
    }

    //    只改变显示状态, 不通知监听者
    public void setOpen(boolean open) {
        mOpen = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            mListener.onButtonChange(this, mOpen);
        }
        // super.performClick runs any OnClickListener after the change listener and returns
        // whether one ran.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp converted by density, so at density 3 that is 150 x 84 px.
        // resolveSize lets an exact parent size win, and caps the size at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpen ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's radius is two pixels less than half the height, so it sits inside the track.
        // Its centre is r from the left edge or from the right edge.
        canvas.drawCircle(mOpen ? w - r : r, r, r - 2, mPaint);
    }
}
