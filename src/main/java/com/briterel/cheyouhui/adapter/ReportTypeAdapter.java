/*
 * Shows ReportTypeBean titles in a list and puts a check mark on the row whose index equals
 * isSelect. Tapping a row only forwards its position to the DoActionInterface. The mark moves only
 * after the caller calls setSelect and the rows are bound again.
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
import com.briterel.cheyouhui.bean.ReportTypeBean;

import java.util.List;

public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.ReportTypeHolder> {
    private Context context;
    public DoActionInterface doActionInterface;
    private List<ReportTypeBean> data;
    /**
     * Index of the checked row. It starts at 0, so the first row is checked at first, and a value
     * outside 0..size-1 leaves no row checked.
     */
    private int isSelect=0;

    public ReportTypeAdapter(Context context, List<ReportTypeBean> data) {
        this.data = data;
        this.context = context;
    }


    /**
     * Only stores the index and calls no notify method, so visible rows keep their old mark until
     * they are rebound.
     */
    public void setSelect(int select) {
        this.isSelect = select;
    }

    @Override
    public ReportTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_report_type, null);
        return new ReportTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportTypeHolder holder, final int position) {
        holder.tv_title.setText(data.get(position).getTitle());
        // Both branches set visibility because a recycled holder may still show the mark left by
        // another row.
        if (isSelect == position) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is not changed here; the receiver decides whether to call setSelect.
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Holds the title, check image and clickable container of adapter_report_type.
     */
    public class ReportTypeHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_select;
        private LinearLayout ll_item;

        public ReportTypeHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
