/*
 * Shows the detail of one received red packet: initData reads the packet id and display extras
 * from the launching intent, loadDetail asks the server for the packet with the app token as an
 * auth header, and updateUi fills the avatar, sender name, tip, amount and withdrawal text from
 * the JSON reply. Every network outcome ends in updateUi, which treats an empty string as the
 * placeholder state. The title bar's right action opens the list of received packets.
 */
package com.briterel.cheyouhui.activity.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.RedPackageReceiveDetailBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

/**
 * 领取红包详情
 */
public class RedPackageReceiveDetailActivity extends BaseActivity {
    @BindView(R.id.iv_head_img)
    RoundImageView ivHeadImg;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_withdrawals_tips)
    TextView tvWithdrawalsTips;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Each of these is overwritten in initData by getStringExtra, which returns null when the
     * intent lacks that extra, so the "" starting values do not survive creation.
     */
    private String userName = "";
    private String userHead = "";
    private String redContent = "";
    private String redAmount = "";
    /**
     * Decides whose avatar updateUi shows once data arrives: 2 selects the logged-in user's
     * avatar, any other value the one in the response; read from the "type" extra with 1 as
     * fallback.
     */
    private int type = 1;
    private String redPackageId = "";

    private String TAG = "redPackageReceiveDetailActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_package_receive_detail;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mRlTitleBar.setBackgroundColor(getResources()
                .getColor(R.color.redpackage_info_top));
        mTvTitle.setText("红包");
        mTvTitle.setTextColor(getResources()
                .getColor(R.color.redpackage_open_text));
        mImgBack.setImageResource(R.drawable.icon_back_yellow);
        mDivider.setBackgroundColor(getResources()
                .getColor(R.color.redpackage_info_top));
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        Intent intent = new Intent(this, RedPackageReceiveRecordlActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first, so a blank id finishes the screen before any request is made;
        // initView still runs afterwards because finish does not end onCreate, so the views get
        // placeholder values either way.
        initData();
        initView();
    }

    private void initData() {
        userName = getIntent().getStringExtra("userName");
        userHead = getIntent().getStringExtra("userHead");
        redContent = getIntent().getStringExtra("redPContent");
        redAmount = getIntent().getStringExtra("redAmount");
        redPackageId = getIntent().getStringExtra("redPackageId");
        type = getIntent().getIntExtra("type", 1);
        // Without a packet id there is nothing to request, so the no-data message is shown and the
        // screen closes instead of calling loadDetail.
        if (SomeUtil.isBlank(redPackageId)) {
            displayMessage(getString(R.string.display_no_data));
            finish();
        } else {
            loadDetail();
        }
    }

    /**
     * Takes the response text rather than a parsed bean, so callers pass "" to ask for the
     * placeholder state; non-blank text is parsed here again into RedPackageReceiveDetailBean.
     */
    private void updateUi(String urlStr) {
        if (SomeUtil.isBlank(urlStr)) {
            // Placeholder state: the avatar comes from the userHead extra with the default head
            // image as fallback, the texts are cleared, the amount reads 0.00 and the withdrawal
            // line is hidden but keeps its space.
            GlideImageLoader.getInstance().displayImageForDefault(RedPackageReceiveDetailActivity.this, userHead,
                    ivHeadImg, false, R.mipmap.icon_head_moren_fang);
            tvName.setText("");
            tvTips.setText("");
            tvMoney.setText("0.00");
            tvWithdrawalsTips.setVisibility(View.INVISIBLE);
        } else {
            RedPackageReceiveDetailBean redPackageReceiveDetailBean = JsonUtil.getInstance().jsonObj(urlStr,
                    RedPackageReceiveDetailBean.class);
            // The name from getFfrmc is followed by "的红包", so a sender "A" is shown as "A的红包" (A's
            // red packet).
            tvName.setText(redPackageReceiveDetailBean.getData().getFfrmc() + "的红包");
            tvTips.setText(redPackageReceiveDetailBean.getData().getHbly());
            if (type == 2) {
                // For type 2 the avatar is the logged-in user's getHytx; if no user info is stored
                // or its avatar is blank, "" is passed so the default head image appears.
                if (LoginHelper.getUserInfo() == null || SomeUtil.isBlank(LoginHelper.getUserInfo().getHytx())) {
                    GlideImageLoader.getInstance().displayImageForDefault(RedPackageReceiveDetailActivity.this, "",
                            ivHeadImg, false, R.mipmap.icon_head_moren_fang);
                } else {
                    GlideImageLoader.getInstance().displayImageForDefault(RedPackageReceiveDetailActivity.this,
                            LoginHelper.getUserInfo().getHytx(), ivHeadImg, false, R.mipmap.icon_head_moren_fang);
                }
            } else {
                GlideImageLoader.getInstance().displayImageForDefault(RedPackageReceiveDetailActivity.this,
                        redPackageReceiveDetailBean.getData().getHytx(), ivHeadImg, false, R
                                .mipmap.icon_head_moren_fang);
            }
            tvWithdrawalsTips.setVisibility(View.VISIBLE);
            // getHbzt picks the amount: "0" shows getZje with "not yet received"; any other value,
            // null included since the literal is the receiver of equals, shows getYlqje with
            // "deposited into balance, can be withdrawn". The "" prefix turns the amount into text
            // whatever its type.
            if ("0".equals(redPackageReceiveDetailBean.getData().getHbzt())) {

                tvWithdrawalsTips.setText("尚未领取");
                tvMoney.setText("" + redPackageReceiveDetailBean.getData().getZje());
            } else {
                tvWithdrawalsTips.setText("已存入余额，可直接提现");
                tvMoney.setText("" + redPackageReceiveDetailBean.getData().getYlqje());
            }
        }
    }

    private void initView() {
        updateUi("");
    }

    /**
     * Requests the packet info with the id as the hbid query parameter, e.g. id 42 gives
     * red_package_info + "?hbid=42"; the loading dialog shown first is dismissed in each of the
     * three callbacks.
     */
    private void loadDetail() {
        dialogShow();
        // The header is described by two entries: "key" holds the header name x-auth-token and
        // "value" holds the token from MyApplication.
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance()
                .getToken());
        HttpActionImpl.getInstance()
                .get_Action_Headers(this, URLAPI.red_package_info + "?hbid=" + redPackageId, mapheader,
                        false, new ResponseLoginListener() {
                            @Override
                            public void onSuccess(String result) {
                                dialogDismiss();
                                LogUtils.e(TAG, "...result:" + result);
                                RedPackageReceiveDetailBean
                                        redPackageReceiveDetailBean = JsonUtil.getInstance().jsonObj(result,
                                        RedPackageReceiveDetailBean.class);
                                // Parsed here only to check that data is present; the same text is
                                // parsed again inside updateUi. A missing data object falls back
                                // to placeholders.
                                if (redPackageReceiveDetailBean.getData() != null) {
                                    updateUi(result);
                                } else {
                                    updateUi("");
                                }
                            }

                            @Override
                            public void onLogin(String result) {
                                dialogDismiss();
                                startActivity(new Intent(RedPackageReceiveDetailActivity.this, LoginActivity
                                        .class));
                                updateUi("");
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                dialogDismiss();
                                ToastUtil.showShortToast(RedPackageReceiveDetailActivity.this, strMsg);
                                updateUi("");
                            }
                        }
                );
    }
}
