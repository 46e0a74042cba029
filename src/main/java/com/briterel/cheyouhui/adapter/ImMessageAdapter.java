/*
 * Binds chat conversation entries (ImNoticeBean) into swipeable RecyclerView rows that show an
 * avatar, a name, a relative time, the last message and an unread count. The avatar fallback
 * depends on the chat type. The time column comes from getTimeStateNew, which reads a 10- to
 * 12-digit value as seconds and a 13-digit value as milliseconds. It then turns that value into
 * "刚刚", minutes, hours, days or a date. Delete and row clicks go through DoActionInterface, which
 * must be set before any click.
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
import com.briterel.cheyouhui.bean.ImNoticeBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ImMessageAdapter extends RecyclerView.Adapter<ImMessageAdapter.ImMessageHolder> {
    private Context context;
    /**
     * Entries in display order. The constructor keeps the caller's list without copying it.
     */
    private List<ImNoticeBean> list;
    public ImMessageAdapter.DoActionInterface doActionInterface;

    /**
     * 列表界面操作接入类，根据需要自行封装,这个类的作用就是增加更多的方法，跟可扩展性
     */
    public static interface DoActionInterface {
        //删除
        void doDelete(int positon);

        //列表item点击事件
        void doItemAction(int positon);
    }

    public void setDoActionInterface(ImMessageAdapter.DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }


    public ImMessageAdapter(Context context, List<ImNoticeBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ImMessageAdapter.ImMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root means the layout_ size attributes on the XML root are not
        // applied to the row.
        View view = View.inflate(context, R.layout.adapter_im_notice, null);
        return new ImMessageAdapter.ImMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImMessageAdapter.ImMessageHolder holder, final int position) {
        // A chat type of 1 falls back to icon_head_moren_fang, and every other type falls back to
        // icon_new. The load runs only when isBlank returns false for the URL.
        if (list.get(position).getChatType() == 1) {
            if (!SomeUtil.isBlank(list.get(position).getHeadImgUrl())) {
                GlideImageLoader.getInstance().displayImage(context, list.get(position).getHeadImgUrl(), holder.iv_head_img, false, 1, 0);
            } else {
                holder.iv_head_img.setImageResource(R.mipmap.icon_head_moren_fang);
            }
        } else {
            if (!SomeUtil.isBlank(list.get(position).getHeadImgUrl())) {
                GlideImageLoader.getInstance().displayImage(context, list.get(position).getHeadImgUrl(), holder.iv_head_img, true, 1, 0);
            } else {
                holder.iv_head_img.setImageResource(R.mipmap.icon_new);
            }
        }

        holder.tv_name.setText(list.get(position).getName());

        //最新时间
        holder.tv_time.setText(getTimeStateNew(list.get(position).getTime()));
        holder.tv_notice_type_content.setText(list.get(position).getLastMessage());

        // The count is shown only when it is positive. Zero or a negative count hides the badge.
        if (list.get(position).getNewMessageNum() > 0) {
            holder.tv_new_message_num.setVisibility(View.VISIBLE);
            holder.tv_new_message_num.setText(list.get(position).getNewMessageNum() + "");
        } else {
            holder.tv_new_message_num.setVisibility(View.GONE);
            holder.tv_new_message_num.setText("1");
        }

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners pass the position captured at bind time. doActionInterface must
                // be set before the first tap.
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

    /**
     * Caches the lookups for one inflated row. This adapter shares the adapter_im_notice layout
     * and view ids with ImNoticeAdapter.
     */
    public class ImMessageHolder extends RecyclerView.ViewHolder {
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

        public ImMessageHolder(View view) {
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

    /**
     * 传入的时间戳 单位ms
     *
     * @param time
     * @return
     */
    public String getDateToString(long time) {
        // A new SimpleDateFormat is built on each call. It uses the device's default time zone and
        // locale, so the printed hour depends on the device setting.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);

    }


    /**
     * strLongTime must parse as a long, or Long.valueOf throws NumberFormatException. The label
     * depends on the current system clock at call time.
     */
    public static String getTimeStateNew(String strLongTime) {
        String long_by_13 = "1000000000000";
        String long_by_10 = "1000000000";
        // Appends three zeros when the value is at least 10^9 and below 10^12, that is, 10 to 12
        // digits. Example: "1500000000" becomes "1500000000000". A 13-digit value is left alone,
        // and a value below 10^9 is used as milliseconds unchanged.
        if (Long.valueOf(strLongTime) / Long.valueOf(long_by_13) < 1 && Long.valueOf(strLongTime) / Long.valueOf(long_by_10) >= 1) {
            //小于 13 位，是不带毫秒的位数，所以需要 * 1000 以补上三个零
            strLongTime = strLongTime + "000";
        }
        //将13位时间戳转换为时间
        Timestamp time = new Timestamp(Long.valueOf(strLongTime));
        Timestamp now = new Timestamp(System.currentTimeMillis());//获取系统当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long day_conver = 1000L * 60 * 60 * 24;
        long hour_conver = 1000L * 60 * 60;
        long min_conver = 1000L * 60;
        //获取相差的毫秒值
        long time_conver = now.getTime() - time.getTime();
        String timeState = "";
        // Integer division truncates, so anything under three full days stays in this branch.
        // Example: 26 hours gives 1 day, so "1天前". 5 hours gives 0 days and then "5小时前". 30
        // seconds gives "刚刚". A negative difference also lands here, and because every quotient is
        // then zero or below, it yields "刚刚".
        if (time_conver / day_conver < 3) {
            long temp_conver = time_conver / day_conver;
            if (temp_conver <= 2 && temp_conver >= 1) {//几天前
                timeState = temp_conver + "天前";
            } else {
                temp_conver = time_conver / hour_conver;//得到小时
                if (temp_conver >= 1) {//几小时前
                    timeState = temp_conver + "小时前";
                } else {//分钟前
                    temp_conver = time_conver / min_conver;
                    if (temp_conver >= 1) {//整分钟
                        timeState = temp_conver + "分钟前";
                    } else {
                        timeState = "刚刚";//刚刚
                    }
                }
            }
        } else {
            // Three days or more shows the event's date as yyyy-MM-dd in the default time zone,
            // with no time of day.
            timeState = format.format(time);
        }
        return timeState;
    }
}
