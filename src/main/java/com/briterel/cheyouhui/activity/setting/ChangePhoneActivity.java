/*
 * Asks a signed-in user to confirm their login password before changing the phone number. A text
 * watcher keeps the trimmed passwordStr current. The button rejects empty input and otherwise
 * sends the password to the server with the session token header. On success the new-phone screen
 * opens and this one closes; the forget link opens password recovery without closing this screen.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.ForgetPwActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证登录密码
 */
public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Empty until the user types; the button handler reads it rather than the field.
     */
    private String passwordStr = "";
    private String isFrom = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("验证登录密码");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }
    
    private void mInit() {

    }

    private void mListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means surrounding spaces are never sent as part of the password.
                passwordStr = editable.toString().trim();
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so going back from recovery returns to it.
                startActivity(new Intent(ChangePhoneActivity.this, ForgetPwActivity.class));
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked on the device; whether the password is correct is
                // decided by the server response.
                if (SomeUtil.isStrNull(passwordStr)) {
                    displayMessage("请输入登录密码");
                } else {
                    postVerification();
                }
            }
        });
    }

    private void postVerification() {
        // The progress dialog is dismissed in each of the three callbacks.
        dialogShow();

        // The header is given as a two-entry map, with the header name under "key" and the token
        // under "value".
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.get_yzDlmm +
                "?dlmm="+ Uri.encode(passwordStr), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // No extras are passed; the new-phone screen gets nothing from this check.
                Intent it = new Intent(ChangePhoneActivity.this, ChangePhoneNewActivity.class);
                startActivity(it);
                // Finishing means going back from the new-phone screen skips this verification
                // screen.
                finish();
            }

            @Override
            public void onLogin(String result) {
                // A login callback sends the user to the login screen and closes this one.
                dialogDismiss();
                startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // The server's message is shown and the screen stays open, with passwordStr kept,
                // so the user can retry.
                displayMessage(strMsg);
            }
        });
    }

}
