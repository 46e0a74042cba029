/*
 * Feeds a list widget with one row per CityTreeBean.ResultBean, showing the entry's getCodedesc
 * text and showing the iv check image only when that entry's isSelected is true. Rows are recycled
 * through a Myholder kept in each row view's tag, so the two child views are looked up once per
 * inflated row. The adapter reads the caller's list directly, so changed selection flags show once
 * the caller has the list widget redraw.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.CityTreeBean;

import java.util.List;

//全部城市适配器
public class ClubSreeningProvinceAdapter extends BaseAdapter{

    /**
     * Caches a row's text and image views; getView stores it with setTag on first inflation and
     * reads it back with getTag on reuse.
     */
    public class Myholder {
        TextView tv;
        ImageView iv;
    }

    private List<CityTreeBean.ResultBean> citylist;
    private Context mcontext;

    public ClubSreeningProvinceAdapter(Context context, List<CityTreeBean.ResultBean> citylist) {
        super();
        this.mcontext = context;
        this.citylist = citylist;
    }

    @Override
    public int getCount() {
        return citylist.size() > 0 ? citylist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return citylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Myholder myholder;
        if (convertView == null) {
            myholder = new Myholder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_clubscreening_item, null);
            myholder.tv = (TextView) convertView.findViewById(R.id.tv);
            myholder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(myholder);
        } else {
            myholder = (Myholder) convertView.getTag();
        }
        myholder.tv.setText(citylist.get(position).getCodedesc());

        // Both branches set visibility because a recycled row may still show the check image of
        // the entry it displayed before.
        if (citylist.get(position).isSelected()) {
            myholder.iv.setVisibility(View.VISIBLE);
        } else {
            myholder.iv.setVisibility(View.GONE);
        }
        return convertView;
    }

}
