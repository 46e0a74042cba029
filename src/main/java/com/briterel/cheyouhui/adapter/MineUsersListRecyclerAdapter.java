/*
 * Shows a list of users in one of three modes, chosen by type when the adapter is built. Every row
 * shows an avatar, grade decoration, nickname, and a gender badge that also carries the age. The
 * mode decides how the tv_care button and the brand logo look. A tap on the row passes the user's
 * cyhid to the callback. A tap on tv_care goes to a callback chosen by mode and by gzzt.
 * setDoActionInterface must be called before taps, because both listeners call the callback
 * directly.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.MineUsersBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class MineUsersListRecyclerAdapter extends RecyclerView.Adapter<MineUsersListRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<MineUsersBean.RecordsBean> list;

    private DoActionInterface doActionInterface;
    /**
     * Handled values are 0, 1 and 2. Any other value leaves tv_care and the logo untouched and
     * makes care taps do nothing.
     */
    private int type = 0;

    public MineUsersListRecyclerAdapter(Context context, List<MineUsersBean.RecordsBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_mine_users_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Shows the img_zhanwei placeholder when no avatar image is given.
        GlideImageLoader.getInstance().displayImageForDefault(context, list.get(position).getHytx(),
                holder.iv_headerimg, true, R.mipmap.img_zhanwei);
        // Runs before the nickname is set, and passes tv_name and iv_level along with sfcz and
        // hydj.
        DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(), list.get(position).getHydj(), holder.tv_name, holder.iv_level);
        if (TextUtils.isEmpty(list.get(position).getHync())) {
            // Set to null rather than skipped, so a recycled holder does not keep the previous
            // user's name.
            holder.tv_name.setText(null);
        } else {
            holder.tv_name.setText(list.get(position).getHync());
        }

        if (TextUtils.isEmpty(list.get(position).getXb())) {
            holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
            holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // A non-empty xb must be an integer string, or parseInt throws NumberFormatException.
            // Numbers other than XBMAN and XBWOMAN fall back to the neutral style with no icon.
            switch (Integer.parseInt(list.get(position).getXb())) {
                case ConstantForInt.XBMAN:
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_man);
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_man), null, null, null);
                    break;
                case ConstantForInt.XBWOMAN:
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_woman), null, null, null);
                    break;
                default:
                    holder.tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                    holder.tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
        // The age goes into the same view as the gender badge. An empty value clears it.
        if (TextUtils.isEmpty(list.get(position).getNl())) {
            holder.tv_gender_age.setText(null);
        } else {
            holder.tv_gender_age.setText(list.get(position).getNl());
        }

        switch (type) {
            case 0://关注列表
                holder.tv_care.setText("已关注");
                holder.tv_care.setTextColor(context.getResources().getColor(R.color.textBlack1));
                holder.tv_care.setBackgroundResource(R.drawable.shape_corners_mine_user_care_ed);
                holder.tv_care.setVisibility(View.VISIBLE);
                holder.friends_car_logo.setVisibility(View.GONE);
                break;
            case 1://粉丝列表
                // In the fan list, gzzt "2" shows the followed-back style. Any other value shows
                // the yellow "关注" button, padded with spaces.
                if ("2".equals(list.get(position).getGzzt())) {
                    holder.tv_care.setText("已互粉");
                    holder.tv_care.setTextColor(context.getResources().getColor(R.color.textBlack1));
                    holder.tv_care.setBackgroundResource(R.drawable.shape_corners_mine_user_care_ed);
                } else {
                    holder.tv_care.setText("  关注  ");
                    holder.tv_care.setTextColor(context.getResources().getColor(R.color.colorYellow));
                    holder.tv_care.setBackgroundResource(R.drawable.shape_send_code);
                }

                // Visibility is set explicitly in every handled mode because holders are recycled
                // across rows.
                holder.tv_care.setVisibility(View.VISIBLE);
                holder.friends_car_logo.setVisibility(View.GONE);
                break;
            // The care button is hidden in this mode. Only the first ppList entry's pptp is used,
            // and the logo shows only when SomeUtil.isBlank returns false for it.
            case 2://厂商认证
                holder.tv_care.setVisibility(View.GONE);
                // The null check runs before size() through short-circuit ||.
                if (list.get(position).getPpList() == null || list.get(position).getPpList().size() <= 0) {
                    holder.friends_car_logo.setVisibility(View.GONE);
                } else {
                    if (!SomeUtil.isBlank(list.get(position).getPpList().get(0).getPptp())) {
                        holder.friends_car_logo.setVisibility(View.VISIBLE);
                        GlideImageLoader.getInstance().displayImage(context, list.get(position).getPpList().get(0).getPptp(), holder.friends_car_logo, true, 0, 0);
                    } else {
                        holder.friends_car_logo.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                break;
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user's cyhid rather than the position.
                doActionInterface.doChoseItem(list.get(position).getCyhid());
            }
        });
        holder.tv_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 always asks to unfollow. Mode 1 follows when gzzt is "1" and cancels when
                // it is "2". In mode 2 the button is hidden, and the default branch does nothing.
                switch (type) {
                    case 0:
                        doActionInterface.doChoseUnCareAction(position);
                        break;
                    case 1:
                        // Only gzzt "1" and "2" trigger a callback. Any other value is ignored
                        // here.
                        if ("1".equals(list.get(position).getGzzt())) {
                            doActionInterface.doChoseCareAction(position);
                        } else if ("2".equals(list.get(position).getGzzt())) {
                            doActionInterface.doCancelAction(position);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv_headerimg;
        private RoundImageView iv_level;
        private TextView tv_name, tv_gender_age, tv_care;
        private LinearLayout ll_item;
        private ImageView friends_car_logo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_headerimg = (RoundImageView) itemView.findViewById(R.id.iv_headerimg);
            iv_level = (RoundImageView) itemView.findViewById(R.id.iv_level);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_gender_age = (TextView) itemView.findViewById(R.id.tv_gender_age);
            tv_care = (TextView) itemView.findViewById(R.id.tv_care);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            friends_car_logo = (ImageView) itemView.findViewById(R.id.friends_car_logo);
        }
    }

    /**
     * doChoseItem receives a user id. The other three methods receive the bound position.
     */
    public interface DoActionInterface {
        void doChoseItem(String cyhid);

        void doChoseCareAction(int position);

        void doChoseUnCareAction(int position);

        void doCancelAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
