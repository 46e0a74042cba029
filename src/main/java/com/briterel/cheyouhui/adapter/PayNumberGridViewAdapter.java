/*
 * Backs a GridView used as a number keypad, where each string in the list becomes one cell. Cells
 * are styled by their column in a three-column layout, and position 9 shows a collapse icon and
 * position 11 a delete icon in place of the text. Taps on a cell's text send that cell's string to
 * doInputItem, and taps on the delete icon call doDeleteItem. getView reuses recycled cells
 * through a ViewHolder stored in the view's tag.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

import java.util.List;

public class PayNumberGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private DoActionInterface doActionInterface;

    public PayNumberGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list as well as an empty one.
        return (list != null && list.size() != 0) ? list.size() : 0;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new cell is inflated and tagged with its holder; a recycled cell reuses the holder
        // from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_pay_number_gridview_item, null);
            viewHolder = new ViewHolder();

            viewHolder.ll_num = (LinearLayout) view.findViewById(R.id.ll_num);
            viewHolder.tv = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.iv_det = (ImageView) view.findViewById(R.id.iv_delete);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Resets both views to the text state on every bind, because a recycled cell may last have
        // been an icon cell.
        viewHolder.iv_det.setVisibility(View.GONE);
        viewHolder.ll_num.setVisibility(View.VISIBLE);

        viewHolder.tv.setText(list.get(i));

        // k is the column in a three-column grid: positions 0, 3 and 6 get the first-column
        // background, and position 9 (9 % 3 = 0) also enters this branch but becomes the collapse
        // icon; position 11 (column 2) becomes the delete icon.
        int k = i % 3;
        if (k == 0) {//第一列
            // The icon listener below acts only at position 11, so a tap on this collapse icon
            // reaches no callback.
            if (i == 9) {//点击收起
                viewHolder.iv_det.setVisibility(View.VISIBLE);
                viewHolder.ll_num.setVisibility(View.GONE);
                viewHolder.iv_det.setImageResource(R.drawable.shape_rectangle_click_up);
            } else {
                viewHolder.ll_num.setBackgroundResource(R.drawable.shape_rectangle_frame_t10_bg_white_t);
            }
        } else {//第二,三列
            if (i == 11) {//删除
                viewHolder.iv_det.setVisibility(View.VISIBLE);
                viewHolder.iv_det.setImageResource(R.mipmap.icon_pay_delete);
                viewHolder.ll_num.setVisibility(View.GONE);
            } else {
                viewHolder.ll_num.setBackgroundResource(R.drawable.shape_rectangle_frame_t10_bg_white_lt);
            }
        }

        // Listeners are replaced on every bind, so each one captures the current position i; the
        // list is read at tap time.
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doInputItem(list.get(i));
            }
        });

        viewHolder.iv_det.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon listener is attached to every cell, so this check limits deletion
                // to position 11.
                if (i == 11) {
                    doActionInterface.doDeleteItem();
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        private LinearLayout ll_num;
        private TextView tv;
        private ImageView iv_det;
    }

    public interface DoActionInterface {
        void doDeleteItem();

        void doInputItem(String num);
    }

    /**
     * Must be called before any cell is tapped, because both listeners call the interface without
     * checking it.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
