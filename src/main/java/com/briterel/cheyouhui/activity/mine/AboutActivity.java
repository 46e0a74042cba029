/*
 * Shows a static screen titled 关于我们 using the activity_about layout; onCreate calls three setup
 * hooks whose bodies are empty, and the back button closes the screen.
 */
package com.briterel.cheyouhui.activity.mine;

import android.os.Bundle;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;

/**
 * 描述: 关于我们
 */

public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("关于我们");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // finish runs after the base back handler, so the back button always closes this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniView();
        initData();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void iniView() {

    }


    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化监听
     */
    private void initListener() {

    }



}
