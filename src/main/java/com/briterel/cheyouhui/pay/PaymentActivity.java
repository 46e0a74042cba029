/*
 * Runs one payment for an order passed in through the launching Intent, with the method chosen by
 * the "pay_way" extra. onCreate reads the extras in initView, which calls doConfirmPay to post the
 * order to the server. The server reply either finishes the activity at once or hands off to a
 * WeChat, Alipay or quick-pay screen started with request code 100. onActivityResult then forwards
 * that screen's result code (802 success, 816 login expired, 824 error) back to this activity's
 * caller. The same three codes are set directly when the server call itself decides the outcome.
 */
package com.briterel.cheyouhui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.bugzhu.thirdpay.paymodule.Wechat;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.google.gson.Gson;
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

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends BaseActivity {

    /**
     * Order number sent to the server and passed on to the quick-pay screen.
     */
    private String order_sn;

    private int pay_way;  //支付方式
    private int pay_type; //支付类型
    private String payMoney;
    private String paypoint;
    private String scene;
    private String scene_id;
    private String shop_id;

    /**
     * Starts as "0" but is overwritten by the "is_member" extra, which may be null. It is not sent
     * with the payment request.
     */
    private String is_member = "0";

    private String paypwd = "";

    private int isFrom = 0;

    private Wechat wechat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // This dialog stays up through the network call and the child payment screen. It is only
        // dismissed in onDestroy.
        dialogShow();
        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(this, getString(R.string.operation_error), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A missing extra gives -1 and closes the screen with no result set. The caller then
            // receives the default canceled result.
            pay_way = getIntent().getIntExtra("pay_way", -1);  // 1:微信支付 2:支付宝支付 3:余额支付 4:快捷支付
            if (pay_way == -1) {
                finish();
            } else {
                isFrom = intent.getIntExtra("isFrom", 0);
                paypwd = intent.getStringExtra("paypwd");
                payMoney = intent.getStringExtra("payMoney");
                shop_id = intent.getStringExtra("shop_id");
                paypoint = intent.getStringExtra("paypoint");
                // The -1 case has already returned above, so the default of 3 here never applies;
                // this read gives the same value as the first one.
                pay_way = intent.getIntExtra("pay_way", 3);
                order_sn = intent.getStringExtra("order_sn");
                pay_type = intent.getIntExtra("pay_type", 3);
                scene = intent.getStringExtra("scene");
                scene_id = intent.getStringExtra("scene_id");
                is_member = intent.getStringExtra("is_member");
                doPayment();
            }
        }
    }

    private void initData() {

    }

    private void doPayment() {
        doConfirmPay();
    }

    /**
     * 确认支付操作
     */
    private void doConfirmPay() {
        // The header travels as one "key"/"value" pair naming the header and its value, rather
        // than as a name-to-value map.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        // The numeric method is sent as text, so pay_way 2 is posted as "2".
        params.put("type", String.valueOf(pay_way));
        params.put("paypwd", paypwd);
        params.put("order_sn", order_sn);
        params.put("trade_type", "APP");

        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.mine_buy_vip, headMap, new Gson().toJson(params), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // Switches on the field read in initView, so the server reply is interpreted by
                // the method the caller chose. A pay_way outside 1 to 4 matches no case, and the
                // activity stays open.
                switch (pay_way) {
                    case 1://微信支付
                        wechat = new Wechat();
                        Intent it = new Intent();
                        it.setClass(PaymentActivity.this, WechatPayActivity.class);
                        // Every child screen uses request code 100, which is the only code
                        // onActivityResult handles.
                        startActivityForResult(it, 100);
                        break;
                    case 2://支付宝支付
                        JsonUtil.getInstance();
                        // The reply's data field holds the order string that the Alipay screen
                        // receives as the "alipay" extra.
                        BalanceBean bean = JsonUtil.jsonObj(result, BalanceBean.class);
                        String alipay = bean.getData();
                        Intent itAlipay = new Intent();
                        itAlipay.setClass(PaymentActivity.this, AlipayClientActivity.class);
                        itAlipay.putExtra("alipay", alipay);
                        startActivityForResult(itAlipay, 100);
                        break;
                    case 3: //余额支付
                        // Balance payment is complete once the server accepts it, so success (802)
                        // is reported straight away with no child screen.
                        setResult(802);
                        finish();
                        break;
                    case 4: //快捷支付
                        JsonUtil.getInstance();
                        BalanceBean aliBean = JsonUtil.jsonObj(result, BalanceBean.class);
                        // For quick pay the data field carries HTML, forwarded as "visa_html"
                        // together with the order number.
                        String visaHtml = aliBean.getData();
                        Intent it2 = new Intent();
                        it2.putExtra("order_sn", order_sn);
                        it2.putExtra("visa_html", visaHtml);
                        startActivityForResult(it2, 100);
                        break;

                }
            }

            @Override
            public void onLogin(String result) {
                // 816 tells the caller that the session expired before the login screen is opened.
                setResult(816);
                startActivity(new Intent(PaymentActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                Toast.makeText(PaymentActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                // The server's message is shown first, then the error code 824 is returned to the
                // caller.
                setResult(824);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than the three known ones still finishes the activity, but leaves
        // the caller's result at its default.
        if (requestCode == 100) {
            if (resultCode == 802) {  //支付成功
                setResult(resultCode);
            } else if (resultCode == 816) { //登录过期
                setResult(resultCode);
            } else if (resultCode == 824) {  //支付错误
                // Only the error case shows a message here. Success and expiry are passed on
                // silently for the caller to handle.
                Toast.makeText(this, getString(R.string.alipay_order_error), Toast.LENGTH_SHORT).show();
                setResult(resultCode);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDismiss();
    }
}
