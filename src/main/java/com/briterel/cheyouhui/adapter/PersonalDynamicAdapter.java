/*
 * Binds SquareFriendsBean.RecordsBean records to feed rows in a RecyclerView. Each row shows an
 * avatar, name, time, type label, counters, a photo grid, a like icon and a brand logo. Row 0 can
 * instead act as an empty-state placeholder when its getEmptystr() is non-empty, and then the
 * row's content view is hidden. Taps on the row, the like area and single photos all go to the
 * DoActionInterface stored by setDoActionInterface. That receiver must be set before any of these
 * taps happens, and each callback gets the position captured when the row was bound.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class PersonalDynamicAdapter extends RecyclerView.Adapter<PersonalDynamicAdapter.SquareFriendsHolder> {
    private Context context;
    /**
     * Replaced on every bind, so it only ever refers to the photo adapter of the most recently
     * bound row.
     */
    private SquareFriendsPhotoAdapter squareFriendsPhotoAdapter;
    /**
     * Receiver of every tap this adapter forwards; it must be set before the first tap because the
     * listeners call it directly.
     */
    public DoActionInterface doActionInterface;
    /**
     * Set to the first four characters of row 0's createtime when row 0 is bound as a normal row.
     */
    private String yearcurrent;
    /**
     * Caches the child views of adapter_personaldynamic so that binding does not repeat the
     * findViewById lookups.
     */
    public class SquareFriendsHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_empty;
        private TextView tv_empty;
        private TextView tv_year;
        private RelativeLayout friends_head;
        private RoundImageView friends_head_img;
        private RoundImageView friends_head_level;
        private TextView friends_name;
        private TextView friends_time;
        private TextView friends_type;
        private TextView friends_comment_content;
        private ImageView friends_car_logo;
        private MGridView friends_comment_img;
        private LinearLayout friends_dianzan;
        private LinearLayout friends_comment;
        private LinearLayout friends_dashang;
        private TextView friends_zan_num;
        private TextView friends_comment_num;
        private TextView friends_dashang_num;
        private ImageView friends_zan_img;
        private LinearLayout root_view;

        public SquareFriendsHolder(View view) {
            super(view);
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.tv_empty = (TextView) view.findViewById(R.id.tv_empty);
            this.tv_year = (TextView) view.findViewById(R.id.tv_year);
            this.friends_head = (RelativeLayout) view.findViewById(R.id.friends_head);
            this.friends_head_img = (RoundImageView) view.findViewById(R.id.friends_head_img);
            this.friends_head_level = (RoundImageView) view.findViewById(R.id.friends_head_level);
            this.friends_name = (TextView) view.findViewById(R.id.friends_name);
            this.friends_time = (TextView) view.findViewById(R.id.friends_time);
            this.friends_type = (TextView) view.findViewById(R.id.friends_type);
            this.friends_comment_content = (TextView) view.findViewById(R.id.friends_comment_content);
            this.friends_car_logo = (ImageView) view.findViewById(R.id.friends_car_logo);
            this.friends_comment_img = (MGridView) view.findViewById(R.id.friends_comment_img);
            this.friends_dianzan = (LinearLayout) view.findViewById(R.id.friends_dianzan);
            this.friends_comment = (LinearLayout) view.findViewById(R.id.friends_comment);
            this.friends_dashang = (LinearLayout) view.findViewById(R.id.friends_dashang);
            this.friends_zan_num = (TextView) view.findViewById(R.id.friends_zan_num);
            this.friends_comment_num = (TextView) view.findViewById(R.id.friends_comment_num);
            this.friends_dashang_num = (TextView) view.findViewById(R.id.friends_dashang_num);
            this.friends_zan_img = (ImageView) view.findViewById(R.id.friends_zan_img);
            this.root_view = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }

    /**
     * Kept by reference, so later changes the caller makes to this list show up once the adapter
     * is notified; null gives zero rows.
     */
    private List<SquareFriendsBean.RecordsBean> list;

    public PersonalDynamicAdapter(Context context, List<SquareFriendsBean.RecordsBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SquareFriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied to
        // the item.
        View view = View.inflate(context, R.layout.adapter_personaldynamic, null);
        return new SquareFriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(SquareFriendsHolder holder, final int position) {
        // Only row 0 can be the placeholder: a non-empty getEmptystr() there shows ll_empty with
        // that text, hides root_view and skips all further binding.
        if (position == 0) {
            if (!TextUtils.isEmpty(list.get(position).getEmptystr())) {
                holder.ll_empty.setVisibility(View.VISIBLE);
                holder.tv_empty.setText(list.get(position).getEmptystr());
                holder.root_view.setVisibility(View.GONE);
                return;
            } else {
                // Every branch resets ll_empty, root_view and tv_year because holders are recycled
                // and may still carry the placeholder state from an earlier bind.
                holder.ll_empty.setVisibility(View.GONE);
                holder.root_view.setVisibility(View.VISIBLE);
                holder.tv_year.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(list.get(position).getCreatetime())) {
                    // Precondition: a non-empty createtime must have at least four characters,
                    // otherwise substring(0, 4) throws.
                    yearcurrent = list.get(position).getCreatetime().substring(0, 4);
                }
            }

        } else {
            holder.ll_empty.setVisibility(View.GONE);
            holder.tv_year.setVisibility(View.GONE);
            holder.root_view.setVisibility(View.VISIBLE);
        }

        // Loads the avatar through the shared Glide loader, passing img_zhanwei as the default
        // image.
        GlideImageLoader.getInstance().displayImageForDefault(context, list.get(position).getCytx(), holder.friends_head_img, true,R.mipmap.img_zhanwei);
        holder.friends_name.setText(list.get(position).getCync());
        holder.friends_time.setText(list.get(position).getCreatetime());

        //设置会员等级
        DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(), list.get(position).getHydj(), holder.friends_name, holder.friends_head_level);

        // 内容
        if (!SomeUtil.isStrNull(list.get(position).getGclxDesc())) {
            // The type label is shown only when SomeUtil.isStrNull reports getGclxDesc() as
            // non-null; otherwise it is GONE so it takes no space.
            holder.friends_type.setVisibility(View.VISIBLE);
            holder.friends_type.setText(list.get(position).getGclxDesc());
        } else {
            holder.friends_type.setVisibility(View.GONE);
        }
        // String.valueOf turns the counters into text, so numeric values never reach the
        // setText(int) overload, which reads its argument as a string resource id.
        holder.friends_dashang_num.setText(String.valueOf(list.get(position).getDsze()));
        holder.friends_zan_num.setText(String.valueOf(list.get(position).getDzs()));
        holder.friends_comment_num.setText(String.valueOf(list.get(position).getPls()));
        // A new photo adapter is built on each bind from getFjxxList(). Its item callback sends
        // this row's position together with the tapped photo index to doViewPhoto.
        squareFriendsPhotoAdapter = new SquareFriendsPhotoAdapter(context, list.get(position).getFjxxList());
        holder.friends_comment_img.setAdapter(squareFriendsPhotoAdapter);
        squareFriendsPhotoAdapter.setDoActionInterface(new SquareFriendsPhotoAdapter.DoActionInterface() {
            @Override
            public void doItemAction(int item) {
                doActionInterface.doViewPhoto(position, item);
            }
        });

        //点赞状态
        if (list.get(position).getSfdz().equals("1")) {
            // The filled icon appears only when getSfdz() equals "1"; any other value gets the
            // outline icon.
            holder.friends_zan_img.setImageResource(R.drawable.square_friends_dianzan_selected);
        } else {
            holder.friends_zan_img.setImageResource(R.drawable.square_friends_dianzan);
        }

        //品牌图标
        if (list.get(position).getPpList() != null && list.get(position).getPpList().size() > 0) {
            // Only the first entry of getPpList() is displayed as the brand logo.
            GlideImageLoader.getInstance().displayImage(context, list.get(position).getPpList().get(0).getPptp(), holder.friends_car_logo, true, 0, 0);
        } else {
            // Clearing the drawable stops a recycled holder from keeping the previous row's logo.
            holder.friends_car_logo.setImageDrawable(null);
        }

        //动态内容
        holder.friends_comment_content.setText(list.get(position).getDtnr());

        //点赞
        holder.friends_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the row position; this adapter changes neither the icon nor the
                // like count itself.
                doActionInterface.doDaianzan(position);
            }
        });

        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row content reports the row through doItemAction.
                doActionInterface.doItemAction(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Callbacks for a row tap, a photo tap (row position plus photo index within the grid) and a
     * like tap.
     */
    public interface DoActionInterface {
        void doItemAction(int position);

        void doViewPhoto(int position, int photoPosition);

        void doDaianzan(int position);
    }

    /**
     * Must be called before the first interaction, since every listener invokes the stored
     * receiver directly.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

}
