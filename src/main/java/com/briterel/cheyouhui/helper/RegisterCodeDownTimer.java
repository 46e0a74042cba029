/*
 * Counts down on a registration-code button. Construction only disables clicks and keeps the
 * view's current look. Each tick shows the remaining time through the time_code_return format, and
 * finishing re-enables the button with the retry label, the register default background and black
 * text.
 */
package com.briterel.cheyouhui.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

public class RegisterCodeDownTimer extends CountDownTimer {
    private Context context;
    private TextView textView = null;

    /**
     * 在构建CountDownTimer对象的时候一定要指定这俩个参数
     *
     * @param millisInFuture    总的时间
     * @param countDownInterval 一次的时间间隔
     */
    public RegisterCodeDownTimer(long millisInFuture, long countDownInterval, Context context, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        // Unlike ChangeCodeDownTimer, no waiting background or colour is set here, so the view
        // keeps whatever style it had during the countdown.
        textView.setClickable(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 125,000 ms is 125 s, giving hour 0, minute 2 and second 5. The middle
        // branch then shows 2, the time_minus label, and 5.
        long second = (millisUntilFinished / 1000) % 60;
        long minute = ((millisUntilFinished / 1000) / 60) % 60;
        long hour = (millisUntilFinished / 1000) / 3600;
        if (hour == 0) {
            if (minute == 0) {
                textView.setText(String.format(context.getString(R.string.time_code_return), String.valueOf(second)));
            } else {
                textView.setText(String.format(context.getString(R.string.time_code_return), minute + " " + context.getString(R.string.time_minus) + " " + second));
            }
        } else {
            textView.setText(String.format(context.getString(R.string.time_code_return), hour + " " + context.getString(R.string.time_hour) + " " + minute + " " + context.getString(R.string.time_minus) + " " + second));
        }
    }

    @Override
    public void onFinish() {
        textView.setText(context.getString(R.string.time_code_get_again));
        textView.setBackgroundResource(R.drawable.shape_register_verification_default);
        textView.setTextColor(context.getResources().getColor(R.color.textBlack1));
        textView.setClickable(true);
        cancel();
    }
}
