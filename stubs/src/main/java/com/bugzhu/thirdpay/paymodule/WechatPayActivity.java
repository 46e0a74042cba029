// Stand-in for the third-pay module's WeChat Pay screen: hands the order it is given to WeChat (whose stand-in opens
// the app's own wxapi.WXPayEntryActivity), listens for that screen's "we.chat.pay" broadcast and turns its errCode
// into the result the callers read: 0 → 802 paid, -2 → 816 cancelled, else 824 payment error.
package com.bugzhu.thirdpay.paymodule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatPayActivity extends Activity {
    private final BroadcastReceiver payResult = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int errCode = intent.getIntExtra("errCode", -1);
            WechatPayActivity.this.setResult(errCode == 0 ? 802 : errCode == -2 ? 816 : AlipayClientActivity.RESULT_PAY_ERROR);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Wechat order = (Wechat) getIntent().getSerializableExtra("wechat");
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packages;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        registerReceiver(payResult, new IntentFilter("we.chat.pay"));
        WXAPIFactory.createWXAPI(this, order.appid).sendReq(req);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payResult);
        super.onDestroy();
    }
}
