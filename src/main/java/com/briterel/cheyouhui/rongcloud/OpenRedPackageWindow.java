/*
 * Provides the popup for opening a received red packet: sender avatar, name, tip text, an open
 * button, a details link and a close button. Building it dims the host window from alpha 1 to 0.4
 * over 300 ms, and any dismissal restores it to 1. The open button reports action 0 to the
 * registered DoActionInterface and starts an endlessly repeating RedPackageAnimation, which
 * drawSuccess or dismiss cancels. The details link reports action 1 and closes the popup.
 * setDoActionInterface must be called before the user taps either control, because both click
 * handlers call the interface directly.
 */
package com.briterel.cheyouhui.rongcloud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;

import org.raphets.roundimageview.RoundImageView;

/**
 * 打开红包弹窗页面
 */

public class OpenRedPackageWindow extends PopupWindow {

    private Activity context;
    private View myView;
    private Window window;
    private WindowManager.LayoutParams lp;
    /**
     * Shared by the open button, drawSuccess and dismiss, so a cancel from either method stops the
     * spin the button started.
     */
    private RedPackageAnimation animation;

    private RoundImageView headImage;
    private TextView tv_tips;
    private TextView tv_name;
    private ImageView iv_delete;
    private ImageView iv_open;
    private LinearLayout ll_receive_detail;

    private DoActionInterface doActionInterface;

    /**
     * The caller passes the host Activity's Window, whose attributes are changed to dim the screen
     * behind the popup.
     */
    public OpenRedPackageWindow(Activity context, Window window, String name, String headUrl,String tips) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
        GlideImageLoader.getInstance().displayImageForDefault(context, headUrl, headImage, false,R.mipmap.img_zhanwei);
        tv_name.setText(name);
        tv_tips.setText(tips);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.popup_layout_red_package_open, null);

        animation = new RedPackageAnimation();
        // -1 is Animation.INFINITE, so the spin never ends on its own and must be cancelled.
        animation.setRepeatCount(-1);//循环
        animation.setDuration(60000);
        animation.setFillAfter(true);

        headImage = (RoundImageView) myView.findViewById(R.id.iv_head_img);
        tv_name = (TextView) myView.findViewById(R.id.tv_name);
        tv_tips = (TextView) myView.findViewById(R.id.tv_tips);
        ll_receive_detail = (LinearLayout) myView.findViewById(R.id.ll_receive_detail);
        iv_delete = (ImageView) myView.findViewById(R.id.iv_delete);
        iv_open = (ImageView) myView.findViewById(R.id.iv_open);

        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction(0);
                iv_open.startAnimation(animation);
            }
        });
        ll_receive_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction(1);
                dismiss();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(myView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A ColorDrawable with color 0 is fully transparent, so the popup draws no background of
        // its own.
        ColorDrawable cd = new ColorDrawable(0);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // lp is the window's attribute object. Both dimming animators change its alpha and apply
        // it again on every frame.
        lp = window.getAttributes();
        // Dimming starts here in the constructor, before showAtLocation is called.
        changeLight2Show();

        /** 在PopupWindow 中设置pop消失的监听事件 */
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every path that closes the popup, including the close button and outside
                // touches, runs this to restore full brightness.
                changeLight2close();
            }
        });
    }

    /**
     * 动态更改窗口透明度 恢复正常显示
     */
    public void changeLight2close() {
        // Runs from 0.4 back to 1, the reverse of changeLight2Show, so the window ends fully
        // opaque.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 动态更改窗口透明度 使背景变暗
     */
    public void changeLight2Show() {
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 关闭弹窗并结束动画
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The dismiss listener has already started restoring the brightness. This line stops the
        // spin as well, so it does not run after the popup has closed.
        if (animation != null)
            animation.cancel();
    }

    /**
     * 领取成功，结束动画
     */
    public void drawSuccess() {
        // Stops the spin but leaves the popup open. The claim callback calls dismiss right after
        // this.
        if (animation != null)
            animation.cancel();
    }

    /**
     * 设置操作回调
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Reports 0 when the open button is tapped and 1 when the details link is tapped.
     */
    public interface DoActionInterface {
        void doChoseAction(int type);
    }
}
