/*
 * Renders top-level comments on a dynamic-detail page through BGAAdapterViewAdapter, which uses
 * setItemChildListener to register clickable child views and fillData to fill each row. A comment
 * that has replies gets a new DynamicCommentChildAdapter over getHfplList inside its nested
 * MListView. Taps on a reply's child views are forwarded to doDynamicReply with both the comment
 * position and the reply index, so setOnDoDynamicReply must be called before replies can be
 * tapped.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.DynamicDetailCommentBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.view.MListView;

import org.raphets.roundimageview.RoundImageView;

/**
 * 动态详情 - 评论adapter
 */
public class DynamicCommentAdapter extends BGAAdapterViewAdapter<DynamicDetailCommentBean.RecordsBean> {

    private Context context;
    private DoDynamicReply doDynamicReply;

    public DynamicCommentAdapter(Context context) {
        super(context, R.layout.adapter_dynamic_detail_comment);
        this.context = context;
    }

    /**
     * Registers the three ids so clicks on those child views reach the item-child click listener
     * set through the base class.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_reply_surplus);
        helper.setItemChildClickListener(R.id.ll_comment);
        helper.setItemChildClickListener(R.id.ll_item);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, DynamicDetailCommentBean.RecordsBean model) {
        helper.setText(R.id.tv_comment_name, model.getHync());
        helper.setText(R.id.tv_comment_time, model.getPlsj());
        helper.setText(R.id.tv_comment, model.getXwnr());

        GlideImageLoader.getInstance().displayImageForDefault(context, model.getHytx(),
                (RoundImageView) helper.getView(R.id.iv_head), false, R.mipmap.img_zhanwei);
        //qi 设置会员等级
        DecorationViewUtil.qiMembershipGrade(model.getSfcz(), model.getHydj(), (TextView) helper.getView(R.id.tv_comment_name)
                , (RoundImageView) helper.getView(R.id.iv_level));

        // Resetting the surplus label first keeps a recycled row from still showing it when this
        // comment has no replies.
        helper.setVisibility(R.id.tv_reply_surplus, View.GONE);
        if (null != model.getHfplList() && model.getHfplList().size() > 0) {
            helper.setVisibility(R.id.lv_comment, View.VISIBLE);
            //评论回复外层列表
            MListView lv_replies = (MListView) helper.getView(R.id.lv_comment);
            //评论回复内部列表
            DynamicCommentChildAdapter dynamicCommentChildAdapter = new DynamicCommentChildAdapter(mContext);
            lv_replies.setAdapter(dynamicCommentChildAdapter);

            dynamicCommentChildAdapter.addNewData(model.getHfplList());

            // item is the index within this comment's reply list, while position is the outer
            // comment row captured from this fillData call.
            dynamicCommentChildAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int item) {
                    //点击评论Item，获取评论主对象的item->position&获取点击的评论item->child
                    LogUtils.e("kkk", "点击点击:" + position + "...item:" + item);
                    doDynamicReply.doReply(position, item);
                }
            });

            // Rows 0 to 2 keep the inline reply list and hide the label, whose text is still set.
            // From row 3 on, the list is hidden and the label shows getPlhfs; the second setText
            // replaces the first. Example: row 5 with getPlhfs "7" shows "共7条回复".
            if (position == 0 || position == 1 || position == 2) {
                helper.setVisibility(R.id.lv_comment, View.VISIBLE);
                helper.setVisibility(R.id.tv_reply_surplus, View.GONE);
                helper.setText(R.id.tv_reply_surplus, "共" + position + "条回复");
            } else {
                helper.setVisibility(R.id.lv_comment, View.GONE);
                helper.setVisibility(R.id.tv_reply_surplus, View.VISIBLE);
                helper.setText(R.id.tv_reply_surplus, model.getHfplList().size() + "");
                helper.setText(R.id.tv_reply_surplus, "共" + model.getPlhfs() + "条回复");
            }


        } else {
            // 复用的条目可能还显示着上一条评论的回复
            helper.setVisibility(R.id.lv_comment, View.GONE);
        }


    }

    /**
     * 评论的回复点击
     **/
    public interface DoDynamicReply {
        void doReply(int position, int item);
    }

    public void setOnDoDynamicReply(DoDynamicReply doDynamicReply) {
        this.doDynamicReply = doDynamicReply;
    }
}
