/*
 * Shows one web page in a WebView and decides how the user leaves it. onCreate takes the title and
 * URL from the extras, lets an ad record override both, sets up the WebView and starts loading.
 * The toolbar back button and the hardware back key both end in goBack, which walks the page
 * history before leaving. Pages that ask to dial come back through onUrlString.
 */
package com.briterel.cheyouhui.activity.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;

/**
 * H5 page: extras "url" + "title", or the ad record "advertising". With "type" 1 the page was
 * opened from the splash ad, so leaving it goes on to the main or the login screen.
 */
public class BrowserActivity extends BaseActivity implements WebViewClientHandle {
    @BindView(R.id.web_view)
    WebView webView;
    private String title, url;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_cars_detail;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // When the ad record is present, its two fields replace whatever title and url extras were
        // sent.
        HomeCarouselBean.Records advertising = (HomeCarouselBean.Records) getIntent().getSerializableExtra("advertising");
        if (advertising != null) {
            title = advertising.getGgmc();
            url = advertising.getLjdz();
        }
        webView.setWebViewClient(new MyWebViewClient(this, this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a URL the page stays blank and no loading dialog is shown.
        if (url != null) {
            dialogShow();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onUrlString(int webViewType, String url) {
        // The URL goes to the dialer unchanged and webViewType is not read. The resolveActivity
        // check skips startActivity when no app handles ACTION_DIAL, since starting it would
        // otherwise throw.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed, so the system never closes the screen by itself; goBack
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, after following two links, two back presses step back through the history and
     * the third leaves; only then is type checked.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (type == 1) {
            boolean isDefaultLogin = MyApplication.getInstance().getIsDefaultLogin();
            startActivity(new Intent(this, isDefaultLogin ? MainActivity.class : LoginActivity.class));
        }
        finish();
    }
}
