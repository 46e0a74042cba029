/*
 * Lets the user type a name and, on the keyboard's Go action, opens
 * SearchSameFriendResultActivity. The text goes as "condition", and the ssp, sss and ssq strings
 * pass through unchanged from the launching Intent. initData reads those strings in onCreate
 * before any search can run, and the cancel label just finishes the screen.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.util.ToastUtil;

/**
 * 功能: 姓名搜索同城好友
 */

public class NameSearchSameCityFriendActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.et_searchuser)
    EditText et_searchuser;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Values forwarded as-is to the result screen; they are null when the launching Intent lacked
     * them.
     */
    private String ssp;
    private String sss;
    private String ssq;
    private Intent intentto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        ssp = getIntent().getStringExtra("ssp");
        sss = getIntent().getStringExtra("sss");
        ssq = getIntent().getStringExtra("ssq");
    }


    private void initListener() {
        et_searchuser.setOnEditorActionListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action with non-empty text searches; other actions and empty input do
        // nothing.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (!TextUtils.isEmpty(et_searchuser.getText().toString())) {
                searchFriend();
            }
        }
        // Returning false lets the editor also run its default handling for the action.
        return false;
    }


    private void searchFriend() {
        if (!TextUtils.isEmpty(et_searchuser.getText().toString())) {
            // A fresh Intent, built once and reused; every search overwrites the same five extras,
            // so no value from an earlier search carries over.
            if (intentto == null) {
                intentto = new Intent();
            }
            intentto.setClass(NameSearchSameCityFriendActivity.this, SearchSameFriendResultActivity.class);
            intentto.putExtra("condition", et_searchuser.getText().toString());
            intentto.putExtra("ssp", ssp);
            intentto.putExtra("sss", sss);
            intentto.putExtra("ssq", ssq);
            // Type 0 tells the result screen this is a name search.
            intentto.putExtra("type", 0);
            startActivity(intentto);
        } else {
            ToastUtil.showShortToast(NameSearchSameCityFriendActivity.this, getResources().getString(R.string.inputContent));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
