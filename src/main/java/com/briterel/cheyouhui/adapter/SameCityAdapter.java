/*
 * Shows user search results either one per row (type 0, adapter_home_search_user) or two per row
 * (any other type, adapter_home_search_user2). In two-column mode each adapter row covers list
 * indices 2*position and 2*position+1, and getItemCount rounds up so that an odd last user still
 * gets a row. fitData binds one user into one cell. Any exception while it runs, including an
 * index past the end of the list, hides that cell with INVISIBLE. Cell taps report the list index,
 * not the row index, to the receiver set through setDoActionInterface.
 */
package com.briterel.cheyouhui.adapter;

import android.app.Activity;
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
import com.briterel.cheyouhui.bean.CommunicateSearchResultBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

/**
 * 同城当前城市
 */
public class SameCityAdapter extends RecyclerView.Adapter<SameCityAdapter.SquareFriendsHolder> {
    private Context mcontext;
    public DoActionInterface doActionInterface;
    private List<CommunicateSearchResultBean.DataBean> list;
    /**
     * Fixed at construction: 0 selects single-column mode and every other value selects two-column
     * mode, which drives the layout, the row count and the index mapping.
     */
    private int type = 0;

    /**
     * Holds the views of both cells; the fields ending in 1 belong to the right-hand cell of the
     * two-column layout.
     */
    public class SquareFriendsHolder extends RecyclerView.ViewHolder {
        private RoundImageView iv_headerimg;
        private RoundImageView iv_level;
        private TextView tv_nickname;
        private TextView tv_gender_age;
        private ImageView iv_car_logo;
        private LinearLayout root_view;
        private RoundImageView iv_headerimg1;
        private RoundImageView iv_level1;
        private TextView tv_nickname1;
        private TextView tv_gender_age1;
        private ImageView iv_car_logo1;
        private LinearLayout root_view1;

        public SquareFriendsHolder(View view) {
            super(view);
            iv_headerimg = (RoundImageView) view.findViewById(R.id.iv_head);
            iv_level = (RoundImageView) view.findViewById(R.id.iv_level);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_gender_age = (TextView) view.findViewById(R.id.tv_gender_age);
            iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
            // If the inflated layout lacks these ids, findViewById returns null and the
            // second-cell fields stay null; only two-column mode reads them.
            try {
                iv_headerimg1 = (RoundImageView) view.findViewById(R.id.iv_head1);
                iv_level1 = (RoundImageView) view.findViewById(R.id.iv_level1);
                tv_nickname1 = (TextView) view.findViewById(R.id.tv_nickname1);
                tv_gender_age1 = (TextView) view.findViewById(R.id.tv_gender_age1);
                iv_car_logo1 = (ImageView) view.findViewById(R.id.iv_car_logo1);
                root_view1 = (LinearLayout) view.findViewById(R.id.root_view1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Takes the list by reference; type must stay consistent with how the list is meant to be laid
     * out, since it cannot be changed later.
     */
    public SameCityAdapter(Context mcontext, List<CommunicateSearchResultBean.DataBean> list, int type) {
        this.list = list;
        this.mcontext = mcontext;
        this.type = type;
    }

    @Override
    public SquareFriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareFriendsHolder qiholder;
        if (type == 0) {
            View view = View.inflate(mcontext, R.layout.adapter_home_search_user, null);
            qiholder = new SquareFriendsHolder(view);
        } else {
            View view = View.inflate(mcontext, R.layout.adapter_home_search_user2, null);
            qiholder = new SquareFriendsHolder(view);
            // Avatar height is (screen width minus 55 converted by SomeUtil.convertToPx) / 2, e.g.
            // a 1080 px screen and a 165 px conversion give (1080 - 165) / 2 = 457 px. mcontext
            // must be an Activity in this mode because of the cast.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (AppInfoHelper.getPhoneWidth((Activity) mcontext) - SomeUtil.convertToPx(mcontext, 55)) / 2);
            // One LayoutParams instance is shared by both avatars, so the two always get the same
            // size.
            qiholder.iv_headerimg.setLayoutParams(layoutParams);
            qiholder.iv_headerimg1.setLayoutParams(layoutParams);

        }
        return qiholder;
    }

    @Override
    public void onBindViewHolder(SquareFriendsHolder holder, final int position) {
        // Single-column mode binds only the first cell, with the list index equal to the row
        // position.
        if (type == 0) {
            fitData(position, holder.iv_headerimg, holder.iv_car_logo, holder.tv_nickname, holder.iv_level, holder.tv_gender_age, holder.root_view);
        } else {
            // Row 2 binds list indices 4 and 5; fitData gets the list index, so its click listener
            // reports that index.
            fitData(2 * position, holder.iv_headerimg, holder.iv_car_logo, holder.tv_nickname, holder.iv_level, holder.tv_gender_age, holder.root_view);
            fitData(2 * position + 1, holder.iv_headerimg1, holder.iv_car_logo1, holder.tv_nickname1, holder.iv_level1, holder.tv_gender_age1, holder.root_view1);
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (type == 0) {
            count = list == null ? 0 : list.size();
        } else {
            if (list != null) {
                // Rows = size / 2 rounded up: 5 users give 5 / 2 + 1 = 3 rows, 4 users give 2.
                if (list.size() % 2 == 0) {
                    count = list.size() / 2;
                } else {
                    count = list.size() / 2 + 1;
                }
            } else {
                count = 0;
            }
        }
        return count;

    }

    /**
     * Receives the list index of the tapped user in both modes.
     */
    public interface DoActionInterface {
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Binds the user at list index position into one cell. The whole body is inside one try block,
     * so a missing index (the empty right cell of an odd-sized list) or a non-numeric getXb()
     * leaves the cell INVISIBLE instead of ending the bind with an exception.
     */
    private void fitData(final int position, ImageView iv_headerimg, ImageView iv_car_logo, TextView tv_nickname, RoundImageView iv_level, TextView tv_gender_age, LinearLayout root_view) {
        try {
            // Two-column mode removes any query part from getHytx() with multiUrlToAddr before
            // loading; single-column mode loads the value as is.
            if (type != 0) {
                GlideImageLoader.getInstance().displayImageForDefault(mcontext, multiUrlToAddr(list.get(position).getHytx()), iv_headerimg, false, R.mipmap.img_zhanwei);
            } else {
                GlideImageLoader.getInstance().displayImageForDefault(mcontext, list.get(position).getHytx(), iv_headerimg, false, R.mipmap.img_zhanwei);
            }

            // Only the first comma-separated entry of getPptp() is loaded; when there is none the
            // logo is GONE.
            if (getPptpList(list.get(position).getPptp()) != null && getPptpList(list.get(position).getPptp()).size() > 0) {
                iv_car_logo.setVisibility(View.VISIBLE);
                GlideImageLoader.getInstance().displayImageForDefault(mcontext, getPptpList(list.get(position).getPptp()).get(0), iv_car_logo, false, 0);
            } else {
                iv_car_logo.setVisibility(View.GONE);
            }
            // Reset to VISIBLE because a recycled cell may have been left INVISIBLE by an earlier
            // failed bind.
            root_view.setVisibility(View.VISIBLE);
            //设置会员等级
            DecorationViewUtil.qiMembershipGrade(list.get(position).getSfcz(), list.get(position).getHydj(), tv_nickname, iv_level);
            // An empty nickname clears the text, so a recycled view does not keep an old name.
            if (TextUtils.isEmpty(list.get(position).getHync())) {
                tv_nickname.setText(null);
            } else {
                tv_nickname.setText(list.get(position).getHync());
            }

            // An empty getXb() gets the neutral background and no icon; otherwise it must parse as
            // an int, else NumberFormatException goes to the catch below.
            if (TextUtils.isEmpty(list.get(position).getXb())) {
                tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                //1：女，0：男，9：保密
                switch (Integer.parseInt(list.get(position).getXb())) {
                    case ConstantForInt.XBMAN:
                        tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_man);
                        tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.icon_man), null, null, null);
                        break;
                    case ConstantForInt.XBWOMAN:
                        tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
                        tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.icon_woman), null, null, null);
                        break;
                    default:
                        tv_gender_age.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                        tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                }
            }
            // The age text is cleared when getNl() is empty, again so that recycled views do not
            // show stale values.
            if (TextUtils.isEmpty(list.get(position).getNl())) {
                tv_gender_age.setText(null);
            } else {
                tv_gender_age.setText(list.get(position).getNl());
            }
            // The badge is visible when getXb() parses to 0..8 or getNl() is non-empty. For
            // example, getXb() "9" with an empty getNl() gives GONE, while "9" with a non-empty
            // age stays visible.
            if ((!TextUtils.isEmpty(list.get(position).getXb()) && Integer.parseInt(list.get(position).getXb()) < 9 && Integer.parseInt(list.get(position).getXb()) >= 0) || !TextUtils.isEmpty(list.get(position).getNl())) {
                tv_gender_age.setVisibility(View.VISIBLE);
            } else {
                tv_gender_age.setVisibility(View.GONE);
            }
            // The listener captures the list index, so in two-column mode the right cell of row 1
            // reports 3.
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doActionInterface.doItemAction(position);
                }
            });
        } catch (Exception e) {
            // INVISIBLE keeps the cell's space in the layout while hiding its content.
            root_view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Splits a comma-separated list of brand images. When SomeUtil.isBlank(pptp) is true, the
     * list is empty.
     */
    private List<String> getPptpList(String pptp) {
        // Always returns a non-null list. String.split drops trailing empty strings, so "a,b,"
        // yields [a, b].
        List<String> pptpList = new ArrayList<>();
        if (!SomeUtil.isBlank(pptp)) {
            if (pptp.contains(",")) {
                String[] srt = pptp.split(",");
                for (int i = 0; i < srt.length; i++) {
                    pptpList.add(srt[i]);
                }
            } else {
                pptpList.add(pptp);
            }
        }
        return pptpList;
    }

    /**
     * 去掉地址中 "?" 之后的参数部分
     */
    private String multiUrlToAddr(String multiUrl) {
        // Cuts everything from the first '?' onward: "x?y=1" gives "x". Blank input is returned
        // unchanged.
        String addr = "";
        if (!SomeUtil.isBlank(multiUrl)) {
            if (multiUrl.contains("?")) {
                String[] markSplit = multiUrl.split("\\?");
                // split drops trailing empty strings, so "?" alone yields an empty array and "?"
                // itself is returned, while "?a" yields ["", "a"] and returns "".
                if (markSplit != null && markSplit.length > 0) {
                    addr = markSplit[0];
                } else {
                    addr = multiUrl;
                }
            } else {
                addr = multiUrl;
            }

        } else {
            addr = multiUrl;
        }

        return addr;
    }
}
