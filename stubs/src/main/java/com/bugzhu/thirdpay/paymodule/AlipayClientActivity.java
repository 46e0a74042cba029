// Stand-in for the third-pay module's Alipay screen: no payment service, so the order it is handed ends unpaid (result 824).
package com.bugzhu.thirdpay.paymodule;

import android.app.Activity;
import android.os.Bundle;

public class AlipayClientActivity extends Activity {
    /** Result codes the callers read: 802 paid, 816 cancelled, 824 payment error. */
    static final int RESULT_PAY_ERROR = 824;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_PAY_ERROR);
        finish();
    }
}
