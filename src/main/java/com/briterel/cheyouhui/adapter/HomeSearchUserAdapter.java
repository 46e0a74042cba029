/*
 * Binds a list of user search results, one HomeSearchUserBean.Records per row, into RecyclerView
 * rows. The constructor stores the caller's list without copying it, and every bind reads it, so
 * the caller must notify the adapter after changing it. Each bind fills the nickname, the avatar,
 * the first car logo, a combined gender and age badge and the member-level decoration, then sends
 * a row click to DoActionInterface. setDoActionInterface must be called before any row is clicked,
 * because the click listener uses doActionInterface without a null check.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.HomeSearchUserBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class HomeSearchUserAdapter extends RecyclerView.Adapter<HomeSearchUserAdapter.HomeSearchClubHolder> {
    private Context context;
    /**
     * Receives row clicks. It stays null until setDoActionInterface runs.
     */
    public DoActionInterface doActionInterface;

    /**
     * 列表界面操作接入类，根据需要自行封装,这个类的作用就是增加更多的方法，跟可扩展性
     */
    public static interface DoActionInterface {
        //列表item点击事件
        void doItemAction(int positon);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Rows in display order. getItemCount treats a null list as zero rows, but onBindViewHolder
     * expects every position it is given to exist.
     */
    private List<HomeSearchUserBean.Records> data;

    public HomeSearchUserAdapter(Context context, List<HomeSearchUserBean.Records> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HomeSearchUserAdapter.HomeSearchClubHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false. The layout root's size attributes then
        // resolve against the RecyclerView, and the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_search_user, viewGroup, false);
        return new HomeSearchUserAdapter.HomeSearchClubHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSearchUserAdapter.HomeSearchClubHolder holder, final int position) {
        holder.tv_nickname.setText(data.get(position).getHync());
        GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getHytx(), holder.iv_head, false, 0);
        // Only the first entry of getPptpList is shown. A null or empty list hides the logo.
        if (data.get(position).getPptpList() != null && data.get(position).getPptpList().size() > 0) {
            holder.iv_car_logo.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getPptpList().get(0), holder.iv_car_logo, false, 0);
        } else {
            holder.iv_car_logo.setVisibility(View.GONE);
            // Holders are recycled, so clearing the drawable stops a hidden logo view from keeping
            // the previous row's image.
            holder.iv_car_logo.setImageDrawable(null);
        }

        //--------------性别年龄-------------
        if (TextUtils.isEmpty(data.get(position).getXb())) {
            holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
            holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // getXb must be empty or a decimal integer string here, because parseInt throws
            // NumberFormatException on anything else. Any value other than XBMAN or XBWOMAN falls
            // to the secret background with no icon.
            switch (Integer.parseInt(data.get(position).getXb())) {
                case ConstantForInt.XBMAN:  //男
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_man);//设置背景
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_man), null, null, null);//设置图标
                    break;
                case ConstantForInt.XBWOMAN:  //女
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_woman), null, null, null);
                    break;
                default:  //保密
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
        //----年龄
        if (TextUtils.isEmpty(data.get(position).getNl())) {
            // Setting null clears any age text a recycled holder still shows.
            holder.tv_gender_age.setText(null);
        } else {
            holder.tv_gender_age.setText(data.get(position).getNl());
        }
        //----判断是否显示整个容器,性别为保密，要显示
        if (TextUtils.isEmpty(data.get(position).getXb()) || Integer.parseInt(data.get(position).getXb()) >= 9 || Integer.parseInt(data.get(position).getXb()) < 0) {
            if (TextUtils.isEmpty(data.get(position).getNl())){
                holder.tv_gender_age.setVisibility(View.GONE);
            }else {
                holder.tv_gender_age.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_gender_age.setVisibility(View.VISIBLE);
        }

        //设置会员等级装饰
        DecorationViewUtil.qiMembershipGrade(data.get(position).getSfcz(), data.get(position).getHydj(), holder.tv_nickname, holder.iv_level);

        //根布局item
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, so the callback
                // gets that index.
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Caches the view lookups for one row, so findViewById runs once per inflated row instead of
     * on every bind.
     */
    public class HomeSearchClubHolder extends RecyclerView.ViewHolder {
        private TextView tv_nickname;
        private TextView tv_gender_age;
        private RoundImageView iv_head;
        private ImageView iv_car_logo;
        private LinearLayout root_view;
        private RoundImageView iv_level;

        public HomeSearchClubHolder(View view) {
            super(view);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_gender_age = (TextView) view.findViewById(R.id.tv_gender_age);
            iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
            iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
            iv_level = (RoundImageView) view.findViewById(R.id.iv_level);
        }
    }
}
