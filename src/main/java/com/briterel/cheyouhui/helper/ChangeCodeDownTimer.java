/*
 * Drives a countdown on a verification-code button. Constructing the timer greys the TextView out
 * and makes it unclickable, each tick writes the remaining time into the time_code_return format
 * string, and finishing restores the clickable yellow-text style with a retry label. The timer
 * does nothing until start() is called, as with any CountDownTimer.
 */
package com.briterel.cheyouhui.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.briterel.cheyouhui.R;

public class ChangeCodeDownTimer extends CountDownTimer {
    private Context context;
    private TextView textView = null;

    /**
     * 在构建CountDownTimer对象的时候一定要指定这俩个参数
     *
     * @param millisInFuture   总的时间
     * @param countDownInterval 一次的时间间隔
     */
    public ChangeCodeDownTimer(long millisInFuture, long countDownInterval, Context context, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        // The waiting style is applied here in the constructor, not in start(), so the view looks
        // disabled as soon as the timer object exists.
        textView.setBackgroundResource(R.drawable.shape_send_code_wait);
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        textView.setClickable(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 3,725,000 ms gives 3725 s: second is 5, minute is 62 % 60
        // = 2, hour is 1, and the hour branch is shown. 59,999 ms shows just 59.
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
        textView.setBackgroundResource(R.drawable.shape_send_code);
        textView.setTextColor(context.getResources().getColor(R.color.textYellowLogin));
        textView.setClickable(true);
        cancel();
    }
}
