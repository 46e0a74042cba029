/*
 * Shows a list of image URLs full width in a popup, with a swipeable PhotoViewPager and a row of
 * dot indicators. The constructor stores its arguments and calls initView. initView inflates the
 * layout, sizes the dot grid to the image count, seeds dotData so the starting image is marked,
 * and wires the listeners. Paging rewrites dotData and refreshes PhotoViewDotAdapter, so the
 * marked dot follows the page. A tap on the pager or a click on rl_btn dismisses the popup, while
 * a swipe does not.
 */
package com.briterel.cheyouhui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.PhotoViewDotAdapter;
import com.briterel.cheyouhui.adapter.SlideImageViewPagerAdapter;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideImagePopupWindow extends PopupWindow {
    private Activity context;
    private View myView;
    private Window window;
    private GridView gv_dot;
    private RelativeLayout rl_btn;
    //图片
    private List<String> imageUrl = new ArrayList<>();
    /**
     * Index of the image shown first; only an index from 0 to imageUrl.size() - 1 gets a marked
     * dot.
     */
    private int selectImage = 0;

    private SlideImageViewPagerAdapter slideImageViewPagerAdapter;
    private PhotoViewPager photo_view_pager;
    //小圆点
    private List<Integer> dotData = new ArrayList<>();
    private PhotoViewDotAdapter photoViewDotAdapter;
    private WindowManager.LayoutParams lp;
    // 0: 按下后未滑动，1: 已滑动
    private int flage=0;
    public SlideImagePopupWindow(Activity context, Window window, List<String> imageUrl, int selectImage) {
        super(context);
        this.context = context;
        this.window = window;
        this.imageUrl = imageUrl;
        this.selectImage = selectImage;
        initView();
    }

    private void initView() {
        // 设置弹出窗口的布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.layout_slide_image_popup, null);
        rl_btn = (RelativeLayout) myView.findViewById(R.id.rl_btn);
        gv_dot = (GridView) myView.findViewById(R.id.gv_dot);
        photo_view_pager = (PhotoViewPager) myView.findViewById(R.id.photo_view_pager);
        //图片小圆点gridview的宽高以及距离底部的距离
        int qiwidth = SomeUtil.convertToPx(context, imageUrl.size() * 20 - 10);
        int qimarbottom = SomeUtil.convertToPx(context, 80);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(qiwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, qimarbottom);
        gv_dot.setLayoutParams(layoutParams);
        // One column per image keeps all the dots on a single row.
        gv_dot.setNumColumns(imageUrl.size());
        photoViewDotAdapter = new PhotoViewDotAdapter(context, dotData);
        gv_dot.setAdapter(photoViewDotAdapter);
        dotData.clear();
        // Marks the starting image with 1 and every other image with 0; with 3 images and
        // selectImage 1, dotData becomes [0, 1, 0].
        for (int i = 0; i < imageUrl.size(); i++) {
            if (i == selectImage) {
                dotData.add(1);
            } else {
                dotData.add(0);
            }
        }
        slideImageViewPagerAdapter = new SlideImageViewPagerAdapter(context, imageUrl);
        photo_view_pager.setAdapter(slideImageViewPagerAdapter);
        photo_view_pager.setCurrentItem(selectImage);
        photo_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the marks for the new page, so exactly one entry is 1 when position is
                // within dotData; notifyDataSetChanged then redraws the grid.
                for (int i = 0; i < dotData.size(); i++) {
                    if (i == position) {
                        dotData.set(position, 1);
                    } else {
                        dotData.set(i, 0);
                    }
                }
                photoViewDotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        photo_view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A gesture counts as a tap only if no ACTION_MOVE arrives between down and up; a
                // swipe sets flage to 1 and keeps the popup open.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flage=0;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (flage==0) {
                            dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        flage=1;
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still receives it and
                // can page.
                return false;
            }
        });
        rl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("kkk", "...单击...");
                dismiss();
            }
        });
        // 设置弹出窗口的内容
        this.setContentView(myView);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可点击
        this.setFocusable(true);
        // With outside touch enabled, a touch outside the popup's window closes it.
        this.setOutsideTouchable(true);
        // 设置弹出窗口的背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(cd);

        lp = window.getAttributes();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

}
