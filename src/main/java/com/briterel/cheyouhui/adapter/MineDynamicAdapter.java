/*
 * Shows a user's dynamic posts as rows, each with its text, a date badge, an optional thumbnail
 * with a picture count, and a tap that is passed to a callback. The date badge comes from
 * createtime in two steps: timeStr keeps the text before the first whitespace, then monthStr and
 * dayStr split that text on "-". isToday compares the same date text with todayStr to choose
 * between a "今天" label and a day plus month label. setDoActionInterface must be called before any
 * row is tapped, because the click listener calls the callback directly.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineDynamicBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MineDynamicAdapter extends RecyclerView.Adapter<MineDynamicAdapter.MineDynamicHolder> {
    /**
     * The caller's list is kept by reference, so any change the caller makes to it shows up on the
     * next bind.
     */
    private List<MineDynamicBean.DataBean.PageObjBean.RecordsBean> data;
    private Context context;
    /**
     * Can be set through this public field or through setDoActionInterface. The row click listener
     * reads it.
     */
    public DoActionInterface doActionInterface;

    public MineDynamicAdapter(Context context, List<MineDynamicBean.DataBean.PageObjBean.RecordsBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MineDynamicHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View.inflate is called with a null parent, so the layout parameters on the XML root are
        // not resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.adapter_mine_dynamic, null);
        return new MineDynamicHolder(view);
    }

    @Override
    public void onBindViewHolder(MineDynamicHolder holder, final int position) {
        holder.tv_dynamic_content.setText(data.get(position).getDtnr());

        // For a createtime shaped like "yyyy-MM-dd HH:mm", timeStr gives "yyyy-MM-dd". That text
        // must match todayStr's pattern exactly to count as today.
        if (isToday(data.get(position).getCreatetime())) {
            holder.tv_time_day.setText("今天");
            holder.tv_time_month.setText(monthStr(timeStr(data.get(position).getCreatetime())));
            // The month text is still filled in but made INVISIBLE rather than GONE, so it keeps
            // its space in the badge.
            holder.tv_time_month.setVisibility(View.INVISIBLE);
        } else {
            // The pieces are strings, not parsed numbers, so leading zeros stay: for "MM-dd"
            // pieces "07" and "05", the badge shows "05" and "07月".
            holder.tv_time_day.setText(dayStr(timeStr(data.get(position).getCreatetime())));
            holder.tv_time_month.setText(monthStr(timeStr(data.get(position).getCreatetime())) + "月");
            holder.tv_time_month.setVisibility(View.VISIBLE);
        }

        // The || chain short-circuits, so size() runs only when getFjxxList is non-null. A
        // thumbnail is possible only when sfbhfj is exactly "1".
        if (!"1".equals(data.get(position).getSfbhfj())
                || data.get(position).getFjxxList() == null
                || data.get(position).getFjxxList().size() <= 0) {
            holder.iv_dynamic_img.setVisibility(View.GONE);
            holder.tv_picture_num.setVisibility(View.GONE);
        } else {
            // Only the first attachment's tpdz is loaded. The count shows the whole list size, so
            // three entries show "共3张".
            if (!SomeUtil.isStrNull(data.get(position).getFjxxList().get(0).getTpdz())) {//附件信息
                GlideImageLoader.getInstance().displayImage(context, data.get(position).getFjxxList().get(0).getTpdz(), holder.iv_dynamic_img, true, 0, 0);
                holder.iv_dynamic_img.setVisibility(View.VISIBLE);
                holder.tv_picture_num.setText("共" + data.get(position).getFjxxList().size() + "张");
                holder.tv_picture_num.setVisibility(View.VISIBLE);
            } else {
                // Both views are hidden again on this path because a recycled holder may still be
                // VISIBLE from an earlier row.
                holder.iv_dynamic_img.setVisibility(View.GONE);
                holder.tv_picture_num.setVisibility(View.GONE);
            }
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound.
                doActionInterface.doItemAction(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return data == null ? 0 : data.size();
    }

    public class MineDynamicHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_time_day;
        private TextView tv_time_month;
        private ImageView iv_dynamic_img;
        private TextView tv_dynamic_content;
        private TextView tv_picture_num;
        private LinearLayout ll_year;
        private TextView tv_year;

        public MineDynamicHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tv_time_day = (TextView) view.findViewById(R.id.tv_time_day);
            tv_time_month = (TextView) view.findViewById(R.id.tv_time_month);
            iv_dynamic_img = (ImageView) view.findViewById(R.id.iv_dynamic_img);
            tv_dynamic_content = (TextView) view.findViewById(R.id.tv_dynamic_content);
            tv_picture_num = (TextView) view.findViewById(R.id.tv_picture_num);
            ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
            tv_year = (TextView) view.findViewById(R.id.tv_year);


        }
    }

    public interface DoActionInterface {
        void doItemAction(int position);
        void doEnlargeImage(int position);
    }

    /**
     * The stored callback is used by every row bound after this call.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }


    // Compares the date part of the given time with today's date
    private boolean isToday(String dateTime) {
        // A createtime written in a different date pattern never equals todayStr, so such a row
        // always takes the day/month branch.
        if (timeStr(dateTime).equals(todayStr())) {
            return true;
        }
        return false;
    }

    private String todayStr() {
        // Uses the device's default time zone and locale for "today".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    private String yearStr(String dateTime) {
        if (!SomeUtil.isStrNull(dateTime)) {
            String[] splitArr = dateTime.split("-");
            if (splitArr != null && splitArr.length > 0) {
                dateTime = splitArr[0];
            }
        } else {
            dateTime = "";
        }
        return dateTime;
    }

    private String monthStr(String dateTime) {
        // When the value has no "-", the input comes back unchanged. When isStrNull reports it as
        // empty, the result is "".
        if (!SomeUtil.isStrNull(dateTime)) {
            String[] splitArr = dateTime.split("-");
            if (splitArr != null && splitArr.length > 1) {
                dateTime = splitArr[1];
            }
        } else {
            dateTime = "";
        }
        return dateTime;
    }

    private String dayStr(String dateTime) {
        // Needs at least three "-" pieces. For "yyyy-MM-dd" it returns "dd". With fewer pieces the
        // input is returned unchanged.
        if (!SomeUtil.isStrNull(dateTime)) {
            String[] splitArr = dateTime.split("-");
            if (splitArr != null && splitArr.length > 2) {
                dateTime = splitArr[2];
            }
        } else {
            dateTime = "";
        }
        return dateTime;
    }

    /**
     * When SomeUtil.isBlank is false, keeps the text before the first whitespace run;
     * otherwise returns "". Leading whitespace produces an empty first token, so the result is
     * then "".
     */
    private String timeStr(String dateTime) {
        if (!SomeUtil.isBlank(dateTime)) {
            String[] splitArr = dateTime.split("\\s+");
            if (splitArr != null && splitArr.length > 0) {
                dateTime = splitArr[0];
            }

        } else {
            dateTime = "";
        }
        return dateTime;
    }
}
