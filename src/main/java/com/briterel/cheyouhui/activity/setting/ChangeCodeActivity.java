/*
 * Checks the user's phone with an SMS code before opening a password-change screen. The intent
 * extra isFrom picks the flow: "0" (the default) for the login password, "1" to set the pay
 * password and "2" to change it. That choice sets the title, the endpoints and the next screen.
 * Text watchers keep phoneStr and codeStr current. The code link validates the phone, requests a
 * code and starts a countdown once the server accepts. The submit button validates both fields,
 * has the server check the code, then opens ChangePaypwdActivity or ChangePassWordActivity and
 * finishes. A login callback sends the user to LoginActivity instead.
 */
package com.briterel.cheyouhui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.ChangeCodeDownTimer;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：登录密码，支付密码修改的忘记密码页面
 */
public class ChangeCodeActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_do)
    Button btnDo;

    private ChangeCodeDownTimer codeDownTimer;
    /**
     * Updated by the text watchers with the trimmed field text; both start empty, so an untouched
     * field fails the null checks.
     */
    private String phoneStr = "";
    private String codeStr = "";
    /**
     * "0" is the login-password flow, "1" sets the pay password, "2" changes it.
     */
    private String isFrom = "0";
    /**
     * The countdown lasts 59 seconds and ticks every COUNTDOWNINTERVAL milliseconds.
     */
    private long millisFinish = 59 * 1000;
    private long countDownInterval = ConstantForInt.COUNTDOWNINTERVAL;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_code;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // "1" and "2" get the pay-password titles; any other value, including the default "0",
        // gets the login-password title.
        if ("1".equals(isFrom)) {
            mTvTitle.setText("设置支付密码");
        } else if ("2".equals(isFrom)) {
            mTvTitle.setText("修改支付密码");
        } else {
            mTvTitle.setText("修改登录密码");
        }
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
        String from = getIntent().getStringExtra("isFrom");
        // 未传入时保持默认的登录密码流程
        if (from != null) {
            // Only a non-null extra replaces the default "0".
            isFrom = from;
        }
    }

    private void mListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means surrounding spaces do not fail the mobile-number check.
                phoneStr = editable.toString().trim();
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty, then format, then a match against the stored
                // login mobile. The match is skipped when no mobile is stored.
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.register_phone_number_null));
                } else if (!SomeUtil.isMobileNum(phoneStr)) {
                    displayMessage(getString(R.string.login_phone_number_not));
                } else if (!TextUtils.isEmpty(LoginHelper.getMobile()) && !ChangeCodeActivity.this.phoneStr.equals(LoginHelper.getMobile())) {
                    displayMessage("输入的手机号码与登录信息不符，请输入正确的手机号码");
                } else {
                    getVerification();
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                codeStr = editable.toString().trim();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //提交验证码
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.register_phone_number_null));
                } else if (!SomeUtil.isMobileNum(phoneStr)) {
                    displayMessage(getString(R.string.login_phone_number_not));
                } else if (SomeUtil.isStrNull(codeStr)) {
                    displayMessage(getString(R.string.edit_code_null));
                } else if (!TextUtils.isEmpty(LoginHelper.getMobile()) && !ChangeCodeActivity.this.phoneStr.equals(LoginHelper.getMobile())) {
                    displayMessage("输入的手机号码与登录信息不符");
                } else {
                    postVerification();
                }

            }
        });
    }

    /**
     * 功能描述：获取验证码
     */
    private void getVerification() {
        dialogShow();
        String url = "";
        // "1" and "2" share one endpoint and "0" uses another; the phone goes in the sjh query
        // parameter. Any other isFrom leaves url empty.
        switch (isFrom) {
            case "2":
                url = URLAPI.get_getSetZfmmCode + "?sjh=" + phoneStr;
                break;
            case "1":
                url = URLAPI.get_getSetZfmmCode + "?sjh=" + phoneStr;
                break;
            case "0":
                url =  URLAPI.get_getDlmmICode + "?sjh=" + phoneStr;
                break;
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("kkk","...发送验证码:"+url);
        HttpActionImpl.getInstance().get_Action_Headers(this, url, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                //开始倒计时
                codeDownTimer = new ChangeCodeDownTimer(millisFinish, countDownInterval, ChangeCodeActivity.this, tvCode);
                codeDownTimer.start();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // A login callback means the session is not usable, so the user goes to the login
                // screen and this page closes.
                startActivity(new Intent(ChangeCodeActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 功能描述：提交验证码
     */
    private void postVerification() {
        dialogShow();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        String url = "";
        // The pay flows check the code with a JSON POST carrying sjh and yzm. The login flow sends
        // yzm in the query string of a GET instead.
        switch (isFrom) {
            case "2":
                url = URLAPI.get_CheckZfYzm;
                bodyMap.put("sjh", phoneStr);
                break;
            case "1":
                url = URLAPI.get_CheckZfYzm;
                bodyMap.put("sjh", phoneStr);
                break;
            case "0":
                url = URLAPI.get_yzXgDlmmYzm + "?yzm=" + codeStr;
                break;
        }
        // Added after the switch so both pay-password branches send the code in the body.
        bodyMap.put("yzm", codeStr);
        // Only the "0" flow goes through the GET with the token header; every other value posts
        // bodyMap.
        if ("0".equals(isFrom)) {
            HttpActionImpl.getInstance().get_Action_Headers(this, url, headMap, false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    startActivity(new Intent(ChangeCodeActivity.this, ChangePassWordActivity.class));
                    finish();
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    startActivity(new Intent(ChangeCodeActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });
        } else {
            HttpActionImpl.getInstance().do_post_token(this, url, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    Intent it;
                    switch (isFrom) {
                        case "2"://修改支付密码
                        // Both pay-password flows continue to ChangePaypwdActivity after the code
                        // is accepted.
                        case "1"://设置支付密码
                            it = new Intent(ChangeCodeActivity.this, ChangePaypwdActivity.class);
                            startActivity(it);
                            finish();
                            break;
                        case "0":
                            startActivity(new Intent(ChangeCodeActivity.this, ChangePassWordActivity.class));
                            finish();
                            break;
                    }
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    startActivity(new Intent(ChangeCodeActivity.this, LoginActivity.class));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped here so it does not keep updating tvCode after the activity is
        // destroyed; it is null if no code was ever sent.
        if (codeDownTimer != null) codeDownTimer.cancel();
    }

}
