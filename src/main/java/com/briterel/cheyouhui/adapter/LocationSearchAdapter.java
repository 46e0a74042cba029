/*
 * Lists Baidu map suggestion results, with the suggestion key on the first line and the city and
 * district on the second. It uses the same row layout as LocationAdapter, with the same selection
 * marker at selectPosition. A tap on a row passes its position to the OnLocationChosen callback.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.briterel.cheyouhui.R;

import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.ViewHolder> {
    private Context context;
    private List<SuggestionResult.SuggestionInfo> list;

    /**
     * Defaults to 0, so the first suggestion is marked; setSelect changes it without redrawing.
     */
    private int selectPosition = 0;

    public LocationSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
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

    public void setSelect(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public LocationSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_location_search, null);
        return new LocationSearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationSearchAdapter.ViewHolder holder, final int position) {

        // An empty or null key clears the line so that a reused row shows nothing old.
        if (list.get(position).key != null && !list.get(position).key.isEmpty()) {
            holder.tvAddr1.setText(list.get(position).key);
        } else {
            holder.tvAddr1.setText("");
        }
        if (selectPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        // The second line is filled only when city is non-empty; for example, city "A" and
        // district "B" give "AB".
        if (list.get(position).city != null && !list.get(position).city.isEmpty()) {
            holder.tvAddr2.setText(list.get(position).city + list.get(position).district);
        } else {
            holder.tvAddr2.setText("");
        }
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time and is used as the index into the
                // suggestion list.
                doActionInterface.onLocationChosen(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; otherwise returns the list size.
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
