// Stand-in for hedgehog RatingBar (a row of starCount stars, 5 unless the layout sets the library's
// starCount attribute): draws the stars filled up to setStar's value;
// while clickable, a tap sets the stars up to the tapped one.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    private final int stars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float star;
    private boolean clickable = true;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only starCount is read. The hedgehog RatingBar also reads its other attributes, such as
        // the star images, their size and clickable, which have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                context.getResources().getIdentifier("starCount", "attr", context.getPackageName())});
        stars = a.getInt(0, 5);
        a.recycle();
    }

    public void setStar(float star) {
        this.star = star;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(stars * size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float starSize() {
        return Math.min(getHeight(), getWidth() / (float) stars);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        Path path = new Path();
        for (int i = 0; i < stars; i++) {
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI * (k / 5.0 - 0.5);
                float r = (k % 2 == 0 ? 0.5f : 0.2f) * size;
                float x = size * (i + 0.5f) + r * (float) Math.cos(angle);
                float y = size / 2 + r * (float) Math.sin(angle);
                if (k == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawPath(path, paint);
        // The filled part: whole stars and the fraction of the next one.
        canvas.save();
        canvas.clipRect(0, 0, star * size, getHeight());
        paint.setColor(0xffffb400);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setStar(Math.min(stars, (int) (event.getX() / starSize()) + 1));
            if (listener != null) listener.onRatingChange(star);
        }
        return true;
    }
}
