/*
 * Lets the user pay for one red packet to the chat partner whose id arrives as the "targetId"
 * intent extra, then announces it in a RongIM private chat. The amount field is checked on every
 * edit, and only a valid amount is kept in inputAmount. The send button opens RedPackagePayWindow,
 * whose choice sets selectPay. Balance ("01") asks for a password, checks it on the server and
 * calls redPackagePay; other choices call thirdPay, which starts the Alipay or WeChat pay screen
 * with request code 100, and a result of 802 then calls redPackagePay. redPackagePay fills the
 * redPackage* fields that sendRedPackageMessage sends.
 */
package com.briterel.cheyouhui.activity.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.briterel.cheyouhui.bean.MineVipPayBean;
import com.briterel.cheyouhui.bean.MineVipPayYueBean;
import com.briterel.cheyouhui.bean.SendRedPackageWechatBean;
import com.briterel.cheyouhui.bean.UserDetailBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.rongcloud.CustomMessage;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.InputPSWDialog;
import com.briterel.cheyouhui.view.RedPackagePayWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendRedPackageActivity extends BaseActivity {

    @BindView(R.id.et_redpackage_amount)
    EditText etRedpackageAmount;
    @BindView(R.id.et_redpackage_tips)
    EditText etRedpackageTips;
    @BindView(R.id.tv_redpackage_amount)
    TextView tvRedpackageAmount;
    @BindView(R.id.btn_redpackage_send)
    Button btnRedpackageSend;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Greeting that sendRedPackage puts in inputTips when the tips field is blank after trimming.
     */
    private String defaultTips = "恭喜发财，大吉大利";
    /**
     * Set from the intent in initView; it is the cyhid query and body value and the RongIM
     * private-chat target.
     */
    private String targetId = "";
    /**
     * Partner nickname and avatar, filled by loadDetail only when the response has data; userName
     * becomes the chat title in startPrivateChat, so it stays empty if loadDetail has not yet
     * succeeded.
     */
    private String userName = "";
    private String userHead = "";

    /**
     * Only the send button is registered with this listener, in initListener.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_redpackage_send://发红包
                    sendRedPackage();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * inputTips is read from its field at click time, while inputAmount is kept current by the
     * amount watcher and is empty whenever the text is not a valid amount.
     */
    private String inputTips = "";
    private String inputAmount = "";
    private String selectPay = "03";//默认微信支付
    private String TAG = "sendRedPackageActivity";

    TextWatcher etRedpackageAmountListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Keeps inputAmount and the amount display in step: "12.5" passes isRetain and is shown,
        // while "0.123", "012" or blank text clears both, so sendRedPackage only needs a blank
        // check.
        @Override
        public void afterTextChanged(Editable s) {
            if (!SomeUtil.isBlank(s.toString().trim())) {
                if (isRetain(s.toString().trim())) {
                    inputAmount = s.toString().trim();
                    tvRedpackageAmount.setText(inputAmount);
                } else {
                    inputAmount = "";
                    tvRedpackageAmount.setText(inputAmount);
                }
            } else {
                inputAmount = "";
                tvRedpackageAmount.setText(inputAmount);
            }
        }
    };
    /**
     * Kept in a field so that checkPayPw can dismiss the dialog it was opened from.
     */
    private InputPSWDialog inputPSWDialog;
    /**
     * These three are overwritten from the pay response's hbObj when present; if hbObj is missing,
     * their initial values go into the chat message.
     */
    private String redPackageId = "8548528";
    private String redPackageAmount = "";
    private String redPackageContent = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_package;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("发红包");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Closes the screen after the base class has handled the back click.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so that targetId is set before loadDetail builds its URL.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        targetId = getIntent().getStringExtra("targetId");
    }

    private void initData() {
        loadDetail();
    }

    /**
     * 对方用户信息
     */
    private void loadDetail() {
        // The auth header is passed as a two-entry map: the header name under "key" and the token
        // under "value"; every request here uses the same shape.
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.ckhyxq + "?cyhid=" + targetId, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Only getData() is null-checked; without data, the nickname and avatar keep their
                // empty defaults.
                UserDetailBean userDetailBean = JsonUtil.getInstance().jsonObj(result, UserDetailBean.class);//解析数据
                if (userDetailBean.getData() != null) {
                    userName = userDetailBean.getData().getHync();
                    userHead = userDetailBean.getData().getHytx();
                }

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // On a login response this request only shows the message, unlike the pay
                // requests, which open LoginActivity.
                ToastUtil.showShortToast(SendRedPackageActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(SendRedPackageActivity.this, strMsg);
            }
        });
    }

    private void sendRedPackage() {
        inputTips = etRedpackageTips.getText().toString().trim();
        // A blank inputAmount covers both an empty field and invalid text, because the watcher
        // clears it in either case.
        if (SomeUtil.isBlank(inputAmount)) {
            displayMessage("请输入红包金额");
        } else {
            if (SomeUtil.isBlank(inputTips)) {
                inputTips = defaultTips;
            }

            // The popup is given the amount for display; nothing is paid until a method is chosen.
            RedPackagePayWindow redPackagePayWindow = new RedPackagePayWindow(SendRedPackageActivity.this, getWindow(), inputAmount);
            redPackagePayWindow.setDoActionInterface(new RedPackagePayWindow.DoActionInterface() {
                @Override
                public void doChoseAction(String type) {//01  02 03 选择支付方式
                    selectPay = type;
                    toDoPay();
                }
            });
            redPackagePayWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);//设置PopupWindow显示的具体位置
        }
    }

    /**
     * 支付
     */
    private void toDoPay() {
        // Only balance payment needs the pay password; any other code goes straight to thirdPay.
        if ("01".equals(selectPay)) {
            inputPSWDialog = new InputPSWDialog(this) {
                @Override
                public void configPayPSW(TextView tv_prompting, String pswstr) {
                    // The dialog hands over the typed password, and checkPayPw sends it to the
                    // server.
                    checkPayPw(pswstr);
                }

                @Override
                public void forgetPayPSW() {
                    // The forgotten-password path opens ChangeCodeActivity with isFrom "1" and
                    // closes this screen, so the entered amount and greeting are lost.
                    Intent intent = new Intent(SendRedPackageActivity.this, ChangeCodeActivity.class);
                    intent.putExtra("isFrom", "1");
                    startActivity(intent);
                    finish();
                }
            };
            inputPSWDialog.show();
        } else {
            thirdPay();
        }
    }

    /**
     * 校验支付密码
     */
    private void checkPayPw(String payPsw) {
        // The dialog is closed before the request, so a wrong password needs a new tap on send to
        // try again.
        if (inputPSWDialog != null) {
            inputPSWDialog.dismiss();
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        // The password travels as the zfmm query parameter; a success callback means the check
        // passed, and only then does the balance payment start.
        HttpActionImpl.getInstance().get_Action_Headers(SendRedPackageActivity.this, URLAPI.mine_buy_vip_check + "?zfmm=" + payPsw, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                redPackagePay();
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(SendRedPackageActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                // Every failure shows the wrong-password text, whatever message the server
                // returned.
                displayMessage("密码输入有误，请重新输入");
            }
        });
    }

    /**
     * 红包支付
     */
    private void redPackagePay() {
        // Called after a passed password check (balance) and after a successful third-party
        // payment (result 802), so both paths record the packet through this endpoint. The body
        // fixes type hblx "01" and count hbsl "1", and it carries the amount, greeting and pay
        // channel.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cyhid", targetId);
        bodyMap.put("hblx", "01");
        bodyMap.put("hbsl", "1");
        bodyMap.put("zje", inputAmount);
        bodyMap.put("hbly", inputTips);
        bodyMap.put("szqd", selectPay);

        LogUtils.e(TAG, "...支付gson:" + new Gson().toJson(bodyMap));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(SendRedPackageActivity.this, URLAPI.red_package_send, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...支付result======================:" + result);

                // The generic bean is parsed only to check that data exists; each branch parses
                // again into a bean that exposes hbObj.
                MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);//解析数据
                if (mineVipPayBean.getData() != null) {
                    // For "02" and "03" the message is sent even if data or hbObj is missing; in
                    // the "01" branch it is sent only when data is present.
                    if ("02".equals(selectPay)) {//支付宝

                        MineVipPayYueBean mineVipPayYueBean = JsonUtil.getInstance().jsonObj(result, MineVipPayYueBean.class);//解析数据
                        if (mineVipPayYueBean.getData() != null) {
                            if (mineVipPayYueBean.getData().getHbObj() != null) {
                                redPackageAmount = mineVipPayYueBean.getData().getHbObj().getHbje();
                                redPackageContent = mineVipPayYueBean.getData().getHbObj().getHbly();
                                redPackageId = mineVipPayYueBean.getData().getHbObj().getHbid();
                            }
                        }
                        //向对方发送消息
                        sendRedPackageMessage();

                        // finish() runs as soon as the send is started; the RongIM callback runs
                        // later, opens the chat and calls finish() again.
                        finish();
                    } else if ("03".equals(selectPay)) {//微信
                        SendRedPackageWechatBean sendRedPackageWechatBean = JsonUtil.getInstance().jsonObj(result, SendRedPackageWechatBean.class);//解析数据
                        if (sendRedPackageWechatBean.getData() != null) {
                            if (sendRedPackageWechatBean.getData().getHbObj() != null) {
                                redPackageAmount = sendRedPackageWechatBean.getData().getHbObj().getHbje();
                                redPackageId = sendRedPackageWechatBean.getData().getHbObj().getHbid();
                                redPackageContent = sendRedPackageWechatBean.getData().getHbObj().getHbly();
                            }
                        }
                        //向对方发送消息
                        sendRedPackageMessage();

                        finish();
                    } else if ("01".equals(selectPay)) {//余额支付

                        MineVipPayYueBean mineVipPayYueBean = JsonUtil.getInstance().jsonObj(result, MineVipPayYueBean.class);//解析数据
                        if (mineVipPayYueBean.getData() != null) {
                            if (mineVipPayYueBean.getData().getHbObj() != null) {
                                redPackageAmount = mineVipPayYueBean.getData().getHbObj().getHbje();
                                redPackageId = mineVipPayYueBean.getData().getHbObj().getHbid();
                                redPackageContent = mineVipPayYueBean.getData().getHbObj().getHbly();
                            }
                            LogUtils.e("kkk", "...红包..金额:" + redPackageAmount + "...redPackageId:" + redPackageId);
                            //向对方发送消息
                            sendRedPackageMessage();

                            finish();
                        }
                    }
                }
            }

            @Override
            public void onLogin(String result) {
                // An expired login sends the user to LoginActivity and leaves this screen open.
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                dialogDismiss();
                startActivity(new Intent(SendRedPackageActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 支付宝、微信支付
     */
    private void thirdPay() {
        // Sends the same body as redPackagePay to a different endpoint. This response carries
        // payment parameters, not the packet; the packet is recorded only when onActivityResult
        // receives 802.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cyhid", targetId);
        bodyMap.put("hblx", "01");
        bodyMap.put("hbsl", "1");
        bodyMap.put("zje", inputAmount);
        bodyMap.put("hbly", inputTips);
        bodyMap.put("szqd", selectPay);

        LogUtils.e(TAG, "...支付gson:" + new Gson().toJson(bodyMap));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token(SendRedPackageActivity.this, URLAPI.red_package_send_third, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...支付result======================:" + result);

                MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);//解析数据
                if (mineVipPayBean.getData() != null) {
                    if ("02".equals(selectPay)) {//支付宝

                        MineVipPayYueBean mineVipPayYueBean = JsonUtil.getInstance().jsonObj(result, MineVipPayYueBean.class);//解析数据
                        if (mineVipPayYueBean.getData() != null) {
                            // The Alipay order payload from getZfbzf is cast to String and handed
                            // to AlipayClientActivity as the "alipay" extra.
                            String aliPayCode = (String) mineVipPayYueBean.getData().getZfbzf();
                            LogUtils.e(TAG, "...跳转支付宝" + aliPayCode);
                            Intent itAlipay = new Intent(SendRedPackageActivity.this, AlipayClientActivity.class);
                            itAlipay.putExtra("alipay", aliPayCode);
                            // Request code 100 is the one onActivityResult handles.
                            startActivityForResult(itAlipay, 100);
                        }

                    } else if ("03".equals(selectPay)) {//微信
                        SendRedPackageWechatBean sendRedPackageWechatBean = JsonUtil.getInstance().jsonObj(result, SendRedPackageWechatBean.class);//解析数据
                        if (sendRedPackageWechatBean.getData() != null) {
                            if (sendRedPackageWechatBean.getData().getWxzfObj() != null) {
                                Intent it = new Intent(SendRedPackageActivity.this, WechatPayActivity.class);
                                // The seven WeChat pay fields are copied from wxzfObj into a
                                // Wechat object passed as the "wechat" extra; nothing is launched
                                // if wxzfObj is null.
                                Wechat wechat = new Wechat();
                                wechat.setAppid(sendRedPackageWechatBean.getData().getWxzfObj().getAppid());
                                wechat.setPartnerid(sendRedPackageWechatBean.getData().getWxzfObj().getPartnerid());
                                wechat.setPrepayid(sendRedPackageWechatBean.getData().getWxzfObj().getPrepayid());
                                wechat.setPackages(sendRedPackageWechatBean.getData().getWxzfObj().getPackages());
                                wechat.setNoncestr(sendRedPackageWechatBean.getData().getWxzfObj().getNoncestr());
                                wechat.setTimestamp(sendRedPackageWechatBean.getData().getWxzfObj().getTimestamp());
                                wechat.setSign(sendRedPackageWechatBean.getData().getWxzfObj().getSign());

                                it.putExtra("wechat", wechat);
                                startActivityForResult(it, 100);
                            }
                        }
                    }
                } else {
                    // Shown only when the generic data is null; a null branch bean for "02" or
                    // "03" stays silent.
                    displayMessage(getString(R.string.display_no_data));
                }
            }

            @Override
            public void onLogin(String result) {
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                dialogDismiss();
                startActivity(new Intent(SendRedPackageActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 设置按钮是否可点击
     */
    private void setBtnClickable() {
        if ("".equals(etRedpackageAmount.getText().toString().trim())) {
            btnRedpackageSend.setBackgroundColor(getResources().getColor(R.color.redpackage_button_send));
            btnRedpackageSend.setClickable(false);
        } else {
            btnRedpackageSend.setBackgroundColor(getResources().getColor(R.color.textRedHome));
            btnRedpackageSend.setClickable(true);
        }
    }

    /**
     * Accepts a positive integer without leading zero, or a number with one or two decimals: "5",
     * "0.5", "3.14" and "0.00" match, while "0", "05", "1.", ".5", "1.234" and "-1" fail. The
     * pattern is compiled on every call.
     */
    public static boolean isRetain(String strRetain) {//判断小数点后两位
        String strPattern = "^(([1-9][0-9]*)|(([0]\\.\\d{1,2}|[1-9][0-9]*\\.\\d{1,2})))$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strRetain);
        return m.matches();
    }

    /**
     * 发送红包消息
     */
    private void sendRedPackageMessage() {
        // Builds the custom chat message from the greeting, packet id and amount filled by
        // redPackagePay.
        CustomMessage customMessage = CustomMessage.obtain(redPackageContent, redPackageId, redPackageAmount);
        // The message goes to the private conversation with targetId, with no push content or push
        // data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, customMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Sets the shared flag in AppConfig before switching to the chat.
                AppConfig.isImMessageRefresh = true;

                // userName comes from loadDetail.
                RongIM.getInstance().startPrivateChat(SendRedPackageActivity.this, targetId, userName);
                finish();

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Send failure only shows a toast and closes the screen.
                ToastUtil.showShortToast(SendRedPackageActivity.this, "红包消息发送失败");
                finish();
            }
        });
    }

    /**
     * Opens the private chat with the partner and closes this screen; used for result codes 816
     * and 824.
     */
    private void returnChat() {
        RongIM.getInstance().startPrivateChat(SendRedPackageActivity.this, targetId, userName);
        finish();
    }

    /**
     * 支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the pay screens started by thirdPay are handled; other result codes
        // leave the screen open.
        if (requestCode == 100) {
            if (resultCode == 802) {//支付成功

                // The third-party charge is followed by redPackagePay, which records the packet
                // and then sends the chat message.
                redPackagePay();

            } else if (resultCode == 816) {
                returnChat();

            } else if (resultCode == 824) {
                returnChat();

            }
        }
    }

    private void initListener() {
        btnRedpackageSend.setOnClickListener(listener);
        // The watcher is attached here, so it only handles edits made after setup.
        etRedpackageAmount.addTextChangedListener(etRedpackageAmountListener);
    }
}
