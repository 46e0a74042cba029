/*
 * Runs the fullscreen splash screen. It fetches one home advertisement record, tries a silent
 * login with the stored login way, and then navigates exactly once. qiGo acts as a two-step gate:
 * the first call only arms it and the second navigates. It is called by two delayed timers and by
 * the ad request's response, so the screen leaves on whichever two of those three events come
 * first, and cando blocks any later call. The destination is SplashAdvertisingActivity when an ad
 * record was received. Otherwise it is MainActivity or LoginActivity, chosen by the default-login
 * flag at that moment. The silent login chain ends in getVipInfo, which stores the profile, sets
 * the JPush alias and sets that flag.
 */
package com.briterel.cheyouhui.activity.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleHeaderListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 闪屏
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Becomes false once navigation has started, so later qiGo calls do nothing.
     */
    private boolean cando = true;

    /**
     * Set by the first qiGo call. The next call while cando is still true performs the navigation.
     */
    private boolean isgo;

    /**
     * First ad record from the response. It stays null when the request fails or returns no
     * records, which sends qiGo straight to MainActivity or LoginActivity.
     */
    private HomeCarouselBean.Records records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // This timer is one of the three qiGo triggers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qiGo();
            }
        }, ConstantForInt.SPLASHOUTTIME);
    }


    private void initData() {
        //第二次调用qiGo，保证广告请求无响应时也能跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qiGo();
            }
        }, ConstantForInt.GETADVERTISINGOUTTIME);
        Map<String, String> mappars;
        mappars = new HashMap<>();
        // A page of size 1 on page 1 asks for a single ad record.
        mappars.put("xswz", "01");
        mappars.put("page", "1");
        mappars.put("pageSize", "1");
        HttpActionImpl.getInstance().post_main_Action(this, URLAPI.home_ad, new Gson().toJson(mappars), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                HomeCarouselBean homeCarouselBean = JsonUtil.getInstance().jsonObj(result, HomeCarouselBean.class);
                // Only the first record is kept. A null or empty list leaves records null.
                if (homeCarouselBean.getRecords() != null && homeCarouselBean.getRecords().size() > 0) {
                    records = homeCarouselBean.getRecords().get(0);
                }
                // Both the success and failure callbacks count as one qiGo event.
                qiGo();
            }


            @Override
            public void onFailure(String strMsg) {
                qiGo();
            }
        });
        hideLogin();
    }

    /**
     * 免登
     */
    private void hideLogin() {
        // Way 1 logs in with the stored phone and password, and way 2 uses the stored third-party
        // id. Any other value, such as the 0 written at logout, skips the silent login and leaves
        // the stored default-login flag unchanged.
        if (MyApplication.getInstance().getLoginWay() == 1) {
            amountPwLogin();
        } else if (MyApplication.getInstance().getLoginWay() == 2) {
            thirdLogin();
        }
    }

    private void amountPwLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("sjh", MyApplication.getInstance().getLoginPhone());
        map.put("mm", MyApplication.getInstance().getPassWord());
        LogUtils.e("kkk", "...sj:" + MyApplication.getInstance().getLoginPhone());
        HttpActionImpl.getInstance().do_post_headers(this, URLAPI.login_postLogin, new Gson().toJson(map), false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String result, Headers headers) {
                String token = "";
                try {
                    // The token comes from the response header. If reading it throws, it stays ""
                    // and getVipInfo is still called with the empty token.
                    token = headers.get("x-auth-token");
                } catch (Exception ignored) {

                }
                MyApplication.getInstance().setToken(token);
                LoginHelper.setMobile(MyApplication.getInstance().getLoginPhone());
                // AppConfig.isClubAndMeRefresh is set to true here before the profile is fetched.
                AppConfig.isClubAndMeRefresh = true;
                getVipInfo(token);

            }

            @Override
            public void onFailure(String strMsg) {
            }
        });
    }

    private void thirdLogin() {
        // The third-party check sends the stored openId and third-party way as the sfid and sftype
        // query parameters.
        HttpActionImpl.getInstance().do_get_headers(this, URLAPI.thirdLoginCheck + "?sfid=" + MyApplication.getInstance().getOpenId() + "&sftype=" +
                MyApplication.getInstance().getThirdWay(), false, new ResponseSimpleHeaderListener() {
            @Override
            public void onSuccess(String result, Headers headers) {
                PublicBean publicBean = null;
                try {
                    publicBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                } catch (Exception ignored) {

                }

                // The token is stored and the profile fetched only when the body parses and
                // reports success. Otherwise nothing changes.
                if (publicBean != null) {
                    if (publicBean.isSuccess()) {
                        String token;
                        try {
                            token = headers.get("x-auth-token");
                        } catch (Exception e) {
                            LogUtils.e("hhh", "...ex:" + e.toString());
                            token = "";
                        }
                        MyApplication.getInstance().setToken(token);
                        AppConfig.isClubAndMeRefresh = true;
                        getVipInfo(token);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
            }
        });
    }

    /**
     * 获取用户信息
     * 用于绑定别名
     */
    private void getVipInfo(String loginToken) {
        Map<String, String> map = new HashMap<>();
        // The token travels as an "x-auth-token" header described by this key/value map.
        map.put("key", "x-auth-token");
        map.put("value", loginToken);
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.login_getVipInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onLogin(String result) {

            }

            @Override
            public void onSuccess(String result) {
                LoginVipInfoBean loginVipInfoBean = JsonUtil.getInstance().jsonObj(result, LoginVipInfoBean.class);
                // When data is null no profile is stored, but the default-login flag is still set
                // true below.
                if (loginVipInfoBean.getData() != null) {
                    JPushInterface.setAlias(SplashActivity.this, 1, loginVipInfoBean.getData().getCyhid());
                    MyApplication.getInstance().setCyhId(loginVipInfoBean.getData().getCyhid());

                    MyApplication.getInstance().setVipQzId(loginVipInfoBean.getData().getQzid());
                    //动态设置
                    boolean isDynamic = true;
                    // "1" maps to true and "0" to false. Any other value, including null, keeps
                    // the default of true. The system-message setting below follows the same rule.
                    if ("1".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjstz())) {
                        isDynamic = false;
                    }
                    MyApplication.getInstance().setDynamicSet(isDynamic);
                    //系统消息设置
                    boolean isSystem = true;
                    if ("1".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = true;
                    } else if ("0".equals(loginVipInfoBean.getData().getSfjsxttz())) {
                        isSystem = false;
                    }
                    MyApplication.getInstance().setSystemSet(isSystem);
                    //是否会员
                    MyApplication.getInstance().setIsMembers(loginVipInfoBean.getData().getSfcz());
                    MyApplication.getInstance().setVipTime(loginVipInfoBean.getData().getHyyxq());
                    LoginHelper.setUserInfo(loginVipInfoBean.getData());
                }

                // This flag decides MainActivity over LoginActivity at navigation. If this
                // callback arrives after qiGo has navigated, it only affects the next launch.
                MyApplication.getInstance().setIsDefaultLogin(true);
            }

            @Override
            public void onFailure(String strMsg) {

            }
        });
    }

    /**
     * This method is synchronized so the timer and network callbacks pass the isgo/cando gate one
     * at a time. For example, if the first timer fires first, it sets isgo. If the ad response
     * comes next, it navigates and clears cando, and the remaining timer then does nothing. If the
     * request never answers, the two timers supply both calls. Exceptions are swallowed, which
     * leaves cando unchanged.
     */
    private synchronized void qiGo() {
        try {
            if (cando) {
                if (isgo) {
                    // With no ad record, navigation follows the login flag. Otherwise the record
                    // is passed as the serializable "advertising" extra to
                    // SplashAdvertisingActivity.
                    if (records == null) {
                        Intent mainIntent;
                        if (MyApplication.getInstance().getIsDefaultLogin()) {
                            mainIntent = new Intent(this, MainActivity.class);
                        } else {
                            mainIntent = new Intent(this, LoginActivity.class);
                        }
                        startActivity(mainIntent);
                        this.finish();
                        cando = false;
                    } else {
                        Intent mainIntent = new Intent(this, SplashAdvertisingActivity.class);
                        mainIntent.putExtra("advertising", records);
                        startActivity(mainIntent);
                        this.finish();
                        cando = false;
                    }
                } else {
                    isgo = true;
                }
            }
        } catch (Exception ignored) {

        }
    }


}
