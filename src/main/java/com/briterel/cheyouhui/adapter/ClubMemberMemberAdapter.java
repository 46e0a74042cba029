/*
 * Binds club member records into plain rows for a RecyclerView, with no swipe menu. Each bind
 * loads the avatar and sets the name. It then shows or hides tv_club_manager according to the
 * viewer's mineRole, and shows a role label only for getJs codes "01" and "02". Taps on the row
 * body and on tv_club_manager go to the registered DoActionInterface with the bound position, so a
 * listener has to be set before any tap.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.ClubMemberMemberBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ClubMemberMemberAdapter extends RecyclerView.Adapter<ClubMemberMemberAdapter.ClubMemberMemberHolder> {
    private List<ClubMemberMemberBean.RecordsBean> data;
    private Context context;
    /**
     * Defaults to "03", which keeps tv_club_manager hidden until setMineRole gives another code.
     */
    private String mineRole="03";

    public DoActionInterface doActionInterface;

    public ClubMemberMemberAdapter(Context context, List<ClubMemberMemberBean.RecordsBean> data) {
        this.data = data;
        this.context = context;
    }

    public void setMineRole(String mineRole) {
        this.mineRole = mineRole;
    }

    @Override
    public ClubMemberMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_club_member_member, null);
        return new ClubMemberMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(ClubMemberMemberHolder holder, final int position) {
        GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getCytx(), holder.iv_head_img,true,R.mipmap.img_zhanwei);
        holder.tv_club_name.setText(data.get(position).getCync());
        // Every role except "03" shows the button. For example, "01" or "02" show it, while "03",
        // null or a value SomeUtil.isStrNull rejects hide it.
        if (SomeUtil.isStrNull(mineRole)||"03".equals(mineRole)) {
            holder.tv_club_manager.setVisibility(View.GONE);
        }else{
            holder.tv_club_manager.setVisibility(View.VISIBLE);
        }
        // Any other code hides the label, so a reused holder never shows the previous row's role
        // text.
        if ("01".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("群主");
            holder.tv_club_role.setVisibility(View.VISIBLE);
        } else if ("02".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("管理员");
            holder.tv_club_role.setVisibility(View.VISIBLE);
        } else {
            holder.tv_club_role.setVisibility(View.GONE);
        }
        // Receives getSfcz and getHydj together with the name view and the iv_head_level view.
        DecorationViewUtil.qiMembershipGrade(data.get(position).getSfcz(), data.get(position).getHydj(), holder.tv_club_name, holder.iv_head_level);

        holder.tv_club_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached even when the button is hidden, but a view set to GONE
                // receives no taps.
                doActionInterface.doManager(position);
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows.
        return data == null ? 0 : data.size();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        void doManager(int position);

        void doItemAction(int position);
    }

    public class ClubMemberMemberHolder extends RecyclerView.ViewHolder {
        private TextView tv_club_name,tv_club_manager,tv_club_role;
        private LinearLayout ll_item;
        private RoundImageView iv_head_img,iv_head_level;

        public ClubMemberMemberHolder(View view) {
            super(view);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_club_manager = (TextView) view.findViewById(R.id.tv_club_manager);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_head_img = (RoundImageView) view.findViewById(R.id.iv_head_img);
            iv_head_level = (RoundImageView) view.findViewById(R.id.iv_head_level);
            tv_club_role = (TextView) view.findViewById(R.id.tv_club_role);
        }
    }
}
