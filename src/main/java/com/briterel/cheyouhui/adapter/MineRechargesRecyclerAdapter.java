/*
 * Shows withdrawal records. Each row maps the method code txfs to a label with a negative amount,
 * shows txlsh in the time field, and maps the status code txzt to a remark. There is no click
 * handling.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineRechargesBean;

import java.util.List;

/**
 * 交易记录适配器
 */

public class MineRechargesRecyclerAdapter extends RecyclerView.Adapter<MineRechargesRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<MineRechargesBean.RecordsBean> list;

    public MineRechargesRecyclerAdapter(Context context, List<MineRechargesBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_mine_wallets_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MineRechargesBean.RecordsBean bean = list.get(position);
        // The amount colour is set again on every bind because holders are recycled.
        holder.tv_money.setTextColor(context.getResources().getColor(R.color.colorRed));
        // getTxfs must not be null, because a switch on a null String throws NullPointerException.
        // Codes other than "01" and "02" set no label or amount.
        switch (list.get(position).getTxfs()) {
            case "01":
                holder.tv_desc.setText("支付宝提现");
                // The amount is shown as withdrawn money, so txje "50" becomes "-50".
                holder.tv_money.setText("-" + list.get(position).getTxje());
                break;
            case "02":
                holder.tv_desc.setText("银行卡提现");
                holder.tv_money.setText("-" + list.get(position).getTxje());
                break;
            default:
                break;
        }
        // The tv_time view is filled with txlsh.
        holder.tv_time.setText(list.get(position).getTxlsh());
        holder.tv_remark.setVisibility(View.VISIBLE);
        // getTxzt must also be non-null. Only "01", "02" and "03" set a remark.
        switch (list.get(position).getTxzt()) {
            case "01":
                holder.tv_remark.setText("提现中");
                break;
            case "02":
                holder.tv_remark.setText("已成功");
                break;
            case "03":
                holder.tv_remark.setText("审核驳回");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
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
