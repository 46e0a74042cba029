/*
 * Binds a RecyclerView of top-level comments on a post. Each row shows the commenter's avatar,
 * name, time and text, then a nested list of replies. Threads with more than three replies start
 * collapsed to their first three, with a label giving the total count. setExpandPosition marks one
 * row as expanded, so its next bind shows every reply and hides the label. Taps on the row, the
 * label, a reply or the avatar are forwarded by position to the DoActionInterface given to
 * setDoActionInterface, which must be set before the first tap.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.DynamicDetailCommentBean;
import com.briterel.cheyouhui.emotion.utils.EmotionUtils;
import com.briterel.cheyouhui.emotion.utils.SpanStringUtils;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.view.MListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.raphets.roundimageview.RoundImageView;

/***
 * 动态详情评论列表
 */

public class DynamicDetailCommentAdapter extends RecyclerView.Adapter<DynamicDetailCommentAdapter.DynamicDetailCommentHolder> {
    private Context context;
    private List<DynamicDetailCommentBean.RecordsBean> data;

    /**
     * One scratch list shared by every bind. Each time a collapsed long thread is bound, it is
     * cleared and refilled with that thread's first three replies.
     */
    private List<DynamicDetailCommentBean.RecordsBean.HfplListBean> childData = new ArrayList<>();
    private DynamicDetailCommentChildAdapter childAdapter;

    /**
     * Index of the single row shown expanded. The default -1 matches no position, so at first
     * every long thread is collapsed; only one row can be expanded at a time.
     */
    private int expandPosition = -1;
    /**
     * Expansion applies only when this is true and the bound position equals expandPosition, so a
     * collapse can be recorded by passing false.
     */
    private boolean isExpand = false;

    public DynamicDetailCommentAdapter(Context context, List<DynamicDetailCommentBean.RecordsBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public DynamicDetailCommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = View.inflate(context, R.layout.adapter_dynamic_detail_comment, null);
        return new DynamicDetailCommentHolder(view);
    }

    /***
     * 记录点击了哪一项
     *
     * @param expandPosition
     * @param isExpand
     */
    public void setExpandPosition(int expandPosition, boolean isExpand) {
        this.expandPosition = expandPosition;
        this.isExpand = isExpand;
    }

    @Override
    public void onBindViewHolder(final DynamicDetailCommentHolder holder, final int position) {
        // The avatar, membership decoration, name and time come straight from the record at this
        // position.
        GlideImageLoader.getInstance().displayImage(context, data.get(position).getHytx(), holder.ivHead, true, 1, 0);
        DecorationViewUtil.qiMembershipGrade(data.get(position).getSfcz(),data.get(position).getHydj(),holder.tvCommentName,holder.ivLevel);
        holder.tvCommentName.setText(data.get(position).getHync());
        holder.tvCommentTime.setText(data.get(position).getPlsj());
        holder.tvComment.setText(data.get(position).getXwnr());
        // This span-styled result is what the row finally shows, because it replaces the plain
        // text set on the line above.
        holder.tvComment.setText(SpanStringUtils.getEmotionContentStr(holder.tvComment, context, data.get(position).getXwnr()));


        // The count label appears only for four or more replies, which is the same threshold as
        // the size > 3 check below. With 5 replies the label reads a total of 5 until this row is
        // the expanded one, and then it is hidden.
        if (data.get(position).getHfplList() != null && data.get(position).getHfplList().size() >= 4) {
            holder.tvReplySurplus.setText("共" + data.get(position).getHfplList().size() + "条回复");
            holder.tvReplySurplus.setVisibility(View.VISIBLE);
            if (expandPosition == position && isExpand) {
                holder.tvReplySurplus.setVisibility(View.GONE);
            }
        } else {
            holder.tvReplySurplus.setText("共0条回复");
            holder.tvReplySurplus.setVisibility(View.GONE);
        }
        final DynamicDetailCommentBean.RecordsBean model = data.get(position);
        if (model.getHfplList() != null && model.getHfplList().size() > 0) {
            holder.lvComment.setVisibility(View.VISIBLE);
            // A new child adapter is created on every bind, given the commenter's name from
            // getHync, and set on the nested list. This way a recycled holder carries over no
            // reply rows from another comment.
            final DynamicCommentChildAdapter dynamicCommentChildAdapter = new DynamicCommentChildAdapter(context, model.getHync());
            holder.lvComment.setAdapter(dynamicCommentChildAdapter);
            holder.llChildComment.setVisibility(View.VISIBLE);
            // A collapsed long thread shows only replies 0 to 2. With 5 replies, indices 0, 1 and
            // 2 are copied into childData; once this row is expanded, all 5 go to the child
            // adapter.
            if (data.get(position).getHfplList().size() > 3) {
                if (expandPosition == position && isExpand) {
                    dynamicCommentChildAdapter.addNewData(model.getHfplList());
                } else {
                    childData.clear();
                    for (int i = 0; i < 3; i++) {
                        childData.add(data.get(position).getHfplList().get(i));
                    }
                    dynamicCommentChildAdapter.addNewData(childData);
                }
            } else {
                dynamicCommentChildAdapter.addNewData(model.getHfplList());
            }
            // A tap on a reply's child view reports both the comment position and the index of the
            // reply within it.
            dynamicCommentChildAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int item) {
                    LogUtils.e("kkk", "点击点击:" + position + "...item:" + item);
                    doActionInterface.doChildComment(position, item);
                }
            });
        } else {
            // With a null or empty reply list, the nested list and its container are hidden, so a
            // recycled row shows none of another comment's replies.
            holder.lvComment.setVisibility(View.GONE);
            holder.llChildComment.setVisibility(View.GONE);
        }

        // The label tap only reports the position. Nothing here changes expandPosition, which
        // stays as last set through setExpandPosition.
        holder.tvReplySurplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doExpand(position);
            }
        });
        //回复
        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doComment(position);
            }
        });

        holder.rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doFriends(position);
            }
        });
    }

    //将文字中的表情关键字替换为按字号缩放的表情图片
    public static SpannableString getEmotionContentStr(final TextView sourceText, Context context, String sourceStr) {
        SpannableString spannableString = new SpannableString(sourceStr);
        String regexEmotion = "expression_[0-9][0-9]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            if (key != null) {
                int start = matcherEmotion.start();
                // 利用表情名字获取到对应的图片
                int ResId = EmotionUtils.getImgByName(key);
                // The end is exclusive, so the span covers exactly the matched characters.
                int end = start + key.length();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ResId);
                // 压缩表情图片
                if (bitmap == null) {
                    //when the emo is not match
                } else {
                    int size = (int) sourceText.getTextSize();
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    ImageSpan span = new ImageSpan(context, bitmap);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                    // image.
                    spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView rather than an exception.
        return data == null ? 0 : data.size();
    }

    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);

        void doFriends(int position);

        void doExpand(int position);

        /***
         * 回复楼主
         *
         * @param position
         */
        void doComment(int position);

        /***
         * 回复楼主的评论
         *
         * @param position
         * @param item
         */
        void doChildComment(int position, int item);

    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Looks up every view of the row layout once, so each bind only sets values.
     */
    public class DynamicDetailCommentHolder extends RecyclerView.ViewHolder {
        private RoundImageView ivHead;
        private RoundImageView ivLevel;
        private TextView tvCommentName;
        private TextView tvCommentTime;
        private TextView tvReplySurplus;
        private MListView lvComment;
        private TextView tvComment;
        private ImageView ivComment;
        private LinearLayout llComment;
        private LinearLayout llChildComment;
        private RelativeLayout rl_head;

        public DynamicDetailCommentHolder(View view) {
            super(view);
            ivHead = (RoundImageView) view.findViewById(R.id.iv_head);
            ivLevel = (RoundImageView) view.findViewById(R.id.iv_level);
            tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            tvReplySurplus = (TextView) view.findViewById(R.id.tv_reply_surplus);
            lvComment = (MListView) view.findViewById(R.id.lv_comment);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
            ivComment = (ImageView) view.findViewById(R.id.iv_comment);
            llComment = (LinearLayout) view.findViewById(R.id.ll_comment);
            llChildComment = (LinearLayout) view.findViewById(R.id.ll_child_comment);
            rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        }
    }

}
