/*
 * Shows the user's wallet balance and links to the recharge, withdrawal and account-detail
 * screens. On creation, iniView does nothing; initData then fetches the balance from mine_ye,
 * sending the login token as a header; finally initListener attaches the click handlers. A
 * successful fetch writes the balance to the screen and to the cached user info, which the success
 * screen reads later. onResume fetches again only when the shared AppConfig.isMineWalletRefesh
 * flag is set, and clears the flag first so that each set causes one reload.
 */
package com.briterel.cheyouhui.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：
 * <p>    我的钱包
 * <p/>
 */

public class MineWalletActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_mywallet_recharge)
    LinearLayout llMywalletRecharge;
    @BindView(R.id.ll_mywallet_forbe)
    LinearLayout llMywalletForbe;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base status-bar setup, so this textBlack1 tint at alpha 16 replaces
        // whatever color the base applied.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.textBlack1), 16);
    }

    @Override
    public void initTitle() {
        super.initTitle();

    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Closes this screen after the base back handling runs.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniView();
        initData();
        initListener();
    }

    private void iniView() {


    }

    private void initData() {

        // Header pair: the name x-auth-token under "key" and the stored login token under "value".
        // The list screens build the same pair.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("wallet", "...result:" + result);
                dialogDismiss();
                JsonUtil.getInstance();
                BalanceBean balanceBean = JsonUtil.jsonObj(result, BalanceBean.class);
                // A non-empty balance such as "12.50" is shown as is and also stored as the cached
                // zhye. An empty or missing value shows 0.00 and leaves the cache unchanged.
                if (!SomeUtil.isStrNull(balanceBean.getData())) {
                    tvMoney.setText(balanceBean.getData());
                    LoginHelper.getUserInfo().setZhye(balanceBean.getData());
                } else {
                    tvMoney.setText("0.00");
                }
            }

            @Override
            public void onLogin(String result) {
                // The response asked for a login, so open the login screen and close this one;
                // going back from login does not return here.
                startActivity(new Intent(MineWalletActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // On failure the amount already on screen stays as it was, and only the message is
                // shown.
                displayMessage(strMsg);
            }
        });

    }

    private void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's right text opens the account-detail list.
                startActivity(new Intent(MineWalletActivity.this, MineWalletListActivity.class));
            }
        });

        llMywalletRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen. Coming back reloads the balance only if the shared
                // refresh flag was set meanwhile.
                startActivity(new Intent(MineWalletActivity.this, MineRechargeActivity.class));
            }
        });

        // 提现
        llMywalletForbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletActivity.this, MineWithdrawalActivity.class));
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Check and clear. The flag is static, so clearing it before initData means one set
        // triggers exactly one reload, whichever wallet instance resumes first.
        if (AppConfig.isMineWalletRefesh) {
            AppConfig.isMineWalletRefesh = false;
            initData();
        }
    }


}
