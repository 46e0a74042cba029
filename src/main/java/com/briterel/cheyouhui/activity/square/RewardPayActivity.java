/*
 * Lets the user pay a reward for a dynamic post by WeChat, Alipay or account balance. On creation
 * it reads the club id, amount and dynamic id from the launching Intent and loads the balance. The
 * pay button routes on selectPay. Balance opens a password dialog, and an accepted password leads
 * to vipPay posting the reward. WeChat and Alipay go through thirdPay, which gets an order from
 * the server and launches the matching pay activity with request code 100. onActivityResult then
 * calls vipPay on result code 802. The click handlers share isSelect and selectPay, which must
 * change together.
 */
package com.briterel.cheyouhui.activity.square;

import android.content.Intent;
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
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.setting.ChangeCodeActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.bean.MineVipPayBean;
import com.briterel.cheyouhui.bean.MineVipPayWechatBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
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

public class RewardPayActivity extends BaseActivity {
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
    private InputPSWDialog inputPSWDialog;

    private String TAG = "mineVipPayActivity";

    /**
     * Used as an index into imageViews, so it only works while initView adds the icons in the
     * order WeChat, Alipay, balance.
     */
    private int isSelect = 0;//默认选择微信支付    0 微信  1 支付宝  2 余额

    /**
     * Sent as "szqd" in both request bodies and compared in the response callbacks. The initial
     * "03" matches isSelect 0, so the defaults agree before any click.
     */
    private String selectPay = "03";//01 余额 02 支付宝 03 微信

    /**
     * Stays 0.0 until getYue succeeds with non-empty data. vipPay refuses balance payment while it
     * is 0 or less, so a failed or pending balance request blocks that path.
     */
    private double balanceCount = 0.0;
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * getStringExtra returns null for a missing extra, which replaces these "" defaults. The
     * values go unchanged into the request bodies.
     */
    private String cyhId = "";//	车友会ID
    private String rewardNum = "";//打赏金额
    private String dynamicId = "";//	动态标识

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_pay;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("打赏支付");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();
    }


    private void initView() {
        // Cleared first so repeated calls never grow the list past the three icons that isSelect
        // indexes.
        imageViews.clear();
        imageViews.add(ivWeixin);
        imageViews.add(ivAli);
        imageViews.add(ivYue);
    }

    private void initData() {
        cyhId = getIntent().getStringExtra("cyhId");
        // Kept as a string for the request body; only vipPay parses it, to compare against
        // balanceCount.
        rewardNum = getIntent().getStringExtra("je");
        dynamicId = getIntent().getStringExtra("dynamicId");

        // Asynchronous, so the user can press pay before balanceCount is filled in.
        getYue();
    }

    private void initListener() {
        btnDo.setOnClickListener(listener);

        // The icons are swapped only when the selection really changes, so clicking the current
        // option leaves the icons alone. selectPay is still reassigned either way. The row
        // listener below does the same.
        ivWeixin.setOnClickListener(new View.OnClickListener() {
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

        // Balance selection is attached only to the row llYue; ivYue gets no listener of its own.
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
     * Registered only on btnDo, so the switch has a single case.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_do://去支付
                    toDoPay();
                    break;
            }
        }
    };

    private void getYue() {
        Map<String, String> map = new HashMap<>();
        // The header is passed as a key/value pair map rather than a name-to-value map; the same
        // shape is reused in every request here.
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...获取余额..result:" + result);
                BalanceBean balanceBean = JsonUtil.getInstance().jsonObj(result, BalanceBean.class);
                // If the data is empty by SomeUtil.isStrNull, balanceCount keeps its earlier value
                // (0.0 at first) and " 0.00" is shown.
                if (!SomeUtil.isStrNull(balanceBean.getData())) {
                    // Example: data "12.5" gives balanceCount 12.5 and shows the format with "
                    // 12.5". Data "0" gives 0 and shows " 0.00".
                    balanceCount = ("0".equals(balanceBean.getData()) ? 0 : SomeUtil.strToDouble(balanceBean.getData()));
                    tvYue.setText(String.format(getString(R.string.price_format), "0".equals(balanceBean.getData()) ? " 0.00" : " " + balanceBean.getData()));
                } else {
                    tvYue.setText(String.format(getString(R.string.price_format), " 0.00"));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // Opens login on top without finishing, so the user can return here after logging
                // in.
                startActivity(new Intent(RewardPayActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("请求失败");
            }
        });
    }

    /**
     * 点击打赏 判断选择的支付方式
     */
    private void toDoPay() {
        // The balance path asks for the password first. Whether the balance covers the amount is
        // checked only later, in vipPay.
        if ("01".equals(selectPay)) {
            inputPSWDialog = new InputPSWDialog(RewardPayActivity.this) {
                @Override
                public void configPayPSW(TextView tv_prompting, String pswstr) {
                    // Only the entered password is used; the prompt TextView is not touched.
                    checkPayPw(pswstr);
                }

                @Override
                public void forgetPayPSW() {
                    Intent intent = new Intent(RewardPayActivity.this, ChangeCodeActivity.class);
                    intent.putExtra("isFrom", "1");
                    startActivity(intent);
                    // Finishing here means the reward flow has to be reopened after the password
                    // is changed.
                    finish();
                }
            };
            inputPSWDialog.show();
        } else {
            thirdPay();
        }
    }

    /**
     * 检查支付密码
     *
     * @param pay_psw 支付密码
     */
    private void checkPayPw(String pay_psw) {
        if (inputPSWDialog != null) {
            // Dismissed before the check, so a rejected password needs another press of pay to
            // open a fresh dialog.
            inputPSWDialog.dismiss();
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // Success from this request counts as an accepted password and moves on to vipPay. Every
        // failure shows the same wrong-password message and ignores strMsg.
        HttpActionImpl.getInstance().get_Action_Headers(RewardPayActivity.this,
                URLAPI.mine_buy_vip_check + "?zfmm=" + pay_psw, headMap, false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(TAG, "...密码输入正确：" + result);
                        //密码输入正确，请求支付接口
                        vipPay();
                    }

                    @Override
                    public void onLogin(String result) {
                        LogUtils.e(TAG, "...未登录，请登录:" + result);
                        startActivity(new Intent(RewardPayActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        displayMessage("密码输入有误，请重新输入");
                    }
                });
    }

    /**
     * 第三方支付
     */
    private void thirdPay() {
        // Sends the same body as vipPay but to red_package_third and with no balance check,
        // because the money comes from the third-party app.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("szqd", selectPay);
        bodyMap.put("dtbh", dynamicId);
        bodyMap.put("cyhid", cyhId);
        bodyMap.put("je", rewardNum);
        LogUtils.e(TAG, "...支付gson2:" + new Gson().toJson(bodyMap));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(RewardPayActivity.this, URLAPI.red_package_third, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...支付result2======================:" + result);
                //发起第三方支付
                MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);
                // The response is parsed twice. MineVipPayBean gives the null check and the Alipay
                // order, which must be a string for the cast. MineVipPayWechatBean gives the typed
                // WeChat fields.
                if (mineVipPayBean.getData() != null) {
                    if ("02".equals(selectPay)) {
                        String aliPayCode = (String) mineVipPayBean.getData();//阿里支付
                        Intent itAlipay = new Intent(RewardPayActivity.this, AlipayClientActivity.class);
                        itAlipay.putExtra("alipay", aliPayCode);
                        // Request code 100 is the one onActivityResult waits for.
                        startActivityForResult(itAlipay, 100);
                    } else if ("03".equals(selectPay)) {//微信支付
                        MineVipPayWechatBean wechatBean = JsonUtil.getInstance().jsonObj(result, MineVipPayWechatBean.class);
                        if (wechatBean.getData() != null) {
                            Intent it = new Intent(RewardPayActivity.this, WechatPayActivity.class);
                            // Every signing field from the response is copied into Wechat and
                            // passed as the "wechat" extra for WechatPayActivity.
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
                    } else {
                        displayMessage(getString(R.string.display_no_data));
                    }
                } else {
                    displayMessage(getString(R.string.display_no_data));
                }

            }

            @Override
            public void onLogin(String result) {
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                dialogDismiss();
                startActivity(new Intent(RewardPayActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 点击支付
     */
    private void vipPay() {
        // The check applies only to balance payment. Example: balanceCount 5.0 and rewardNum "10"
        // makes 5 < 10 true, so the message shows and no request is sent. A balance of 0 stops at
        // the first test.
        if ("01".equals(selectPay)) {
            if (balanceCount <= 0) {
                displayMessage("余额不足请选择其他支付方式");
                return;
            } else {
                if (balanceCount < SomeUtil.strToDouble(rewardNum)) {
                    displayMessage("余额不足请选择其他支付方式");
                    return;
                }
            }
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("szqd", selectPay);
        bodyMap.put("dtbh", dynamicId);
        bodyMap.put("cyhid", cyhId);
        bodyMap.put("je", rewardNum);
        LogUtils.e(TAG, "...支付gson:" + new Gson().toJson(bodyMap));
        dialogShow();
        // Posts to dynamic_reward. For WeChat and Alipay this runs only after the pay activity
        // returns 802, to record the reward on the server.
        HttpActionImpl.getInstance().do_post_token(RewardPayActivity.this, URLAPI.dynamic_reward, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...支付result======================:" + result);
                MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);
                // Non-null data with WeChat or Alipay finishes silently. Null data with balance
                // sets the refresh flag, shows success and finishes. Any other combination leaves
                // the page open with the dialog dismissed.
                if (mineVipPayBean.getData() != null) {
                    if ("02".equals(selectPay)) {

                        finish();
                    } else if ("03".equals(selectPay)) {//微信支付

                        finish();
                    }
                } else {
                    if ("01".equals(selectPay)) {
                        // A shared static flag that signals a refresh of the square dynamics.
                        AppConfig.isSquareDynamicRefresh = true;
                        displayMessage("打赏成功！");
                        finish();
                    }
                }

            }

            @Override
            public void onLogin(String result) {
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                dialogDismiss();
                startActivity(new Intent(RewardPayActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pay activities use code 100. On 802 the success message and refresh flag come
        // before vipPay records the reward. 816 and 824 just finish, and other result codes leave
        // the page open.
        if (requestCode == 100) {    //支付页面返回处理
            if (resultCode == 802) {
                AppConfig.isSquareDynamicRefresh = true;
                displayMessage("打赏成功！");
                vipPay();
            } else if (resultCode == 816) {
                finish();
            } else if (resultCode == 824) {
                finish();
            }
        }
    }
}
