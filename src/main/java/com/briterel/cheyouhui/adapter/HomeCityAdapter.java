/*
 * Lists hot cities on the home page in a RecyclerView, one TextView per HomeCityBean showing
 * getCodedesc. A tap on a city is reported by its adapter position through DoActionInterface,
 * which must be set before the first tap. The class declares SectionIndexer but reports no
 * sections, so any index-based fast scroll gets section 0 for every position.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.HomeCityBean;

import java.util.List;

/***
 * 首页热门城市列表
 */

public class HomeCityAdapter extends RecyclerView.Adapter<HomeCityAdapter.HomeCityHolder> implements SectionIndexer {
    private Context context;
    private List<HomeCityBean> data;

    public HomeCityAdapter(Context context, List<HomeCityBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HomeCityHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false lets the layout's own size params
        // apply, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_home_city, viewGroup, false);
        return new HomeCityHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeCityHolder homeCityHolder, final int position) {
        homeCityHolder.tv_city_item.setText(data.get(position).getCodedesc());
        // The position passed on is the one captured at bind time.
        homeCityHolder.tv_city_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class HomeCityHolder extends RecyclerView.ViewHolder {
        private TextView tv_city_item;

        public HomeCityHolder(View itemView) {
            super(itemView);
            tv_city_item = (TextView) itemView.findViewById(R.id.tv_city_item);

        }
    }



    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);

    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * An empty section array, with 0 returned by both lookups, means every position and every
     * section map to the first entry.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
