/*
 * Binds a list of club member records into swipeable rows for a RecyclerView. Each bind loads the
 * avatar, sets the name and a role label from the record's getJs code, and decides whether the
 * row's swipe menu may open, using the viewer's own role held in mineRole. Taps on the row body
 * and on tv_delete are passed, with the bound position, to the DoActionInterface the host
 * registers. setMineRole and setDoActionInterface should both be called before rows are bound or
 * tapped, since binding reads the role and clicks call the listener directly.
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
import com.briterel.cheyouhui.bean.ClubMemberAdminBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ClubMemberAdminAdapter extends RecyclerView.Adapter<ClubMemberAdminAdapter.ClubMemberAdminHolder> {
    /**
     * Held by reference: the caller's list is what gets indexed, so edits to it show up once the
     * adapter is told to rebind.
     */
    private List<ClubMemberAdminBean.DataBean.ListBean> data;
    private Context context;
    /**
     * The viewer's role code; it starts as "03", which fails the "01" check in onBindViewHolder,
     * so swiping stays off until setMineRole supplies "01".
     */
    private String mineRole = "03";

    public DoActionInterface doActionInterface;

    public ClubMemberAdminAdapter(Context context, List<ClubMemberAdminBean.DataBean.ListBean> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Only affects rows bound afterwards; rows already on screen keep their swipe state until the
     * adapter rebinds them.
     */
    public void setMineRole(String mineRole) {
        this.mineRole = mineRole;
    }

    @Override
    public ClubMemberAdminHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_club_member_admin, null);
        return new ClubMemberAdminHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClubMemberAdminHolder holder, final int position) {
        GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getCytx(), holder.iv_head_img,true,R.mipmap.img_zhanwei);
        holder.tv_club_name.setText(data.get(position).getCync());
        // Only the codes "01" and "02" write a label into tv_club_role.
        if ("01".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("群主");
        } else if ("02".equals(data.get(position).getJs())) {
            holder.tv_club_role.setText("管理员");
        }

        // Swiping is enabled only when the viewer's role is exactly "01" and the row's getJs is
        // not "01". A viewer of "01" therefore sees a "02" row swipeable and a "01" row locked,
        // while a viewer of "02", "03", null or a value SomeUtil.isStrNull rejects gets every row
        // locked. Both flags are set on every bind because RecyclerView reuses holders, so a
        // reused holder would otherwise keep the previous row's swipe state.
        if (SomeUtil.isStrNull(mineRole)||!"01".equals(mineRole)) {
            holder.swipeMenuLayout.setSwipeEnable(false);
            holder.swipeMenuLayout.setLeftSwipe(false);
        } else {
            if ("01".equals(data.get(position).getJs())) {
                holder.swipeMenuLayout.setSwipeEnable(false);
                holder.swipeMenuLayout.setLeftSwipe(false);
            } else {
                holder.swipeMenuLayout.setSwipeEnable(true);
                holder.swipeMenuLayout.setLeftSwipe(true);
            }
        }
        // Hands getSfcz and getHydj to DecorationViewUtil.qiMembershipGrade together with the name
        // view and the iv_head_level view, after the name text has been set.
        DecorationViewUtil.qiMembershipGrade(data.get(position).getSfcz(), data.get(position).getHydj(), holder.tv_club_name, holder.iv_head_level);

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, not one looked up at
                // click time.
                doActionInterface.doDelete(position);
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
        // A null list counts as zero rows instead of being dereferenced.
        return data == null ? 0 : data.size();
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        void doDelete(int position);

        void doItemAction(int position);
    }

    public class ClubMemberAdminHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipeMenuLayout;
        private TextView tv_delete;
        private TextView tv_club_name;
        private TextView tv_club_role;
        private LinearLayout ll_item;
        private RoundImageView iv_head_img, iv_head_level;

        public ClubMemberAdminHolder(View view) {
            super(view);
            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeMenuLayout);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_club_role = (TextView) view.findViewById(R.id.tv_club_role);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_head_img = (RoundImageView) view.findViewById(R.id.iv_head_img);
            iv_head_level = (RoundImageView) view.findViewById(R.id.iv_head_level);
        }
    }
}
