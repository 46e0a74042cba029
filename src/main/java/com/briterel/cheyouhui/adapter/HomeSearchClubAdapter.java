/*
 * Shows club search results in a RecyclerView. Each row shows the club name and avatar, an ID
 * line, and an address built from up to three region descriptions. It also shows a text joined
 * from getPpmc and getXhbh and two badge images chosen by club type. A tap on the row is passed to
 * DoActionInterface with the adapter position.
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
import com.briterel.cheyouhui.bean.HomeSearchClubBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/***
 * 搜索会长，加盟会长列表
 */

public class HomeSearchClubAdapter extends RecyclerView.Adapter<HomeSearchClubAdapter.HomeSearchClubHolder> {
    private Context context;
    private List<HomeSearchClubBean.RecordBean> data;

    public HomeSearchClubAdapter(Context context, List<HomeSearchClubBean.RecordBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HomeSearchClubHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_home_search_club, viewGroup, false);
        return new HomeSearchClubHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSearchClubHolder homeSearchClubHolder, final int position) {
        homeSearchClubHolder.tv_club_name.setText(data.get(position).getJlbmc());
        GlideImageLoader.getInstance().displayImageForDefault(context, data.get(position).getJlbtx(), homeSearchClubHolder.iv_club_head, false, 0);
        // The ID line is the literal prefix "ID: " followed by getJlbh.
        homeSearchClubHolder.tv_onlinenum.setText("ID: " + data.get(position).getJlbh());
        // The address joins the non-empty values of getSspDesc, getSssDesc and getSsqDesc in that
        // order, with no separator. With "A", an empty value and "C" it reads "AC"; when all three
        // are empty, the view is set to an empty string.
        String address = "";
        if (!TextUtils.isEmpty(data.get(position).getSspDesc())) {
            address = address + data.get(position).getSspDesc();
        }

        if (!TextUtils.isEmpty(data.get(position).getSssDesc())) {
            address = address + data.get(position).getSssDesc();
        }
        if (!TextUtils.isEmpty(data.get(position).getSsqDesc())) {
            address = address + data.get(position).getSsqDesc();
        }
        homeSearchClubHolder.tv_address.setText(address);

        // The two values are joined directly, with no space between them.
        homeSearchClubHolder.tv_dtbh.setText(data.get(position).getPpmc() + data.get(position).getXhbh());

        // getJlbtype is a string, turned into an int by SomeUtil.strToInt with 0 as the second
        // argument. Type 0 clears both badge images, which matters because holders are recycled,
        // and types 1 and 2 each set their own pair of icons. Any other value matches no case and
        // leaves both badges as the holder's previous bind set them.
        switch (SomeUtil.strToInt(data.get(position).getJlbtype(), 0)) {  //会长类型(0:无，1:认证吉车,2:超跑)
            case 0:
                homeSearchClubHolder.iv_club_type.setImageDrawable(null);
                homeSearchClubHolder.iv_authen.setImageDrawable(null);
                break;
            case 1:
                homeSearchClubHolder.iv_club_type.setImageResource(R.mipmap.icon_jiaobiao2);
                homeSearchClubHolder.iv_authen.setImageResource(R.mipmap.icon_renzhengjiche);

                break;
            case 2:
                homeSearchClubHolder.iv_club_type.setImageResource(R.mipmap.icon_jiaobia1);
                homeSearchClubHolder.iv_authen.setImageResource(R.mipmap.icon_renzhengchaopao);
                break;
        }

        // Taps anywhere on root_view report the position captured at bind time; doActionInterface
        // must be set before the first tap.
        homeSearchClubHolder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doItemAction(int position);

    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * The views of one search row, looked up once when the holder is created so each bind only
     * sets values.
     */
    public class HomeSearchClubHolder extends RecyclerView.ViewHolder {
        private TextView tv_club_name;
        private TextView tv_dtbh;
        private TextView tv_onlinenum;
        private TextView tv_address;
        private RoundImageView iv_club_head;
        private RoundImageView iv_club_type;
        private LinearLayout root_view;
        private ImageView iv_authen;

        public HomeSearchClubHolder(View itemView) {
            super(itemView);
            tv_club_name = (TextView) itemView.findViewById(R.id.tv_club_name);
            tv_onlinenum = (TextView) itemView.findViewById(R.id.tv_onlinenum);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_club_head = (RoundImageView) itemView.findViewById(R.id.iv_club_head);
            iv_club_type = (RoundImageView) itemView.findViewById(R.id.iv_club_type);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            tv_dtbh = (TextView) itemView.findViewById(R.id.tv_dtbh);
            iv_authen = (ImageView) itemView.findViewById(R.id.iv_authen);

        }
    }
}
