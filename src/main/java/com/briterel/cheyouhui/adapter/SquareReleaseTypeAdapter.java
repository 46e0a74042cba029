/*
 * Renders a list of type names as selectable labels, highlighting the one at index isSelect and
 * reporting taps as positions through DoActionInterface. The adapter never changes the selection
 * itself. A caller passes the tapped position to setSelect and must then refresh the view, for
 * example with notifyDataSetChanged, before the highlight moves.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.SquareReleaseTypeBean;

import java.util.List;

/**
 * 帖子类型适配器
 */

public class SquareReleaseTypeAdapter extends BaseAdapter {


    public SquareReleaseTypeAdapter(Context context, List<SquareReleaseTypeBean> list) {
        this.list = list;
        this.context = context;
    }

    private Context context;
    private List<SquareReleaseTypeBean> list;
    /**
     * Index of the highlighted item. Starting at 0 marks the first entry as selected, and a value
     * outside 0..getCount()-1 highlights none.
     */
    private int isSelect = 0;

    /**
     * Only stores the index, so nothing is redrawn until the list view calls getView again.
     */
    public void setSelect(int select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SquareReleaseTypeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_square_release_type, null);
            holder = new SquareReleaseTypeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SquareReleaseTypeHolder) convertView.getTag();
        }

        holder.square_type.setText(list.get(position).getName());
        // Both branches set the background and text colour, so a reused view never keeps the
        // previous item's look.
        if (isSelect == position) {
            holder.square_type.setBackgroundResource(R.drawable.shape_square_release_btn);
            holder.square_type.setTextColor(context.getResources().getColor(R.color.textYellowLogin));
        } else {
            holder.square_type.setBackgroundResource(R.drawable.shape_square_release_type_unselect);
            holder.square_type.setTextColor(context.getResources().getColor(R.color.textBlack4));
        }

        holder.square_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDoActionInterface must be called before the first tap, since this call has no
                // null check.
                doActionInterface.doItemAction(position);
            }
        });

        return convertView;
    }

    public DoActionInterface doActionInterface;

    public class SquareReleaseTypeHolder {


        private TextView square_type;

        public SquareReleaseTypeHolder(View view) {
            square_type = (TextView) view.findViewById(R.id.square_type);
        }
    }


    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
