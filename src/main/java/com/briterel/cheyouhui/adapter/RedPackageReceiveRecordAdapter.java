/*
 * Lists who received a red packet. Each row binds one SquareFriendsBean.RecordsBean's avatar,
 * name, time and amount text. A tap on a row goes to the DoActionInterface registered through
 * setDoActionInterface, carrying the position captured when the row was bound.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 红包领取记录
 */
public class RedPackageReceiveRecordAdapter extends RecyclerView.Adapter<RedPackageReceiveRecordAdapter.RedPackageReceiveRecordHolder> {
    private Context context;
    /**
     * Receives row taps; it must be set before the first tap because the listener calls it
     * directly.
     */
    public DoActionInterface doActionInterface;
    /**
     * Caches the avatar, level badge, name, time, amount and container views of
     * adapter_red_package_receive_record.
     */
    public class RedPackageReceiveRecordHolder extends RecyclerView.ViewHolder {
        private RelativeLayout friends_head;
        private RoundImageView friends_head_img;
        private RoundImageView friends_head_level;
        private TextView friends_name;
        private TextView friends_time;
        private TextView friends_money;
        private LinearLayout root_view;
        public RedPackageReceiveRecordHolder(View view) {
            super(view);
            this.friends_head=(RelativeLayout)view.findViewById(R.id.friends_head);
            this.friends_head_img=(RoundImageView)view.findViewById(R.id.friends_head_img);
            this.friends_head_level=(RoundImageView)view.findViewById(R.id.friends_head_level);
            this.friends_name=(TextView)view.findViewById(R.id.friends_name);
            this.friends_time=(TextView)view.findViewById(R.id.friends_time);
            this.friends_money=(TextView)view.findViewById(R.id.friends_money);
            this.root_view=(LinearLayout)view.findViewById(R.id.root_view);
        }
    }
    /**
     * Kept by reference; null is accepted and shows as an empty list.
     */
    private List<SquareFriendsBean.RecordsBean> list;
    public RedPackageReceiveRecordAdapter(Context context,List<SquareFriendsBean.RecordsBean> list){
        this.list=list;
        this.context=context;
    }
    @Override
    public RedPackageReceiveRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied.
        View view=View.inflate(context, R.layout.adapter_red_package_receive_record,null);
        return new RedPackageReceiveRecordHolder(view);
    }
    @Override
    public void onBindViewHolder(RedPackageReceiveRecordHolder holder, final int position) {
        // Loads the avatar through the shared Glide loader with img_zhanwei passed as the default
        // image.
        GlideImageLoader.getInstance().displayImageForDefault(context,list.get(position).getCytx(),holder.friends_head_img,false,R.mipmap.img_zhanwei);
        holder.friends_name.setText(list.get(position).getCync());
        holder.friends_time.setText(list.get(position).getCreatetime());
        // The amount column shows getGclx() exactly as returned, with no formatting here.
        holder.friends_money.setText(list.get(position).getGclx());
        // The listener keeps the position from bind time, so it reports that index until the row
        // is bound again.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return list==null?0:list.size();
    }
    /**
     * Single callback that carries the tapped row's adapter position.
     */
    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface){
        this.doActionInterface=doActionInterface;
    }
}
