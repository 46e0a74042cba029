/*
 * Shows one car's detail page inside a WebView, loading a URL that the caller passes in the
 * Intent. initView reads the extras and configures the WebView. Every onResume reloads that URL
 * and shows a loading dialog, which closes when the page finishes or when a handler message
 * arrives 600 ms later, whichever comes first. When the "authenty" extra is false, the title bar
 * offers an edit action that opens MineCarsAddActivity for the same car id. The back key steps
 * through WebView history first, then opens the main or login screen and finishes.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.WebViewClientHandle;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;

import java.lang.ref.WeakReference;

public class MineCarsDetailActivity extends BaseActivity implements WebViewClientHandle{
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Defaults to true, so the edit action stays hidden unless the caller explicitly passes
     * "authenty" as false.
     */
    private boolean isAuthenty=true;
    /**
     * Overwritten in initView by the "car_id" extra, which is null if the caller did not send one;
     * it is forwarded unchanged to the edit screen.
     */
    private String carId="";
    private String title,url;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_cars_detail;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("爱车详情");
        // The right title-bar text becomes the edit action only when isAuthenty is false at the
        // time this runs.
        if(!isAuthenty) {
            mTvRight.setText("编辑");
            mTvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        this.finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        // The add screen is reused for editing: it receives isFrom 1 together with the car id of
        // this page.
        Intent intent = new Intent(this,MineCarsAddActivity.class);
        intent.putExtra("isFrom",1);
        intent.putExtra("car_id",carId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        // A missing "authenty" extra falls back to true, matching the field default.
        isAuthenty = getIntent().getBooleanExtra("authenty",true);
        carId = getIntent().getStringExtra("car_id");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        /*
        * setWebViewClient
        * */
        webView.setWebViewClient(new MyWebViewClient(this, this));
        // Downloads are not saved here; the listener hands the link to whatever app handles
        // ACTION_VIEW for that URI.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // setDisplayZoomControls exists only from API 11, so the guard keeps older devices from
        // failing; pinch zoom stays on while the on-screen buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            //setDisplayZoomControls 隐藏WebView缩放按钮
            webSettings.setDisplayZoomControls(false);
        }
    }

    /**
     * Static, so it holds no activity reference; it posts to whichever handler myHandler points at
     * when it runs, and loadUrl assigns a fresh handler just before posting it.
     */
    private static final Runnable myRunnable = new Runnable() {
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    private static MyHandler myHandler;

    /**
     * The weak reference lets a delayed message arrive after the activity is gone; if the activity
     * has been collected, the dismiss is skipped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MineCarsDetailActivity> mActivty;

        public MyHandler(MineCarsDetailActivity activity) {
            mActivty = new WeakReference<MineCarsDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MineCarsDetailActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dialogDismiss();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onUrlString(int tag, String url) {
    }
    public class MyWebViewClient extends WebViewClient {
        private Activity activity;
        private WebViewClientHandle mWebViewClientHandle;

        public MyWebViewClient(Activity activity,
                               WebViewClientHandle webViewClientHandle) {
            this.activity = activity;
            this.mWebViewClientHandle = webViewClientHandle;

        }

        /**
         * Together with the 600 ms timer, this closes the dialog shown by loadUrl or by link
         * navigation, whichever happens first.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ((MineCarsDetailActivity) activity).dialogDismiss();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs that start with "tel:" go to the handle, with tag 2, e.g. "tel:10086".
            // Every other link opens in this same WebView with the dialog shown, and returning
            // true means the WebView itself never handles the original navigation.
            if (url.indexOf("tel:") == 0) {

                mWebViewClientHandle.onUrlString(2, url);
            } else {
                ((MineCarsDetailActivity) activity).dialogShow();
                view.loadUrl(url);
            }
            return true;

        }

    }

    /**
     * Runs on every onResume, so returning from the edit screen reloads the page from the start. A
     * load exception is only printed, and the dialog is still shown and timed.
     */
    private void loadUrl() {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
        * 显示加载框，600毫秒后自动关闭
        * */
        dialogShow();
        myHandler = new MyHandler(this);
        myHandler.postDelayed(myRunnable, 600);
    }


    /**
     * ACTION_DIAL only fills in the dialer without placing a call; the resolveActivity check skips
     * startActivity when no app can handle it.
     */
    public void dialPhoneNumber(String phoneCall) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneCall));
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is nulled in onDestroy, so the lifecycle callbacks check for null first.
        if (webView != null) {
            webView.onResume();
        }
        loadUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here: it goes back within page history if possible,
            // otherwise it leaves the screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                qiGo();
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The next screen depends on the application-wide default-login flag: MainActivity when it is
     * set, LoginActivity otherwise.
     */
    private void qiGo() {
        Intent mainIntent = new Intent();
        if (MyApplication.getInstance().getIsDefaultLogin()) {
            mainIntent.setClass(this, MainActivity.class);
        } else {
            mainIntent.setClass(this, LoginActivity.class);
        }
        startActivity(mainIntent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying releases the WebView's resources; setting the field to null makes the
            // null checks in onResume and onPause skip it afterwards.
            webView.destroy();
            webView = null;
        }
    }
}
