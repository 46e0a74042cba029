/*
 * Shows friend-request entries, each with avatar, nickname, level badge, gender and age tag,
 * validation message, and a right-hand status button whose text and clickability depend on the
 * request status. changeInfoStyle picks one of two info layouts, depending on whether the request
 * carries a red-envelope amount. changeInfo then fills the nickname, grade decoration and gender
 * and age into the chosen layout. Row taps and button taps are passed on by position to the
 * DoActionInterface set through setDoActionInterface, and the listeners call it directly, so it
 * must be set before rows can be tapped.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.NewFriendBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.SquareFriendsHolder>{
    private Context mcontext;
    private List<NewFriendBean.DataBean> list;
    /**
     * Receives row taps and button taps; both listeners use it without checking it.
     */
    public DoActionInterface doActionInterface;

    public NewFriendAdapter(Context mcontext, List<NewFriendBean.DataBean> list) {
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public SquareFriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mcontext, R.layout.adapter_communicate_newfriend,null);
        return new SquareFriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(SquareFriendsHolder holder, final int position) {
        // Holders are recycled, so the previous row's listener and clickability are cleared first;
        // only status 4 installs a new listener, and setting it makes the button clickable again.
        holder.tv_right.setOnClickListener(null);
        holder.tv_right.setClickable(false);
        // Statuses 1 to 3 show a passive label on the button, 4 shows an actionable agree button,
        // and any other value hides the button.
        switch (SomeUtil.strToInt(list.get(position).getYzzt(), 0)) {
            case 1://等待验证
                changeInfoStyle(position, holder,false);
                // changeInfoStyle must run first, because it writes getYzxx into tv_validation1.
                // This line then overrides that text with the status when SomeUtil.isBlank
                // accepts getYzxx.
                if (SomeUtil.isBlank(list.get(position).getYzxx())) {
                    holder.tv_validation1.setText(mcontext.getResources().getString(R.string.waitingValidation));
                }
                holder.tv_right.setVisibility(View.VISIBLE);
                // Only status 4 marks the button selected; the other branches reset it so a
                // recycled row does not keep that state.
                holder.tv_right.setSelected(false);
                holder.tv_right.setText(mcontext.getResources().getString(R.string.waitingValidation));
                break;
            case 2://已同意
                changeInfoStyle(position, holder,false);
                if (SomeUtil.isBlank(list.get(position).getYzxx())) {
                    holder.tv_validation1.setText(mcontext.getResources().getString(R.string.hasAgreed));
                }
                holder.tv_right.setVisibility(View.VISIBLE);
                holder.tv_right.setSelected(false);
                holder.tv_right.setText(mcontext.getResources().getString(R.string.hasAgreed));
                break;
            case 3://被拒绝
                changeInfoStyle(position, holder,false);
                if (SomeUtil.isBlank(list.get(position).getYzxx())) {
                    holder.tv_validation1.setText(mcontext.getResources().getString(R.string.refused));
                }
                holder.tv_right.setVisibility(View.VISIBLE);
                holder.tv_right.setSelected(false);
                holder.tv_right.setText(mcontext.getResources().getString(R.string.refused));
                break;
            case 4:
                // Passes true so the red envelope is marked selected only for requests that can
                // still be agreed.
                changeInfoStyle(position, holder,true);
                holder.tv_right.setVisibility(View.VISIBLE);
                holder.tv_right.setSelected(true);
                holder.tv_right.setText(mcontext.getResources().getString(R.string.agreed));
                // Writes tv_validation1 in both branches, with a default prompt when the message
                // is blank, even when changeInfoStyle put the message into tv_validation.
                if(SomeUtil.isBlank(list.get(position).getYzxx())){
                    holder.tv_validation1.setText("请求添加你为好友");
                }else {
                    holder.tv_validation1.setText(list.get(position).getYzxx());
                }
                // position is captured at bind time, so the callback receives the index the row
                // had when it was bound.
                holder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doActionInterface.doItemBtnAction(position);
                    }
                });
                break;
            default:
                changeInfoStyle(position, holder,false);
                holder.tv_right.setVisibility(View.GONE);
                holder.tv_right.setSelected(false);
                break;
        }


        // Loads the avatar from getHytx into iv_headerimg through the shared GlideImageLoader
        // instance.
        GlideImageLoader.getInstance().displayImage(mcontext, list.get(position).getHytx(), holder.iv_headerimg, true, 1, 0);

        // A tap on the whole row reports its position whatever the request status.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return list == null ? 0 : list.size();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * doItemAction receives whole-row taps, and doItemBtnAction receives agree-button taps, which
     * only status 4 rows produce.
     */
    public interface DoActionInterface{
        void doItemAction(int index);
        void doItemBtnAction(int index);
    }

    /**
     * Holds two parallel sets of info views: info, tv_nickname, tv_gender_age and tv_validation
     * for requests with a red envelope, and info1 with the views suffixed 1 for requests without
     * one; iv_level is shared by both.
     */
    public class SquareFriendsHolder extends RecyclerView.ViewHolder{
        private RoundImageView iv_headerimg;
        private RoundImageView iv_level;
        private LinearLayout info;
        private TextView tv_nickname;
        private TextView tv_gender_age;
        private TextView tv_validation;
        private TextView redenvelope;
        private LinearLayout info1;
        private TextView tv_nickname1;
        private TextView tv_gender_age1;
        private TextView tv_validation1;
        private TextView tv_right;
        private LinearLayout root_view;
        public SquareFriendsHolder(View view) {
            super(view);
            iv_headerimg = (RoundImageView) view.findViewById(R.id.iv_headerimg);
            iv_level = (RoundImageView) view.findViewById(R.id.iv_level);
            info = (LinearLayout) view.findViewById(R.id.info);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_gender_age = (TextView) view.findViewById(R.id.tv_gender_age);
            tv_validation = (TextView) view.findViewById(R.id.tv_validation);
            redenvelope = (TextView) view.findViewById(R.id.redenvelope);
            info1 = (LinearLayout) view.findViewById(R.id.info1);
            tv_nickname1 = (TextView) view.findViewById(R.id.tv_nickname1);
            tv_gender_age1 = (TextView) view.findViewById(R.id.tv_gender_age1);
            tv_validation1 = (TextView) view.findViewById(R.id.tv_validation1);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }
    /**
     * A parsed amount of zero hides info and fills the info1 views; otherwise info is shown, the
     * message goes to tv_validation, and the envelope shows the amount through price_format. For
     * example, je "5" shows info with "5" formatted into the envelope text.
     */
    private void changeInfoStyle(int position,SquareFriendsHolder holder,boolean hongbaolight){
        if (SomeUtil.strToDouble(list.get(position).getJe()) == 0) {//无红包
            holder.info.setVisibility(View.GONE);
            holder.tv_validation1.setText(list.get(position).getYzxx());
            changeInfo(position,holder.tv_nickname1,holder.iv_level,holder.tv_gender_age1);
        } else {//有红包
            holder.info.setVisibility(View.VISIBLE);
            holder.tv_validation.setText(list.get(position).getYzxx());
            holder.redenvelope.setSelected(hongbaolight);
            holder.redenvelope.setText(mcontext.getResources().getString(R.string.price_format, list.get(position).getJe()));
            changeInfo(position, holder.tv_nickname, holder.iv_level, holder.tv_gender_age);
        }
    }
    /**
     * Fills one set of nickname, level and gender-age views, and does not touch visibility of the
     * containing layout. getXb must be empty or numeric, because it is passed to Integer.parseInt.
     */
    private void changeInfo(int position, TextView tv_nickname, RoundImageView iv_level,TextView tv_gender_age){
        DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(),list.get(position).getHydj(),tv_nickname,iv_level);

        if (TextUtils.isEmpty(list.get(position).getHync())) {
            // Set to null rather than skipped, so a recycled row does not keep the previous
            // nickname.
            tv_nickname.setText(null);
        } else {
            tv_nickname.setText(list.get(position).getHync());
        }

        // An empty gender, an explicit XBSCRET value or an unknown value all get the secret
        // background with no icon.
        if (TextUtils.isEmpty(list.get(position).getXb())) {
            tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
            tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else{
            switch (Integer.parseInt(list.get(position).getXb())) {
                case ConstantForInt.XBMAN:
                    tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_man);
                    tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.icon_man), null, null, null);
                    break;
                case ConstantForInt.XBWOMAN:
                    tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
                    tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.icon_woman), null, null, null);
                    break;
                case ConstantForInt.XBSCRET:
                    tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                    tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                default:
                    tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                    tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
        if (TextUtils.isEmpty(list.get(position).getNl())) {
            tv_gender_age.setText(null);
        }else{
            tv_gender_age.setText(list.get(position).getNl());
        }
        // The tag shows if the gender is present and not 2, or if an age is present. For example,
        // xb "2" with nl "" hides it, while xb "2" with nl "25" shows it.
        if((!TextUtils.isEmpty(list.get(position).getXb()) && Integer.parseInt(list.get(position).getXb()) != 2) || !TextUtils.isEmpty(list.get(position).getNl()) ){
            tv_gender_age.setVisibility(View.VISIBLE);
        }else{
            tv_gender_age.setVisibility(View.GONE);
        }
    }


}
