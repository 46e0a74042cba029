/*
 * Shows membership plans. Each row takes its month count from hylx and its price from xj. A
 * savings text, yj minus xj, appears only when zkl is non-empty. Tapping the open button passes
 * the row position to the callback, which must be set first.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineVipBean;
import com.briterel.cheyouhui.util.SomeUtil;

import java.math.BigDecimal;
import java.util.List;

public class MineVipAdapter extends RecyclerView.Adapter<MineVipAdapter.MineVipHolder> {

    private List<MineVipBean.DataBean> data;
    private Context context;
    public DoActionInterface doActionInterface;

    public MineVipAdapter(Context context, List<MineVipBean.DataBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MineVipHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.adapter_mine_vip, null);
        return new MineVipHolder(view);

    }

    @Override
    public void onBindViewHolder(MineVipHolder holder, final int position) {
        // For hylx "3" the text is "3个月".
        holder.tv_month.setText(data.get(position).getHylx() + "个月");
        // String concatenation turns any value into text; a null xj shows as "null".
        holder.tv_price.setText("" + data.get(position).getXj());
        // Savings appear only when zkl is non-empty according to SomeUtil.isStrNull. They are
        // computed as yj minus xj in decimal, so yj "30" and xj "25" show 省5.0元.
        if (!SomeUtil.isStrNull(data.get(position).getZkl())) {
            // BigDecimal.valueOf goes through Double.toString, so the difference is exact on the
            // decimal forms: yj "30" and xj "25.5" show 省4.5元.
            holder.tv_discount.setText("省" + BigDecimal.valueOf(SomeUtil.strToDouble(data.get(position).getYj()).doubleValue()).subtract(BigDecimal.valueOf(SomeUtil.strToDouble(data.get(position).getXj()).doubleValue())).toPlainString() + "元");
        } else {
            // Cleared explicitly so a recycled row does not show another plan's savings.
            holder.tv_discount.setText("");
        }


        // Only the open button is clickable. ll_item gets no listener.
        holder.tv_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return data == null ? 0 : data.size();
    }

    public class MineVipHolder extends RecyclerView.ViewHolder {
        private TextView tv_month;
        private TextView tv_price;
        private TextView tv_yuan;
        private TextView tv_discount;
        private TextView tv_open_vip;
        private LinearLayout ll_item;

        public MineVipHolder(View view) {
            super(view);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_yuan = (TextView) view.findViewById(R.id.tv_yuan);
            tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            tv_open_vip = (TextView) view.findViewById(R.id.tv_open_vip);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);


        }
    }

    public interface DoActionInterface {
        void doItemAction(int position);

    }

    /**
     * The stored callback is called by each bound row's open button.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
