// Stand-in for MultiStateListView (a ListView with loading, empty and error states). The current
// state's text is drawn in the middle of the list while it has no rows; rows show as in any ListView.
package com.jensdriller.libs.multistatelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListView;

public class MultiStateListView extends ListView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String stateText;

    public MultiStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void showLoadingView() {
        setState("加载中...");
    }

    public void showEmptyView() {
        setState("暂无数据");
    }

    public void showErrorView() {
        setState("加载失败");
    }

    private void setState(String text) {
        stateText = text;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stateText != null && getCount() == 0) {
            canvas.drawText(stateText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
