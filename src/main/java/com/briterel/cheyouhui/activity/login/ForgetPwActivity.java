/*
 * Lets a user reset a forgotten password using a phone number, a verification code and a new
 * password. Two text watchers keep phoneString and pwString in step with their fields and show or
 * hide the clear and show icons. One click listener handles the clear icon, the show/hide icon,
 * the code button and the submit button. The code button checks the phone number and sends a GET
 * request; on success it starts a countdown on that button. Submit posts phone, password and code
 * as JSON and closes the screen on success, and onDestroy cancels any running countdown.
 */
package com.briterel.cheyouhui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.RegisterCodeDownTimer;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code_btn)
    TextView tvCodeBtn;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * True while the password is shown as plain text; the show icon flips it.
     */
    private boolean pwShow = false;
    /**
     * Trimmed field text, written only by the two watchers, so each stays null until its field
     * changes after initListener has run.
     */
    private String phoneString, pwString;
    /**
     * Phone number from the intent extra "loginNum"; null when the extra is absent.
     */
    private String loginNum = "";
    /**
     * Created only after a code request succeeds, so it is null until then.
     */
    private RegisterCodeDownTimer codeDownTimer;
    /**
     * Tick interval handed to the countdown along with ConstantForInt.MILLISFINISH.
     */
    private long countDownInterval = ConstantForInt.COUNTDOWNINTERVAL;
    private String TAG = "forgetPwActivity";
    /**
     * Read from etCode at submit time rather than tracked by a watcher.
     */
    private String vertifyCodeStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Uses the title views provided by BaseActivity and puts them on a white bar.
        mTvTitle.setText(getString(R.string.forget_pw_title));
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initListener, so a number prefilled there does not reach
        // editPhoneWatcher and phoneString stays unset.
        initView();
        initListener();
    }

    private void initListener() {
        editPhone.addTextChangedListener(editPhoneWatcher);
        editPassword.addTextChangedListener(editPasswordWatcher);
        tvCodeBtn.setOnClickListener(listener);
        btnRegister.setOnClickListener(listener);
        ivPasswordShow.setOnClickListener(listener);
        ivPhoneClear.setOnClickListener(listener);
    }

    TextWatcher editPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so a field holding only spaces counts as empty and hides the clear icon.
            phoneString = s.toString().trim();
            if (SomeUtil.isStrNull(phoneString)) {
                ivPhoneClear.setVisibility(View.GONE);
            } else {
                ivPhoneClear.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher editPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            pwString = s.toString().trim();
            if (SomeUtil.isStrNull(pwString)) {
                ivPasswordShow.setVisibility(View.GONE);
            } else {
                ivPasswordShow.setVisibility(View.VISIBLE);
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_phone_clear:
                    // Clearing the field fires editPhoneWatcher, which empties phoneString and
                    // hides this icon.
                    editPhone.setText("");
                    break;
                case R.id.iv_password_show:
                    // If the text is shown, go back to masked input with the hide icon; otherwise
                    // HideReturnsTransformationMethod displays the characters and the show icon is
                    // set.
                    if (pwShow) {
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwShow = false;
                        ivPasswordShow.setImageResource(R.drawable.login_input_hide);
                    } else {
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwShow = true;
                        ivPasswordShow.setImageResource(R.drawable.login_input_show);
                    }
                    // Changing the transformation moves the cursor, so it is put back at the end
                    // of the text; any exception here is ignored.
                    try {
                        editPassword.setSelection(editPassword.getText().toString().length());
                    } catch (Exception e) {

                    }
                    break;
                case R.id.btn_register:
                    postReset();
                    break;
                case R.id.tv_code_btn:
                    // Falls back to the field itself, which covers a number prefilled by initView
                    // before the watcher was attached.
                    if (SomeUtil.isStrNull(phoneString)) {
                        phoneString = editPhone.getText().toString().trim();
                    }
                    // An empty number and a malformed number each show their own message and stop
                    // before any request is sent.
                    if (SomeUtil.isStrNull(phoneString)) {
                        displayMessage(getString(R.string.register_phone_number_null));
                        return;
                    } else {
                        boolean mobileNum = SomeUtil.isMobileNum(phoneString);
                        if (!mobileNum) {
                            displayMessage(getString(R.string.register_phone_number_not));
                            return;
                        }
                    }
                    postVerification();
                    break;
            }
        }
    };

    private void postVerification() {
        // The phone number goes to the server as the query parameter sjh on a GET URL.
        LogUtils.e(TAG, "...url:" + URLAPI.resetCode_getVerification + "?sjh=" + phoneString);
        // The progress dialog opened here is dismissed in both callbacks.
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.resetCode_getVerification + "?sjh=" + phoneString, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...请求成功");
                dialogDismiss();

                // Greys the code button and starts a countdown over it; RegisterCodeDownTimer
                // receives this activity and the button.
                tvCodeBtn.setBackgroundResource(R.drawable.shape_register_verification_grey);
                tvCodeBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                codeDownTimer = new RegisterCodeDownTimer(ConstantForInt.MILLISFINISH, countDownInterval, ForgetPwActivity.this, tvCodeBtn);
                codeDownTimer.start();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }


        });
    }

    private void postReset() {
        // All three values must be non-empty: phone and password come from the watcher-held
        // fields, and the code is read now.
        vertifyCodeStr = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString) || TextUtils.isEmpty(vertifyCodeStr) || TextUtils.isEmpty(pwString)) {
            displayMessage(getString(R.string.promptFillInAll));
            return;
        }

        // The request body is a JSON object with the keys sjh (phone), mm (new password) and yzm
        // (code).
        Map<String, String> map = new HashMap<>();
        map.put("sjh", phoneString);
        map.put("mm", pwString);
        map.put("yzm", vertifyCodeStr);

        dialogShow();
        LogUtils.e(TAG, "...注册url:" + URLAPI.resetCode_postReset);
        HttpActionImpl.getInstance().post_Action(this, URLAPI.resetCode_postReset, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("密码重置成功！");
                // Closing the screen after a successful reset returns the user to the screen that
                // opened it.
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }


        });
    }


    private void initView() {
        // getStringExtra gives null when the extra is missing, so the null check guards the
        // prefill.
        loginNum = getIntent().getStringExtra("loginNum");
        if (!SomeUtil.isStrNull(loginNum)) {
            editPhone.setText(loginNum);
            ivPhoneClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code request ever succeeded; cancelling keeps the countdown from updating
        // the button after the activity is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
        }
    }
}
