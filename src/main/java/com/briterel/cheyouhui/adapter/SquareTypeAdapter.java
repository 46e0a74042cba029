/*
 * Shows a grid of square type tiles, each with a "#"-prefixed title and a background image, and
 * reports taps as positions through DoActionInterface. The tile size is computed once in the
 * constructor from the screen width and shared by every holder, so all tiles are equal squares.
 * Holders are kept as view tags, so a recycled view is resized only once, when it is first
 * inflated.
 */
package com.briterel.cheyouhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.SquareTypeBean;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 广场类型适配器
 */

public class SquareTypeAdapter extends BaseAdapter {
    /**
     * A single LayoutParams instance is set on every tile's rl_all.
     */
    private LinearLayout.LayoutParams layoutParams;

    public SquareTypeAdapter(Context context, List<SquareTypeBean> list) {
        this.list = list;
        this.context = context;
        // Context must be an Activity for this cast. Four tiles share the width left after
        // subtracting convertToPx(context, 75). For example, on a 1080-px screen where that call
        // gives 225, each side is (1080 - 225) / 4 = 213 px, because integer division drops the
        // remainder.
        int widthphone = AppInfoHelper.getPhoneWidth((Activity) context);
        int widthmar = SomeUtil.convertToPx(context, 75);
        int widthone = (widthphone - widthmar) / 4;

        layoutParams = new LinearLayout.LayoutParams(widthone, widthone);


    }

    private Context context;
    private List<SquareTypeBean> list;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SquareTypeHolder holder;
        // The holder is created only for a newly inflated view and stored as its tag, so the size
        // is applied once per view and reused afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_square_type, null);
            holder = new SquareTypeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SquareTypeHolder) convertView.getTag();
        }
        // The title is the getXswz() text with "#" in front, and string concatenation would turn a
        // null value into "#null".
        holder.tv_title.setText("#" + list.get(position).getXswz());
        //加载背景图
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getImgRes(), holder.iv_bg, true, 1, 0);
        // The whole root_view is the tap target, and setDoActionInterface must be called before
        // any tap because the callback is used without a null check.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
        return convertView;
    }

    public DoActionInterface doActionInterface;

    public class SquareTypeHolder {
        private RelativeLayout rl_all;
        private TextView tv_title;
        private RoundImageView iv_bg;
        private LinearLayout root_view;

        public SquareTypeHolder(View view) {
            rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
            rl_all.setLayoutParams(layoutParams);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_bg = (RoundImageView) view.findViewById(R.id.iv_bg);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
        }

    }


    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
