/*
 * Confirms a finished recharge or withdrawal by showing the amount and the account balance. mInit
 * reads isFrom and money from the launching intent and picks the labels. It first shows the
 * balance cached in the user info. mLoad then fetches the current balance from mine_ye and
 * overwrites both that text and the cache. mListener attaches no handlers.
 */
package com.briterel.cheyouhui.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  充值或者提现成功
 * <p>
 */

public class MineWalletSuccessActivity extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_recharge_tips)
    TextView tvRechargeTips;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_money_mark)
    TextView tvMoneyMark;

    /**
     * 0充值成功 1提现成功
     */
    private String isFrom = "0";
    /**
     * Amount text taken from the intent. A null or empty extra falls back to 0.00 in mInit.
     */
    private String money = "0.00";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wallet_success;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Only "1" gives the withdrawal title; any other value gives the recharge title.
        if ("1".equals(isFrom)) {
            mTvTitle.setText("提现成功");
        } else {
            mTvTitle.setText("充值成功");
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // getStringExtra returns null when the extra is absent, and the "1".equals check below
        // treats null as a recharge.
        isFrom = getIntent().getStringExtra("isFrom");
        money = getIntent().getStringExtra("money");
        if ("1".equals(isFrom)) {
//          提现
            tvRemark.setText("提现成功");
            tvMoneyMark.setText("提现金额");
            // The extra tips line appears only for withdrawals.
            tvRechargeTips.setVisibility(View.VISIBLE);
        } else {
//          充值
            tvRemark.setText("充值成功");
            tvMoneyMark.setText("充值金额");
            tvRechargeTips.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers both null and "", so price_format always receives a string.
        if (TextUtils.isEmpty(money)) {
            money = "0.00";
        }
        //充值或提现金额
        tvMoney.setText(String.format(getString(R.string.price_format), money));
        //账户余额
        tvBalance.setText(String.format(getString(R.string.price_format), LoginHelper.getUserInfo().getZhye()));


    }

    private void mLoad() {

        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        // Same balance request as the wallet screen. It replaces the cached balance shown by mInit
        // with the server's value.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil.getInstance();
                BalanceBean balanceBean = JsonUtil.jsonObj(result, BalanceBean.class);

                // A non-empty result updates the text and the cached zhye. An empty result shows
                // 0.00 but leaves the cache unchanged.
                if (!SomeUtil.isStrNull(balanceBean.getData())) {
                    tvBalance.setText(String.format(getString(R.string.price_format), balanceBean.getData()));
                    LoginHelper.getUserInfo().setZhye(balanceBean.getData());
                } else {
                    tvBalance.setText(String.format(getString(R.string.price_format), "0.00"));
                }
            }

            @Override
            public void onLogin(String result) {
                // The response asked for a login, so open the login screen and close this
                // confirmation.
                startActivity(new Intent(MineWalletSuccessActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });

    }


    private void mListener() {

    }
}
