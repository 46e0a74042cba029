/*
 * Edits the note shown for a contact. The field is prefilled from the "notename" extra and saved
 * by the title bar's save button or the keyboard's Send action. Saving sends a GET with the
 * contact id "fcyhid" and the URL-encoded note in the query string, plus the token header. On
 * success the screen returns the new note under "notename" with result code 0 and finishes; any
 * other outcome shows a toast and keeps the screen open.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SetNoteActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.iv_clean)
    ImageView iv_clean;

    /**
     * Holds the note exactly as it was sent, so the success callback returns that value even if
     * the field changed while the request was running.
     */
    private String bz;

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_setnote;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundResource(R.color.white);
        mTvTitle.setText(getResources().getString(R.string.note));
        mTvRight.setText(getResources().getString(R.string.save));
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
        updataNote();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        String notename = getIntent().getStringExtra("notename");
        // A missing or empty extra leaves the field blank. Otherwise the cursor is placed after
        // the last character so typing continues the existing note.
        if (TextUtils.isEmpty(notename)) {
            et_name.setText(null);
        } else {
            et_name.setText(notename);
            et_name.setSelection(notename.length());
        }
    }

    private void initListener() {
        iv_clean.setOnClickListener(this);
        et_name.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clean:
                // Clearing the field and then saving sends an empty note.
                et_name.setText(null);
                break;
        }
    }

    /**
     * 添加备注
     */
    private void updataNote() {
        // An empty field is sent as an empty string.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            bz = "";
        } else {
            bz = et_name.getText().toString();
        }
        // the note goes into the query string, so it is encoded
        String bzParam;
        try {
            // Encoding makes spaces, "&" and non-ASCII characters safe inside a query value; for
            // example, a space becomes "+". UTF-8 is always available on Java, so the catch branch
            // exists only to satisfy the checked exception.
            bzParam = URLEncoder.encode(bz, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            bzParam = bz;
        }
        dialogShowBackListener();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.tjbz + "?cyhid=" + getIntent().getStringExtra("fcyhid") + "&bz=" + bzParam, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                PublicBean publicBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                // A save counts as successful only when the body parses and its success flag is
                // set; otherwise the screen stays open with a failure toast.
                if (publicBean != null && publicBean.isSuccess()) {
                    ToastUtil.showShortToast(SetNoteActivity.this, getResources().getString(R.string.succeed_apply));
                    // The launching intent is reused as the result data, so its original extras,
                    // including "fcyhid", go back to the caller with the updated "notename".
                    // Result code 0 has the same value as Activity.RESULT_CANCELED, so the caller
                    // must look at the data rather than test for RESULT_OK.
                    Intent intentto = getIntent();
                    intentto.putExtra("notename", bz);
                    setResult(0, intentto);
                    finish();
                } else {
                    ToastUtil.showShortToast(SetNoteActivity.this, getResources().getString(R.string.fail));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                ToastUtil.showShortToast(SetNoteActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(SetNoteActivity.this, strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Send action saves. Returning false leaves the action to the editor's default
        // handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            updataNote();
        }
        return false;
    }
}
