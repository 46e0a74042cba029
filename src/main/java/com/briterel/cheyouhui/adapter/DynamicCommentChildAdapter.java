/*
 * Formats one reply line per HfplListBean into tv_comment. It builds a plain string and passes it,
 * with the names, reply text and both sfcz values, to SpanStringColorUtils.getEmotionContentStr:
 * mode 1 for the "name: text" form and mode 2 for the "name 回复 target: text" form. The form
 * depends on whether getBhfhync is blank and, when layerMaster is set, on whether the reply
 * targets layerMaster. Clicks on tv_comment and ll_item go to the base class's item-child click
 * listener, which DynamicCommentAdapter uses to route reply taps.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.DynamicDetailCommentBean;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.SpanStringColorUtils;

/**
 * 动态详情 - 评论回复内部adapter
 */
public class DynamicCommentChildAdapter extends BGAAdapterViewAdapter<DynamicDetailCommentBean.RecordsBean.HfplListBean> {

    private Context context;
    /**
     * Set only by the two-argument constructor; DynamicCommentAdapter uses the one-argument one,
     * so there it stays null.
     */
    private String layerMaster;

    public DynamicCommentChildAdapter(Context context) {
        super(context, R.layout.adapter_dynamic_detail_comment_child);
        this.context = context;
    }

    public DynamicCommentChildAdapter(Context context, String layerMaster) {
        super(context, R.layout.adapter_dynamic_detail_comment_child);
        this.context = context;
        this.layerMaster = layerMaster;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_comment);//回复
        helper.setItemChildClickListener(R.id.ll_item);//回复
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, DynamicDetailCommentBean.RecordsBean.HfplListBean model) {
        // When layerMaster and getBhfhync both fail SomeUtil.isBlank, a reply addressed to
        // layerMaster renders as "name: text" and any other reply renders as "name 回复 target:
        // text".
        if (!SomeUtil.isBlank(layerMaster) && !SomeUtil.isBlank(model.getBhfhync())) {
            //彩色评论
            if (layerMaster.equals(model.getBhfhync())) {
                //谁的评论
                String master = model.getHync() + ": " + model.getHfnr();
                //只高亮主人昵称
                String masterName = model.getHync();
                //只高亮主人评论
                String masterReply = model.getHfnr();
                String sfcz = model.getSfcz();
                //楼主的
                String bhfsfcz = model.getBhfsfcz();

                // Example: hync "A" and hfnr "hi" give "A: hi", with "A" and "hi" as the two parts
                // passed for highlighting in mode 1.
                CharSequence spannableString = SpanStringColorUtils.getEmotionContentStr(helper.getTextView(R.id.tv_comment), context, master, masterName, masterReply, sfcz, bhfsfcz, 1);
                helper.setText(R.id.tv_comment, spannableString);
            } else {
                //彩色姓名
                //楼中楼的，我的
                String innerFloors = model.getHync() + " 回复 " + model.getBhfhync() + ": " + model.getHfnr();
                String innerFloorsName = model.getHync();
                String innerFloorsNameR = model.getBhfhync();
                String sfcz = model.getSfcz();
                String bhfsfcz = model.getBhfsfcz();
                // Example: hync "A", bhfhync "B" and hfnr "hi" give "A 回复 B: hi", with "A" and "B"
                // passed as the two names in mode 2.
                CharSequence spannableString = SpanStringColorUtils.getEmotionContentStr(helper.getTextView(R.id.tv_comment), context, innerFloors, innerFloorsName, innerFloorsNameR, sfcz, bhfsfcz, 2);
                helper.setText(R.id.tv_comment, spannableString);

            }

        } else {
            // Here getBhfhync passing SomeUtil.isBlank picks the "name: text" form. Otherwise
            // the "回复" form is used, as in the branch above.
            if (SomeUtil.isBlank(model.getBhfhync())) {
                //谁的评论
                String master = model.getHync() + ": " + model.getHfnr();
                //只高亮主人昵称
                String masterName = model.getHync();
                //只高亮主人评论
                String masterReply = model.getHfnr();
                String sfcz = model.getSfcz();
                String bhfsfcz = model.getBhfsfcz();
                // Same string shape, arguments and mode 1 as the layerMaster branch, reached here
                // without comparing against layerMaster.
                CharSequence spannableString = SpanStringColorUtils.getEmotionContentStr(helper.getTextView(R.id.tv_comment), context, master, masterName, masterReply, sfcz, bhfsfcz, 1);
                helper.setText(R.id.tv_comment, spannableString);
            } else {
                //楼中楼的，我的
                String innerFloors = model.getHync() + " 回复 " + model.getBhfhync() + ": " + model.getHfnr();
                String innerFloorsName = model.getHync();
                String innerFloorsNameR = model.getBhfhync();
                String sfcz = model.getSfcz();
                String bhfsfcz = model.getBhfsfcz();
                // Example: hync "C", bhfhync "D" and hfnr "ok" give "C 回复 D: ok", passed in mode 2
                // just like the branch above.
                CharSequence spannableString = SpanStringColorUtils.getEmotionContentStr(helper.getTextView(R.id.tv_comment), context, innerFloors, innerFloorsName, innerFloorsNameR, sfcz, bhfsfcz, 2);
                helper.setText(R.id.tv_comment, spannableString);
            }

        }
    }
}
