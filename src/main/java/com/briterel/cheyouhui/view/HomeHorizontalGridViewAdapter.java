/*
 * Feeds a horizontal grid of clubs on the home screen, showing each club's avatar, name and a
 * corner badge for its type. Rows are recycled through a view holder stored in the view's tag, and
 * each bind reloads the images and rebinds the click listener for the current position. A tap on a
 * row's image area passes that club's id as a String to the registered ActionInterface.
 */
package com.briterel.cheyouhui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.bean.HomeClubBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/*
 * 首页俱乐部横向gridview适配器
 */

public class HomeHorizontalGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<HomeClubBean.RecordsBean> list;
    /**
     * When non-null, this one instance is set on every row's avatar, so all avatars share one
     * size.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Set to 15 converted to pixels.
     */
    private int marsize = 0;

    public HomeHorizontalGridViewAdapter(Context context, List<HomeClubBean.RecordsBean> list, RelativeLayout.LayoutParams layoutParams) {
        this.context = context;
        this.list = list;
        this.layoutParams = layoutParams;
        this.marsize = SomeUtil.convertToPx(context, 15);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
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
        HorizontalHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused, avoiding repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_horizontal, null);
            holder = new HorizontalHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalHolder) convertView.getTag();
        }


        // Loads the club avatar from the record's getJlbtx value into the round image.
        GlideImageLoader.getInstance().displayImageForDefault(context, list.get(position).getJlbtx(), holder.img, true, 0);
        holder.tv_name.setText(list.get(position).getJlbmc());
        // 按俱乐部类型显示角标
        switch (SomeUtil.strToInt(list.get(position).getJlbtype(), 0)) {
            case 0:
                holder.iv_type.setImageDrawable(null);
                break;
            case 1:
                GlideImageLoader.getInstance().displayImageLocal(context, R.mipmap.icon_jiaobiao2, holder.iv_type, false);
                break;
            case 2:
                GlideImageLoader.getInstance().displayImageLocal(context, R.mipmap.icon_jiaobia1, holder.iv_type, false);
                break;
            default:
                break;
        }
        // A new listener is set on each bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.rl_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("kkk", "...hori:" + position + "...club:" + list.get(position).getJlbid());
                // Appending "" turns the club id into a String. actionInterface must be set before
                // taps.
                actionInterface.doChose(list.get(position).getJlbid() + "");
            }
        });


        return convertView;
    }


    /**
     * Inner class so it can read the adapter's layoutParams when a row is built.
     */
    private class HorizontalHolder {
        private RelativeLayout rl_img;
        private RoundImageView img;
        private RoundImageView iv_type;
        private TextView tv_name;

        public HorizontalHolder(View view) {
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            img = (RoundImageView) view.findViewById(R.id.iv);
            if (layoutParams != null) {
                img.setLayoutParams(layoutParams);
            }


            iv_type = (RoundImageView) view.findViewById(R.id.iv_type);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

        }
    }

    private ActionInterface actionInterface;

    /**
     * 横向点击回调接口定义
     */
    public interface ActionInterface {
        void doChose(String clubid);
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
