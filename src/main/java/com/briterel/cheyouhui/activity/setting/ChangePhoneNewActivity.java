/*
 * Lets the signed-in user switch the account to a new phone number. Two text watchers keep
 * phoneStr and codeStr in step with the inputs, and the code label and submit button check those
 * fields before each sends an authenticated GET request. A successful code request starts a
 * countdown on the code label. A successful change writes the number into the stored user info,
 * clears the token and the default-login flag, and opens the login screen. An onLogin answer from
 * either request also leads to login, and onDestroy cancels any countdown that is still running.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.ChangeCodeDownTimer;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号修改
 */
public class ChangePhoneNewActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Trimmed copy of the phone input, updated after every edit. It starts empty, so tapping
     * either control before typing gives the empty-number prompt.
     */
    private String phoneStr = "";
    /**
     * Trimmed copy of the code input, updated the same way as phoneStr.
     */
    private String codeStr = "";
    /**
     * A new timer is built on each successful code request. It stays null until then, which is why
     * onDestroy checks it.
     */
    private ChangeCodeDownTimer codeDownTimer;
    /**
     * Countdown length handed to the timer: 59 * 1000 = 59000 ms.
     */
    private long millisFinish = 59 * 1000;
    private long countDownInterval = ConstantForInt.COUNTDOWNINTERVAL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_new;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置新手机号码");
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
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneStr = s.toString().trim();
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty number first, then number format. A code request goes
                // out only when both pass.
                if (SomeUtil.isStrNull(phoneStr))
                    displayMessage(getString(R.string.register_phone_number_null));
                else if (!SomeUtil.isMobileNum(phoneStr))
                    displayMessage(getString(R.string.login_phone_number_not));
                else
                    getVerification();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeStr = s.toString().trim();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same number checks as the code label, then requires a non-empty code.
                // The code's length and format are not checked here.
                if (SomeUtil.isStrNull(phoneStr))
                    displayMessage(getString(R.string.register_phone_number_null));
                else if (!SomeUtil.isMobileNum(phoneStr))
                    displayMessage(getString(R.string.login_phone_number_not));
                else if (SomeUtil.isStrNull(codeStr))
                    displayMessage(getString(R.string.edit_code_null));
                else
                    postVerification();
            }
        });
    }

    private void getVerification() {
        dialogShow();
        // The new number is sent as the sjh query parameter of a GET request.
        String url = URLAPI.get_getSjhICode + "?sjh=" + phoneStr;
        Map<String, String> headMap = new HashMap<>();
        // The header is passed as a map with its name under "key" and the stored session token
        // under "value".
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(ChangePhoneNewActivity.this, url, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The countdown starts only after the server accepts the request, and the timer is
                // given tvCode to drive. On failure the server message is shown and the label
                // stays tappable.
                codeDownTimer = new ChangeCodeDownTimer(millisFinish, countDownInterval,
                        ChangePhoneNewActivity.this, tvCode);
                codeDownTimer.start();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // onLogin opens the login screen and closes this one without starting a countdown.
                startActivity(new Intent(ChangePhoneNewActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    private void postVerification() {
        dialogShow();
        // The code and the new number go as the yzm and sjh query parameters.
        String url = URLAPI.get_xgSjh + "?yzm=" + codeStr + "&sjh=" + phoneStr;
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(ChangePhoneNewActivity.this, url, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The stored user info takes the new number before the session is dropped, so the
                // saved profile matches the change.
                LoginVipInfoBean.DataBean dataBean = LoginHelper.getUserInfo();
                dataBean.setSjh(phoneStr);
                LoginHelper.updateUserInfo(dataBean);
                
                startActivity(new Intent(ChangePhoneNewActivity.this,
                        LoginActivity.class));

                // Clearing the token and turning off default login means the login screen opens
                // with no saved session to fall back on.
                MyApplication.getInstance().setToken("");
                MyApplication.getInstance().setIsDefaultLogin(false);
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(ChangePhoneNewActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if a code request succeeded. Cancelling it stops ticks from
        // reaching tvCode after the screen is destroyed.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
        }
    }
}
