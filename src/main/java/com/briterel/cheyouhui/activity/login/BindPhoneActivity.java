/*
 * Links a third-party login, identified by the "threeUid" and "threeType" extras, to a phone
 * account. Text watchers keep the trimmed phone and password current and toggle the clear and show
 * icons. The code button validates the phone, requests a code and starts a countdown. The register
 * button posts phone, password, code and third-party ids, takes the token from the response header
 * and stores the login state in MyApplication. It then fetches member info with that token, saves
 * the notification flags and user data, closes LoginActivity and opens MainActivity with type 2.
 */
package com.briterel.cheyouhui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.RegisterCodeDownTimer;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_code_btn)
    TextView tvCodeBtn;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;

    /**
     * Created only after a successful code request; onDestroy cancels and clears it before the
     * activity is torn down.
     */
    private RegisterCodeDownTimer codeDownTimer;
    /**
     * Set only by the watchers and trimmed there. They stay null until the first edit, which
     * TextUtils.isEmpty in QiBindPhone treats as empty.
     */
    private String phoneString;
    private String pwString;
    /**
     * false means the password is masked; each click on the eye icon flips it.
     */
    private boolean pwShow;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;

    /**
     * Loaded from the extras in initData and saved to MyApplication after binding; the request
     * body reads the same extras directly.
     */
    private String threeUid = "";
    private String threeType = "";
    /**
     * Not watched; it is read from etCode only when the register button is pressed.
     */
    private String vertifyCodeStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText(getString(R.string.login_thirdlogin_bindphone));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops countdown ticks from reaching tvCodeBtn after
        // the screen is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();

    }

    private void initView() {


    }

    private void initData() {
        // getStringExtra returns null for a missing extra, replacing the "" defaults.
        threeUid = getIntent().getStringExtra("threeUid");
        threeType = getIntent().getStringExtra("threeType");

    }

    private void initListener() {
        editPhone.addTextChangedListener(editPhoneWatcher);
        editPassword.addTextChangedListener(editPasswordWatcher);

        // The activity itself is the click listener, and onClick below dispatches on the view id.
        tvCodeBtn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivPasswordShow.setOnClickListener(this);
        ivPhoneClear.setOnClickListener(this);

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
            // Trimming makes input of only spaces count as empty, which hides the clear icon.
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_code_btn:
                // Checks run in order: empty, then format via isMobileNum; only input that passes
                // both triggers the request.
                if (SomeUtil.isStrNull(phoneString)){
                    displayMessage(getString(R.string.register_phone_number_null));
                }else if (!SomeUtil.isMobileNum(phoneString)){
                    displayMessage(getString(R.string.register_phone_number_not));
                }else {
                    postVerification();
                }
                break;

            case R.id.btn_register:
                vertifyCodeStr = etCode.getText().toString().trim();
                QiBindPhone();
                break;

            case R.id.iv_password_show:
                // From masked, HideReturnsTransformationMethod shows plain text with the show
                // icon; from shown, PasswordTransformationMethod masks it again with the hide
                // icon.
                if (pwShow) {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwShow = false;
                    ivPasswordShow.setImageResource(R.drawable.login_input_hide);
                } else {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwShow = true;
                    ivPasswordShow.setImageResource(R.drawable.login_input_show);
                }
                try {
                    // Places the cursor after the last character once the transformation changes;
                    // any exception is ignored so the toggle still completes.
                    editPassword.setSelection(editPassword.getText().toString().length());
                } catch (Exception e) {

                }
                break;

            case R.id.iv_phone_clear:
                editPhone.setText("");
                break;
        }
    }

    private void postVerification() {
        // Every callback below dismisses this dialog first.
        dialogShow();
        // A public call with no token; the trimmed phone is appended as the sjh query parameter.
        HttpActionImpl.getInstance().get_Action_Public(this, URLAPI.getBindICode + "?sjh=" +phoneString, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean jsonSuc = jsonObject.getBoolean("success");
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Code "20008" is checked before the success flag, so that code shows the
                    // server message and closes the screen whatever "success" says. A response
                    // with neither does nothing beyond dismissing the dialog.
                    if ("20008".equals(code)) {
                        displayMessage(message);
                        finish();
                    } else if (jsonSuc) {
                        // Greys the button and starts the countdown with the ConstantForInt
                        // duration and interval.
                        tvCodeBtn.setBackgroundResource(R.drawable.shape_register_verification_grey);
                        tvCodeBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                        codeDownTimer = new RegisterCodeDownTimer(ConstantForInt.MILLISFINISH, ConstantForInt.COUNTDOWNINTERVAL, BindPhoneActivity.this, tvCodeBtn);
                        codeDownTimer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage("数据异常，请稍后重试...");

                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

    private void QiBindPhone() {
        // All three fields must be non-empty; the phone format is not checked again here.
        if (TextUtils.isEmpty(phoneString)
                || TextUtils.isEmpty(pwString)
                || TextUtils.isEmpty(vertifyCodeStr)) {
            displayMessage(getString(R.string.promptFillInAll));
        } else {
            dialogShowBackListener();
            // Gson turns this map into a JSON object whose keys are sjh, mm, yzm, threeUid and
            // threeType.
            Map<String, String> mappars = new ArrayMap<>();
            mappars.put("sjh", phoneString);
            mappars.put("mm", pwString);
            mappars.put("yzm", vertifyCodeStr);

            mappars.put("threeUid", getIntent().getStringExtra("threeUid"));
            mappars.put("threeType", getIntent().getStringExtra("threeType"));
            HttpActionImpl.getInstance().do_post_headers(this, URLAPI.threepartBind, new Gson().toJson(mappars), false, new ResponseSimpleHeaderListener() {
                @Override
                public void onSuccess(String result, Headers headers) {
                    String token = "";
                    try {
                        // OkHttp's Headers.get returns null when the header is absent, so the
                        // token may be null. The exception path keeps "", and the flow continues
                        // in either case.
                        token = headers.get("x-auth-token");
                    } catch (Exception e) {
                        LogUtils.e("hhh", "...ex:" + e.toString());
                    }

                    MyApplication.getInstance().setToken(token);
                    LoginHelper.setMobile(phoneString);
                    AppConfig.isClubAndMeRefresh = true;

                    MyApplication.getInstance().setLoginWay(2);//登陆方式
                    MyApplication.getInstance().setOpenId(threeUid);
                    MyApplication.getInstance().setThirdWay(threeType);
                    // The loading dialog stays open across this chained request; getVipInfo
                    // dismisses it in each of its callbacks.
                    getVipInfo(token);
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });
        }
    }

    private void getVipInfo(String loginToken) {

        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", loginToken);
        HttpActionImpl.getInstance().get_Action_Headers(BindPhoneActivity.this, URLAPI.login_getVipInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LoginVipInfoBean loginVipInfoBean = JsonUtil.getInstance().jsonObj(result, LoginVipInfoBean.class);
                // Storing is skipped when data is null, but the navigation after this block still
                // happens.
                if (loginVipInfoBean.getData() != null) {

                    // The JPush alias becomes the member's cyhid, with 1 as the sequence number.
                    JPushInterface.setAlias(BindPhoneActivity.this, 1, loginVipInfoBean.getData().getCyhid());

                    MyApplication.getInstance().setCyhId(loginVipInfoBean.getData().getCyhid());
                    MyApplication.getInstance().setVipQzId(loginVipInfoBean.getData().getQzid());

                    // "1" gives true and "0" gives false; any other value, null included, keeps
                    // the default true. For example, "2" stores true.
                    boolean isDynamic = true;
                    if ("1".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = false;
                    }
                    MyApplication.getInstance().setDynamicSet(isDynamic);

                    boolean isSystem = true;
                    if ("1".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = false;
                    }
                    MyApplication.getInstance().setSystemSet(isSystem);

                    MyApplication.getInstance().setIsMembers(loginVipInfoBean.getData().getSfcz());
                    MyApplication.getInstance().setVipTime(loginVipInfoBean.getData().getHyyxq());

                    LoginHelper.setUserInfo(loginVipInfoBean.getData());
                }
                dialogDismiss();
                // Marks default login, finishes LoginActivity through MyApplication, opens
                // MainActivity with type 2 and closes this screen.
                MyApplication.getInstance().setIsDefaultLogin(true);
                MyApplication.getInstance().finishActivity(LoginActivity.class);
                Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLogin(String result) {
                // Here a login response only shows its text, unlike RedPackageRefundActivity,
                // which opens LoginActivity.
                dialogDismiss();
                displayMessage(result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

}
