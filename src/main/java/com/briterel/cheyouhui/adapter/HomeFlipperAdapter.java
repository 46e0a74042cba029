/*
 * Feeds a flipper of hot search texts on the home page, where each page shows two list entries
 * side by side: page n shows entries 2n and 2n+1. getInflaterView builds a page layout and stores
 * its view holder as the view's tag. getView reads that tag back, fills the two texts and wires
 * each half to report its list index to QiHotTextClickListener. Both methods overwrite the
 * qiHolder field, so it only holds whichever holder was used last.
 */
package com.briterel.cheyouhui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alley.flipper.BaseFlipperAdapter;
import com.briterel.cheyouhui.R;

import java.util.List;

/***
 * 首页热搜flipper
 */

public class HomeFlipperAdapter extends BaseFlipperAdapter<String> {
    private Context context;
    private List<String> list;
    private QiHotTextClickListener qiHotTextClickListener;
    private QiHolder qiHolder;

    public HomeFlipperAdapter(Context context, List<String> list, QiHotTextClickListener qiHotTextClickListener) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.qiHotTextClickListener = qiHotTextClickListener;
    }


    /**
     * The views are looked up once here and kept in a QiHolder tag, so getView needs no
     * findViewById calls.
     */
    @Override
    public View getInflaterView(int position) {
        View convertView = layoutInflater.inflate(R.layout.adapter_home_flipper, null);
        qiHolder = new QiHolder();
        qiHolder.ll_text = (LinearLayout) convertView.findViewById(R.id.ll_text);
        qiHolder.tv_hottext = (TextView) convertView.findViewById(R.id.tv_hottext);
        qiHolder.tv = (TextView) convertView.findViewById(R.id.tv);
        qiHolder.ll_text1 = (LinearLayout) convertView.findViewById(R.id.ll_text1);
        qiHolder.tv_hottext1 = (TextView) convertView.findViewById(R.id.tv_hottext1);
        qiHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);

        convertView.setTag(qiHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View view, String s) {
        if (view == null) {
            view = null;
        } else {
            qiHolder = (QiHolder) view.getTag();
            // The first slot always takes entry 2n; with 5 entries, page 2 shows entry 4.
            qiHolder.tv.setText(list.get(position * 2));
            qiHolder.ll_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qiHotTextClickListener.hotTextClickListener(position * 2);
                }
            });
            // An odd-sized list leaves its last page with one entry. With 5 entries, page 2 gives
            // 2*2+1 = 5, which equals the size, so the second slot is hidden. Otherwise entry 2n+1
            // is shown, and a tap on it reports that index.
            if (position * 2 + 1 == list.size()) {
                qiHolder.ll_text1.setVisibility(View.GONE);
            } else {
                qiHolder.tv1.setText(list.get(position * 2 + 1));
                qiHolder.ll_text1.setVisibility(View.VISIBLE);
                qiHolder.ll_text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qiHotTextClickListener.hotTextClickListener(position * 2 + 1);
                    }
                });
            }
        }
        return view;
    }

    public class QiHolder {
        LinearLayout ll_text;
        TextView tv_hottext;
        TextView tv;
        LinearLayout ll_text1;
        TextView tv_hottext1;
        TextView tv1;
    }

    /***
     * 热搜文字的重写，主要是为了让textview中的文字液动
     *
     * @param view
     */
    public void setTextMarquee(TextView view) {
        if (view != null) {
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setSingleLine(true);//单行显示
            view.setSelected(true);
            view.setFocusable(true);//获取焦点
            view.setFocusableInTouchMode(true);
        }
    }

    /***
     * 首页热门题目点击
     */
    public interface QiHotTextClickListener {
        void hotTextClickListener(int position);
    }
}
