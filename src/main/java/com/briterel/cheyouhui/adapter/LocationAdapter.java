/*
 * Lists LocationBean entries, showing a title and subtitle on each row and a marker on the row at
 * selectPosition. A tap on a row hands its position to the OnLocationChosen callback set through
 * setDoActionInterface. The caller moves the marker with setSelect and then has to refresh the
 * list itself.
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
import com.briterel.cheyouhui.bean.LocationBean;

import java.util.List;

/**
 * 选择位置列表适配器
 *
 */

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private Context context;
    private List<LocationBean> list;

    /**
     * Starts at 0, so the first row is marked until setSelect says otherwise.
     */
    private int selectPosition = 0;

    public LocationAdapter(Context context, List<LocationBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDoActionInterface(OnLocationChosen doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    private OnLocationChosen doActionInterface;

    public interface OnLocationChosen {
        void onLocationChosen(int position);
    }

    /**
     * Only stores the index; rows are not redrawn until the adapter is notified.
     */
    public void setSelect(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public LocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout_ attributes on the item layout's root are
        // not applied.
        View view = View.inflate(context, R.layout.adapter_location_search, null);
        return new LocationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationAdapter.ViewHolder holder, final int position) {

        // A null or empty title sets "" so that a reused row does not keep text from an earlier
        // item.
        if (list.get(position).getTitleName() != null && !list.get(position).getTitleName().isEmpty()) {
            holder.tvAddr1.setText(list.get(position).getTitleName());
        } else {
            holder.tvAddr1.setText("");
        }
        if (selectPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the text lines up the same on marked and
            // unmarked rows.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).getSubTitleName() != null && !list.get(position).getSubTitleName().isEmpty()) {
            holder.tvAddr2.setText(list.get(position).getSubTitleName());
        } else {
            holder.tvAddr2.setText("");
        }
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time.
                doActionInterface.onLocationChosen(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so the list is never read.
        return list == null || list.size() == 0 ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAddr1;
        private TextView tvAddr2;
        private LinearLayout llContent;
        private ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddr1 = (TextView) itemView.findViewById(R.id.tv_addr1);
            tvAddr2 = (TextView) itemView.findViewById(R.id.tv_addr2);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
