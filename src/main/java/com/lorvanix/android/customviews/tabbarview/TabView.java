/*
 * Makes a centred tab label at least 40 dp wide whose icon, set through setIcon, sits above the
 * text at its own intrinsic size.
 */
package com.lorvanix.android.customviews.tabbarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvanix.android.util.CommonUtils;

/**
 * One tab of the {@link TabBarView}: an icon over a text.
 */
public class TabView extends TextView {

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setMinWidth(CommonUtils.dpToPx(40));
    }

    public void setIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
