/*
 * Binds wallet bill records to RecyclerView rows, each showing a signed and colored amount, a
 * label chosen from a subtype code, and the creation time. The list is kept by reference from the
 * constructor. onCreateViewHolder inflates a row and caches its TextViews in ViewHolder, and
 * onBindViewHolder fills those views for one position.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineBillsBean;

import java.util.List;

/**
 * 钱包 RecyclerAdapter
 */
public class MineWalletsRecyclerAdapter extends RecyclerView.Adapter<MineWalletsRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so callers that change it need to call one of the adapter's
     * notify methods.
     */
    private List<MineBillsBean.RecordsBean> list;

    public MineWalletsRecyclerAdapter(Context context, List<MineBillsBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_mine_wallets_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MineBillsBean.RecordsBean bean = list.get(position);
        // getSzdfl picks the sign and color, and the amount string is appended unchanged; for
        // example "01" with je "12.50" shows "+12.50" in colorYellow, while "02" shows "-12.50" in
        // colorRed.
        switch (list.get(position).getSzdfl()) {
            case "01":// +收入
                holder.tv_money.setText("+" + list.get(position).getJe());
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.colorYellow));
                break;
            case "02":// -支出
                holder.tv_money.setText("-" + list.get(position).getJe());
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.colorRed));
                break;
        }
        // getSzxfl maps to a fixed label; "05" and "09" both show the refund label.
        switch (list.get(position).getSzxfl()) {
            case "01":
                holder.tv_desc.setText("打赏");
                break;
            case "02":
                holder.tv_desc.setText("发红包");
                break;
            case "03":
                holder.tv_desc.setText("充值");
                break;
            case "04":
                holder.tv_desc.setText("收红包");
                break;
            case "05":
            case "09":
                holder.tv_desc.setText("红包退款");
                break;
            case "06":
                holder.tv_desc.setText("提现");
                break;
            case "07":
                holder.tv_desc.setText("购买会员");
                break;
            case "08":
                holder.tv_desc.setText("加好友送红包");
                break;
        }
        holder.tv_time.setText(list.get(position).getCreatetime());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, otherwise the list size.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_desc, tv_money, tv_time, tv_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
