/*
 * Shows a bottom-style popup of club actions and dims the host activity window while it is open.
 * popupType chooses the buttons: 1 shows only "exit club", any other value shows the admin row
 * with "set admin" and "remove member". Each action button reports a fixed code to the registered
 * DoActionInterface and then dismisses. The popup and both animators share one window and its
 * LayoutParams. Dismissing always fades the window back to full brightness, so a caller that dims
 * it with changeLight2Show before showing gets it restored.
 */
package com.briterel.cheyouhui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

public class ExitClubPopupWindow extends PopupWindow {

    /**
     * Used only in initView to get the layout inflater.
     */
    private Activity context;
    private View myView;
    /**
     * The host activity's window whose alpha is animated; it is distinct from the popup's own
     * window.
     */
    private Window window;
    /**
     * Captured once from window and mutated by both animators, so a later run of either overwrites
     * the alpha set by the other.
     */
    private WindowManager.LayoutParams lp;
    private TextView tv_exit;
    private TextView tv_cancel;

    //设置管理员 踢出成员
    private TextView tv_set_admin;
    private TextView tv_remove;
    private LinearLayout club_admin_set;

    /**
     * popupType must be set before initView, which is why the constructor assigns it first.
     */
    private int popupType = 1;// 1俱乐部成员 其他为俱乐部管理

    /**
     * Everything is built in the constructor, so popupType can't be changed after creation.
     */
    public ExitClubPopupWindow(Activity context, Window window, int popupType) {
        super(context);
        this.context = context;
        this.window = window;
        this.popupType = popupType;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.popup_layout_exit_club, null);

        tv_cancel = (TextView) myView.findViewById(R.id.tv_cancel);//取消
        tv_exit = (TextView) myView.findViewById(R.id.tv_exit);//退出俱乐部
        tv_set_admin = (TextView) myView.findViewById(R.id.tv_set_admin);//设置管理员
        tv_remove = (TextView) myView.findViewById(R.id.tv_remove);//踢出成员

        club_admin_set = (LinearLayout) myView.findViewById(R.id.club_admin_set);
        switch (popupType) {
            case 1:// 退出俱乐部
                club_admin_set.setVisibility(View.GONE);
                tv_exit.setVisibility(View.VISIBLE);
                break;
            default:// 管理管理员
                club_admin_set.setVisibility(View.VISIBLE);
                tv_exit.setVisibility(View.GONE);
                break;
        }


        /**退出*/
        tv_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Action codes: 1 exit, 2 set admin, 3 remove member. The listener is called
                // before dismiss, so it runs while the popup is still showing.
                doActionInterface.doChoseAction(1);
                dismiss();
            }
        });

        /**设置管理员*/
        tv_set_admin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doActionInterface.doChoseAction(2);
                dismiss();
            }
        });

        /**请出成员*/
        tv_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doActionInterface.doChoseAction(3);
                dismiss();
            }
        });

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only dismisses; no action code is sent.
                dismiss();
            }
        });

        this.setContentView(myView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // A fully transparent colour, so the background adds no visible fill behind the layout.
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // Taken here so the dismiss listener and the animators work on the same attributes object.
        lp = window.getAttributes();
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Runs for every dismissal path: the buttons, cancel, back press and taps outside.
                changeLight2close();
            }
        });

    }

    /**
     * 关闭弹窗改变亮度 变亮
     */
    public void changeLight2close() {
        // Fades alpha from 0.4 to 1 over 300 ms; each frame writes the value back through
        // setAttributes, since changing lp alone does not update the window.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation1) {
                lp.alpha = (Float) animation1.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 弹出弹窗改变亮度 变暗
     */
    public void changeLight2Show() {
        // The mirror of changeLight2close, fading from 1 to 0.4; callers run it when they show the
        // popup.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation1) {
                lp.alpha = (Float) animation1.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * Must be set before any action button is tapped; cancel does not use it.
     */
    private DoActionInterface doActionInterface;

    /**
     * 弹窗点击回调接口定义
     */
    public interface DoActionInterface {
        void doChoseAction(int positon);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
