/*
 * Displays one friend request, passed in as the serialized "bean" extra, and lets the user accept
 * or decline it. initView picks the prompt, the validation text and the button visibility from the
 * request's yzzt status. It then fills in the avatar, nickname, gender/age tag and red-packet
 * amount. Tapping agree or refuse stores "01" or "02" in type, locks both buttons and calls
 * sendFriendDecision. Its callback either hides the buttons and updates the prompt, or unlocks
 * them for another try. When an accepted request carries an amount, a lazily created dialog shows
 * the sum and can open the wallet screen; onDestroy dismisses that dialog.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.NewFriendBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.DisplayRedEnvelopeDialog;

import java.util.HashMap;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

public class FriendRequestsActivity extends BaseActivity {
    @BindView(R.id.iv_headerimg)
    RoundImageView ivHeaderimg;
    @BindView(R.id.iv_level)
    RoundImageView ivLevel;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_gender_age)
    TextView tvGenderAge;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_validation)
    TextView tvValidation;
    @BindView(R.id.ll_red)
    LinearLayout llRed;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * The request shown on this screen, taken from the intent. The click handlers and
     * sendFriendDecision read it without a null check, so they rely on initView having received
     * it.
     */
    private NewFriendBean.DataBean bean;
    /**
     * Decision code of the last tap, "01" to agree or "02" to refuse. It is sent as yzzt and read
     * again in the success callback to choose the prompt.
     */
    private String type;
    /**
     * Created on the first successful agree that has an amount, reused on later ones, and released
     * in onDestroy.
     */
    private DisplayRedEnvelopeDialog displayRedEnvelopeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friendrequests;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getResources().getString(R.string.friendRequests));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();// 控件初始化
        initListener();//点击事件监听
    }

    private void initView() {
        bean = (NewFriendBean.DataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Statuses 1 to 3 are settled requests and hide the buttons; only status 4 shows agree
            // and refuse. Any other value only clears the prompt and leaves the buttons as the
            // layout defines them.
            switch (SomeUtil.strToInt(bean.getYzzt(), 0)) {
                case 1:
                    tvPrompt.setText(null);
                    // In each status branch, the request's own message replaces the stock
                    // validation text when that message is not blank.
                    if (SomeUtil.isBlank(bean.getYzxx())) {
                        tvValidation.setText(getResources().getString(R.string.waitingValidation));
                    } else {
                        tvValidation.setText(bean.getYzxx());
                    }
                    llBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    // Status 2 uses the red-packet prompt only when je is not blank; otherwise the
                    // fixed text says the request was accepted.
                    if (!SomeUtil.isBlank(bean.getJe())) {
                        tvPrompt.setText(getResources().getString(R.string.agreeRedEnvelope));
                    } else {
                        tvPrompt.setText("已同意好友申请");
                    }
                    if (SomeUtil.isBlank(bean.getYzxx())) {
                        tvValidation.setText(getResources().getString(R.string.hasAgreed));
                    } else {
                        tvValidation.setText(bean.getYzxx());
                    }
                    llBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    tvPrompt.setText(getResources().getString(R.string.refuseRedEnvelope));
                    if (SomeUtil.isBlank(bean.getYzxx())) {
                        tvValidation.setText(getResources().getString(R.string.refused));
                    } else {
                        tvValidation.setText(bean.getYzxx());
                    }
                    llBtn.setVisibility(View.GONE);
                    break;
                case 4:
                    llBtn.setVisibility(View.VISIBLE);
                    tvPrompt.setText(getResources().getString(R.string.maybeRedEnvelope));
                    if (SomeUtil.isBlank(bean.getYzxx())) {
                        // When the requester sent no message, a pending request gets fixed text
                        // saying the user wants to add you as a friend.
                        tvValidation.setText("请求添加你为好友");
                    } else {
                        tvValidation.setText(bean.getYzxx());
                    }
                    break;
                default:
                    tvPrompt.setText(null);
                    break;
            }
            // The avatar falls back to the placeholder image given here.
            GlideImageLoader.getInstance().displayImageForDefault(this, bean.getHytx(), ivHeaderimg, false, R.mipmap.img_zhanwei);
            DecorationViewUtil.qiMembershipGrade(bean.getSfcz(), bean.getHydj(), tvNickname, ivLevel);
            if (TextUtils.isEmpty(bean.getHync())) {
                tvNickname.setText(null);
            } else {
                tvNickname.setText(bean.getHync());
            }
            // The condition reads as (non-empty gender that is not the secret value) OR (non-empty
            // age). For example, a secret gender with age "25" still shows the tag, with the
            // neutral background and the age text. A non-empty xb must be an integer string,
            // because it is parsed here and again below.
            if (!TextUtils.isEmpty(bean.getXb()) && Integer.parseInt(bean.getXb()) != ConstantForInt.XBSCRET || !TextUtils.isEmpty(bean.getNl())) {
                tvGenderAge.setVisibility(View.VISIBLE);
                // This branch is reached only when the age alone made the tag visible, so the
                // neutral style is used.
                if (TextUtils.isEmpty(bean.getXb())) {
                    tvGenderAge.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                    tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    switch (Integer.parseInt(bean.getXb())) {
                        case ConstantForInt.XBMAN:
                            tvGenderAge.setBackgroundResource(R.drawable.shape_communicate_gender_man);
                            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_man), null, null, null);
                            break;
                        case ConstantForInt.XBWOMAN:
                            tvGenderAge.setBackgroundResource(R.drawable.shape_communicate_gender_woman);
                            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_woman), null, null, null);
                            break;
                        default:
                            tvGenderAge.setBackgroundResource(R.drawable.shape_communicate_gender_secret);
                            tvGenderAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            break;
                    }
                }
                if (TextUtils.isEmpty(bean.getNl())) {
                    tvGenderAge.setText(null);
                } else {
                    tvGenderAge.setText(bean.getNl());
                }
            } else {
                tvGenderAge.setVisibility(View.GONE);
            }
            // An amount not above zero hides both the red-packet row and the prompt, so the prompt
            // chosen in the status switch is then never seen. A positive amount such as "12.5" is
            // shown through the price format instead.
            if (SomeUtil.strToDouble(bean.getJe()) > 0) {
                tvMoney.setText(getResources().getString(R.string.price_format, bean.getJe()));
            } else {
                llRed.setVisibility(View.GONE);
                tvPrompt.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        // ll_info opens the requester's profile, while agree and refuse both lead to
        // sendFriendDecision.
        llInfo.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_info:
                Intent intentto = new Intent(this, FriendInfoActivity.class);
                // The requester's cyhid is passed to the profile screen as fcyhid.
                intentto.putExtra("fcyhid", bean.getCyhid());
                startActivity(intentto);
                break;
            case R.id.tv_agree:
                type = "01";
                // Both buttons are made unclickable before the request so a second tap cannot send
                // a second decision. They are made clickable again when the request fails.
                tvAgree.setClickable(false);
                tvRefuse.setClickable(false);
                sendFriendDecision();
                break;
            case R.id.tv_refuse:
                type = "02";
                tvAgree.setClickable(false);
                tvRefuse.setClickable(false);
                sendFriendDecision();
                break;
        }
    }

    private void sendFriendDecision() {

        //拼接请求头部参数
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        //拼接请求体参数
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", bean.getCyhid());
        bodyMap.put("yzzt", type);

        //展示进度条
        dialogShow();
        // The decision is sent as a GET with the token header. bean.getId(), not the cyhid, and
        // type go into the query string, for example ?id=7&yzzt=01.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.sphy + "?id=" + bean.getId() + "&yzzt=" + type,
                headMap, false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        //数据回调封装
                        PublicBean publicBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                        // An unparseable response unlocks the buttons, so the same decision can be
                        // retried.
                        if (publicBean == null) {
                            dialogDismiss();
                            ToastUtil.showShortToast(FriendRequestsActivity.this, getResources().getString(R.string.display_no_action));
                            tvAgree.setClickable(true);
                            tvRefuse.setClickable(true);
                        } else {
                            dialogDismiss();
                            // On success the buttons are hidden. When the server reports no
                            // success, its message is shown and the buttons are made clickable again.
                            if (publicBean.isSuccess()) {
                                llBtn.setVisibility(View.GONE);
                                // type still holds the tapped decision here, because both buttons
                                // stay locked until this callback has run.
                                switch (type) {
                                    case "01":
                                        // Only an accepted request with a non-blank amount raises
                                        // the dialog, and the prompt switches to the red-packet
                                        // text.
                                        if (!SomeUtil.isBlank(bean.getJe())) {
                                            tvPrompt.setText(getResources().getString(R.string.agreeRedEnvelope));
                                            if (displayRedEnvelopeDialog == null) {
                                                // The dialog's action opens the wallet screen. This
                                                // anonymous subclass is built once and reused on
                                                // later accepts.
                                                displayRedEnvelopeDialog = new DisplayRedEnvelopeDialog(FriendRequestsActivity.this) {
                                                    @Override
                                                    public void doAction() {
                                                        Intent intentto = new Intent(FriendRequestsActivity.this, MineWalletActivity.class);
                                                        startActivity(intentto);
                                                    }
                                                };
                                            }
                                            displayRedEnvelopeDialog.show();
                                            displayRedEnvelopeDialog.setMoney(bean.getJe());
                                        } else {
                                            tvPrompt.setText("已同意好友申请");
                                        }
                                        break;
                                    // A refusal only switches the prompt; no dialog is shown.
                                    case "02":
                                        tvPrompt.setText(getResources().getString(R.string.refuseRedEnvelope));
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast(FriendRequestsActivity.this, publicBean.getMessage());
                                tvAgree.setClickable(true);
                                tvRefuse.setClickable(true);
                            }
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        // A login problem sends the user to the login screen. The buttons stay
                        // locked, because only the failure paths unlock them.
                        dialogDismiss();
                        //带回登录页面
                        startActivity(new Intent(FriendRequestsActivity.this, LoginActivity.class));
                        ToastUtil.showShortToast(FriendRequestsActivity.this, result);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // A network or server failure unlocks the buttons in the same way as an
                        // unparseable response.
                        dialogDismiss();
                        ToastUtil.showShortToast(FriendRequestsActivity.this, strMsg);
                        tvAgree.setClickable(true);
                        tvRefuse.setClickable(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here and the field is cleared.
        if (displayRedEnvelopeDialog != null) {
            displayRedEnvelopeDialog.dismiss();
            displayRedEnvelopeDialog = null;
        }
    }
}
