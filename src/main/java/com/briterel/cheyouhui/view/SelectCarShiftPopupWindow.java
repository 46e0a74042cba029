/*
 * Presents a popup with three choices over the activity and dims the host window while it is
 * shown. initView inflates the layout and maps the three text rows to the integer choices 0, 1 and
 * 2 through DoActionInterface. The close icon dismisses without reporting a choice.
 * changeLight2Show runs during construction and the dismiss listener runs changeLight2close, so
 * the window's alpha goes from 1.0 to 0.4 and back through the shared lp attributes.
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

public class SelectCarShiftPopupWindow extends PopupWindow {

    private View myView;

    private ImageView ivClose;
    private TextView mdTv1;
    private TextView mdTv2;
    private TextView mdTv3;

    private Activity context;
    private WindowManager.LayoutParams lp;
    private Window window;

    private DoActionInterface doActionInterface;

    /**
     * window should be the host activity's window. Its attributes are captured and dimmed before
     * this constructor returns.
     */
    public SelectCarShiftPopupWindow(Activity context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.popup_layout_select_car_level, null);

        ivClose = (ImageView) myView.findViewById(R.id.iv_close);

        mdTv1 = (TextView) myView.findViewById(R.id.md_tv1);
        mdTv2 = (TextView) myView.findViewById(R.id.md_tv2);
        mdTv3 = (TextView) myView.findViewById(R.id.md_tv3);

        // Close reports nothing to the callback; it only triggers the dismiss listener.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row reports its position, 0 for this first row, and then dismisses. The callback
        // must already be set or this tap throws a NullPointerException.
        mdTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction(0);
                dismiss();
            }
        });
        mdTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction(1);
                dismiss();
            }
        });
        mdTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doChoseAction(2);
                dismiss();
            }
        });
        this.setContentView(myView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key dismiss the popup. Outside-touchable, with the transparent
        // background below, lets outside taps dismiss it too.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // lp refers to the window's own attribute object. Each change still needs
        // window.setAttributes before it takes effect.
        lp = window.getAttributes();
        // Dimming starts at construction, before any call that shows the popup.
        changeLight2Show();
        // This runs for any dismissal, whether by choice, close icon, outside tap or back.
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
        // Interpolates from 0.4 to 1.0 over 300 ms. Each update writes the value into lp.alpha and
        // reapplies it to window.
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
        // Fades from 1.0 to 0.4 over 300 ms using the same lp and window as changeLight2close.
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
         * choice is 0, 1 or 2, matching md_tv1, md_tv2 and md_tv3.
         */
        void doChoseAction(int choice);
    }

}
