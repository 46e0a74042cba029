/*
 * Feeds a list of Integer flags to an adapter view, one dot per entry. Each cell is built in code
 * once, as a 10dp-high full-width frame with an 8dp child centred in it. Every bind gives that
 * child a new oval drawable coloured from the flag.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

/**
 * Page dots under the image pager: one per image, 1 = current page (white), 0 = other (grey).
 */
public class PhotoViewDotAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> list;

    public PhotoViewDotAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Later binds rely on the dot being the frame's only child, which they fetch with
        // getChildAt(0).
        if (view == null) {
            FrameLayout cell = new FrameLayout(context);
            // AbsListView.LayoutParams are used because the cell goes straight into a list-type
            // adapter view.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SomeUtil.convertToPx(context, 10)));
            int size = SomeUtil.convertToPx(context, 8);
            View dot = new View(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            cell.addView(dot, params);
            view = cell;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // Any value other than 1 is drawn grey.
        shape.setColor(list.get(i) == 1 ? 0xFFFFFFFF : 0xFF808080);
        ((FrameLayout) view).getChildAt(0).setBackground(shape);
        return view;
    }
}
