/*
 * Feeds a GridView of recharge amounts from RechargeMoneyBean items. Each bind sets the label and
 * colours from the bean and attaches a tap handler that passes the position to ActionInterface.
 * The adapter never changes isChose itself, so the caller must update the beans and refresh the
 * grid for a new highlight to show.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.RechargeMoneyBean;

import java.util.List;

/**
 * Grid of recharge amounts. The entry "0" is the other-amount choice. The chosen cell
 * (isChose 1) is highlighted; a tap reports its position.
 */
public class BalanceRechargeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeMoneyBean> list;
    private ActionInterface actionInterface;

    public BalanceRechargeGridViewAdapter(Context context, List<RechargeMoneyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused, which is why the colours and the listener are set again on
        // every bind rather than only when the cell is inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_balance_recharge_item, viewGroup, false);
        }
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        RechargeMoneyBean bean = list.get(i);
        // For example, money "50" shows "50元" and "0" shows "其他金额".
        tv_money.setText("0".equals(bean.getMoney()) ? "其他金额" : bean.getMoney() + "元");
        boolean chose = bean.getIsChose() == 1;
        tv_money.setBackgroundResource(chose ? R.color.textYellowLogin : R.color.white);
        tv_money.setTextColor(context.getResources().getColor(chose ? R.color.white : R.color.textBlack1));
        tv_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setActionInterface is called, taps do nothing.
                if (actionInterface != null) {
                    actionInterface.doChoseMoney(i);
                }
            }
        });
        return view;
    }

    public interface ActionInterface {
        void doChoseMoney(int position);
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
