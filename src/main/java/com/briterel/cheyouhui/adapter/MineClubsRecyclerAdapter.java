/*
 * Shows the clubs in MineClubsBean.RecordsBean rows. Each row has a name, a head image, an "ID: "
 * line, an address joined from three description fields, a line joining getPpmc and getXhbh, and
 * two badge icons chosen from getJlbtype. A tap on a row sends its position to
 * DoActionInterface.doItemAction.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineClubsBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

/**
 * 会所适配器
 *
 */
public class MineClubsRecyclerAdapter extends RecyclerView.Adapter<MineClubsRecyclerAdapter.HomeSearchClubHolder> {

    private Context context;
    private List<MineClubsBean.RecordsBean> data;

    public MineClubsRecyclerAdapter(Context context, List<MineClubsBean.RecordsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MineClubsRecyclerAdapter.HomeSearchClubHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_mine_clubs_item, viewGroup, false);
        return new HomeSearchClubHolder(view);
    }

    @Override
    public void onBindViewHolder(MineClubsRecyclerAdapter.HomeSearchClubHolder holder, final int position) {
        holder.tv_club_name.setText(data.get(position).getJlbmc());
        // The head image is loaded with the loader flag set to true, unlike the other adapters
        // here.
        GlideImageLoader.getInstance().displayImage(context, data.get(position).getJlbtx(), holder.iv_club_head, true, 0, 0);
        holder.tv_onlinenum.setText("ID: " + data.get(position).getJlbh());
        // Non-empty descriptions are added in the order getSspDesc, getSssDesc, getSsqDesc with no
        // separator; for example, "A", "B" and empty give "AB", and all empty give "".
        String address = "";
        if (!TextUtils.isEmpty(data.get(position).getSspDesc())) {
            address += data.get(position).getSspDesc();
        }
        if (!TextUtils.isEmpty(data.get(position).getSssDesc())) {
            address += data.get(position).getSssDesc();
        }
        if (!TextUtils.isEmpty(data.get(position).getSsqDesc())) {
            address += data.get(position).getSsqDesc();
        }
        holder.tv_address.setText(address);
        // The two values are joined directly, so a null from either getter shows up as the text
        // "null".
        holder.tv_dtbh.setText(data.get(position).getPpmc() + data.get(position).getXhbh());
        // The string is turned into an int with 0 as the default. For example, "2" picks the
        // second pair of icons, and case 0 clears both icons.
        switch (SomeUtil.strToInt(data.get(position).getJlbtype(), 0)) {
            case 0:
                //普通
                holder.iv_club_type.setImageDrawable(null);
                holder.iv_authen.setImageDrawable(null);
                break;
            case 1:
                holder.iv_club_type.setImageResource(R.mipmap.icon_jiaobiao2);
                holder.iv_authen.setImageResource(R.mipmap.icon_renzhengjiche);
                break;
            case 2:
                holder.iv_club_type.setImageResource(R.mipmap.icon_jiaobia1);
                holder.iv_authen.setImageResource(R.mipmap.icon_renzhengchaopao);
                // Values other than 0, 1 and 2 leave both icons as the reused view last showed
                // them.
                break;
        }

        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound.
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; otherwise returns the list size.
        return data == null ? 0 : data.size();
    }

    public class HomeSearchClubHolder extends RecyclerView.ViewHolder {
        private LinearLayout root_view;
        private ImageView iv_club_head;
        private ImageView iv_authen;
        private TextView tv_club_name;
        private ImageView iv_club_type;
        private TextView tv_onlinenum;
        private TextView tv_dtbh;
        private TextView tv_address;

        public HomeSearchClubHolder(View view) {
            super(view);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_onlinenum = (TextView) view.findViewById(R.id.tv_onlinenum);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            iv_club_head = (ImageView) view.findViewById(R.id.iv_club_head);
            iv_club_type = (ImageView) view.findViewById(R.id.iv_club_type);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
            tv_dtbh = (TextView) view.findViewById(R.id.tv_dtbh);
            iv_authen = (ImageView) view.findViewById(R.id.iv_authen);
        }
    }

    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
