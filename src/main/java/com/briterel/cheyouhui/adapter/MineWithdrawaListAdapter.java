/*
 * Binds withdrawal records to RecyclerView rows, each showing a label for the withdrawal method,
 * the amount as a negative red figure, the withdrawal time and a status remark. The list is held
 * by reference, onCreateViewHolder inflates a row and caches its four TextViews, and
 * onBindViewHolder fills them for one position.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineWithdrawaListBean;

import java.util.List;

/**
 * 提现清单 adapter
 */

public class MineWithdrawaListAdapter extends RecyclerView.Adapter<MineWithdrawaListAdapter.MineWithdrawaListHolder> {

    private Context context;
    private List<MineWithdrawaListBean.RecordsBean> list;

    public MineWithdrawaListAdapter(Context context, List<MineWithdrawaListBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MineWithdrawaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_mine_withdraw_list, null);
        return new MineWithdrawaListHolder(view);
    }

    @Override
    public void onBindViewHolder(MineWithdrawaListHolder holder, int position) {
        final MineWithdrawaListBean.RecordsBean bean = list.get(position);

        // Set unconditionally, because every withdrawal row is shown as money going out.
        holder.tv_money.setTextColor(context.getResources().getColor(R.color.colorRed));
        // Calling "01".equals avoids calling a method on a null getTxfs; any other value,
        // including null, takes the bank-card label, and txje "100" is shown as "-100".
        if ("01".equals(list.get(position).getTxfs())){//01支付宝    02银行卡
            holder.tv_desc.setText("支付宝提现");
            holder.tv_money.setText("-" + list.get(position).getTxje());
        } else {
            holder.tv_desc.setText("银行卡提现");
            holder.tv_money.setText("-" + list.get(position).getTxje());
        }

        holder.tv_time.setText(list.get(position).getTxsj());

        // Forced visible on every bind, so the status remark always shows in this list.
        holder.tv_remark.setVisibility(View.VISIBLE);

        // Status codes "01", "02" and "03" map to in progress, succeeded and rejected.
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
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    public class MineWithdrawaListHolder extends RecyclerView.ViewHolder {

        private TextView tv_desc, tv_money, tv_time, tv_remark;

        public MineWithdrawaListHolder(View itemView) {
            super(itemView);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);

        }
    }

}
