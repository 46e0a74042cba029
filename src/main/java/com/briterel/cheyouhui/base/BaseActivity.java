/*
 * Abstract base for the app's activities: onCreate inflates the subclass layout, binds ButterKnife
 * views and registers the activity with the MyApplication singleton, and every setContentView then
 * recolors the status bar. onStart looks up the shared title bar views, hides the optional
 * right-side controls, routes their clicks through onClick to overridable hooks and then calls
 * initTitle. onDestroy dismisses the dialog and cancels HTTP work keyed by this activity before
 * calling finishActivity, so subclasses that override lifecycle methods must call super to keep
 * that order.
 */
package com.briterel.cheyouhui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.util.DialogUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Returning 0 means no layout: onCreate then skips setContentView and ButterKnife binding but
     * still registers the activity.
     */
    public abstract int getLayoutId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every setContentView call, including ones a subclass makes later, so the
        // status bar tint is reapplied whenever the content is replaced.
        setStatusBar();
    }

    protected void setStatusBar() {
        // Uses the divider color, with 0x10 passed as StatusBarUtil's alpha argument.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.divider), 0x10);
    }

    public RelativeLayout mRlTitleBar;
    public ImageView mImgBack, mImgTitle, mImgRight;
    public TextView mTvTitle, mTvRight;
    public View mDivider;

    @Override
    protected void onStart() {
        // If a title bar view is missing, findViewById returns null and the first setVisibility
        // call throws. The catch swallows it and initTitle is never reached, so layouts without a
        // title bar still start but get no title setup.
        try {
            mRlTitleBar = (RelativeLayout) findViewById(R.id.titlebar);
            mImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
            mImgTitle = (ImageView) findViewById(R.id.titlebar_image_title);
            mTvTitle = (TextView) findViewById(R.id.titlebar_text_title);
            mTvRight = (TextView) findViewById(R.id.titlebar_tv_right);
            mImgRight = (ImageView) findViewById(R.id.titlebar_img_right);
            mDivider = findViewById(R.id.titlebar_divider);

            // Runs on every onStart, so returning to the activity hides the right-side controls
            // again before initTitle can show them.
            mImgTitle.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
            mImgRight.setVisibility(View.GONE);
            mImgBack.setOnClickListener(this);
            mImgRight.setOnClickListener(this);
            mTvRight.setOnClickListener(this);

            // Subclass hook for filling in the title; it runs only after all views above were
            // found and configured.
            initTitle();
        } catch (Exception e) {
        }

        super.onStart();
    }

    public void initTitle() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view that uses this activity as its
        // listener fall through with no action.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                onBackClick();
                break;
            case R.id.titlebar_img_right:
                onImgRClick();
                break;
            case R.id.titlebar_tv_right:
                onTvRClick();
                break;
        }
    }

    /**
     * 按钮点击事件
     */
    protected void onTvRClick() {
    }

    protected void onBackClick() {
    }

    protected void onImgRClick() {

    }

    protected void displayNoData() {
        ToastUtil.showShortToast(this, getString(R.string.display_no_data));
    }

    protected void displayPoorNet() {
        ToastUtil.showShortToast(this, getString(R.string.display_poor_net));
    }

    protected void displayNoNet() {
        ToastUtil.showShortToast(this, getString(R.string.display_no_net));
    }

    /**
     * No toast is shown when SomeUtil.isStrNull reports the text as null or empty.
     */
    protected void displayMessage(String msg) {
        if (!SomeUtil.isStrNull(msg)) {
            ToastUtil.showShortToast(this, msg);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissal and request cancellation both pass this activity as the key, and
        // finishActivity is called on the application singleton last.
        DialogUtil.getInstance().dismissDialog(this);
        HttpActionImpl.getInstance().cancelHttp(this);
        MyApplication.getInstance().finishActivity(this);
    }





    /**
     * Thin wrappers so subclasses can show or hide the DialogUtil dialog tied to this activity.
     */
    public void dialogShow() {
        DialogUtil.getInstance().showDialog(this);
    }

    public void dialogShowBackListener(){
        DialogUtil.getInstance().showDialogBackListener(this);
    }

    public void dialogDismiss() {
        DialogUtil.getInstance().dismissDialog(this);
    }


    private void hideVirtual() {
        Window qiwindow = getWindow();
        WindowManager.LayoutParams qiparams = qiwindow.getAttributes();
        // Plain assignment replaces any other system UI flags in the window attributes instead of
        // adding to them.
        qiparams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        qiwindow.setAttributes(qiparams);
    }
}
