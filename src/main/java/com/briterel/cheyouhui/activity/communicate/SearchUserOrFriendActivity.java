/*
 * Search input screen that, when the keyboard's Go action fires with non-empty text, opens
 * SearchResultActivity with that text as "condition". The type extra is 0 when the "searchUser"
 * extra was true and 3 otherwise. The cancel button finishes the screen.
 */
package com.briterel.cheyouhui.activity.communicate;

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

public class SearchUserOrFriendActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.et_searchuser)
    EditText et_searchuser;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Created on first use and reused for later searches; each search overwrites the class,
     * "condition" and "type", so no value from an earlier search remains.
     */
    private Intent intentto;
    /**
     * Read from the launching intent; when missing it defaults to false, so the screen runs the
     * friend search.
     */
    private boolean searchUser;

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
        searchUser = getIntent().getBooleanExtra("searchUser", false);
    }

    private void initListener() {
        et_searchuser.setOnEditorActionListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action starts a search. The method returns true for every action id, so
        // other editor actions are also reported as handled.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (!TextUtils.isEmpty(et_searchuser.getText().toString())) {
                if (searchUser) {
                    searchUser();
                } else {
                    searchFriend();
                }
            }
        }
        return true;
    }

    private void searchUser() {
        if (!TextUtils.isEmpty(et_searchuser.getText().toString())) {
            if (intentto == null) {
                intentto = new Intent();
            }
            intentto.setClass(this, SearchResultActivity.class);
            intentto.putExtra("condition", et_searchuser.getText().toString());
            // Type 0 makes the result screen run a paged keyword search.
            intentto.putExtra("type", 0);
            startActivity(intentto);
        } else {
            ToastUtil.showShortToast(this, getResources().getString(R.string.inputContent));
        }
    }

    private void searchFriend() {
        if (!TextUtils.isEmpty(et_searchuser.getText().toString())) {
            if (intentto == null) {
                intentto = new Intent();
            }
            intentto.setClass(this, SearchResultActivity.class);
            intentto.putExtra("condition", et_searchuser.getText().toString());
            // Type 3 makes the result screen use its unpaged friend request.
            intentto.putExtra("type", 3);
            startActivity(intentto);
        } else {
            ToastUtil.showShortToast(this, getResources().getString(R.string.inputContent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchUser = false;
    }
}
