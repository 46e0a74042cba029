/*
 * Lets a logged-in user withdraw wallet balance to either an Alipay account or a bank card. On
 * creation it fetches the balance using the session token. Text watchers then copy each input into
 * fields as the user types, and two pairs of click handlers switch the payout method. The submit
 * button runs local checks and then opens a payment-password dialog. The password is verified by a
 * GET request, and only after that succeeds is the withdrawal posted as JSON, which opens a result
 * screen on success; a login-required response at any step sends the user to the login screen.
 */
package com.briterel.cheyouhui.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.setting.ChangeCodeActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.BalanceBean;
import com.briterel.cheyouhui.bean.MineWithdrawalBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.InputPSWDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：提现申请
 */
public class MineWithdrawalActivity extends BaseActivity {
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_money_mark)
    TextView tvMoneyMark;
    @BindView(R.id.tv_money_all)
    TextView tvMoneyAll;
    @BindView(R.id.iv_chose_ali)
    ImageView ivChoseAli;
    @BindView(R.id.tv_chose_ali)
    TextView tvChoseAli;
    @BindView(R.id.iv_chose_bank)
    ImageView ivChoseBank;
    @BindView(R.id.tv_chose_bank)
    TextView tvChoseBank;
    @BindView(R.id.et_account_ali)
    EditText etAccountAli;
    @BindView(R.id.et_name_ali)
    EditText etNameAli;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.et_acc_bank)
    EditText etAccBank;
    @BindView(R.id.et_name_bank)
    EditText etNameBank;
    @BindView(R.id.et_bank_id)
    EditText etBankId;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.btn_do)
    Button btnDo;
    private InputPSWDialog inputPSWDialog;
    /**
     * Kept in step with selectPay: the Alipay handlers set 0 with "01" and the bank handlers set 1
     * with "02". type picks which inputs are checked and sent, while selectPay is the txfs value
     * posted.
     */
    private int type = 0;//0支付宝，1银行卡
    private String selectPay = "01";//01:支付宝；02:银行卡
    private String money = "0";
    private String withdrawMoney = "";//提现金额
    /**
     * Filled in by the balance response and 0.0 until then, so a submit before it arrives fails
     * the balance check for any positive amount.
     */
    private double balance;//账户余额
    /**
     * 提现方式(01：支付宝，02：银行卡)
     */
    private String txfs;
    /**
     * 提现金额
     */
    private String txje;
    /**
     * 支付宝账号
     */
    private String zfbzh;
    /**
     * 支付宝用户名
     */
    private String zfbyhm;
    /**
     * 开户行
     */
    private String khh;
    /**
     * 开户名
     */
    private String khm;
    /**
     * 银行卡号
     */
    private String yhkh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_withdrawal;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.textBlack1), 0x10);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("提现");
        // The right title text opens the withdrawal history list through onTvRClick.
        mTvRight.setText("提现明细");
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        startActivity(new Intent(MineWithdrawalActivity.this, MineWithdrawaListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData only starts an asynchronous request, so the listeners attached next may run
        // while balance is still 0.
        iniView();
        initData();
        initListener();
    }

    private void iniView() {

    }

    private void initData() {
        //Token
        Map<String, String> map = new HashMap<>();
        // Describes the single auth header for HttpActionImpl: "key" names the header and "value"
        // carries the stored token.
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_ye, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                BalanceBean balanceBean = JsonUtil.jsonObj(result, BalanceBean.class);
                // A missing value, "0" and "0.00" all count as a zero balance. Any other value is
                // shown as the server sent it and parsed for the checks, e.g. "35.50" displays as
                // is and gives balance 35.5.
                if (!SomeUtil.isStrNull(balanceBean.getData()) && !"0".equals(balanceBean.getData()) && !"0.00".equals(balanceBean.getData())) {
                    tvMoneyMark.setText("当前可提现金额" + balanceBean.getData() + "元,");
                    balance = Double.valueOf(balanceBean.getData());
                } else {
                    tvMoneyMark.setText("当前可提现金额0.00元,");
                    balance = 0;
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 事件监听
     */
    private void initListener() {
        //可提现金额
        tvMoneyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole balance only when it meets the 10-yuan minimum. setText fires
                // the amount watcher, which re-derives money from the text; for example, balance
                // 100.0 becomes "100.0", which passes isRetain.
                if (balance < 10) {
                    displayMessage("可提现金额不足");
                } else {
                    money = String.valueOf(balance);
                    etMoney.setText(money);
                }
            }
        });
        //支付宝选择
        ivChoseAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icons and panels change only when switching away from bank; selectPay is set on
                // every tap regardless.
                if (type == 1) {
                    type = 0;
                    ivChoseAli.setImageResource(R.mipmap.icon_selected);
                    ivChoseBank.setImageResource(R.mipmap.icon_selectno);
                    llAli.setVisibility(View.VISIBLE);
                    llBank.setVisibility(View.GONE);
                }
                selectPay = "01";
            }
        });
        // The label repeats the icon's handler so that either one can be tapped.
        tvChoseAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    type = 0;
                    ivChoseAli.setImageResource(R.mipmap.icon_selected);
                    ivChoseBank.setImageResource(R.mipmap.icon_selectno);
                    llAli.setVisibility(View.VISIBLE);
                    llBank.setVisibility(View.GONE);
                }
                selectPay = "01";
            }
        });
        //银行选择
        ivChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the Alipay handler: icons and panels change only when switching away
                // from Alipay.
                if (type == 0) {
                    type = 1;
                    ivChoseBank.setImageResource(R.mipmap.icon_selected);
                    ivChoseAli.setImageResource(R.mipmap.icon_selectno);
                    llBank.setVisibility(View.VISIBLE);
                    llAli.setVisibility(View.GONE);
                }
                selectPay = "02";
            }
        });
        tvChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    type = 1;
                    ivChoseBank.setImageResource(R.mipmap.icon_selected);
                    ivChoseAli.setImageResource(R.mipmap.icon_selectno);
                    llBank.setVisibility(View.VISIBLE);
                    llAli.setVisibility(View.GONE);
                }
                selectPay = "02";
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text clears both the box and the amount. Text that
                // fails the two-decimal pattern stays in the box as typed but empties
                // withdrawMoney, e.g. "12.345" or "012" both give "".
                if (!SomeUtil.isBlank(editable.toString().trim())) {
                    if (isRetain(editable.toString().trim())) {
                        withdrawMoney = editable.toString().trim();
                    } else {
                        withdrawMoney = "";
                    }
                } else {
                    withdrawMoney = "";
                    editable.clear();
                }
                money = withdrawMoney;
            }
        });
        //支付宝传值
        etAccountAli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Account inputs are stored raw and untrimmed, and each stays null until its box
                // is first edited.
                zfbzh = editable.toString();
            }
        });
        etNameAli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                zfbyhm = editable.toString();
            }
        });
        etAccBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // etAccBank's text is stored in khh and is sent under the body key khh.
                khh = editable.toString();
            }
        });
        etNameBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                khm = editable.toString();
            }
        });
        etBankId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // etBankId's text is stored in yhkh and is sent under the body key yhkh.
                yhkh = editable.toString();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit chain: local checks, then the password dialog, then the password check,
                // and only then the withdrawal post.
                toDoRelease();
            }
        });
    }

    /**
     * 校验提现信息
     */
    private void toDoRelease() {
        //未输入有效金额时按0处理
        double withdrawal = (money == null || money.isEmpty()) ? 0 : Double.valueOf(money);
        // Balance is checked before the minimum. With balance 50, an amount of 60 reports
        // insufficient funds and 5 reports below 10. An empty or rejected amount counts as 0 and
        // also reports below 10.
        if (balance < withdrawal) {
            displayMessage("可提现金额不足");
            return;
        } else if (withdrawal < 10) {
            displayMessage("提现金额少于10元，不能提现");
            return;
        }
        // Only the inputs of the selected method are required; text left in the hidden panel is
        // ignored.
        if (type == 0) {
            if (SomeUtil.isStrNull(zfbzh)) {
                displayMessage("请填写支付宝账号");
                return;
            }
            if (SomeUtil.isStrNull(zfbyhm)) {
                displayMessage("请填写支付宝用户名");
                return;
            }
        }
        if (type == 1) {
            if (SomeUtil.isStrNull(khh)) {
                displayMessage("请填写开户行");
                return;
            }
            if (SomeUtil.isStrNull(khm)) {
                displayMessage("请填写开户名");
                return;
            }
            if (SomeUtil.isStrNull(yhkh)) {
                displayMessage("请填写银行卡号");
                return;
            }
        }
        // Every local check has passed; the request itself goes out only after the password is
        // verified.
        toDoPay();
    }

    /**
     * 提交
     */
    private void postRelease() {
        Map<String, String> bodyMap = new HashMap<>();
        // txje is the validated amount string as typed, e.g. "12.5", and txfs comes from
        // selectPay.
        bodyMap.put("txje", money);
        bodyMap.put("txfs", selectPay);
        // Only the selected method's account fields are added, so the body for Alipay carries no
        // bank keys and the reverse.
        switch (type) {
            case 0:
                bodyMap.put("zfbzh", zfbzh);
                bodyMap.put("zfbyhm", zfbyhm);
                break;
            case 1:
                bodyMap.put("khh", khh);
                bodyMap.put("khm", khm);
                bodyMap.put("yhkh", yhkh);
                break;
        }
        //Token
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e("withdrawal", "...bodyMap:" + new Gson().toJson(bodyMap));
        dialogShow();
        // The body is sent as a JSON string, and the token header uses the same key/value
        // description as the balance request.
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_insert, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("withdrawal", "...result:" + result);
                dialogDismiss();
                MineWithdrawalBean mineWithdrawalBean = JsonUtil.jsonObj(result, MineWithdrawalBean.class);
                // A response without data only dismisses the loading dialog and leaves the form
                // open for another try.
                if (mineWithdrawalBean.getData() != null) {
                    // This flag tells the wallet screen to reload. The result screen receives
                    // isFrom "1" plus the server's withdrawn amount and remaining balance.
                    AppConfig.isMineWalletRefesh = true;
                    Intent it = new Intent(MineWithdrawalActivity.this, MineWalletSuccessActivity.class);
                    it.putExtra("isFrom", "1");
                    it.putExtra("money", mineWithdrawalBean.getData().getTxje());
                    it.putExtra("yue", mineWithdrawalBean.getData().getZhye());
                    startActivity(it);
                    finish();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 判断保留两位小数
     */
    public boolean isRetain(String strRetain) {
        // Accepts a positive integer with no leading zero ("12"), or a number with one or two
        // decimals whose integer part is 0 or starts with 1-9 ("0.5", "12.34"). It rejects "0",
        // "012", "12.", "1.234" and "-1".
        String strPattern = "^(([1-9][0-9]*)|(([0]\\.\\d{1,2}|[1-9][0-9]*\\.\\d{1,2})))$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strRetain);
        return m.matches();
    }

    /*****************************************密码********************************************/
    private void toDoPay() {
        // The anonymous dialog subclass supplies two callbacks: the entered password goes to
        // checkPayPw, and "forgot password" leaves for the change-code screen.
        inputPSWDialog = new InputPSWDialog(MineWithdrawalActivity.this) {
            //请输入付款密码
            @Override
            public void configPayPSW(TextView tv_prompting, String pswstr) {
                checkPayPw(pswstr);
            }

            //忘记密码
            @Override
            public void forgetPayPSW() {
                Intent intent = new Intent(MineWithdrawalActivity.this, ChangeCodeActivity.class);
                intent.putExtra("isFrom", "1");
                startActivity(intent);
                // Closing this screen discards everything typed into the form.
                finish();
            }
        };
        inputPSWDialog.show();
    }

    /**
     * 校验支付密码
     */
    private void checkPayPw(String payPsw) {
        // The dialog is closed before the request, so after a wrong password the user presses
        // submit again to get a new dialog.
        if (inputPSWDialog != null) {
            inputPSWDialog.dismiss();
        }
        //Token
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // The password goes as the zfmm query parameter of a GET request; unlike the other
        // requests, no loading dialog is shown here.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_buy_vip_check + "?zfmm=" + payPsw, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String content) {
                // Any success callback counts as a correct password, and postRelease then shows
                // its own loading dialog.
                postRelease();
            }

            @Override
            public void onFailure(String strMsg) {
                // The server's message is replaced by a fixed wrong-password prompt for every
                // failure.
                displayMessage("密码输入有误，请重新输入");
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
