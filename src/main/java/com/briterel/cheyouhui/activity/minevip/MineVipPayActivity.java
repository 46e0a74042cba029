/*
 * Runs the VIP membership checkout screen. It shows the plan and prices passed in the launching
 * Intent, loads the account balance, and lets the user pick WeChat, Alipay or balance payment. A
 * balance payment asks for a pay password, checks it on the server, then sends the purchase
 * request. WeChat and Alipay first fetch payment parameters and open the matching pay activity
 * with request code 100; result code 802 then sends the purchase request. After a successful
 * purchase the screen reloads VIP info, refreshes the stored user data, opens the success screen
 * and closes. The isSelect and selectPay fields are kept in step by the selection listeners and
 * are read by every payment path.
 */
package com.briterel.cheyouhui.activity.minevip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.bugzhu.thirdpay.paymodule.Wechat;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.setting.ChangeCodeActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.bean.MineVipPayBean;
import com.briterel.cheyouhui.bean.MineVipPayWechatBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.InputPSWDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP支付界面
 */
public class MineVipPayActivity extends BaseActivity {
    private String TAG = "mineVipPayActivity";

    @BindView(R.id.iv_vip_type)
    ImageView ivVipType;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.tv_vip_introduce)
    TextView tvVipIntroduce;
    @BindView(R.id.tv_xian_price)
    TextView tvXianPrice;
    @BindView(R.id.tv_yuan_price)
    TextView tvYuanPrice;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.iv_yue)
    ImageView ivYue;
    @BindView(R.id.ll_yue)
    LinearLayout llYue;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Indexes imageViews, so the order in which initView adds the icons must match these numbers.
     */
    private int isSelect = 0;//默认微信(0,微信 1,支付宝 2,余额)
    /**
     * Sent to the server as "zffs" and compared by every payment branch; "03" matches the initial
     * isSelect of 0.
     */
    private String selectPay = "03";// 支付方式 01、余额 02、支付宝 03、微信
    private InputPSWDialog inputPSWDialog;
    /**
     * Stays 0 until getYue succeeds, so vipPay refuses balance payment while the balance is not
     * yet loaded or failed to load.
     */
    private double balanceCount = 0d;//余额
    /**
     * The current price as a number, used only for the balance-sufficiency check in vipPay.
     */
    private double realPrice = 0d;

    /**
     * The three option check icons, in the order WeChat, Alipay, balance, so that isSelect can
     * pick the icon to swap.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Intent extras copied in initData and later sent in the purchase body; getStringExtra gives
     * null when an extra is absent.
     */
    private String buyTime = "";
    private String yuanPrice = "";
    private String xianPrice = "";
    private String discount = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_vip_pay;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("会员支付");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * initView must run before initListener, because the selection listeners index imageViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Clearing first keeps the list at exactly three entries even if initView runs again.
        imageViews.clear();
        imageViews.add(ivWeixin);
        imageViews.add(ivAli);
        imageViews.add(ivYue);
    }

    private void initData() {
        buyTime = getIntent().getStringExtra("time");
        yuanPrice = getIntent().getStringExtra("originPrice");
        xianPrice = getIntent().getStringExtra("nowPrice");
        discount = getIntent().getStringExtra("discount");

        // The original price is drawn struck through next to the current price.
        tvYuanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tvVipType.setText("VIP会员" + buyTime + "个月");
        tvYuanPrice.setText(yuanPrice);
        tvXianPrice.setText(xianPrice);
        // A placeholder shown until getYue replies.
        tvYue.setText(String.format(getString(R.string.price_format), "0.00"));

        // For example, a nowPrice extra of "30" gives a realPrice of 30.0.
        realPrice = SomeUtil.strToDouble(xianPrice);

        // Null or empty buyTime is routed to the generic icon, which also keeps a null out of the
        // String switch, where it would throw; "1", "3", "6" and "12" get their own badges and any
        // other value gets the generic icon.
        if (!SomeUtil.isStrNull(buyTime)) {
            switch (buyTime) {
                case "1":
                    ivVipType.setImageResource(R.mipmap.vip_1m);
                    break;
                case "3":
                    ivVipType.setImageResource(R.mipmap.vip_3m);
                    break;
                case "6":
                    ivVipType.setImageResource(R.mipmap.vip_6m);
                    break;
                case "12":
                    ivVipType.setImageResource(R.mipmap.vip_12m);
                    break;
                default:
                    ivVipType.setImageResource(R.mipmap.icon_mine_vip_order);
                    break;
            }
        } else {
            ivVipType.setImageResource(R.mipmap.icon_mine_vip_order);
        }

        // The balance request is asynchronous, so balanceCount is filled in later by its callback.
        getYue();
    }

    private void initListener() {
        btnDo.setOnClickListener(listener);
        tvVipIntroduce.setOnClickListener(listener);

        // Each option's icon and row share the same behaviour. The icons are swapped only when the
        // selection changes, so tapping the option that is already selected leaves them as they
        // are, while selectPay is set every time. For example, with isSelect at 2, tapping WeChat
        // unselects icon 2, sets isSelect to 0 and selects icon 0.
        ivWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //默认微信(0,微信 1,支付宝 2,余额)
                if (isSelect == 1 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 0;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "03";
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect == 1 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 0;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "03";
            }
        });
        ivAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect == 0 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 1;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "02";
            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect == 0 || isSelect == 2) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 1;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "02";
            }
        });
        // The balance option reacts only through its row, since ivYue gets no listener of its own.
        llYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect == 0 || isSelect == 1) {
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selectno);
                    isSelect = 2;
                    imageViews.get(isSelect).setImageResource(R.mipmap.icon_selected);
                }
                selectPay = "01";
            }
        });
    }

    /**
     * One listener for the pay button and the introduction text, dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_do://立即支付
                    toDoPay();
                    break;
                case R.id.tv_vip_introduce://VIP介绍
                    // Opens the in-app browser with a fixed title and the rights-introduction URL.
                    Intent intent = new Intent(MineVipPayActivity.this, BrowserActivity.class);
                    intent.putExtra("title", "权益介绍");
                    intent.putExtra("url", URLAPI.mine_agree);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Request code 100 is the one thirdPay uses for both pay activities. Result 802 records the
     * purchase through vipPay; 816 and 824 close the screen; any other code leaves the user here
     * to try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//支付
            if (resultCode == 802) {
                vipPay();
                return;
            } else if (resultCode == 816) {
                finish();
                return;
            } else if (resultCode == 824) {
                finish();
            }
        }
    }

    /**
     * VIP支付
     */
    private void vipPay() {
        // Only balance payment is checked here, and third-party payments skip it. For example, a
        // balance of 20.0 against a realPrice of 30.0 shows the message and sends no request; a
        // balance of 0 is refused by the first branch.
        if ("01".equals(selectPay)) {//余额支付
            //余额 <= 0，不足
            if (balanceCount <= 0) {
                displayMessage("余额不足请选择其他支付方式");
                return;
            } else if (balanceCount < realPrice) {
                displayMessage("余额不足请选择其他支付方式");
                return;
            }
        }

        // The token header is passed as a pair of entries: "key" holds the header name and "value"
        // the token.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // Every value comes from the Intent extras except zffs, which is the current selection,
        // and ddly, which is fixed at "01".
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("gmlx", buyTime);
        bodyMap.put("zffs", selectPay);
        bodyMap.put("dj", yuanPrice);
        bodyMap.put("zkl", discount);
        bodyMap.put("sfje", xianPrice);
        bodyMap.put("ddly", "01");

        LogUtils.e(TAG, "...支付gson:" + new Gson().toJson(bodyMap));

        // Each callback below dismisses this loading dialog.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(MineVipPayActivity.this, URLAPI.mine_buy_vip, headMap,
                new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...支付result======================:" + result);
                        // Whether getVipInfo runs depends on both data and method: non-null data
                        // continues only for Alipay ("02") or WeChat ("03"), and null data
                        // continues only for balance ("01"). Any other combination leaves the
                        // screen open with the dialog dismissed.
                        MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);
                        if (mineVipPayBean.getData() != null) {
                            if ("02".equals(selectPay)) {//支付宝
                                getVipInfo();
                            } else if ("03".equals(selectPay)) {//微信
                                getVipInfo();
                            }
                        } else {
                            if ("01".equals(selectPay)) {//余额
                                getVipInfo();
                            }
                        }
                    }

                    // Opens login but keeps this screen, so the user comes back to the same
                    // checkout.
                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        Intent intentLogin = new Intent(MineVipPayActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                });
    }

    /**
     * 获取余额
     */
    private void getYue() {
        // Loads the balance without showing the loading dialog; the callbacks only dismiss it.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(MineVipPayActivity.this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...获取余额..result:" + result);
                BalanceBean balanceBean = JsonUtil.getInstance().jsonObj(result, BalanceBean.class);
                // Data "0" gives a balance of 0 and the label "0.00". Other data is parsed, and
                // the label shows the raw string, so "125.5" gives a balanceCount of 125.5 and a
                // label built from "125.5". Null or empty data leaves balanceCount unchanged and
                // shows "0.00".
                if (!SomeUtil.isStrNull(balanceBean.getData())) {
                    balanceCount = "0".equals(balanceBean.getData()) ? 0d : SomeUtil.strToDouble(balanceBean.getData());
                    tvYue.setText(String.format(getString(R.string.price_format), "0".equals(balanceBean.getData()) ? "0.00" : balanceBean.getData()));
                } else {
                    tvYue.setText(String.format(getString(R.string.price_format), "0.00"));
                }
            }

            @Override
            public void onLogin(String result) {
                Intent intentLogin = new Intent(MineVipPayActivity.this, LoginActivity.class);
                startActivity(intentLogin);
            }

            // On failure balanceCount stays as it was, which is 0 on first load, so a balance
            // payment will be refused.
            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

    /**
     * 立即支付
     */
    private void toDoPay() {
        // Builds a new dialog on each tap. An entered password goes to checkPayPw; "forgot
        // password" opens the password-change screen with isFrom "1" and closes checkout.
        if ("01".equals(selectPay)) {//余额支付
            inputPSWDialog = new InputPSWDialog(this) {
                @Override
                public void configPayPSW(TextView tv_prompting, String pswstr) {
                    checkPayPw(pswstr);
                }

                @Override
                public void forgetPayPSW() {
                    Intent intent = new Intent(MineVipPayActivity.this, ChangeCodeActivity.class);
                    intent.putExtra("isFrom", "1");
                    startActivity(intent);
                    finish();
                }
            };
            inputPSWDialog.show();
        } else {
            // WeChat or Alipay. The purchase itself is recorded later, in onActivityResult, once
            // the pay activity returns 802.
            thirdPay();//第三方支付
        }
    }

    /**
     * 第三方支付
     */
    private void thirdPay() {
        // Only the method and the amount are sent here. The full purchase body goes out in vipPay
        // after the payment completes.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("zffs", selectPay);
        bodyMap.put("sfje", xianPrice);

        LogUtils.e(TAG, "...三方支付gson:" + new Gson().toJson(bodyMap));

        dialogShow();
        HttpActionImpl.getInstance().do_post_token(MineVipPayActivity.this, URLAPI.mine_vip_buy_third, headMap,
                new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...三方支付result======================:" + result);
                        // With Alipay the data is taken as the order string for
                        // AlipayClientActivity. With WeChat the response is read a second time
                        // into MineVipPayWechatBean. Both launch with request code 100 so that
                        // onActivityResult can complete the purchase. Null data only shows the
                        // no-data message.
                        MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);
                        if (mineVipPayBean.getData() != null) {
                            if ("02".equals(selectPay)) {//支付宝
                                String aliPayCode = (String) mineVipPayBean.getData();
                                Intent itAlipay = new Intent(MineVipPayActivity.this, AlipayClientActivity.class);
                                itAlipay.putExtra("alipay", aliPayCode);
                                startActivityForResult(itAlipay, 100);
                            } else if ("03".equals(selectPay)) {//微信
                                // The same JSON is parsed again into a bean whose data carries the
                                // seven fields copied into Wechat below.
                                MineVipPayWechatBean wechatBean = JsonUtil.getInstance().jsonObj(result, MineVipPayWechatBean.class);
                                if (wechatBean.getData() != null) {
                                    Intent it = new Intent(MineVipPayActivity.this, WechatPayActivity.class);
                                    Wechat wechat = new Wechat();
                                    wechat.setAppid(wechatBean.getData().getAppid());
                                    wechat.setPartnerid(wechatBean.getData().getPartnerid());
                                    wechat.setPrepayid(wechatBean.getData().getPrepayid());
                                    wechat.setPackages(wechatBean.getData().getPackages());
                                    wechat.setNoncestr(wechatBean.getData().getNoncestr());
                                    wechat.setTimestamp(wechatBean.getData().getTimestamp());
                                    wechat.setSign(wechatBean.getData().getSign());
                                    it.putExtra("wechat", wechat);
                                    startActivityForResult(it, 100);
                                }
                            }
                        } else {
                            displayMessage(getString(R.string.display_no_data));
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        Intent intentLogin = new Intent(MineVipPayActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                });
    }

    /**
     * 判断支付密码是否正确
     *
     * @param payPassword 支付密码
     */
    private void checkPayPw(String payPassword) {

        // The dialog is closed before the check, so after a wrong password the user must tap pay
        // again to re-enter it.
        if (inputPSWDialog != null) {
            inputPSWDialog.dismiss();
        }

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // The password goes as the zfmm query parameter. Any success response counts as correct,
        // and vipPay still applies the balance check afterwards.
        HttpActionImpl.getInstance().get_Action_Headers(MineVipPayActivity.this,
                URLAPI.mine_buy_vip_check + "?zfmm=" + payPassword, headMap, false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(TAG, "...密码输入正确：" + result);
                        //支付
                        vipPay();
                    }

                    // Unlike the other request callbacks, a login prompt here also closes
                    // checkout.
                    @Override
                    public void onLogin(String result) {
                        Intent intentLogin = new Intent(MineVipPayActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        displayMessage("密码输入有误，请重新输入");
                    }
                });
    }

    /**
     * 获取vip信息
     */
    private void getVipInfo() {
        // Runs after a successful purchase to pick up the new membership state before leaving the
        // screen.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(MineVipPayActivity.this, URLAPI.login_getVipInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LoginVipInfoBean loginVipInfoBean = JsonUtil.getInstance().jsonObj(result, LoginVipInfoBean.class);
                // The global refresh flag, the stored user info and the application-level
                // membership values are all updated before moving on. Null data only dismisses the
                // dialog and leaves the user on this screen.
                if (loginVipInfoBean.getData() != null) {
                    //会员主动刷新
                    AppConfig.isVipCenterRefresh = true;
                    //刷新sp
                    LoginHelper.setUserInfo(loginVipInfoBean.getData());
                    //刷新MyApp
                    MyApplication.getInstance().setIsMembers(loginVipInfoBean.getData().getSfcz());
                    MyApplication.getInstance().setVipTime(loginVipInfoBean.getData().getHyyxq());

                    // vipType carries the plan length in months, taken from the original Intent.
                    Intent intent = new Intent(MineVipPayActivity.this, MineVipPaySucActivity.class);
                    intent.putExtra("vipType", buyTime);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                Intent intentLogin = new Intent(MineVipPayActivity.this, LoginActivity.class);
                startActivity(intentLogin);
                finish();
            }

            // A failure here is silent, so the purchase may have gone through while the screen
            // stays open.
            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }
}
