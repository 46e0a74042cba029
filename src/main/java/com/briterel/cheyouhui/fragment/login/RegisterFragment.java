/*
 * Drives sign-up by phone number, SMS code and password. Watchers keep the trimmed phone and
 * password in fields and toggle the icons. The code button checks the phone, requests a code with
 * the phone as the sjh query parameter and, on success, greys the button and starts a
 * RegisterCodeDownTimer. The register button posts sjh, mm and yzm as JSON; on success it clears
 * the inputs and reports "registerSuc" through DoSwitchInterface to whoever set it. onDestroy
 * cancels the running timer.
 */
package com.briterel.cheyouhui.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.RegisterCodeDownTimer;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code_btn)
    TextView tvCodeBtn;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.tv_agress)
    TextView tvAgress;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * Host activity, cast in onAttach and used for the requests, the Intents and resource lookups.
     */
    private Activity context;
    private String phoneString;
    private String pwString;
    /**
     * Unlike phone and password, the code has no watcher; postRegister reads it from etCode at
     * submit time.
     */
    private String vertifyCodeStr;
    /**
     * A new timer is created on each successful code request; the field holds the latest one,
     * which onDestroy cancels.
     */
    private RegisterCodeDownTimer codeDownTimer;
    private boolean pwShow = false;
    /**
     * Tick interval passed to the timer along with ConstantForInt.MILLISFINISH.
     */
    private long countDownInterval = ConstantForInt.COUNTDOWNINTERVAL;
    private String TAG = "registerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initListener();
    }

    private void initView() {

    }


    /**
     * There is no password clear icon here; the password watcher toggles the visibility of
     * ivPasswordShow instead.
     */
    private void initListener(){
        editPhone.addTextChangedListener(editPhoneWatcher);
        editPassword.addTextChangedListener(editPasswordWatcher);

        tvCodeBtn.setOnClickListener(listener);
        btnRegister.setOnClickListener(listener);
        tvAgress.setOnClickListener(listener);
        ivPasswordShow.setOnClickListener(listener);
        ivPhoneClear.setOnClickListener(listener);
    }

    /**
     * 获取验证码，手机号作为 sjh 参数拼接在请求地址后
     */

    private void postVerification() {
            // The only caller is the code-button branch of onClick, which has already checked that
            // phoneString is non-empty and passes isMobileNum.
            LogUtils.e(TAG,"...url:"+URLAPI.register_getVerification+"?sjh="+phoneString);
            dialogShow();
            HttpActionImpl.getInstance().get_Action(context, URLAPI.register_getVerification+"?sjh="+phoneString, false, new  ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "...请求成功");
                    dialogDismiss();
                    // The button is greyed only after the server accepts the request; a failure
                    // leaves it as it was and shows the message.
                    tvCodeBtn.setBackgroundResource(R.drawable.shape_register_verification_grey);
                    tvCodeBtn.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    // The timer receives tvCodeBtn and context, so what the button shows while
                    // counting down is up to RegisterCodeDownTimer.
                    codeDownTimer = new RegisterCodeDownTimer(ConstantForInt.MILLISFINISH, countDownInterval, context, tvCodeBtn);
                    codeDownTimer.start();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });
    }

    //注册
    private void postRegister() {
        // Trimmed like the other fields, so a code of only spaces counts as empty.
        vertifyCodeStr = etCode.getText().toString().trim();
        // All three values must be non-empty; otherwise only the fill-in-all prompt is shown.
        if(!TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(vertifyCodeStr) && !TextUtils.isEmpty(pwString)){

            Map<String, String> map = new HashMap<String, String>();
            map.put("sjh",phoneString);
            map.put("mm",pwString);
            map.put("yzm",vertifyCodeStr);
            dialogShow();
            LogUtils.e(TAG, "...注册url:" + URLAPI.register_postRegister);
            HttpActionImpl.getInstance().post_Action(context, URLAPI.register_postRegister,new Gson().toJson(map), false, new ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    displayMessage("注册成功");
                    // These setText("") calls fire the watchers, which reset phoneString and
                    // pwString to "" and hide the icons; etCode has no watcher.
                    editPhone.setText("");
                    editPassword.setText("");
                    etCode.setText("");
                    // doSwitchInterface is assigned only through setDoSwitchInterface, so the host
                    // is expected to set it before a registration can succeed.
                    doSwitchInterface.doSwitch("registerSuc");
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });

        }else{
            //输入框有一个或一个以上为空
            displayMessage(getString(R.string.promptFillInAll));
        }
    }


    /**
     * Callback set by the host; this fragment sends it only the string "registerSuc".
     */
    public DoSwitchInterface doSwitchInterface;
    public void setDoSwitchInterface(DoSwitchInterface doSwitchInterface) {
        this.doSwitchInterface = doSwitchInterface;
    }

    /**
     * Single-method callback carrying a message string.
     */
    public interface DoSwitchInterface{
        public void doSwitch(String msg);
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_code_btn:
                    // Checks run in order: empty first, then mobile format. Each failure shows its
                    // own message and returns without a request.
                    if (SomeUtil.isStrNull(phoneString)) {
                        displayMessage(getString(R.string.register_phone_number_null));
                        return;
                    }
                    if (!SomeUtil.isMobileNum(phoneString)) {
                        displayMessage(getString(R.string.register_phone_number_not));
                        return;
                    }
                    postVerification();
                    break;

                //注册
                case R.id.btn_register:
                    postRegister();
                    break;
                //注册协议
                case R.id.tv_agress:
                    // Opens the agreement page in BrowserActivity, passing the URL and a localized
                    // title as extras.
                    Intent it = new Intent(context, BrowserActivity.class);
                    it.putExtra("url", URLAPI.mine_agree);
                    it.putExtra("title", getResources().getString(R.string.register_agreement_title));
                    startActivity(it);
                    break;
                case R.id.iv_password_show:
                    //更改设置密码可见 隐藏 状态
                    if (pwShow) {
                        //如果密码可见，则设置不可见 ，设置图标为隐藏样式
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwShow = false;
                        ivPasswordShow.setImageResource(R.drawable.login_input_hide);
                    } else {
                        //如果密码不可见，则设置可见 ，设置图标为可见样式
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwShow = true;
                        ivPasswordShow.setImageResource(R.drawable.login_input_show);
                    }
                    try {
                        // Moves the cursor back to the end after the transformation change; errors
                        // are ignored.
                        editPassword.setSelection(editPassword.getText().toString().length());
                    }catch (Exception e){

                    }
                    break;
                case R.id.iv_phone_clear:
                    editPhone.setText("");
                    break;

                default:
                    break;
            }
        }
    };

    //手机号变化监听事件
    TextWatcher editPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored trimmed; the clear icon is shown only while this is non-empty.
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
            // An empty password hides the show/hide icon altogether, so the toggle is only
            // reachable while there is text.
            pwString = s.toString().trim();
            if (SomeUtil.isStrNull(pwString)) {
                ivPasswordShow.setVisibility(View.GONE);
            } else {
                ivPasswordShow.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer exists only after a successful code request, hence the null check; cancelling
        // stops further ticks once the fragment is destroyed.
        if (codeDownTimer != null)
            codeDownTimer.cancel();
    }
}
