/*
 * Lets a signed-in user choose a new login password and send it to the server. A text watcher
 * keeps pawNewString in step with the first field. The button handler checks it against the
 * confirm field and, for login way 1, against the stored old password before sending. On success
 * the session token is cleared, the settings screen is asked to finish and a success screen opens.
 * The login callback sends the user to the login screen instead.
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

import butterknife.BindView;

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

/**
 * 设置新登录密码
 */
public class ChangePassWordActivity extends BaseActivity{

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_password_confirm)
    EditText editPasswordConfirm;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Stays empty unless the login way is 1. An empty new password is rejected before the
     * same-as-old check, so that check never matches for other login ways.
     */
    private String pawOldString = "";
    /**
     * Holds the trimmed text of the first field, refreshed on every edit and read only when the
     * button is pressed.
     */
    private String pawNewString = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_psw;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置新登录密码");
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

    /**
     * Only login way 1 has a stored password copied here for the same-as-old comparison.
     */
    private void mInit() {
        if (MyApplication.getInstance().getLoginWay() == 1) {
            pawOldString = MyApplication.getInstance().getPassWord();
        }
    }

    private void mListener() {
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means leading and trailing spaces never become part of the new
                // password.
                pawNewString = editable.toString().trim();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty new password, same as old, empty confirm, mismatch;
                // the first one that fails shows its message and nothing is sent. For example, new
                // "abc" with confirm " abc " passes, because the confirm text is trimmed before
                // the comparison.
                if (SomeUtil.isStrNull(pawNewString)) {
                    displayMessage(getString(R.string.person_password_n_s));
                } else if (pawOldString.equals(pawNewString)) {
                    displayMessage(getString(R.string.register_confirm_password_null_s));
                } else if (SomeUtil.isStrNull(editPasswordConfirm.getText().toString())) {
                    displayMessage(getString(R.string.register_confirm_password_null));
                } else if (!editPasswordConfirm.getText().toString().trim().equals(pawNewString)) {
                    displayMessage(getString(R.string.register_error_info_re));
                } else {
                    postChangePassWord();
                }
            }
        });
    }


    private void postChangePassWord(){
        // The progress dialog opens before the request, and every callback dismisses it first.
        dialogShow();

        // The header is given as a two-entry map, with the header name under "key" and the session
        // token under "value".
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.get_xgDlmm +
                "?dlmm="+ Uri.encode(pawNewString), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Clearing the default-login flag and the token stops the old session from being
                // reused after the password changes.
                MyApplication.getInstance().setIsDefaultLogin(false);
                MyApplication.getInstance().setToken("");
                // Asks the application to finish the settings screen too, so it is not left behind
                // this flow.
                MyApplication.getInstance().finishActivity(SettingActivity.class);
                Intent it = new Intent(ChangePassWordActivity.this, ChangeSuccessActivity.class);
                // "0" tells the success screen which flow opened it; the payment-password screen
                // passes "2".
                it.putExtra("isFrom", "0");
                startActivity(it);
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(ChangePassWordActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }
}
