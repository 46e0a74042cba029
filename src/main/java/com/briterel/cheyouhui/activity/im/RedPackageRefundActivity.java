/*
 * Shows one red-package refund notice, chosen by the "redPackageId" intent extra. onCreate calls
 * initView, which stores the id and resets the labels to their bare prefixes, and then initData.
 * initData requests the notice with the login token as a header. On success the notice time,
 * amount, arrival time and order number are filled in; a login response opens LoginActivity
 * instead.
 */
package com.briterel.cheyouhui.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.RedPackageRefundBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class RedPackageRefundActivity extends BaseActivity {


    /**
     * The nine views are injected by RedPackageRefundActivity_ViewBinding; of them, only the time,
     * money, refund-time and number views are written in this class.
     */
    @BindView(R.id.tv_information_title)
    TextView tvInformationTitle;
    @BindView(R.id.tv_information_time)
    TextView tvInformationTime;
    @BindView(R.id.tv_refund_title)
    TextView tvRefundTitle;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_unit)
    TextView tvRefundUnit;
    @BindView(R.id.tv_return_mode)
    TextView tvReturnMode;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_refund_time)
    TextView tvRefundTime;
    @BindView(R.id.tv_refund_num)
    TextView tvRefundNum;
    private String TAG = "redPackageRefundActivity";
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent.
     */
    private String dtbh = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_package_refund;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("通知详情");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Must run before initData, because the request is made only for the id stored here.
        dtbh = getIntent().getStringExtra("redPackageId");
        initUI();
    }

    private void initData() {
        // The request is sent only when SomeUtil.isBlank returns false for the id. Otherwise
        // the placeholders from initUI stay on screen.
        if (!SomeUtil.isBlank(dtbh))
            loadRedPackage();
    }

    /**
     * Empties the value views and keeps the label prefixes, so the screen shows blank fields until
     * a response arrives.
     */
    private void initUI() {
        tvInformationTime.setText("");
        tvRefundMoney.setText("");
        tvRefundTime.setText("到账时间:");
        tvRefundNum.setText("交易单号:");
    }
    private void updateUI() {
        tvInformationTime.setText("2018-01-03");
        tvRefundMoney.setText("7.68");
        tvRefundTime.setText("到账时间:2018-01-03");
        tvRefundNum.setText("交易单号:5164646458");
    }
    private void loadRedPackage() {
        // The header is passed as a map with a "key" entry naming it and a "value" entry holding
        // the token, the same shape getVipInfo in BindPhoneActivity uses.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("tzid", dtbh);
        // The id reaches the server as the tzid query parameter appended to the URL.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.red_package_refund + "?tzid=" + dtbh, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                RedPackageRefundBean redPackageRefundBean = JsonUtil.getInstance().jsonObj(result,RedPackageRefundBean.class);
                LogUtils.e(TAG,"...result:"+result);
                // Views change only when the response has a data object; otherwise the blanks from
                // initUI remain. The amount is shown as the raw je string, and the arrival time
                // and order number are appended after their prefixes.
                if (redPackageRefundBean.getData() != null){
                    tvInformationTime.setText(redPackageRefundBean.getData().getTzsj());
                    tvRefundMoney.setText(redPackageRefundBean.getData().getJe());
                    tvRefundTime.setText("到账时间:"+redPackageRefundBean.getData().getDzsj());
                    tvRefundNum.setText("交易单号:"+redPackageRefundBean.getData().getDdywid());
                }
            }

            @Override
            public void onLogin(String result) {
                // LoginActivity is started without finishing this screen, so going back from login
                // returns here.
                startActivity(new Intent(RedPackageRefundActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {

            }
        });

    }
}
