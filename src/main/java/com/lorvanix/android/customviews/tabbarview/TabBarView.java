package com.lorvanix.android.customviews.tabbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs with a strip under the selected one. While the pager is dragged the strip moves
 * by the offset (0..1) toward the next tab.
 */
public class TabBarView extends LinearLayout {

    private final Paint stripPaint = new Paint();
    private int stripHeight;
    private int selectedTab;
    private float offset;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param height strip height in px
     */
    public void setStripHeight(int height) {
        stripHeight = height;
        invalidate();
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
        offset = 0;
        invalidate();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selectedTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(selectedTab + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - stripHeight, right, getHeight(), stripPaint);
    }
}
