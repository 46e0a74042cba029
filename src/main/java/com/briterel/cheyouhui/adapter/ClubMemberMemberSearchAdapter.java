/*
 * Binds club member search results into rows that combine the manage button of the member list
 * with the swipe-to-delete menu of the admin list. For each record it sets the avatar and name. It
 * picks either a role label or the tv_club_manager button from getJs and the viewer's mineRole,
 * then decides whether the swipe menu may open. Taps on the row, tv_club_manager and tv_delete are
 * each passed, with the bound position, to the registered DoActionInterface, which must be set
 * before any tap.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.ClubMemberMemberBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ClubMemberMemberSearchAdapter extends RecyclerView.Adapter<ClubMemberMemberSearchAdapter.ClubMemberMemberSearchHolder> {
    private List<ClubMemberMemberBean.RecordsBean> data;
    private Context context;
    /**
     * Starts at "03", which hides the manage button and blocks swiping until setMineRole changes
     * it.
     */
    private String mineRole = "03";

    public DoActionInterface doActionInterface;

    public ClubMemberMemberSearchAdapter(Context context, List<ClubMemberMemberBean.RecordsBean> data) {
        this.data = data;
        this.context = context;
    }

    public void setMineRole(String mineRole) {
        this.mineRole = mineRole;
    }

    @Override
    public ClubMemberMemberSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_club_member_member_search, null);
        return new ClubMemberMemberSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(ClubMemberMemberSearchHolder holder, final int position) {
        GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getCytx(), holder.iv_head_img,true,R.mipmap.img_zhanwei);
        holder.tv_club_name.setText(data.get(position).getCync());
        // A row whose getJs is "01" or "02" gets a visible label and never a manage button. Any
        // other code hides the label and shows tv_club_manager only if the viewer is "01" or "02".
        // Example: a viewer of "02" on a row coded "03" sees the button, while the same viewer on
        // a "02" row sees the label instead.
        if ("01".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("群主");
            holder.tv_club_role.setVisibility(View.VISIBLE);
            holder.tv_club_manager.setVisibility(View.GONE);
        } else if ("02".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("管理员");
            holder.tv_club_role.setVisibility(View.VISIBLE);
            holder.tv_club_manager.setVisibility(View.GONE);
        } else {
            holder.tv_club_role.setVisibility(View.GONE);
            if ("01".equals(mineRole) || "02".equals(mineRole)) {
                holder.tv_club_manager.setVisibility(View.VISIBLE);
            } else {
                holder.tv_club_manager.setVisibility(View.GONE);
            }
        }

        // Swiping opens only for a viewer of exactly "01", on a row whose getJs is neither "01"
        // nor "03". So with viewer "01", a "02" row swipes, "01" and "03" rows do not, and a row
        // with any other code, null included, does swipe, because both equals checks fail for it.
        if (SomeUtil.isStrNull(mineRole)||!"01".equals(mineRole)) {
            holder.swipeMenuLayout.setSwipeEnable(false);
            holder.swipeMenuLayout.setLeftSwipe(false);
        } else {
            if ("01".equals(data.get(position).getJs())) {
                holder.swipeMenuLayout.setSwipeEnable(false);
                holder.swipeMenuLayout.setLeftSwipe(false);
            } else if ("03".equals(data.get(position).getJs())){
                holder.swipeMenuLayout.setSwipeEnable(false);
                holder.swipeMenuLayout.setLeftSwipe(false);
            }else{
                holder.swipeMenuLayout.setSwipeEnable(true);
                holder.swipeMenuLayout.setLeftSwipe(true);
            }
        }

        // Gets getSfcz and getHydj together with the name view and the iv_head_level view.
        DecorationViewUtil.qiMembershipGrade(data.get(position).getSfcz(), data.get(position).getHydj(), holder.tv_club_name, holder.iv_head_level);

        holder.tv_club_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doManager(position);
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doItemAction(position);
            }
        });
        // All three listeners are replaced on each bind, so each callback reports the position
        // this holder was last bound to.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data yields zero rows.
        return data == null ? 0 : data.size();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Search rows need all three callbacks, where the other member adapters declare only two each.
     */
    public interface DoActionInterface {
        void doManager(int position);

        void doItemAction(int position);

        void doDelete(int position);
    }

    public class ClubMemberMemberSearchHolder extends RecyclerView.ViewHolder {
        private TextView tv_club_name, tv_club_manager, tv_club_role, tv_delete;
        private LinearLayout ll_item;
        private RoundImageView iv_head_img, iv_head_level;
        private SwipeMenuLayout swipeMenuLayout;

        public ClubMemberMemberSearchHolder(View view) {
            super(view);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_club_manager = (TextView) view.findViewById(R.id.tv_club_manager);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_head_img = (RoundImageView) view.findViewById(R.id.iv_head_img);
            iv_head_level = (RoundImageView) view.findViewById(R.id.iv_head_level);
            tv_club_role = (TextView) view.findViewById(R.id.tv_club_role);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeMenuLayout);
        }
    }
}
