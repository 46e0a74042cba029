/*
 * Shows a share-target popup with four targets and a cancel row, reporting the chosen target to
 * DoActionInterface as an integer from 1 to 4 before dismissing. initView wires the rows, sets the
 * popup's size, focus and transparent background, and captures the window's lp attributes. Unlike
 * the constructors of the other popups, it does not call changeLight2Show, so the window is only
 * dimmed if that public method is called from outside. The dismiss listener still runs
 * changeLight2close, which animates alpha from 0.4 to 1.0 either way.
 */
package com.briterel.cheyouhui.view;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

public class SharePopupWindow extends PopupWindow {

    private View myView;

    private ImageView ivClose;
    private TextView mdTv1;
    private TextView mdTv2;
    private TextView mdTv3;

    private TextView tv_cancel;
    private TextView tv_weixin;
    private TextView tv_wxquan;
    private TextView tv_Sina;
    private TextView tv_qq;

    private Activity context;
    private WindowManager.LayoutParams lp;
    private Window window;

    private DoActionInterface doActionInterface;

    /**
     * window should be the host activity's window. Its attributes are captured, but it is not
     * dimmed during construction.
     */
    public SharePopupWindow(Activity context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.popup_layout_share, null);

        tv_cancel = (TextView) myView.findViewById(R.id.tv_cancel);
        tv_weixin = (TextView) myView.findViewById(R.id.tv_weixin);
        tv_wxquan = (TextView) myView.findViewById(R.id.tv_wxquan);
        tv_Sina = (TextView) myView.findViewById(R.id.tv_Sina);
        tv_qq = (TextView) myView.findViewById(R.id.tv_qq);

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets map to 1 to 4: tv_weixin is 1, tv_wxquan is 2, tv_Sina is 3 and tv_qq is
                // 4; no target sends 0. The callback must be set before a tap.
                doActionInterface.doChoseAction(1);
                dismiss();
            }
        });
        tv_wxquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doChoseAction(2);
                dismiss();
            }
        });
        tv_Sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doChoseAction(3);
                dismiss();
            }
        });
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionInterface.doChoseAction(4);
                dismiss();
            }
        });
        // Cancel dismisses without calling the callback.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(myView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets back close the popup. Outside-touchable, with the transparent background,
        // lets outside taps close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // lp is captured for both animations, but nothing here dims the window. changeLight2Show
        // must be called from outside if dimming is wanted.
        lp = window.getAttributes();

        // This runs on every dismissal and brightens the window from 0.4 to 1.0, whether or not it
        // was dimmed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    /**
     * 关闭窗口时调用
     */
    public void changeLight2close() {
        // Raises alpha from 0.4 to 1.0 over 300 ms, writing each frame into lp and reapplying it
        // to window.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1.0f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 显示窗口时调用
     */
    public void changeLight2Show() {
        // Lowers alpha from 1.0 to 0.4 over 300 ms. In this class it runs only when called from
        // outside.
        ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        /**
         * choice is 1 to 4, in the order tv_weixin, tv_wxquan, tv_Sina, tv_qq.
         */
        void doChoseAction(int choice);
    }

}
