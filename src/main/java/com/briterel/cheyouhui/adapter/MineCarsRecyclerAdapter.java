/*
 * Shows the user's cars, each with two images, a name and a certification badge driven by getRzzt.
 * Image addresses are passed through urlRemoveSuffix before loading, so only the part before "?"
 * is requested. A tap on a row sends its position to DoActionInterface.doItemAction.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineCarsBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

/**
 * 我的车辆列表适配器
 *
 */

public class MineCarsRecyclerAdapter extends RecyclerView.Adapter<MineCarsRecyclerAdapter.HomeSearchClubHolder> {

    private Context context;
    private List<MineCarsBean.RecordsBean> list;

    public MineCarsRecyclerAdapter(Context context, List<MineCarsBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MineCarsRecyclerAdapter.HomeSearchClubHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_mine_cars_item, viewGroup, false);
        return new HomeSearchClubHolder(view);
    }


    @Override
    public void onBindViewHolder(MineCarsRecyclerAdapter.HomeSearchClubHolder holder, final int position) {

        // When getPpInfo is null, this row's first image and name are not touched and keep
        // whatever the reused view last showed.
        if (list.get(position).getPpInfo() != null) {
            GlideImageLoader.getInstance().displayImage(context, urlRemoveSuffix(list.get(position).getPpInfo().getPptp()), holder.ivPp, false, 0, 0);
            holder.tvName.setText(list.get(position).getPpInfo().getMc());
        }
        if (list.get(position).getXhInfo() != null) {
            GlideImageLoader.getInstance().displayImage(context, urlRemoveSuffix(list.get(position).getXhInfo().getPptp()), holder.ivXh, false, 0, 0);
        }
        // Only "1" (certified) and "2" (not certified) restyle the badge's text, background and
        // colour.
        switch (list.get(position).getRzzt()) {
            case "1":
                //已认证
                holder.tvAuth.setText("已认证");
                holder.tvAuth.setBackgroundResource(R.drawable.shape_send_code);
                holder.tvAuth.setTextColor(context.getResources().getColor(R.color.colorYellow));
                break;
            case "2":
                //未认证
                holder.tvAuth.setText("未认证");
                holder.tvAuth.setBackgroundResource(R.drawable.shape_send_code_wait);
                holder.tvAuth.setTextColor(context.getResources().getColor(R.color.colorWhite));
                break;
            // Any other value leaves the badge as it was.
            default:
                break;
        }

        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });

    }

    /**
     * 去掉url中"?"及其后的参数
     */
    private String urlRemoveSuffix(String path) {
        // Null or blank input is returned unchanged. For example, "a.png?w=100" becomes "a.png".
        if (!SomeUtil.isBlank(path)) {
            if (path.contains("?")) {
                // split drops trailing empty strings, so "?" on its own gives an empty array; the
                // length check then leaves "?" as it is.
                String[] markSplit = path.split("\\?");
                if (markSplit != null && markSplit.length > 0) {
                    path = markSplit[0];
                }
            }
        }
        return path;
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list; otherwise returns the list size.
        return list == null ? 0 : list.size();
    }

    public class HomeSearchClubHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_rootview;
        private ImageView ivPp;
        private TextView tvName;
        private ImageView ivXh;
        private TextView tvAuth;

        public HomeSearchClubHolder(View view) {
            super(view);
            ll_rootview = (LinearLayout) view.findViewById(R.id.ll_rootview);
            ivPp = (ImageView) view.findViewById(R.id.iv_pp);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivXh = (ImageView) view.findViewById(R.id.iv_xh);
            tvAuth = (TextView) view.findViewById(R.id.tv_auth);
        }
    }

    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
