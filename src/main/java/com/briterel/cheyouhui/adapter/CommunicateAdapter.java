/*
 * Binds a RecyclerView of contacts from CommunicateBean.DataBean entries, each row showing an
 * avatar loaded through GlideImageLoader, a membership-grade decoration and a display name. The
 * listener given to the constructor is passed to every MasonryView. That holder turns taps on the
 * row body and on the swipe menu's delete text into callbacks carrying its current position, and
 * long presses on the item view into a third callback. The adapter keeps the caller's list rather
 * than a copy of it, so rows change only after the caller edits that list and notifies the
 * adapter.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.CommunicateBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class CommunicateAdapter extends RecyclerView.Adapter<CommunicateAdapter.MasonryView> {


    private List<CommunicateBean.DataBean> mSourceDatas;
    private Context mcontext;
    private MasonryItemOnClickListener listener;

    /**
     * 创建一个回调接口
     */
    public interface MasonryItemOnClickListener {
        void masonryOnItemClick(View view, int position);

        void masonryOnLongItemClick(View view, int position);

        void masonryOnItemDelete(View view, int position);
    }

    public CommunicateAdapter(List<CommunicateBean.DataBean> list, Context mcontext, MasonryItemOnClickListener listener) {
        this.mcontext = mcontext;
        this.mSourceDatas = list;
        this.listener = listener;
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // while leaving the adding of the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_communicate_list, viewGroup, false);
        return new MasonryView(view, listener);
    }

    @Override
    public void onBindViewHolder(MasonryView masonryView, int i) {
        GlideImageLoader.getInstance().displayImage(mcontext, mSourceDatas.get(i).getHytx(), masonryView.iv_headerimg, true, 1, 0);
        //qi 设置会员等级
        DecorationViewUtil.qiMembershipGrade(mSourceDatas.get(i).getSfcz(), mSourceDatas.get(i).getHydj(), masonryView.tv_nickname, masonryView.iv_level);
        // A non-empty remark from getBz replaces the nickname getHync. This runs after
        // qiMembershipGrade receives tv_nickname, so any text that call writes is overwritten
        // here.
        if (TextUtils.isEmpty(mSourceDatas.get(i).getBz())) {
            masonryView.tv_nickname.setText(mSourceDatas.get(i).getHync());
        } else {
            masonryView.tv_nickname.setText(mSourceDatas.get(i).getBz());
        }
    }

    @Override
    public int getItemCount() {
        return mSourceDatas.size();
    }

    /**
     * Holds the row views and the shared listener; the constructor wires click and long-click
     * handling once, and bind calls only update content.
     */
    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RoundImageView iv_headerimg;
        RoundImageView iv_level;
        TextView tv_nickname;
        LinearLayout ll_item;
        MasonryItemOnClickListener itemlistener;
        SwipeMenuLayout swipeMenuLayout;
        TextView tv_delete;

        public MasonryView(View itemView, MasonryItemOnClickListener listener) {
            super(itemView);
            this.itemlistener = listener;
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_headerimg = (RoundImageView) itemView.findViewById(R.id.iv_headerimg);
            iv_level = (RoundImageView) itemView.findViewById(R.id.iv_level);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipeMenuLayout);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            // The item view gets click handling too, but onClick acts only on the ll_item and
            // tv_delete ids, so long clicks are the only events reported from the item view
            // itself.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            ll_item.setOnClickListener(this);
            tv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // ll_item reports an item click and tv_delete a delete; a view with any other id falls
            // through and nothing is called.
            switch (view.getId()) {
                case R.id.ll_item:
                    if (itemlistener != null) {
                        itemlistener.masonryOnItemClick(view, getPosition());
                    }
                    break;
                case R.id.tv_delete:
                    if (itemlistener != null) {
                        itemlistener.masonryOnItemDelete(view, getPosition());

                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemlistener != null) {
                itemlistener.masonryOnLongItemClick(v, getPosition());
            }

            // Returning false marks the long press as not handled, so releasing the finger may
            // also deliver a click for the same view.
            return false;
        }
    }
}
