/*
 * ListView adapter for the first-level industry column, keeping the chosen row index in
 * selectPosition. Each bind colours a row by comparing its index with selectPosition. A tap stores
 * the new index, redraws every row through notifyDataSetChanged, and then passes the row's id to
 * OnCommonInterface.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineInfoIndustryFBean;

import java.util.List;

/**
 * Left column of industry categories. Row 0 starts highlighted (the screen loads it first); a tap
 * highlights the row and asks for its second-level list.
 */
public class MineIndustryLeftListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MineInfoIndustryFBean.DataBean> list;
    private OnCommonInterface onCommonInterface;
    /**
     * The selection is an index, so if the list is replaced the highlight stays on the same
     * position rather than on the same item.
     */
    private int selectPosition = 0;

    public MineIndustryLeftListViewAdapter(Context context, List<MineInfoIndustryFBean.DataBean> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_mine_industry_left_item, viewGroup, false);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(list.get(i).getHymc());
        // For example, with selectPosition 2, row 2 gets a white background and yellow text, while
        // every other row gets bg_activity and black text.
        boolean selected = i == selectPosition;
        tv_name.setBackgroundResource(selected ? R.color.white : R.color.bg_activity);
        tv_name.setTextColor(context.getResources().getColor(selected ? R.color.textYellowLogin : R.color.textBlack1));
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the rows redrawn before the callback, so the
                // highlight moves even when no interface is set.
                selectPosition = i;
                notifyDataSetChanged();
                if (onCommonInterface != null) {
                    onCommonInterface.doLoadList(list.get(i).getId());
                }
            }
        });
        return view;
    }

    public interface OnCommonInterface {
        void doLoadList(String id);
    }

    public void setOnCommonInterface(OnCommonInterface onCommonInterface) {
        this.onCommonInterface = onCommonInterface;
    }
}
