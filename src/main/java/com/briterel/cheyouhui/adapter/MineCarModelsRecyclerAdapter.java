/*
 * Shows one row per MineCarModelBean.DataBean with its getMc text. A tap on a row's button area
 * sends the row position to DoActionInterface.doItemAction, which is registered through
 * setDoActionInterface or by assigning the public field.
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
import com.briterel.cheyouhui.bean.MineCarModelBean;

import java.util.List;

/**
 * 车型列表适配器
 *
 */

public class MineCarModelsRecyclerAdapter extends RecyclerView.Adapter<MineCarModelsRecyclerAdapter.ViewHolder> {

    private Context context;

    private List<MineCarModelBean.DataBean> list;

    public MineCarModelsRecyclerAdapter(Context context, List<MineCarModelBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MineCarModelsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_mine_car_model_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MineCarModelBean.DataBean dataBean = list.get(position);
        // Only the text is bound here; the row's other views keep the layout's defaults.
        holder.tv_desc.setText(dataBean.getMc());

        holder.ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when the row was bound.
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; otherwise returns the list size.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    /**
     * Public, so callers can set it directly as well as through setDoActionInterface.
     */
    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_btn;
        private TextView tv_desc;
        private ImageView iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_btn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
