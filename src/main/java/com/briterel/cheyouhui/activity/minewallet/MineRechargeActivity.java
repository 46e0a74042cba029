/*
 * Lets the user top up the wallet balance and pay through WeChat or Alipay. The amount comes from
 * a grid of preset values or a free-text field, and whichever was changed last is held in
 * payables. The icon and row taps set the channel code in selectPay. The button posts the amount
 * and channel with the login token. The response is passed to the matching payment activity under
 * request code 100. onActivityResult turns that activity's result code into a success screen or a
 * failure message, then closes this screen.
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

import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.bugzhu.thirdpay.paymodule.PaywayType;
import com.bugzhu.thirdpay.paymodule.Wechat;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.BalanceRechargeGridViewAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineVipPayBean;
import com.briterel.cheyouhui.bean.MineVipPayWechatBean;
import com.briterel.cheyouhui.bean.RechargeMoneyBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.DataCenter;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.view.MGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineRechargeActivity extends BaseActivity implements BalanceRechargeGridViewAdapter.ActionInterface {
    private static final int CODE_PAY = 108;
    @BindView(R.id.mgv)
    MGridView mgv;
    @BindView(R.id.et_other)
    EditText etOther;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.btn_do)
    Button btnDo;

    //数据
    private BalanceRechargeGridViewAdapter balanceRechargeGridViewAdapter;
    private List<RechargeMoneyBean> moneyList;
    private List<ImageView> imageViews;
    /**
     * type is also the index into imageViews (0 is WeChat, 1 is Alipay), so it decides which icon
     * is drawn as selected.
     */
    private int type = 0;//0:微信 1:支付宝
    /**
     * The click handlers keep payType in step with selectPay, but the request body sends only
     * selectPay.
     */
    private int payType=PaywayType.WECHAT_PAY.getType();
    /**
     * This string is sent as "je". It starts as the first preset amount and is then overwritten by
     * a grid pick or by any edit of the text field, whichever happened last.
     */
    private String payables = "";//需要支付的金额
    /**
     * Channel code sent as "szqd": "03" for WeChat and "02" for Alipay. It also picks the branch
     * in onSuccess. The default "03" matches type 0.
     */
    private String selectPay = "03";
    private String TAG = "MineRechargeActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_recharge;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("充值");
        // The right-hand title action opens the recharge history list.
        mTvRight.setText("充值记录");
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        startActivity(new Intent(this, MineRechargeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniView();
        initData();
        initListener();
    }

    /**
     * imageViews must be filled in this order (WeChat, then Alipay) so that the values of type
     * index the right icon. The adapter holds moneyList itself, so rows added later in initData
     * appear after notifyDataSetChanged.
     */
    private void iniView() {
        tvAccount.setText(LoginHelper.getMobile());
        moneyList = new ArrayList<>();
        imageViews = new ArrayList<>();
        imageViews.add(ivWeixin);
        imageViews.add(ivAli);
        balanceRechargeGridViewAdapter = new BalanceRechargeGridViewAdapter(this, moneyList);
        balanceRechargeGridViewAdapter.setActionInterface(this);
        mgv.setAdapter(balanceRechargeGridViewAdapter);
    }

    private void initData() {
        List<RechargeMoneyBean> mList = DataCenter.getRechargeMoneyData();
        if (mList == null || mList.size() == 0) {
            mList = new ArrayList<>();
        }
        moneyList.addAll(mList);
        balanceRechargeGridViewAdapter.notifyDataSetChanged();
        payables = moneyList.get(0).getMoney();
    }

    private void initListener() {
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The typed text is copied as is, so clearing the field sets payables to "".
                // Typing does not clear the grid's isChose flag, so a preset may stay highlighted
                // while the typed amount is the one sent.
                payables = editable.toString();
            }
        });
        // The WeChat icon and the WeChat row run the same logic. If Alipay (type 1) was selected,
        // it un-highlights index 1, sets type to 0 and highlights index 0. If WeChat was already
        // selected, the icons are left alone and only the codes are set again.
        ivWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    imageViews.get(type).setImageResource(R.mipmap.icon_selectno);
                    type = 0;
                    imageViews.get(type).setImageResource(R.mipmap.icon_selected);
                }
                payType=PaywayType.WECHAT_PAY.getType();
                selectPay = "03";
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    imageViews.get(type).setImageResource(R.mipmap.icon_selectno);
                    type = 0;
                    imageViews.get(type).setImageResource(R.mipmap.icon_selected);
                }
                payType=PaywayType.WECHAT_PAY.getType();
                selectPay = "03";
            }
        });
        // This mirrors the WeChat handler. It swaps the highlight from index 0 to index 1 only
        // when type was 0, then sets the Alipay codes. The row listener below repeats it.
        ivAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    imageViews.get(type).setImageResource(R.mipmap.icon_selectno);
                    type = 1;
                    imageViews.get(type).setImageResource(R.mipmap.icon_selected);
                }
                payType=PaywayType.ALI_PAY.getType();
                selectPay = "02";

            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    imageViews.get(type).setImageResource(R.mipmap.icon_selectno);
                    type = 1;
                    imageViews.get(type).setImageResource(R.mipmap.icon_selected);
                }
                payType=PaywayType.ALI_PAY.getType();
                selectPay = "02";

            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(TAG, "...充值金额:" + payables);
                doRecharge();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used for both payment activities in doRecharge. Result 802 sets
        // the wallet refresh flag and opens the success screen with payables as "money". Results
        // 816 and 824 show a failure message. Any other result code only finishes. Every result
        // for request code 100 ends by closing this screen.
        if(requestCode == 100) {

            if (resultCode == 802) {
                AppConfig.isMineWalletRefesh = true;
                Intent intent = new Intent(this, MineWalletSuccessActivity.class);
                intent.putExtra("money", payables);
                startActivity(intent);
            } else if (resultCode == 816) {
                displayMessage("充值失败");
            } else if (resultCode == 824) {
                displayMessage("充值失败");
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter callback for a preset tap. It clears isChose on the old currentIndex, marks the new
     * position, copies that item's money into payables and redraws. Example: with index 0
     * selected, tapping position 2 sets item 0 to 0 and item 2 to 1, and payables becomes item 2's
     * money.
     */
    @Override
    public void doChoseMoney(int position) {
        //切换选中的充值金额
        moneyList.get(currentIndex).setIsChose(0);
        currentIndex = position;
        moneyList.get(currentIndex).setIsChose(1);
        payables = moneyList.get(currentIndex).getMoney();
        balanceRechargeGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Starts at 0 to match the first preset, which initData took as the default payables.
     */
    private int currentIndex = 0;

    /**
     * 充值
     */
    private void doRecharge() {
        // The auth header is passed as a two-entry map: "key" holds the header name and "value"
        // holds the current login token.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // Gson serializes the body to JSON carrying the channel code and the amount string.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("szqd", selectPay);
        bodyMap.put("je", payables);

        // The progress dialog is shown before the request, and each of the three callbacks
        // dismisses it.
        dialogShow();
        HttpActionImpl.getInstance()
                .do_post_token(this, URLAPI.mine_cz, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...充值result:" + result);
                        // The reply is first parsed as MineVipPayBean only to check that data is
                        // present. If data is null, nothing follows beyond dismissing the dialog.
                        MineVipPayBean mineVipPayBean = JsonUtil.getInstance().jsonObj(result, MineVipPayBean.class);
                        if (mineVipPayBean.getData() != null) {

                            if ("02".equals(selectPay)) {
                                // For Alipay, data is cast to a String and passed to
                                // AlipayClientActivity under the "alipay" extra.
                                String aliPayCode = (String) mineVipPayBean.getData();
                                Intent itAlipay=new Intent(MineRechargeActivity.this, AlipayClientActivity.class);
                                itAlipay.putExtra("alipay",aliPayCode);
                                startActivityForResult(itAlipay, 100);

                            } else if ("03".equals(selectPay)) {
                                // For WeChat, the same reply is parsed again as
                                // MineVipPayWechatBean to read the typed order fields.
                                MineVipPayWechatBean wechatBean = JsonUtil.getInstance().jsonObj(result, MineVipPayWechatBean.class);
                                if(wechatBean.getData()!=null){
                                    Intent it=new Intent(MineRechargeActivity.this,WechatPayActivity.class);
                                    Wechat wechat=new Wechat();
                                    wechat.setAppid(wechatBean.getData().getAppid());
                                    wechat.setPartnerid(wechatBean.getData().getPartnerid());
                                    wechat.setPrepayid(wechatBean.getData().getPrepayid());
                                    // The package field is the fixed value "Sign=WXPay" instead of
                                    // a value taken from the reply. The other fields are copied
                                    // from it.
                                    wechat.setPackages("Sign=WXPay");
                                    wechat.setNoncestr(wechatBean.getData().getNoncestr());
                                    wechat.setTimestamp(wechatBean.getData().getTimestamp());
                                    wechat.setSign(wechatBean.getData().getSign());
                                    it.putExtra("wechat", wechat);
                                    startActivityForResult(it,100);
                                }
                            }
                        }

                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(MineRechargeActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                });

    }
}
