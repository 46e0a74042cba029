/*
 * RecyclerView adapter for a list of brand records, with each row showing the record's getMc text.
 * Each holder registers itself for click and long click once, when it is created. It reads
 * getAdapterPosition at the moment of the touch, so the listener gets the row's current position
 * even after the list shifts. The list is kept by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.CommunicatePinPaiBean;

import java.util.List;

/**
 * Car-brand list shown under the letter index. Taps and long presses go to the listener with the
 * row's position in the list.
 */
public class CommunicatePinPaiAdapter extends RecyclerView.Adapter<CommunicatePinPaiAdapter.MasonryView> {

    private List<CommunicatePinPaiBean.DataBean> mSourceDatas;
    private Context mcontext;
    private MasonryItemOnClickListener listener;

    public interface MasonryItemOnClickListener {
        void masonryOnItemClick(View view, int position);

        void masonryOnLongItemClick(View view, int position);
    }

    public CommunicatePinPaiAdapter(List<CommunicatePinPaiBean.DataBean> list, Context mcontext, MasonryItemOnClickListener listener) {
        this.mcontext = mcontext;
        this.mSourceDatas = list;
        this.listener = listener;
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.recyclerview_communicate_pinpai_item, viewGroup, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(MasonryView masonryView, int i) {
        masonryView.tv_name.setText(mSourceDatas.get(i).getMc());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null.
        return mSourceDatas.size();
    }

    public class MasonryView extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_name;

        public MasonryView(View itemView) {
            super(itemView);
            // Listeners are set once per holder, not per bind, because the holder works out the
            // position itself when touched.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.masonryOnItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.masonryOnLongItemClick(v, getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so lifting the finger also
            // delivers onClick, and masonryOnItemClick follows masonryOnLongItemClick.
            return false;
        }
    }
}
