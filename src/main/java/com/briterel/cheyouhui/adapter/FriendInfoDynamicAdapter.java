/*
 * Shows the attachment images of one post on a user's profile page in a RecyclerView. Only
 * positions 0 to 2 are bound. Each bound image is loaded through GlideImageLoader with the
 * img_zhanwei placeholder. A tap anywhere on an item calls the single no-argument
 * DoActionInterface callback, so the host learns that an image was tapped but not which one.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.UserDetailBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 个人中心动态详情页 动态图片
 */

public class FriendInfoDynamicAdapter extends RecyclerView.Adapter {
    private Context mcontext;
    private List<UserDetailBean.DataBean.DtxxListBean.FjxxListBean> fjxxList;

    public FriendInfoDynamicAdapter(Context mcontext, List<UserDetailBean.DataBean.DtxxListBean.FjxxListBean> fjxxList) {
        this.mcontext = mcontext;
        this.fjxxList = fjxxList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


                View view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_friendinfo_dynamic_onlyimg, null);
                return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Only the first three attachments are filled in. With five attachments, positions 3 and 4
        // keep the layout as inflated and get no click listener.
        if (position<=2){
            // A picture value of "01" sets the image view to INVISIBLE, which keeps its space in
            // the layout. Any other value makes it VISIBLE.
            if ("01".equals(fjxxList.get(position).getTpdz())) {
                ((MyViewHolder) viewHolder).iv.setVisibility(View.INVISIBLE);
            } else {
                ((MyViewHolder) viewHolder).iv.setVisibility(View.VISIBLE);
                GlideImageLoader.getInstance().displayImageForDefault(mcontext, fjxxList.get(position).getTpdz(), ((MyViewHolder) viewHolder).iv, false, R.mipmap.img_zhanwei);
            }

            GlideImageLoader.getInstance().displayImageForDefault(mcontext, fjxxList.get(position).getTpdz(), ((MyViewHolder) viewHolder).iv, false, R.mipmap.img_zhanwei);
            ((MyViewHolder) viewHolder).ll_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doActionInterface.doItemAction();
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fjxxList==null? 0:fjxxList.size();


    }



    private FriendInfoDynamicAdapter.DoActionInterface doActionInterface;

    /**
     * The callback carries no position, so every image tap looks the same to the host; it must be
     * set before the first tap.
     */
    public interface DoActionInterface{
        void doItemAction();
    }

    public void setDoActionInterface( FriendInfoDynamicAdapter.DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv;
        LinearLayout ll_item_root;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = (RoundImageView) itemView.findViewById(R.id.iv);
            ll_item_root = (LinearLayout) itemView.findViewById(R.id.ll_item_root);


        }
    }
}
