/*
 * Builds the account settings screen and handles its actions. On creation it shows the masked
 * phone number, the Glide image cache size, the app's version name and the WeChat and QQ binding
 * icons. Most rows open another screen. Clearing the cache goes through a confirmation dialog,
 * then a delayed static handler re-runs iniView so the size label refreshes. Logging out resets
 * the login state held in MyApplication and opens LoginActivity. onRestart refreshes the phone
 * number and binding icons from LoginHelper's user info when the user comes back from another
 * screen.
 */
package com.briterel.cheyouhui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.util.GlideCacheUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.lang.ref.WeakReference;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_out)
    LinearLayout llOut;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_pay_psd)
    LinearLayout llPayPsd;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.tv_out)
    TextView tvOut;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_relate)
    LinearLayout llRelate;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.ll_login_psd)
    LinearLayout llLoginPsd;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;

    /**
     * Size string from GlideCacheUtil. It is reassigned on every iniView run, including the re-run
     * after clearing.
     */
    private String cache = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iniView is also called again from MyHandler after the cache is cleared, so it must stay
        // safe to run more than once on the same views.
        iniView();
        initData();
        initListener();
    }


    private void iniView() {
        changePhone();

        cache = GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
        // A null or empty size from getCacheSize is shown as "0M" instead of a blank label.
        tvCache.setText(SomeUtil.isStrNull(cache) ? "0M" : cache);

        // Shows the versionName from PackageManager, or an empty label if the lookup throws.
        tvVersion.setText(qiGetPackageName());

        qiChangeThree();
    }

    private void initData() {
    }

    private void initListener() {
        // Rows that only navigate start their target screen without extras. Rows that reuse a
        // screen, such as ChangeCodeActivity or BrowserActivity, tell it what to show through
        // extras.
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MessageNoticeActivity.class));
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, ChangePhoneActivity.class);
                startActivity(it);
            }
        });
        llRelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, MineLinksActivity.class));
            }
        });
        llPayPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, ChangeCodeActivity.class);
                // ChangeCodeActivity gets an "isFrom" extra. The pay-password row sends "1" or "2"
                // depending on this isStrNull check, and the login-password row sends "0".
                if (SomeUtil.isStrNull("")) {
                    it.putExtra("isFrom", "1");
                } else it.putExtra("isFrom", "2");
                startActivity(it);
            }
        });
        llLoginPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, ChangeCodeActivity.class);
                it.putExtra("isFrom", "0");
                startActivity(it);
            }
        });
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disPlayTwoDialog();
            }
        });
        llAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BrowserActivity takes a "title" and a "url" extra. This row and the about row
                // differ only in those two values.
                Intent intent = new Intent(SettingActivity.this, BrowserActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", URLAPI.mine_agree);
                startActivity(intent);
            }
        });
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
            }
        });
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, BrowserActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", URLAPI.mine_about_us);
                startActivity(intent);
            }
        });
        llOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the login way to 0 means SplashActivity.hideLogin attempts no silent
                // login on the next launch, because it acts only on ways 1 and 2. With the
                // default-login flag false, the splash screens route to LoginActivity.
                MyApplication.getInstance().setIsDefaultLogin(false);
                MyApplication.getInstance().setToken("");
                MyApplication.getInstance().setLoginWay(0);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * The confirmation dialog cannot be dismissed with back. md_tv2 only closes it, and md_tv3
     * starts the clearing.
     */
    private void disPlayTwoDialog() {
        final Dialog myDialog;
        myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        md_tv1.setText("确定清除本地缓存？");
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMessage("正在清理中...");
                // After clearDiskCache, a new MyHandler is stored in the static field before
                // myRunnable is posted, because the runnable reads that field when it runs. About
                // 1800 ms later, the handler posts "清理完毕" and re-runs iniView to show the new
                // size.
                GlideCacheUtil.getInstance().clearImageDiskCache(SettingActivity.this);
                myHandler = new MyHandler(SettingActivity.this);
                myHandler.postDelayed(myRunnable, 1800);
                myDialog.dismiss();
            }
        });
    }


    /**
     * Returns the installed package's versionName. Any exception during the lookup yields "".
     */
    private String qiGetPackageName() {
        PackageManager pm = getPackageManager();
        PackageInfo info;
        String s = "";
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
            s = info.versionName;
        } catch (Exception localException) {
            s = "";
        }
        return s;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the phone and binding icons are refreshed here, so changes made on
        // ChangePhoneActivity or MineLinksActivity show up on return. The cache and version labels
        // are not re-read.
        changePhone();
        qiChangeThree();
    }


    /**
     * Each icon uses its "_n" image when there is no user info or the matching account field is
     * empty, and its "_s" image otherwise. For example, user info with a WeChat value and an empty
     * QQ value gives icon_set_weixin_s and icon_set_qq_n.
     */
    private void qiChangeThree() {
        if (LoginHelper.getUserInfo() == null) {
            ivWeixin.setImageResource(R.mipmap.icon_set_weixin_n);
            ivQq.setImageResource(R.mipmap.icon_set_qq_n);
        } else {
            if (SomeUtil.isStrNull(LoginHelper.getUserInfo().getWechat())) {
                ivWeixin.setImageResource(R.mipmap.icon_set_weixin_n);
            } else {
                ivWeixin.setImageResource(R.mipmap.icon_set_weixin_s);
            }
            if (SomeUtil.isStrNull(LoginHelper.getUserInfo().getQq())) {
                ivQq.setImageResource(R.mipmap.icon_set_qq_n);
            } else {
                ivQq.setImageResource(R.mipmap.icon_set_qq_s);
            }
        }
    }


    /**
     * Passes the user's sjh value through SomeUtil.anonymousMoble. With no user info the label is
     * cleared.
     */
    private void changePhone() {
        if (LoginHelper.getUserInfo() != null) {
            tvPhone.setText(SomeUtil.anonymousMoble(LoginHelper.getUserInfo().getSjh()));
        } else {
            tvPhone.setText("");
        }
    }


    /**
     * Static so that myRunnable, which is itself static, can reach it. It is replaced on each
     * clearing, and the runnable uses whichever handler is current when it fires.
     */
    private static MyHandler myHandler;
    private static final Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };


    /**
     * Holds the activity only through a WeakReference. If the activity has been collected by the
     * time the message arrives, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SettingActivity> mActivty;

        public MyHandler(SettingActivity activity) {
            mActivty = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.displayMessage("清理完毕");
                activity.iniView();
            }
        }
    }

}
