/*
 * Lets the user send a friend request to the user whose id arrives in the "fcyhid" intent extra,
 * with an optional paid red packet attached. Tapping send normalises the typed amount to two
 * decimals. A zero amount posts the request at once; otherwise a payment-method window opens. The
 * "01" choice checks the balance, asks for the pay password and posts the request once the server
 * accepts it. Other choices call a payment endpoint and start an Alipay or WeChat pay activity
 * with request code 100, and onActivityResult posts the request on result 802. inputAmount and
 * selectPay are set before payment and reused in the final request body.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.bean.MineVipPayBean;
import com.briterel.cheyouhui.bean.MineVipPayWechatBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.DecimalLimit;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.InputPSWDialog;
import com.briterel.cheyouhui.view.RedPackagePayWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求添加好友
 */

public class RequestFriendActivity extends BaseActivity{
    @BindView(R.id.et_greetings)
    EditText et_greetings;
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * Id of the user to be added, read in initView and sent as "fcyhid" in both the payment body
     * and the friend-request body.
     */
    private String fcyhid;
    /**
     * Holds the padded form from numberDecimalToStr2, e.g. "3.50", so the same string goes out as
     * "je" in the payment call and in the final request.
     */
    private String inputAmount;//输入的红包金额
    private String selectPay;//选择的支付方式
    /**
     * Kept as a field so checkPayPw can close it once the server accepts the password.
     */
    private InputPSWDialog inputPSWDialog;
    /**
     * Filled by getYue just before qiCheckYue reads it; set to 0.0 when the server returns no
     * balance.
     */
    private Double balanceCount;//余额

    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_requestfriend;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundResource(R.color.white);
        mTvTitle.setText(getResources().getString(R.string.addBuddy));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        fcyhid=getIntent().getStringExtra("fcyhid");
        DecimalLimit decimalLimit=new DecimalLimit();
        // The DecimalLimit filter restricts what can be typed into the amount. numberDecimalToStr2
        // below only pads the text and never shortens it.
        et_amount.setFilters(decimalLimit.getFilter(ConstantForInt.DECIMAL_DIGITS));
    }

    private void initListener() {
       btn_send.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               addFriendForNet();
           }
       });
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


    /**
     * 发送申请添加好友请求网络(判断红包金额输入情况)
     */
    private void addFriendForNet() {
        // An empty field becomes "0.00", so parseDouble always gets a number and a blank amount
        // sends a request without payment.
        inputAmount=numberDecimalToStr2(et_amount.getText().toString());
        if(Double.parseDouble(inputAmount)>0){//有价值红包
            RedPackagePayWindow redPackagePayWindow=new RedPackagePayWindow(this,getWindow(),inputAmount);
            redPackagePayWindow.setDoActionInterface(new RedPackagePayWindow.DoActionInterface() {
                @Override
                public void doChoseAction(String type) {
                    selectPay=type;
                    toDoPay();
                }
            });
            redPackagePayWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }else{//无价值红包（什么都不用做）
            // With havered false the body carries no "je" or "zffs" keys.
            qiAddFriend(false);
        }
    }

    /**
     * 去支付
     */
    private void toDoPay() {
        if("01".equals(selectPay)){//余额支付
            getYue();
        }else{//微信、支付宝支付
            redPackagePay();
        }
    }

    /**
     * 有价值红包支付（微信、支付宝）
     */
    private void redPackagePay() {
        dialogShowBackListener();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("fcyhid", fcyhid);
        // A blank greeting is replaced by the addFriendGreetings string resource; typed text is
        // trimmed. qiAddFriend builds "yzxx" the same way.
        if(TextUtils.isEmpty(et_greetings.getText().toString())){
            bodyMap.put("yzxx",getResources().getString(R.string.addFriendGreetings));
        }else{
            bodyMap.put("yzxx",et_greetings.getText().toString().trim());
        }
        bodyMap.put("je",inputAmount);
        bodyMap.put("zffs",selectPay);
        dialogShow();
        // This call only asks for payment data. The friend request itself is sent later, when the
        // pay activity returns 802 to onActivityResult.
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.getZffsCs, headMap,(new Gson()).toJson(bodyMap), false,new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                JsonUtil.getInstance();
                // The same response is parsed twice: as MineVipPayBean to test for data and read
                // the Alipay string, and again as MineVipPayWechatBean for the WeChat fields.
                MineVipPayBean mineVipPayBean = JsonUtil.jsonObj(result,MineVipPayBean.class);
                if(mineVipPayBean.getData()!=null){
                    //“02”支付宝  “03”微信
                    if("02".equals(selectPay)) {
                        //支付宝支付
                        String aliPayCode = (String) mineVipPayBean.getData();
                        Intent itAlipay = new Intent(RequestFriendActivity.this, AlipayClientActivity.class);
                        itAlipay.putExtra("alipay", aliPayCode);
                        // The loading dialog is closed before each launch, because the outcome
                        // arrives later through onActivityResult with request code 100.
                        dialogDismiss();
                        startActivityForResult(itAlipay, 100);
                    }else if("03".equals(selectPay)){
                        //微信支付
                        JsonUtil.getInstance();
                        MineVipPayWechatBean wechatBean = JsonUtil.jsonObj(result,MineVipPayWechatBean.class);
                        if (wechatBean.getData() != null) {
                            Intent it = new Intent(RequestFriendActivity.this, WechatPayActivity.class);
                            Wechat wechat = new Wechat();
                            wechat.setAppid(wechatBean.getData().getAppid());
                            wechat.setPartnerid(wechatBean.getData().getPartnerid());//商户id
                            wechat.setPrepayid(wechatBean.getData().getPrepayid());//预订单
                            wechat.setPackages(wechatBean.getData().getPackages());//扩展字段
                            wechat.setNoncestr(wechatBean.getData().getNoncestr());//随机字串
                            wechat.setTimestamp(wechatBean.getData().getTimestamp());//时间戳
                            wechat.setSign(wechatBean.getData().getSign());
                            it.putExtra("wechat", wechat);
                            dialogDismiss();
                            startActivityForResult(it, 100);
                        }else{
                            dialogDismiss();
                            displayMessage("红包支付失败，无法添加好友！");
                        }
                    }else{//红包支付失败
                        dialogDismiss();
                        displayMessage("红包支付失败，无法添加好友！");
                    }
                }else{//没有返回信息
                    dialogDismiss();
                    displayMessage("红包支付失败，无法添加好友！");
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // An expired session sends the user to LoginActivity and leaves this screen open.
                startActivity(new Intent(RequestFriendActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 校验支付密码
     *
     * @param payPassword
     */
    private void checkPayPw(String payPassword) {
        dialogShowBackListener();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // The password is URL-encoded into the zfmm query parameter, e.g. "12 3" becomes "12+3".
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_buy_vip_check + "?zfmm=" + encodeQueryValue(payPassword), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {

                // Success only closes the password dialog. The loading dialog stays up until
                // qiAddFriend's callback dismisses it.
                if (inputPSWDialog != null) {
                    inputPSWDialog.dismiss();
                }

                qiAddFriend(true);//余额支付成功后发送添加好友申请
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(RequestFriendActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }
    /**
     * String.valueOf turns a null password into the text "null" before encoding. UTF-8 must be
     * supported by every Java platform, so the catch exists only to satisfy the checked exception.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 发送添加好友
     */
    private void qiAddFriend(boolean havered) {
        dialogShowBackListener();
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        Map<String, String> mappars = new HashMap<>();
        mappars.put("fcyhid", fcyhid);
        if(TextUtils.isEmpty(et_greetings.getText().toString())){
            mappars.put("yzxx",getResources().getString(R.string.addFriendGreetings));
        }else{
            mappars.put("yzxx",et_greetings.getText().toString().trim());
        }
        // With havered the paid amount and method are added. Without it the body holds only fcyhid
        // and yzxx.
        if(havered){
            mappars.put("je",inputAmount);
            mappars.put("zffs",selectPay);
        }

        // The body is a flat string map serialised by Gson, e.g.
        // {"fcyhid":…,"yzxx":…,"je":"5.00","zffs":"01"}.
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.insertfriend, map, (new Gson()).toJson(mappars), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil.getInstance();
                PublicBean publicBean= JsonUtil.jsonObj(result,PublicBean.class);
                // The screen closes only when the response parses and reports success. Otherwise
                // it stays open so the user can try again.
                if(publicBean!=null&&publicBean.isSuccess()){
                    ToastUtil.showShortToast(RequestFriendActivity.this, getResources().getString(R.string.sended));
                    finish();
                }else{
                    ToastUtil.showShortToast(RequestFriendActivity.this, getResources().getString(R.string.display_no_action));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                ToastUtil.showShortToast(RequestFriendActivity.this, result);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(RequestFriendActivity.this, strMsg);
            }
        });
    }

    /**
     *  输入金额保留两位小数
     * @param amount
     * @return amount
     */
    private String numberDecimalToStr2(String amount){
        if(TextUtils.isEmpty(amount)){
            amount="0.00";
        }else if(amount.contains(".")){
            // split drops trailing empty pieces. So "8." yields one piece and reaches the else
            // branch, giving "8.00". "8.5" gets one zero and becomes "8.50"; "8.55" is returned
            // unchanged.
            String[] amountarray=amount.split("[.]");
            if(amountarray.length==2){
                if(TextUtils.isEmpty(amountarray[1])){
                    amount+="00";
                }else{
                    switch (amountarray[1].length()){
                        case 1:
                            amount+="0";
                            break;
                    }
                }
            }else{
                amount+="00";
            }
        }else{
            // Whole numbers get ".00" appended, e.g. "12" becomes "12.00".
            amount+=".00";
        }
        return amount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pay activities use request code 100. Only result 802 sends the request, with
        // havered true; every other result code, including 816 and 824, shows the same failure
        // message.
        if(requestCode==100){
            if(resultCode==802) {//红包支付成功
                dialogShow();
                qiAddFriend(true);
            }else if(resultCode==816){
                displayMessage("红包支付失败，无法添加好友！");
            }else if(resultCode==824){
                displayMessage("红包支付失败，无法添加好友！");
            }else{
                displayMessage("红包支付失败，无法添加好友！");
            }
        }
    }

    /**
     * 校验余额（余额支付前）
     */
    private void getYue() {
        dialogShowBackListener();
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil.getInstance();
                BalanceBean balanceBean = JsonUtil.jsonObj(result, BalanceBean.class);
                // A missing balance counts as 0.0, which qiCheckYue treats as not enough.
                if (!SomeUtil.isStrNull(balanceBean.getData())) {
                    balanceCount = SomeUtil.strToDouble(balanceBean.getData());
                } else {
                    balanceCount = 0.0;
                }
                // Called only after a successful fetch, so balanceCount has been set for this
                // attempt.
                qiCheckYue();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(RequestFriendActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("余额校验失败，无法添加好友！");
            }
        });
    }

    private void qiCheckYue() {
        Double inputamountd = SomeUtil.strToDouble(inputAmount);
        // A zero balance, or one below the amount, stops here. For example, a balance of 10.00
        // against 12.50 shows the message, while 20.00 opens the password dialog.
        if (balanceCount == 0.0 || balanceCount < inputamountd) {
            displayMessage("余额不足，请换种支付方式试试。");
        } else {
            inputPSWDialog = new InputPSWDialog(this) {
                @Override
                public void configPayPSW(TextView tv_prompting, String pswstr) {
                    // The friend request is sent only if the server accepts this password in
                    // checkPayPw.
                    checkPayPw(pswstr);
                }

                @Override
                public void forgetPayPSW() {
                    //点击忘记密码
                    Intent intent = new Intent(RequestFriendActivity.this, ChangeCodeActivity.class);
                    intent.putExtra("isFrom", "1");
                    startActivity(intent);
                    // Going to reset the password closes this screen, so the typed greeting and
                    // amount are dropped.
                    finish();
                }
            };
            inputPSWDialog.show();
        }
    }
}
