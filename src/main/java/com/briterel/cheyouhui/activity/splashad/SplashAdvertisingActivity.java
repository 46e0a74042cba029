/*
 * Shows the advertisement record passed from SplashActivity with a skip countdown that starts at
 * 4. A worker thread lowers qitime once per second and messages QiHandler. The handler updates the
 * label and leaves through qiGo when the count reaches 0. Tapping the image opens the ad in
 * BrowserActivity. Tapping the countdown skips to MainActivity or LoginActivity, using the same
 * login flag as the splash screen.
 */
package com.briterel.cheyouhui.activity.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;

/**
 * 广告页
 */

public class SplashAdvertisingActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    /**
     * Seconds left on the countdown. The worker thread writes it, and QiHandler reads it on the
     * main thread.
     */
    private int qitime = 4;

    private Thread qithread;

    private QiHandler qiHandler;

    private HomeCarouselBean.Records advertising;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splashadvertising;
    }


    private void initView() {
        advertising = (HomeCarouselBean.Records) getIntent().getSerializableExtra("advertising");
        if (advertising != null) {
            // Loads the record's getGgtp value into the image with a white placeholder drawable.
            // With no record, only the placeholder is shown.
            GlideImageLoader.getInstance().displayImageForDefault(this, advertising.getGgtp(), iv, false, R.drawable.shape_splash_default_white);
        } else {
            iv.setImageResource(R.drawable.shape_splash_default_white);
        }
        // The thread runs four one-second ticks: the label goes 4, 3, 2, 1, and on the tick that
        // reaches 0 the handler navigates instead of updating the label.
        qithread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (qitime != 0) {
                    try {
                        Thread.sleep(1000);
                        qitime--;
                        qiHandler.sendEmptyMessage(0);
                    } catch (Exception ignored) {

                    }
                }
            }
        });
        // The handler is created on the main thread before the thread starts, so it exists for the
        // first tick and handleMessage runs on the UI thread.
        qiHandler = new QiHandler();
        tvTime.setText("" + qitime);
        qithread.start();
    }

    private void initListener() {
        iv.setOnClickListener(this);
        llTime.setOnClickListener(this);
    }

    private void qiGo(boolean isgoadv) {
        Intent mainIntent = new Intent();
        // The browser receives the same "advertising" extra this screen got, plus type 1.
        if (isgoadv) {
            mainIntent.setClass(this, BrowserActivity.class);
            mainIntent.putExtra("advertising", getIntent().getSerializableExtra("advertising"));
            mainIntent.putExtra("type", 1);
        } else {
            // Uses the same MainActivity-or-LoginActivity choice as SplashActivity.qiGo, based on
            // the default-login flag at the moment of navigation.
            if (MyApplication.getInstance().getIsDefaultLogin()) {
                mainIntent.setClass(this, MainActivity.class);
            } else {
                mainIntent.setClass(this, LoginActivity.class);
            }
        }
        startActivity(mainIntent);
        SplashAdvertisingActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                qiGo(true);
                break;
            case R.id.ll_time:
                qiGo(false);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qithread != null) {
            qithread = null;
            qiHandler = null;
        }
    }


    public class QiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // After a tap has already started navigation and called finish, later ticks return
                // here, so the countdown does not navigate a second time.
                if (isFinishing()) {
                    return;
                }
                if (qitime == 0) {
                    qiGo(false);
                } else {
                    tvTime.setText("" + qitime);
                }
            } catch (Exception ignored) {

            }
        }
    }


}
