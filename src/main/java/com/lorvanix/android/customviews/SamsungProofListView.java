/*
 * A ListView whose child drawing catches and drops any IndexOutOfBoundsException thrown by the
 * standard dispatchDraw. The rest of that frame's child drawing is skipped instead of crashing the
 * app.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class SamsungProofListView extends ListView {

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException ex) {
        }
    }

    protected SamsungProofListView() {
        super(null);
    }

    public SamsungProofListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
