/*
 * Binds notification records (ImNoticeNetBean.RecordsBean) into the same swipeable row layout and
 * ids that ImMessageAdapter uses. Each record's tzlx code picks what the row shows. "07" is a
 * fixed returned-red-envelope entry with its own icon. Other codes show the sender's avatar,
 * nickname and level decoration, plus the action phrase for that code. The unread badge shows only
 * when sfyd is "0", and delete and row clicks go to DoActionInterface with the bound position.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.ImNoticeNetBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ImNoticeAdapter extends RecyclerView.Adapter<ImNoticeAdapter.ImNoticeHolder> {
    private Context context;
    private List<ImNoticeNetBean.RecordsBean> list;
    public DoActionInterface doActionInterface;

    /**
     * 列表界面操作接入类，根据需要自行封装,这个类的作用就是增加更多的方法，跟可扩展性
     */
    public static interface DoActionInterface {
        //删除
        void doDelete(int positon);

        //列表item点击事件
        void doItemAction(int positon);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }


    public ImNoticeAdapter(Context context, List<ImNoticeNetBean.RecordsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ImNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ size attributes on the XML root are not
        // applied to the row.
        View view = View.inflate(context, R.layout.adapter_im_notice, null);
        return new ImNoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(ImNoticeHolder holder, final int position) {
        // getXwsj is displayed exactly as received, with no parsing or relative formatting.
        holder.tv_time.setText(list.get(position).getXwsj());

        //红包退回
        if ("07".equals(list.get(position).getTzlx())) {
            holder.iv_head_img.setImageResource(R.mipmap.imnotice_redenvelope);
            // Clears any level image a recycled holder may still show from a member row.
            holder.iv_head_level.setImageDrawable(null);
            holder.tv_name.setText("红包退回");
            holder.tv_notice_type_content.setText("红包未领取，已退回到余额");
        } else {
            GlideImageLoader.getInstance().displayImage(context, list.get(position).getHytx(), holder.iv_head_img, false, 1, 0);
            //设置会员等级装饰
            DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(), list.get(position).getHydj(), holder.tv_name, holder.iv_head_level);
            holder.tv_name.setText(list.get(position).getHync());
            // A switch on a String throws NullPointerException when getTzlx returns null, so
            // records reaching here need a code. A code with no case leaves tv_notice_type_content
            // as it was.
            switch (list.get(position).getTzlx()) {
                case "01":
                    holder.tv_notice_type_content.setText("赞了你的动态");
                    break;
                case "02":
                    holder.tv_notice_type_content.setText("评论了你的动态");
                    break;
                case "03":
                    holder.tv_notice_type_content.setText("回复了你的动态");
                    break;
                case "04":
                    holder.tv_notice_type_content.setText("打赏了你的动态");
                    break;
                case "05":
                    holder.tv_notice_type_content.setText("拒绝加你为好友");
                    break;
                case "06":
                    holder.tv_notice_type_content.setText("同意加你为好友");
                    break;
                case "08":
                    holder.tv_notice_type_content.setText("申请加你为好友");
                    break;
                case "09":
                    holder.tv_notice_type_content.setText("申请加入俱乐部");
                    break;
                case "10":
                    holder.tv_notice_type_content.setText("同意加入俱乐部");
                    break;
                case "11":
                    holder.tv_notice_type_content.setText("拒绝加入俱乐部");
                    break;
                default:
                    break;
            }
        }
        //未读消息
        if ("0".equals(list.get(position).getSfyd())) {
            holder.tv_new_message_num.setVisibility(View.VISIBLE);
        } else {
            holder.tv_new_message_num.setVisibility(View.GONE);
        }

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time goes to the callback, which must be set
                // before the first tap.
                doActionInterface.doDelete(position);
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ImNoticeHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipeMenuLayout;
        private TextView
                tv_delete,
                tv_name,
                tv_time,
                tv_notice_type_content,
                tv_new_message_num;
        private LinearLayout
                ll_item;
        private RoundImageView
                iv_head_img,
                iv_head_level;

        /**
         * Runs once per inflated row, so binding reuses these references instead of searching the
         * view tree again.
         */
        public ImNoticeHolder(View view) {
            super(view);
            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeMenuLayout);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_notice_type_content = (TextView) view.findViewById(R.id.tv_notice_type_content);
            tv_new_message_num = (TextView) view.findViewById(R.id.tv_new_message_num);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_head_img = (RoundImageView) view.findViewById(R.id.iv_head_img);
            iv_head_level = (RoundImageView) view.findViewById(R.id.iv_head_level);
        }
    }
}
