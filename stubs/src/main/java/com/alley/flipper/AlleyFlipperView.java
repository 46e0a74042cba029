// Replacement for the AlleyFlipperView library (com.alley.flipper): a ViewFlipper whose pages come from a BaseFlipperAdapter.
package com.alley.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class AlleyFlipperView extends ViewFlipper {

    public AlleyFlipperView(Context context) {
        super(context);
    }

    public AlleyFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseFlipperAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = adapter.getView(i, adapter.getInflaterView(i), adapter.getItem(i));
            if (page != null) {
                addView(page);
            }
        }
    }

    public void clearAdapter() {
        stopFlipping();
        removeAllViews();
    }
}
