/*
 * Edits one free-text profile value and posts it when the save button is pressed; the value is
 * chosen by the integer type from the Intent. type picks the title, hint and length limit in
 * initTitle and the JSON key in postRelease. A TextWatcher keeps content equal to the trimmed text
 * of the field, so the save step reads content without touching the view. type and content survive
 * recreation through the saved state, and a login reply sends the user to LoginActivity.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class MineInfoEditActivity extends BaseActivity {
    @BindView(R.id.et_con)
    EditText etCon;
    /**
     * -1 means no type was passed; initTitle then sets no title or hint, and postRelease puts no
     * key.
     */
    private int type = -1;
    private String content = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Type 0 is limited to one line of at most 10 characters and type 6 to 15 characters; type
        // 4 has no length limit.
        switch (type) {
            case 0:
                mTvTitle.setText("昵称");
                etCon.setHint("请输入昵称");
                etCon.setSingleLine();
                etCon.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case 4:
                mTvTitle.setText("职业");
                etCon.setHint("请填写您的工作职业");
                break;
            case 6:
                mTvTitle.setText("兴趣爱好");
                etCon.setHint("请填写您的兴趣爱好");
                etCon.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
        }
        mTvRight.setText(R.string.save);
        mTvRight.setTextColor(getResources().getColor(R.color.textBlack2));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        // content is already trimmed by the watcher, so input made only of spaces counts as empty
        // here and shows the hint message instead of posting.
        if (SomeUtil.isStrNull(content)) {
            displayMessage(getString((R.string.info_edit_change_hint)));
        } else {
            postRelease(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            content = savedInstanceState.getString("content");
        } else {
            getIntentData();
        }
        mInit();
        mListener();
    }

    private void getIntentData() {
        // Without a type extra the default -1 is kept; a missing content extra leaves content
        // null.
        type = getIntent().getIntExtra("type", -1);
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", type);
        outState.putString("content", content);
        super.onSaveInstanceState(outState);
    }

    private void mInit() {
        // No watcher is attached yet, because mListener runs after this call, so content keeps the
        // untrimmed Intent value until the user edits the field.
        etCon.setText(content);
    }

    private void mListener() {
        etCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here means the posted value is never padded: typing "  hello  " stores
                // "hello".
                content = s.toString().trim();
            }
        });
    }

    private void postRelease(int mFlag) {
        Map<String, String> bodyMap = new HashMap<>();
        // Maps type to the body key: 0 gives hync, 3 gives hy, 4 gives zw and 6 gives ah, so type
        // 6 with content hello posts {"ah":"hello"}. Any other type adds no key, and an empty JSON
        // object is sent.
        switch (mFlag) {
            case 0:
                bodyMap.put("hync", content);
                break;
            case 3:
                bodyMap.put("hy", content);
                break;
            case 4:
                bodyMap.put("zw", content);
                break;
            case 6:
                bodyMap.put("ah", content);
                break;
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_postMineInfo, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage(getString(R.string.succeed_apply));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineInfoEditActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
