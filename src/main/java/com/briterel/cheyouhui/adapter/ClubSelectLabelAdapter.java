/*
 * Shows a list of club labels, one getBqmc text per row, and reports a tap on any row through a
 * single DoActionInterface callback. The callback carries no position or label. It must be
 * registered through setDoActionInterface before rows are tapped, because each row's click
 * listener calls it directly.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.ClubLabelsBean;

import java.util.List;

public class ClubSelectLabelAdapter extends RecyclerView.Adapter {
    private List<ClubLabelsBean.DataBean> datalist;
    private Context mcontext;

    public ClubSelectLabelAdapter(Context mcontext, List<ClubLabelsBean.DataBean> datalist) {
        this.mcontext = mcontext;
        this.datalist = datalist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_clublabel_select, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((MyViewHolder) viewHolder).tv_labe.setText(datalist.get(position).getBqmc());
        ((MyViewHolder) viewHolder).ll_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doItemAction();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return datalist == null ? 0 : datalist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_labe;
        LinearLayout ll_item_root;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_labe = (TextView) itemView.findViewById(R.id.tv_labe);
            ll_item_root = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
        }
    }


    /**
     * Read by every row's click listener when tapped; it stays null until setDoActionInterface is
     * called.
     */
    private DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
