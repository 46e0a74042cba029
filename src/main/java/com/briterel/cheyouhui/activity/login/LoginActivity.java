/*
 * Hosts the login and register forms as two fragments in one container, switched by two tabs, and
 * runs QQ or WeChat login through the JShare SDK. In a third-party login, the click sets sftype
 * and calls authorize, and the auth callback stores the returned openid. qiThirdCheck then asks
 * the server about that openid. On success it saves the x-auth-token header and login state in
 * MyApplication, and getVipInfo loads the profile before opening MainActivity; otherwise
 * BindPhoneActivity opens with the openid. The innerLoginType extra, read at creation and on new
 * intents, decides whether leaving this screen also opens MainActivity, and onDestroy removes any
 * third-party authorization.
 */
package com.briterel.cheyouhui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jpush.android.api.JPushInterface;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.fragment.login.LoginFragment;
import com.briterel.cheyouhui.fragment.login.RegisterFragment;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.v_login)
    View vLogin;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.v_register)
    View vRegister;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.iv_third_qq)
    ImageView ivThirdQq;
    @BindView(R.id.iv_third_wx)
    ImageView ivThirdWx;
    /**
     * Parallel arrays indexed by tab, 0 for login and 1 for register; setShowFragment relies on
     * the same order in all three.
     */
    private Fragment[] fragments;
    private View[] views;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private TextView[] textViews;
    /**
     * Starts at 0, so the login tab is the first one highlighted.
     */
    private int currentIndex = 0;
    /**
     * Previous tab, written on every setShowFragment call even when nothing changes.
     */
    private int beforeIndex = 0;
    private String TAG = "loginActivity";
    /**
     * Set from the authorization result and reused by qiThirdCheck, MyApplication and the
     * bind-phone intent.
     */
    private String openid;
    /**
     * 0 until a third-party button is clicked, then 1 for QQ and 2 for WeChat; sent to the server
     * as sftype and read again in onDestroy.
     */
    private int sftype = 0;
    private int backJumpType = 0;//返回跳转方式 不是1 则跳转首页   1时 才finish

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Defaults to 0 when the extra is absent, so leaving the screen then also opens
        // MainActivity.
        backJumpType = getIntent().getIntExtra("innerLoginType", 0);
    }

    private void initView() {
        // Both fragments share one empty Bundle as their arguments.
        Bundle bundle = new Bundle();
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        loginFragment.setArguments(bundle);
        registerFragment.setArguments(bundle);

        fragments = new Fragment[]{loginFragment, registerFragment};
        textViews = new TextView[]{tvLogin, tvRegister};
        views = new View[]{vLogin, vRegister};

        // Both fragments are added once and hidden; later switches only hide and show them, so
        // each keeps its own input.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.fragmentView, loginFragment);
        mTransaction.add(R.id.fragmentView, registerFragment);

        mTransaction.hide(loginFragment);
        mTransaction.hide(registerFragment);
        mTransaction.commitAllowingStateLoss();

        mTransaction.show(fragments[currentIndex]);
        // Highlights the current tab (index 0, login) with the dark text color and a visible
        // underline; the other tab keeps its layout defaults.
        textViews[currentIndex].setTextColor(getResources().getColor(R.color.textBlack1));
        views[currentIndex].setVisibility(View.VISIBLE);
    }

    public void setShowFragment(int i) {
        beforeIndex = currentIndex;

        // Example: with currentIndex 0 and i = 1, fragment 0 is hidden, its title turns textBlack3
        // and its underline becomes invisible, then fragment 1 is shown with textBlack1 and a
        // visible underline. Clicking the active tab again changes nothing.
        if (currentIndex != i) {
            currentIndex = i;

            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();

            mTransaction.hide(fragments[beforeIndex]);
            textViews[beforeIndex].setTextColor(getResources().getColor(R.color.textBlack3));
            views[beforeIndex].setVisibility(View.INVISIBLE);

            mTransaction.show(fragments[currentIndex]);
            textViews[currentIndex].setTextColor(getResources().getColor(R.color.textBlack1));
            mTransaction.commitAllowingStateLoss();
            views[currentIndex].setVisibility(View.VISIBLE);
        }
    }


    private void initListener() {
        ivBack.setOnClickListener(listener);
        ivThirdQq.setOnClickListener(listener);
        ivThirdWx.setOnClickListener(listener);
        llLogin.setOnClickListener(listener);
        llRegister.setOnClickListener(listener);
        // Lets RegisterFragment ask this activity to switch tabs through registerSucJump.
        registerFragment.setDoSwitchInterface(registerSucJump);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    // The same exit rule as onKeyDown: open MainActivity unless backJumpType is 1,
                    // then finish.
                    if (backJumpType != 1) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    finish();
                    break;
                case R.id.ll_login:
                    setShowFragment(0);
                    break;
                case R.id.ll_register:
                    setShowFragment(1);
                    break;
                case R.id.iv_third_qq:
                    // sftype must be set before authorize, because the callbacks and qiThirdCheck
                    // read it.
                    sftype = 1;
                    qiThirdLogin(QQ.Name);
                    break;
                case R.id.iv_third_wx:
                    sftype = 2;
                    qiThirdLogin(Wechat.Name);
                    break;
            }
        }
    };
    RegisterFragment.DoSwitchInterface registerSucJump = new RegisterFragment.DoSwitchInterface() {
        @Override
        public void doSwitch(String identify) {
            // A successful registration returns the user to the login tab; any other identifier is
            // ignored.
            if ("registerSuc".equals(identify)) {
                setShowFragment(0);
            }
        }
    };

    /**
     * 三方登录
     *
     * @param platformstr 平台名称（QQ / 微信）
     */
    private void qiThirdLogin(String platformstr) {
        // Each callback branch dismisses this dialog, except action 7, which leaves it showing.
        dialogShowBackListener();
        // 授权登录，可以获取openid
        JShareInterface.authorize(platformstr, mAuthListener);
    }

    /*######################三方授权回调-开始########################*/
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            LogUtils.e("kkk", "onComplete:" + platform + ",action:" + action + ",data:" + data);
            switch (action) {
                case 7:
                    break;
                case 8://获取个人信息
                    if (data instanceof UserInfo) {
                        // This local openid shadows the field, so the user info is only logged and
                        // the field is not changed.
                        String openid = ((UserInfo) data).getOpenid();
                        String name = ((UserInfo) data).getName();
                        String imageUrl = ((UserInfo) data).getImageUrl();
                        int gender = ((UserInfo) data).getGender();
                        String originData = data.getOriginData();
                        String s = "获取个人信息成功:" + data.toString();
                        LogUtils.e("kkk", "openid:" + openid + ",name:" + name + ",gender:" + gender + ",imageUrl:" + imageUrl);
                        LogUtils.e("kkk", "originData:" + originData);

                        dialogDismiss();
                    } else {
                        dialogDismiss();
                        ToastUtil.showShortToast(LoginActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
                    }
                    break;
                case 1://授权成功
                    // Only an AccessTokenInfo result carries the openid; any other payload is
                    // reported as a failed authorization.
                    if (data instanceof AccessTokenInfo) {
                        LogUtils.e("kkk", "openid:" + openid);
                        // The field must be set before qiThirdCheck runs, because it builds its
                        // URL from this value.
                        openid = ((AccessTokenInfo) data).getOpenid();
                        qiThirdCheck();
                        dialogDismiss();
                    } else {
                        dialogDismiss();
                        ToastUtil.showShortToast(LoginActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
                    }

                    break;
                default:
                    dialogDismiss();
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            dialogDismiss();
            LogUtils.e("kkk", "onError:" + platform + ",action:" + action + ",error:" + error + "...errorCode:" + errorCode);
            // Only error code 40009 gets a platform-specific message; other errors just close the
            // dialog.
            if (errorCode == 40009) {
                if (Wechat.Name.equals(platform.getName())) {
                    ToastUtil.showShortToast(LoginActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
                } else if (QQ.Name.equals(platform.getName())) {
                    ToastUtil.showShortToast(LoginActivity.this, getString(R.string.login_thirdlogin_qq_fail));
                }
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            dialogDismiss();
            // A cancelled authorization is reported with the same failure message as a bad result.
            ToastUtil.showShortToast(LoginActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
            LogUtils.e("kkk", "onCancel:" + platform + ",action:" + action);
        }
    };
    /*######################三方授权回调-结束########################*/

    /**
     * 检查第三方登录的状态
     */
    private void qiThirdCheck() {
        // For WeChat the query reads ?sfid=<openid>&sftype=2; the response headers are needed for
        // the token.
        HttpActionImpl.getInstance().do_get_headers(LoginActivity.this, URLAPI.thirdLoginCheck + "?sfid=" + openid + "&sftype=" + sftype, false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String result, Headers headers) {
                dialogDismiss();
                PublicBean publicBean = null;
                // Parse errors are swallowed and leave publicBean null, which is reported as no
                // data.
                try {
                    publicBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                } catch (Exception e) {

                }
                if (publicBean == null) {
                    dialogDismiss();
                    ToastUtil.showShortToast(LoginActivity.this, getString(R.string.display_no_data));
                    return;
                }

                if (publicBean.isSuccess()) {//成功
                    String token = "";
                    try {
                        // OkHttp's Headers.get returns null when the header is absent; only a
                        // thrown exception falls back to an empty token.
                        token = headers.get("x-auth-token");
                    } catch (Exception e) {
                        LogUtils.e("hhh", "...ex:" + e.toString());
                        token = "";
                    }

                    // Stores the login state before getVipInfo uses the same token: the token,
                    // login way 2, the openid, and sftype as a string such as "2".
                    MyApplication.getInstance().setToken(token);
                    AppConfig.isClubAndMeRefresh = true;
                    MyApplication.getInstance().setLoginWay(2);
                    MyApplication.getInstance().setOpenId(openid);
                    MyApplication.getInstance().setThirdWay(sftype+"");
                    getVipInfo(token);
                } else {//跳转到绑定手机号
                    dialogDismiss();
                    // Any unsuccessful answer sends the user to BindPhoneActivity, passing the
                    // openid as threeUid and sftype as threeType.
                    Intent intentto = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intentto.putExtra("threeUid", openid);
                    intentto.putExtra("threeType", sftype + "");
                    startActivity(intentto);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(LoginActivity.this, strMsg);
            }

        });

    }

    /**
     * 请求vip信息
     *
     * @param loginToken token
     */
    private void getVipInfo(String loginToken) {
        // The header is described by two entries, key holding the header name and value holding
        // the token, rather than by a name-to-value map.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("key", "x-auth-token");
        headerMap.put("value", loginToken);
        HttpActionImpl.getInstance().get_Action_Headers(LoginActivity.this, URLAPI.login_getVipInfo, headerMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // The result of this instance call is unused; jsonObj is then called statically.
                JsonUtil.getInstance();
                LoginVipInfoBean loginVipInfoBean = JsonUtil.jsonObj(result, LoginVipInfoBean.class);
                // When data is null no profile is stored, but the user is still marked as logged
                // in and sent to MainActivity.
                if (loginVipInfoBean.getData() != null) {
                    // Registers the cyhid as the JPush alias with sequence number 1.
                    JPushInterface.setAlias(LoginActivity.this, 1, loginVipInfoBean.getData().getCyhid());
                    MyApplication.getInstance().setCyhId(loginVipInfoBean.getData().getCyhid());
                    MyApplication.getInstance().setVipQzId(loginVipInfoBean.getData().getQzid());
                    // Both flags default to true, and only the exact string "0" turns a setting
                    // off: sfjstz "0" gives false, while "1" or null gives true.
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
                MyApplication.getInstance().setIsDefaultLogin(true);
                dialogDismiss();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // Opens MainActivity with the extra type 2 and closes the login screen.
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLogin(String result) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除三方的授权信息
        try {
            // sftype tells which platform was authorized; at 0 nothing is removed, and errors from
            // the SDK are ignored.
            switch (sftype) {
                case 1:
                    JShareInterface.removeAuthorize(QQ.Name, null);
                    break;
                case 2:
                    JShareInterface.removeAuthorize(Wechat.Name, null);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key follows the same rule as iv_back before the default handling runs.
                if (backJumpType != 1) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to -1, so an intent without the extra, or with 0, keeps the current
        // backJumpType.
        int innerLoginType = intent.getIntExtra("innerLoginType", -1);
        if (innerLoginType > 0) {
            backJumpType = innerLoginType;
        }
    }
}
