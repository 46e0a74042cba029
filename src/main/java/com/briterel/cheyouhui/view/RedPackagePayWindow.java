/*
 * Shows a payment-method popup with an amount, three payment rows and a pay button, and dims the
 * host activity's window while it is up. The constructor builds the view in initView and then
 * fills in the amount text. Tapping a row moves the single checked icon and sets a payment code in
 * selectPay. The pay button passes that code to the DoActionInterface callback and dismisses.
 * Dimming starts during construction through changeLight2Show, and the dismiss listener calls
 * changeLight2close to bring the window back.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

import java.util.ArrayList;
import java.util.List;

public class RedPackagePayWindow extends PopupWindow {

    private View myView;

    private TextView tv_title;
    private TextView tv_amount;
    private ImageView iv_close;

    private LinearLayout ll_weixin;
    private LinearLayout ll_alipay;
    private LinearLayout ll_yue;

    private ImageView iv_weixin;
    private ImageView iv_ali;
    private ImageView iv_yue;

    private Button btn_pay;
    private TextView tv_yue;

    /**
     * Icons kept in row order so isSelect can index them: 0 is iv_weixin, 1 is iv_ali and 2 is
     * iv_yue.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Index of the currently checked icon. It starts at 0 to match the initial code "03" in
     * selectPay.
     */
    private int isSelect = 0;
    /**
     * Code handed to the callback on pay: row 0 gives "03", row 1 gives "02" and row 2 gives "01".
     */
    private String selectPay = "03";

    private Activity context;
    /**
     * Taken from window once in initView, then changed in place by both animations and written
     * back on every frame.
     */
    private WindowManager.LayoutParams lp;
    private Window window;

    private DoActionInterface doActionInterface;

    public RedPackagePayWindow(Activity context, Window window, String amount) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
        // This must come after initView, because tv_amount is only looked up there. The amount is
        // shown exactly as passed.
        tv_amount.setText(amount);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.popup_layout_red_package_pay, null);

        tv_title = (TextView) myView.findViewById(R.id.tv_title);
        tv_amount = (TextView) myView.findViewById(R.id.tv_amount);

        iv_close = (ImageView) myView.findViewById(R.id.iv_close);

        ll_weixin = (LinearLayout) myView.findViewById(R.id.ll_weixin);
        ll_alipay = (LinearLayout) myView.findViewById(R.id.ll_alipay);
        ll_yue = (LinearLayout) myView.findViewById(R.id.ll_yue);

        iv_weixin = (ImageView) myView.findViewById(R.id.iv_weixin);
        iv_ali = (ImageView) myView.findViewById(R.id.iv_ali);
        iv_yue = (ImageView) myView.findViewById(R.id.iv_yue);
        tv_yue = (TextView) myView.findViewById(R.id.tv_yue);

        btn_pay = (Button) myView.findViewById(R.id.btn_pay);

        // Clearing first keeps the three icons at indexes 0 to 2, which the row listeners depend
        // on.
        imageViews.clear();
        imageViews.add(iv_weixin);
        imageViews.add(iv_ali);
        imageViews.add(iv_yue);

        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only acts when another row is checked: it unchecks the old icon, moves the
                // index and checks the new one. Example: with isSelect 2, a tap unchecks iv_yue,
                // sets isSelect to 0 and checks iv_weixin. Tapping the already checked row changes
                // no icon.
                if (isSelect == 1 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 0;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "03";
            }
        });

        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same swap aimed at index 1. From isSelect 0 it unchecks iv_weixin,
                // checks iv_ali and then sets the code to "02".
                if (isSelect == 0 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 1;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "02";
            }
        });

        ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same swap aimed at index 2, ending with the code "01".
                if (isSelect == 0 || isSelect == 1) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 2;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "01";
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDoActionInterface must be called before the user can tap, because the
                // callback is used without a null check. The callback runs before dismiss, so the
                // window is still dimmed while it executes.
                doActionInterface.doChoseAction(selectPay);
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends no code to the callback; only the dismiss listener runs.
                dismiss();
            }
        });

        this.setContentView(myView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back. Outside-touchable, together with
        // a background drawable, lets taps outside close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The colour is fully transparent, so only the inflated layout is visible.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        lp = window.getAttributes();
        // Dimming begins here, at construction, not when the popup is shown.
        changeLight2Show();
        // Every way of dismissing ends here: pay, close, an outside tap or back.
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
        // Animates alpha from 0.4 up to 1.0 over 300 ms and reapplies lp on each frame. With the
        // default easing, the midpoint is about 0.7. The animation starts from 0.4 whatever the
        // current alpha is.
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
        // The reverse of changeLight2close: alpha goes from 1.0 down to 0.4, leaving the activity
        // window at 40% opacity behind the popup.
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
         * type is one of "03", "02" or "01", depending on the row checked when pay was tapped.
         */
        void doChoseAction(String type);
    }

}
