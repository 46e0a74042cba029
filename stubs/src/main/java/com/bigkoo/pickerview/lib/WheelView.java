// Replacement for the Android-PickerView library 3.x (com.bigkoo.pickerview): one picker column, a scrollable list whose tapped row is the current one.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on ListView, so a row is picked by tapping it and the list scrolls freely; the library's
 * wheel is a custom-drawn view whose current item is the row a scroll settles on at the centre.
 */
public class WheelView extends ListView {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private final Rows rows = new Rows();
    private String label = "";
    private boolean centerLabel;
    private int current;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(rows);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /** Without an exact height from the layout, the column is 200dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (200 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        setCurrentItem(current);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        current = Math.max(0, Math.min(items.size() - 1, index));
        rows.notifyDataSetChanged();
        setSelection(Math.max(0, current - 2));
    }

    /** Shown after each item; with centerLabel only after the current one. */
    public void setLabel(String label, boolean centerLabel) {
        this.label = label == null ? "" : label;
        this.centerLabel = centerLabel;
        rows.notifyDataSetChanged();
    }

    /**
     * This colours the line between every pair of rows; the library's divider colour only paints
     * the two lines around the centre row.
     */
    public void setDividerColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                tv.setPadding(0, pad, 0, pad);
            }
            boolean isCurrent = position == current;
            tv.setText(items.get(position) + (!centerLabel || isCurrent ? label : ""));
            tv.setTextColor(isCurrent ? 0xFF000000 : 0xFFAAAAAA);
            tv.setBackgroundColor(isCurrent ? 0xFFEEEEEE : 0);
            return tv;
        }
    }
}
