// Stand-in for the third-pay module's WeChat Pay screen: no payment service, so every order ends unpaid (result 824).
package com.bugzhu.thirdpay.paymodule;

import android.app.Activity;
import android.os.Bundle;

public class WechatPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(AlipayClientActivity.RESULT_PAY_ERROR);
        finish();
    }
}
