/*
 * Supplies the photo cells for one feed row's grid from a list of attachment records, reusing cell
 * views through a holder stored as the view's tag. Each cell loads its image from getTpdz(), shows
 * iv_bofang only when getFjlx() is "02", and reports taps as the index within the list through
 * DoActionInterface.
 */
package com.briterel.cheyouhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.FjxxListBean;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

/**
 * 友友圈列表适配器
 * 图片适配器
 */

public class SquareFriendsPhotoAdapter extends BaseAdapter {


    public SquareFriendsPhotoAdapter(Context context, List<FjxxListBean> list) {
        this.list = list;
        this.context = context;
    }

    private Context context;
    private List<FjxxListBean> list;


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
        SquareFriendsPhotoHolder holder;
        // A new view gets a holder stored as its tag, and a recycled convertView returns that same
        // holder, so the lookups and sizing in the holder run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_square_friends_photo, null);
            holder = new SquareFriendsPhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SquareFriendsPhotoHolder) convertView.getTag();
        }
        // With the literal first, a null type simply hides iv_bofang. Both branches set visibility
        // because recycled cells keep their last state.
        if("02".equals(list.get(position).getFjlx())){//视频
            holder.iv_bofang.setVisibility(View.VISIBLE);
        }else {
            holder.iv_bofang.setVisibility(View.GONE);
        }
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getTpdz(), holder.iv_photo, true, 0, 0);
        // The listener is replaced on every call, so a recycled cell reports its current position
        // and not its previous one.
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
        return convertView;
    }

    public DoActionInterface doActionInterface;

    public class SquareFriendsPhotoHolder {


        private ImageView iv_photo;
        private ImageView iv_bofang;

        public SquareFriendsPhotoHolder(View view) {
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            // Context must be an Activity or this cast throws. Cells are squares, each a third of
            // the screen width minus convertToPx(context, 40). For example, on a 1080-px screen
            // where that call gives 120, widthAll is 960 and each side is 320 px.
            int widthAll = AppInfoHelper.getPhoneWidth((Activity) context) - SomeUtil.convertToPx(context, 40);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAll / 3, widthAll / 3);
            iv_photo.setLayoutParams(layoutParams);
            iv_bofang = (ImageView) view.findViewById(R.id.iv_bofang);
        }
    }


    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
