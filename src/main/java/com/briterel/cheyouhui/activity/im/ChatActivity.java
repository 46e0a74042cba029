/*
 * Opens a chat screen from a data URI: the query parameters "targetId" and "title" fill the target
 * and the title, and the URI path is kept as the conversation string. onCreate runs initView,
 * initData and initListener in that order, so the title value is only available once initData has
 * run.
 */
package com.briterel.cheyouhui.activity.im;

import android.os.Bundle;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

public class ChatActivity extends BaseActivity {


    private String TAG = "chatActivity";
    private String chatTitle = "";
    private String targetId = "";
    private String conversation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        // The title is used only when SomeUtil.isBlank returns false for it. chatTitle starts
        // as "" and is set in initData, so this shows whatever value it holds at that moment.
        if (!SomeUtil.isBlank(chatTitle))
            mTvTitle.setText(chatTitle);
        else
            mTvTitle.setText("聊天");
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
        initListener();
    }

    private void initListener() {

    }

    private void initData() {
        AppConfig.isImMessageRefresh = true;
        // getData() must be non-null; an intent without a data URI throws NullPointerException
        // here. A missing query parameter yields null, not "".
        targetId = getIntent().getData().getQueryParameter("targetId");
        chatTitle = getIntent().getData().getQueryParameter("title");
        conversation = getIntent().getData().getPath();

        LogUtils.e(TAG,"...targetId:"+targetId+"...chatTitle:"+chatTitle+"...conversation:"+conversation);
        // With a non-blank targetId, this holds only for a path containing "group" and not
        // "private", e.g. "/conversation/group".
        if (!SomeUtil.isBlank(targetId) && !conversation.contains("private") && conversation.contains("group")){

        }

    }

    private void initView() {

    }
}
