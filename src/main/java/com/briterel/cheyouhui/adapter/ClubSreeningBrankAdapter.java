/*
 * Feeds a BaseAdapter-driven list widget with CommunicatePinPaiBean entries. Each row shows the
 * entry's getMc text and shows the iv image only when its isSelected is true. It inflates the same
 * adapter_clubscreening_item layout as the area and city adapters, with the same tag-cached
 * holder, so the three lists look alike.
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
import com.briterel.cheyouhui.bean.CommunicatePinPaiBean;

import java.util.List;

public class ClubSreeningBrankAdapter extends BaseAdapter {
    private List<CommunicatePinPaiBean.DataBean> citylist;
    private Context mcontext;

    public ClubSreeningBrankAdapter(Context mcontext, List<CommunicatePinPaiBean.DataBean> citylist) {
        this.mcontext = mcontext;
        this.citylist = citylist;
    }

    @Override
    public int getCount() {
        // Equals citylist.size() for every list, an empty one included.
        return citylist.size() > 0 ? citylist.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return citylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index doubles as the id, so ids change if entries move.
        return i;
    }

    public class Myholder {
        ImageView iv;
        TextView tv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Myholder myholder;
        // Inflates and looks up children only for a new row; a reused row supplies its Myholder
        // from the tag.
        if (view == null) {
            myholder = new Myholder();
            view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_clubscreening_item, null);
            myholder.tv = (TextView) view.findViewById(R.id.tv);
            myholder.iv = (ImageView) view.findViewById(R.id.iv);
            view.setTag(myholder);
        } else {
            myholder = (Myholder) view.getTag();
        }
        myholder.tv.setText(citylist.get(i).getMc());
        // Visibility is set in both branches because a reused row may still show the image from a
        // previously selected entry.
        if (citylist.get(i).isSelected()) {
            myholder.iv.setVisibility(View.VISIBLE);
        } else {
            myholder.iv.setVisibility(View.GONE);
        }
        return view;
    }
}
