package com.briterel.cheyouhui.view;

import android.content.Context;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

/**
 * A-Z side index bar whose letter size can be set from code.
 */
public class IndexNewBar extends IndexBar {

    public IndexNewBar(Context context) {
        super(context);
    }

    /**
     * Letter size in pixels; the bar resizes to fit it.
     */
    public void setTextSize(float px) {
        mPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }
}
