/*
 * Receives WeChat Pay results and forwards them as an app broadcast with action we.chat.pay and an
 * int extra errCode. The intent is handed to the SDK on creation and on each new intent, and the
 * SDK calls onResp; onResp broadcasts and then finishes the activity.
 */
package com.briterel.cheyouhui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent in step with the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("tag", "onPayFinish, errCode = 1");
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes 0, -1 and -2 are passed on unchanged; any other code is reported as -1.
		switch (resp.errCode) {
			case -2:
				sendBroadcast(new Intent("we.chat.pay").putExtra("errCode", -2));
				break;
			case -1:
				sendBroadcast(new Intent("we.chat.pay").putExtra("errCode", -1));
				break;
			case 0:
				sendBroadcast(new Intent("we.chat.pay").putExtra("errCode", 0));
				break;
			default:
				sendBroadcast(new Intent("we.chat.pay").putExtra("errCode", -1));
				break;
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity without sending any broadcast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finish();
				return true;
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
