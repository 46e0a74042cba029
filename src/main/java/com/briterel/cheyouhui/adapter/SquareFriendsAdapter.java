/*
 * Binds each feed record from a list onto a row of a RecyclerView and turns taps on that row into
 * callbacks on one listener. onCreateViewHolder inflates the row, and the holder looks up its
 * child views once. onBindViewHolder then fills every child from the record at the given position,
 * builds a nested photo grid adapter and installs the click listeners. All clicks, including taps
 * on a photo inside the grid, reach DoActionInterface with the row position, so
 * setDoActionInterface must be called before the user can tap a row. The list is held by
 * reference, not copied.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.MGridView;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 友友圈列表适配器
 */

public class SquareFriendsAdapter extends RecyclerView.Adapter<SquareFriendsAdapter.SquareFriendsHolder> {

    /**
     * The list is kept as given, so changes to it appear only after the caller notifies the
     * adapter.
     */
    public SquareFriendsAdapter(Context context, List<SquareFriendsBean.RecordsBean> list) {
        this.list = list;
        this.context = context;
    }

    private Context context;
    private List<SquareFriendsBean.RecordsBean> list;

    @Override
    public SquareFriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_square_friends, null);
        return new SquareFriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(final SquareFriendsHolder holder, final int position) {
        // Every view in the holder is set on each bind, and both branches of each condition below
        // set their view, because a recycled holder would otherwise keep showing the previous
        // record's values.
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getCytx(), holder.friends_head_img, false, 1, 0);
        holder.friends_name.setText(list.get(position).getCync());
        holder.friends_time.setText(list.get(position).getCreatetime());
        holder.friends_comment_content.setText(list.get(position).getDtnr());
        //设置会员等级等信息
        DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(),list.get(position).getHydj(),holder.friends_name,holder.friends_head_level);
        //有圈子类型就展示出来
        if (SomeUtil.isStrNull(list.get(position).getGclxDesc())) {
            // An empty description hides the label with GONE, so it takes no space in the row.
            holder.friends_type.setVisibility(View.GONE);
        } else {
            holder.friends_type.setVisibility(View.VISIBLE);
            holder.friends_type.setText(list.get(position).getGclxDesc());
        }

        // The counts go through String.valueOf because TextView.setText(int) would treat a bare
        // int as a string resource id.
        holder.friends_dashang_num.setText(String.valueOf(list.get(position).getDsze()));
        holder.friends_zan_num.setText(String.valueOf(list.get(position).getDzs()));
        holder.friends_comment_num.setText(String.valueOf(list.get(position).getPls()));

        //加载图片
        SquareFriendsPhotoAdapter squareFriendsPhotoAdapter = new SquareFriendsPhotoAdapter(context, list.get(position).getFjxxList());
        // A new photo adapter is built on every bind, so the grid always shows the current
        // record's attachment list. Its clicks carry the photo index, which is forwarded together
        // with this row's position as doViewPhoto(position, item).
        holder.friends_comment_img.setAdapter(squareFriendsPhotoAdapter);
        squareFriendsPhotoAdapter.setDoActionInterface(new SquareFriendsPhotoAdapter.DoActionInterface() {
            @Override
            public void doItemAction(int item) {
                doActionInterface.doViewPhoto(position, item);
            }
        });

        // Only the exact string "1" picks the selected drawable, and any other value shows the
        // plain one. getSfdz() must be non-null here, since equals is called on it.
        if (list.get(position).getSfdz().equals("1")) {//如果点赞就变色
            holder.friends_zan_img.setImageResource(R.drawable.square_friends_dianzan_selected);
        } else {
            holder.friends_zan_img.setImageResource(R.drawable.square_friends_dianzan);
        }

        // The logo comes only from the first entry of getPpList. A null or empty list, or a blank
        // getPptp on that entry, clears the image so a recycled row does not keep another record's
        // logo.
        if(list.get(position).getPpList()!=null
                &&list.get(position).getPpList().size()>0){
            //加载车标
            if(!SomeUtil.isBlank(list.get(position).getPpList().get(0).getPptp())){
                GlideImageLoader.getInstance().displayImage(context, list.get(position).getPpList().get(0).getPptp(), holder.friends_car_logo, true, 0, 0);
            }else {
                holder.friends_car_logo.setImageDrawable(null);
            }
        }else {
            holder.friends_car_logo.setImageDrawable(null);
        }


        // Each listener uses the position captured at bind time and calls doActionInterface
        // without a null check, so the listener must be set before any tap.
        holder.friends_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doDaianzan(position);
            }
        });
        // Tapping the comment area and tapping root_view both call doItemAction, so callers cannot
        // tell the two apart.
        holder.friends_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
        holder.friends_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doDashang(position);
            }
        });
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
        // The header area calls doPinglun, not doItemAction.
        holder.friends_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doPinglun(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * It is read only when a click happens, so it can be replaced after rows are bound.
     */
    public DoActionInterface doActionInterface;

    public class SquareFriendsHolder extends RecyclerView.ViewHolder {

        private RoundImageView friends_head_img;
        private RoundImageView friends_head_level;
        private TextView friends_name;
        private TextView friends_time;
        private TextView friends_type;
        private TextView friends_comment_content;
        private LinearLayout friends_dianzan;
        private LinearLayout friends_comment;
        private LinearLayout friends_dashang;
        private RelativeLayout friends_head;
        private MGridView friends_comment_img;
        private TextView friends_zan_num;
        private TextView friends_comment_num;
        private TextView friends_dashang_num;
        private ImageView friends_zan_img;
        private ImageView friends_car_logo;
        private LinearLayout root_view;

        /**
         * Looks up the child views once per inflated row. Each id must exist in
         * adapter_square_friends with the type it is cast to, or the cast or a later call on the
         * view fails.
         */
        public SquareFriendsHolder(View view) {
            super(view);
            //布局
            friends_head = (RelativeLayout) view.findViewById(R.id.friends_head);
            friends_head_img = (RoundImageView) view.findViewById(R.id.friends_head_img);
            friends_head_level = (RoundImageView) view.findViewById(R.id.friends_head_level);
            friends_name = (TextView) view.findViewById(R.id.friends_name);
            friends_time = (TextView) view.findViewById(R.id.friends_time);
            friends_type = (TextView) view.findViewById(R.id.friends_type);
            friends_comment_content = (TextView) view.findViewById(R.id.friends_comment_content);
            friends_car_logo = (ImageView) view.findViewById(R.id.friends_car_logo);
            friends_comment_img = (MGridView) view.findViewById(R.id.friends_comment_img);
            friends_dianzan = (LinearLayout) view.findViewById(R.id.friends_dianzan);
            friends_comment = (LinearLayout) view.findViewById(R.id.friends_comment);
            friends_dashang = (LinearLayout) view.findViewById(R.id.friends_dashang);
            friends_zan_num = (TextView) view.findViewById(R.id.friends_zan_num);
            friends_comment_num = (TextView) view.findViewById(R.id.friends_comment_num);
            friends_dashang_num = (TextView) view.findViewById(R.id.friends_dashang_num);
            friends_zan_img = (ImageView) view.findViewById(R.id.friends_zan_img);
            //根布局
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }


    /**
     * Every method receives the adapter position of the tapped record, and doViewPhoto also
     * receives the index within that record's attachment list.
     */
    public interface DoActionInterface {
        void doItemAction(int position);

        void doDaianzan(int position);

        void doDashang(int position);

        //查看帖子图片
        void doViewPhoto(int position, int item);

        //点击头像
        void doPinglun(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
