/*
 * Supplies the item views of a BaseAdapter that shows VIP members from HomeVipBean.RecordsBean.
 * Each item has a name, a large title image, a round head image, a level decoration and a follow
 * button. The constructor computes one height from the screen width, and HomeVipHolder applies it
 * to each newly inflated item. getView reuses items through the convertView tag and sends follow
 * and item clicks, with the item's position, to DoActionInterface. The context passed in must be
 * an Activity, because the constructor casts it to read the screen width.
 */
package com.briterel.cheyouhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.HomeVipBean;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class HomeVipAdapter extends BaseAdapter {

    private Context context;
    private List<HomeVipBean.RecordsBean> list;
    /**
     * The height is (screen width − convertToPx(context, 36)) / 3, using integer division, and the
     * width is MATCH_PARENT. Example: a width of 1080 with convertToPx returning 108 gives 972 / 3
     * = 324.
     */
    private final LinearLayout.LayoutParams layoutParams;
    /**
     * Same size as layoutParams, but of the RelativeLayout type. HomeVipHolder applies it to
     * headImg.
     */
    private final RelativeLayout.LayoutParams relativeParams;
    public DoActionInterface doActionInterface;

    /**
     * 列表界面操作接入类，根据需要自行封装,这个类的作用就是增加更多的方法，跟可扩展性
     */
    public static interface DoActionInterface {
        //关注
        void doChooseAction(int positon);

        //列表item点击事件
        void doItemAction(int positon);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public HomeVipAdapter(Context context, List<HomeVipBean.RecordsBean> list) {
        this.list = list;
        this.context = context;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (AppInfoHelper.getPhoneWidth((Activity) context) - SomeUtil.convertToPx(context, 36)) / 3);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (AppInfoHelper.getPhoneWidth((Activity) context) - SomeUtil.convertToPx(context, 36)) / 3);

    }

    @Override
    public int getCount() {

        // A null list counts as zero items, but getView expects every position it is given to
        // exist in the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeVipAdapter.HomeVipHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout_ attributes are not
            // applied. The holder is kept as the tag, so a recycled convertView skips the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_vip, null);
            holder = new HomeVipAdapter.HomeVipHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeVipAdapter.HomeVipHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getHync());
        // The same hytx URL feeds both this title image and the head image below, with different
        // loader arguments.
        GlideImageLoader.getInstance().displayImageForDefault(context, list.get(position).getHytx(), holder.titleImg, true, 0);

        // When SomeUtil.isBlank(getHytx()) is true, the placeholder is set and no load is
        // requested.
        if (SomeUtil.isBlank(list.get(position).getHytx())) {
            holder.headImg.setImageResource(R.mipmap.icon_head_moren_fang);
        } else {
            GlideImageLoader.getInstance().displayImage(context, list.get(position).getHytx(), holder.headImg, false, 1, 2);
        }


        //设置会员等级装饰
        DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(), list.get(position).getHydj(), holder.name, holder.headLevel);
        // The follow button and the whole item report the position captured in this getView call.
        // doActionInterface must already be set, or a click fails.
        holder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChooseAction(position);
            }
        });
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doItemAction(position);
            }
        });
        return convertView;


    }

    public class HomeVipHolder {
        private TextView name;
        private LinearLayout llItem;
        private ImageView guanzhu;
        private RoundImageView headImg;
        private RoundImageView headLevel;
        private RoundImageView titleImg;

        public HomeVipHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_name);
            titleImg = (RoundImageView) view.findViewById(R.id.iv_img);
            // Only newly inflated items get the computed sizes. A recycled item keeps them because
            // the holder is built only on inflation.
            titleImg.setLayoutParams(layoutParams);
            guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            headImg = (RoundImageView) view.findViewById(R.id.friends_head_img);
            headImg.setLayoutParams(relativeParams);
            headLevel = (RoundImageView) view.findViewById(R.id.friends_head_level);
        }
    }
}
