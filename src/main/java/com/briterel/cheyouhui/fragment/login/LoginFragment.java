/*
 * Runs phone-and-password login in two chained requests. The text watchers copy the trimmed input
 * into phoneString and pwString and show or hide the clear icons, and the login button reads those
 * fields. postLogin posts them, reads the x-auth-token response header and stores the token and
 * credentials in MyApplication. It then calls getVipInfo, which fetches the member profile with
 * that token, stores its fields and opens MainActivity. onCreate blanks the stored token first, so
 * a new instance starts from a logged-out token.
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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.ForgetPwActivity;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 登录
 * @ClassName LoginFragment
 */

public class LoginFragment extends BaseFragment {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;
    @BindView(R.id.iv_password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Host activity, cast in onAttach; a host that is not an Activity makes that cast throw. It is
     * used for the HTTP calls, the Intents and finish().
     */
    private Activity context;
    /**
     * Whether the password is currently shown as plain text; each tap on ivPasswordShow flips it
     * and swaps the transformation method and icon together.
     */
    private boolean isPwShow = false;
    private String TAG = "loginFragment";

    /**
     * Written only by the watchers' afterTextChanged, always trimmed. Both stay null until the
     * user first edits a field, and postLogin's isEmpty check treats that null as empty.
     */
    private String phoneString;
    private String pwString;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as Activity rather than Context because getVipInfo's success path calls finish() on
        // it.
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置mToken 为空
        MyApplication.getInstance().setToken("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has returned the layout, so the bound views are expected to
        // exist when initListener attaches listeners to them.
        initView();
        initListener();
    }

    private void initView() {

    }

    //登录
    private void postLogin(){

        // Both trimmed values must be non-empty. For example, a phone field holding only spaces
        // trims to "" and shows the fill-in-all prompt instead of sending.
        if(!TextUtils.isEmpty(phoneString)  && !TextUtils.isEmpty(pwString)){

            //登录手机号 和 密码 封装
            Map<String, String> map = new HashMap<String, String>();
            map.put("sjh", phoneString);
            map.put("mm", pwString);
            // This dialog stays up through a successful post and is dismissed only in this
            // request's failure branch or in getVipInfo's callbacks, so one spinner covers both
            // requests.
            dialogShow();
            // The body is the map serialised by Gson, a JSON object with sjh and mm. The
            // header-aware listener is what lets the token be read from the response headers.
            HttpActionImpl.getInstance().do_post_headers(context, URLAPI.login_postLogin,new Gson().toJson(map),false,new ResponseSimpleHeaderListener() {
                @Override
                public void onSuccess(String result,Headers headers) {
                    // OkHttp's Headers.get returns null for an absent header rather than throwing,
                    // so token can end up null here. The catch only covers an exception thrown by
                    // the lookup.
                    try{
                        //登录后返回头部 获取token
                        token=headers.get("x-auth-token");
                    }catch (Exception e){
                        LogUtils.e("hhh", "...ex:" + e.toString());
                        token="";
                    }
                    //登录成功后 保存token
                    MyApplication.getInstance().setToken(token);
                    //保存手机号
                    LoginHelper.setMobile(phoneString);

                    //手机登录成功
                    AppConfig.isClubAndMeRefresh = true;
                    //登录状态标记 为1，手机登录
                    MyApplication.getInstance().setLoginWay(1);
                    //保存账号 和 密码
                    MyApplication.getInstance().setLoginPhone(phoneString);
                    // Phone and password are saved in MyApplication before the profile request
                    // runs, so they stay saved even if getVipInfo then fails.
                    MyApplication.getInstance().setPassWord(pwString);

                    LogUtils.e(TAG, "...登录result:" + result);
                    // The chained call uses the token just read; navigation and dialog dismissal
                    // happen only in that call's callbacks.
                    getVipInfo(token);

                }
                @Override
                public void onFailure(String strMsg) {
                    // A failed login skips the profile request, so the dialog must be closed here.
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
     * Set by postLogin's success callback and handed to getVipInfo. It starts as "" and keeps the
     * last value between attempts.
     */
    private String token = "";

    /**
     * Sends the header name and the token as a key/value pair to get_Action_Headers.
     * ResponseLoginListener separates success, onLogin and failure, and all three dismiss the
     * dialog.
     */
    private void getVipInfo(String loginToken) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "x-auth-token");
        map.put("value", loginToken);
        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.login_getVipInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...获取vip..result:" + result);
                JsonUtil.getInstance();
                LoginVipInfoBean loginVipInfoBean = JsonUtil.jsonObj(result, LoginVipInfoBean.class);
                // Profile fields are stored only when data is non-null, but the default-login flag
                // and navigation below run either way.
                if(loginVipInfoBean.getData() != null){
                    LogUtils.e(TAG, "...获取vip..车友汇id::" + loginVipInfoBean.getData().getCyhid());
                    //用户别名保存到极光推送
                    JPushInterface.setAlias(context, 1, loginVipInfoBean.getData().getCyhid());
                    //保存车友汇id
                    MyApplication.getInstance().setCyhId(loginVipInfoBean.getData().getCyhid());
                    //保存圈子id
                    MyApplication.getInstance().setVipQzId(loginVipInfoBean.getData().getQzid());
                    //接收更新动态开关情况
                    boolean isDynamic = true;
                    // Literal-first equals tolerates a null flag: "1" gives true, "0" gives false,
                    // and anything else, including null, keeps the default true.
                    if ("1".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = false;
                    }
                    MyApplication.getInstance().setDynamicSet(isDynamic);

                    //接收系统通知开关情况
                    boolean isSystem = true;
                    // Same mapping as the dynamic switch: only "0" turns system notifications off.
                    if ("1".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = false;
                    }
                    MyApplication.getInstance().setSystemSet(isSystem);

                    //会员状态
                    MyApplication.getInstance().setIsMembers(loginVipInfoBean.getData().getSfcz());
                    //会员有效期
                    MyApplication.getInstance().setVipTime(loginVipInfoBean.getData().getHyyxq());
                    //存取登录用户信息
                    LoginHelper.setUserInfo(loginVipInfoBean.getData());
                }

                //登录成功后，进入默认车友汇
                MyApplication.getInstance().setIsDefaultLogin(true);

                // MainActivity receives type 2, and finishing the host removes the login screen
                // from the back stack.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                context.finish();


            }

            @Override
            public void onLogin(String result) {
                // The onLogin branch shows the server's result text as a message instead of
                // entering the app.
                dialogDismiss();
                displayMessage(result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

        });
    }


    /**
     * One listener is shared by all five clickable views and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //忘记密码
                case R.id.btn_forget:
                    Intent intent = new Intent(context, ForgetPwActivity.class);
                    // Pre-fills the forget-password screen only when a phone number has been
                    // typed.
                    if (!SomeUtil.isStrNull(phoneString)) {
                        intent.putExtra("loginNum", phoneString);
                    }
                    startActivity(intent);
                    break;
                //登陆
                case R.id.btn_login:
                    postLogin();
                    break;
                //清理掉输入框
                case R.id.iv_password_clear:
                    editPassword.setText("");
                    break;
                //显示隐藏密码
                case R.id.iv_password_show:
                    // Switching between the password and plain transformation is paired with the
                    // icon change, so isPwShow always matches what is shown.
                    if (isPwShow) {
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isPwShow = false;
                        //更改图标为隐藏样式
                        ivPasswordShow.setImageResource(R.drawable.login_input_hide);
                    } else {
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isPwShow = true;
                        //更改图标为可见样式
                        ivPasswordShow.setImageResource(R.drawable.login_input_show);
                    }
                    try {
                        // Moves the cursor back to the end after the transformation change; any
                        // exception from this step is ignored.
                        editPassword.setSelection(editPassword.getText().toString().length());
                    } catch (Exception e) {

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

    TextWatcher editPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means a field holding only spaces counts as empty, both here for the clear
            // icon and later in postLogin.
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
            // Clearing via the clear icon also fires this watcher, which resets pwString and hides
            // the icon.
            pwString = s.toString().trim();
            if (SomeUtil.isStrNull(pwString)) {
                ivPasswordClear.setVisibility(View.GONE);
            } else {
                ivPasswordClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Both watchers must be attached for phoneString and pwString to be filled, because postLogin
     * never reads the EditTexts directly.
     */
    private void initListener() {
        btnForget.setOnClickListener(listener);
        btnLogin.setOnClickListener(listener);
        ivPasswordShow.setOnClickListener(listener);

        ivPhoneClear.setOnClickListener(listener);
        ivPasswordClear.setOnClickListener(listener);

        editPhone.addTextChangedListener(editPhoneWatcher);
        editPassword.addTextChangedListener(editPasswordWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
