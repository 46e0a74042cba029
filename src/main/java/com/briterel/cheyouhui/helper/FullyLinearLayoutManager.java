package com.briterel.cheyouhui.helper;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Grid layout manager taking (spanCount, orientation): 4 columns for image tiles, 1 for plain
 * lists. It measures every row (auto-measure), so a wrap_content RecyclerView inside a scroll view
 * shows its whole content.
 */
public class FullyLinearLayoutManager extends StaggeredGridLayoutManager {

    public FullyLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
