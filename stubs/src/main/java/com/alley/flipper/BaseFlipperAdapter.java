// Replacement for the AlleyFlipperView library (com.alley.flipper): makes the flipper's pages, two list items per page.
package com.alley.flipper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class BaseFlipperAdapter<T> {

    /** Items shown together on one page. */
    public static final int ITEMS_PER_PAGE = 2;

    protected LayoutInflater layoutInflater;
    private final List<T> list;

    public BaseFlipperAdapter(Context context, List<T> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : (list.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
    }

    /** The first item of a page. */
    public T getItem(int position) {
        return list.get(position * ITEMS_PER_PAGE);
    }

    public abstract View getInflaterView(int position);

    public abstract View getView(int position, View view, T t);
}
