/*
 * Shows membership purchase orders. Each row takes its plan length from gmlx and its paid amount
 * from sfje, formatted through the price_format string resource. It also shows the order id, the
 * payment time, the validity range, and a label for the payment method code zffs. Binding adds no
 * click listeners.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineOrdersBean;

import java.util.List;

/**
 * 会员订单适配器
 */

public class MineVipOrdersRecyclerAdapter extends RecyclerView.Adapter<MineVipOrdersRecyclerAdapter.HomeSearchClubHolder> {
    private Context context;
    private List<MineOrdersBean.RecordsBean> list;

    public MineVipOrdersRecyclerAdapter(Context context, List<MineOrdersBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    public DoActionInterface doActionInterface;

    @Override
    public HomeSearchClubHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot false lets the XML root's layout parameters
        // resolve against the RecyclerView without adding the view to it yet.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_mine_orders_item, viewGroup, false);
        return new HomeSearchClubHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSearchClubHolder holder, final int position) {
        // For gmlx "12" the text is "VIP会员12个月".
        holder.tvVipName.setText("VIP会员" + list.get(position).getGmlx() + "个月");

        // String.format uses the device's default locale, with sfje as its only argument.
        holder.tvVipPrice.setText(String.format(context.getString(R.string.price_format), list.get(position).getSfje()));
        holder.tvOrderSn.setText(list.get(position).getDdywid());
        holder.tvOrderTimePay.setText(list.get(position).getFkwcrq());
        // Joins the start and end values with "到", giving "start到end". A null value appears as
        // "null".
        holder.tvOrderTimeValidity.setText(list.get(position).getYxqks() + "到" + list.get(position).getYxqjs());
        // getZffs must not be null, because a switch on a null String throws NullPointerException.
        // Codes other than "01", "02" and "03" leave the payment label unchanged.
        switch (list.get(position).getZffs()) {
            case "01":
                holder.tvOrderPay.setText("余额");
                break;
            case "02":
                holder.tvOrderPay.setText("支付宝");
                break;
            case "03":
                holder.tvOrderPay.setText("微信");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    public class HomeSearchClubHolder extends RecyclerView.ViewHolder {
        private TextView tvVipName, tvVipPrice, tvOrderSn, tvOrderTimePay, tvOrderTimeValidity, tvOrderPay;

        public HomeSearchClubHolder(View view) {
            super(view);
            tvVipName = (TextView) view.findViewById(R.id.tv_vip_name);
            tvVipPrice = (TextView) view.findViewById(R.id.tv_vip_price);
            tvOrderSn = (TextView) view.findViewById(R.id.tv_order_sn);
            tvOrderTimePay = (TextView) view.findViewById(R.id.tv_order_time_pay);
            tvOrderTimeValidity = (TextView) view.findViewById(R.id.tv_order_time_validity);
            tvOrderPay = (TextView) view.findViewById(R.id.tv_order_pay);
        }
    }


    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
