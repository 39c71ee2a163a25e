/*
 * A RelativeLayout that always reports having no focusable content, so a parent asking
 * hasFocusable treats it as non-focusable even when its children can take focus.
 */
package com.lorvanix.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NoFocusableRelativeLayout extends RelativeLayout {

    @Override
    public boolean hasFocusable() {
        return false;
    }

    protected NoFocusableRelativeLayout() {
        super(null);
    }

    public NoFocusableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
