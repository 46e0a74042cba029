/*
 * Lets the signed-in user link or unlink a WeChat or QQ account and shows each one's state.
 * onResume calls mInit, which reads the stored user info and labels each row "未绑定" or "解绑". A row
 * click records the platform in oauth ("2" WeChat, "1" QQ). If that platform has no stored id,
 * bundLink starts JShare authorization; otherwise a confirm dialog leads to unbundLink. When
 * authorization completes, mAuthListener saves the openid and bundLinkToService sends it to the
 * server. Every successful request updates the stored user info through LoginHelper and calls
 * mInit again, so oauth and openid must be set before the requests that read them run.
 */
package com.briterel.cheyouhui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MineLinksActivity extends BaseActivity {
    @BindView(R.id.view_wx)
    View viewWx;
    @BindView(R.id.tv_id_wx)
    TextView tvIdWx;
    @BindView(R.id.tv_btn_wx)
    TextView tvBtnWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.tv_id_qq)
    TextView tvIdQq;
    @BindView(R.id.view_qq)
    View viewQq;
    @BindView(R.id.tv_btn_qq)
    TextView tvBtnQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    private Dialog myDialog;
    private TextView md_tv1;
    /**
     * An empty or null id means that platform is not linked; mInit refreshes both ids and the
     * click handlers branch on them.
     */
    private String wx_id = "", qq_id = "";
    /**
     * Holds "1" for QQ or "2" for WeChat once a row is clicked. It is sent as the unbind "type"
     * and the bind "sftype", and it selects the dialog text and which stored id is changed. Until
     * the first click it is empty, so the dialog would use its generic message.
     */
    private String oauth = "";
    /**
     * Set from the AccessTokenInfo in mAuthListener and sent as "sfid" by bundLinkToService and
     * authorityCheck.
     */
    private String openid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_links;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("帐号关联");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click listeners are registered once here, but the button labels are set in onResume
        // through mInit, so they are refreshed every time the screen returns.
        mListener();//监听事件
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 数据初始化
     */
    private void mInit() {
        // Any exception while reading the stored user info sends the user to LoginActivity and
        // finishes this screen. The label code below still runs with whatever ids were held
        // before, which are "" on first entry.
        try {
            wx_id = LoginHelper.getUserInfo().getWechat();
            qq_id = LoginHelper.getUserInfo().getQq();
        } catch (Exception e) {
            Intent intentto = new Intent(this, LoginActivity.class);
            startActivity(intentto);
            finish();
        }

        // Each row's label comes from its own id: an id that SomeUtil.isStrNull rejects shows
        // "未绑定", and any other id shows "解绑".
        if (SomeUtil.isStrNull(wx_id)) {
            tvBtnWx.setText("未绑定");
        } else {
            tvBtnWx.setText("解绑");
        }
        if (SomeUtil.isStrNull(qq_id)) {
            tvBtnQq.setText("未绑定");
        } else {
            tvBtnQq.setText("解绑");
        }
    }


    /**
     * 监听事件
     */
    private void mListener() {
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oauth is set before branching because the dialog text, the auth callback and
                // both HTTP requests read it later.
                oauth = "2";
                // TextUtils.isEmpty treats both null and "" as unlinked, so a missing WeChat id
                // starts authorization and a present one asks to unlink.
                if (TextUtils.isEmpty(wx_id)) {
                    bundLink(Wechat.Name);
                } else {
                    disPlayTwoDialog();
                }
            }
        });
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ uses "1"; the rest follows the same pattern as the WeChat row.
                oauth = "1";
                if (TextUtils.isEmpty(qq_id)) {
                    bundLink(QQ.Name);
                } else {
                    disPlayTwoDialog();
                }
            }
        });
    }


    private void disPlayTwoDialog() {

        // The dialog and its button listeners are built only on the first call and then reused.
        // Only md_tv1's text changes on later calls, which is why md_tv1 is kept as a field.
        if (myDialog == null) {
            myDialog = new Dialog(this, R.style.myDialogStyle);
            myDialog.setCancelable(true);
            myDialog.getWindow().setContentView(R.layout.mydialog_two);
            RelativeLayout root_view = (RelativeLayout) myDialog.getWindow().findViewById(R.id.root_view);
            // The dialog width is 270/375 of the screen width. Multiplying before the integer
            // division keeps precision: a 1080 px screen gives 1080*270 = 291600, and 291600/375 =
            // 777.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) * 270 / 375, ViewGroup.LayoutParams.MATCH_PARENT);
            root_view.setLayoutParams(layoutParams);
            TextView md_tv0 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv0);
            md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
            TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
            TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
            md_tv0.setText("解除绑定");
            md_tv0.setTextColor(getResources().getColor(R.color.textBlack1));
            md_tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            md_tv1.setTextColor(getResources().getColor(R.color.textBlack1));
            md_tv2.setTextColor(getResources().getColor(R.color.mine_addthree_blue));
            md_tv3.setText("确定");
            md_tv3.setTextColor(getResources().getColor(R.color.mine_addthree_blue));
            md_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });

            md_tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog is dismissed before unbundLink shows its own progress
                    // dialog.
                    myDialog.dismiss();
                    unbundLink();
                }
            });
        }
        // The message names the platform recorded by the last row click.
        if ("1".equals(oauth)) {
            md_tv1.setText("你确定要解除QQ的绑定吗？");
        } else if ("2".equals(oauth)) {
            md_tv1.setText("你确定要解除微信的绑定吗？");
        } else {
            md_tv1.setText("你确定要解除绑定吗？");
        }
        myDialog.show();
    }


    /**
     * 解除第三方账号绑定
     */
    private void unbundLink() {
        // The progress dialog shown here is dismissed by each of the three response callbacks.
        super.dialogShowBackListener();
        Map<String, String> parheader = new HashMap<>();
        // The header is passed as a key/value pair: header name "x-auth-token", value the app's
        // login token.
        parheader.put("key", "x-auth-token");
        parheader.put("value", MyApplication.getInstance().getToken());
        // The server is told which platform to unlink only through the type parameter, which uses
        // the same "1"/"2" codes as oauth.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.removeThreeBind + "?type=" + oauth, parheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // The response body is not read. On success the matching local id is cleared and
                // saved, and mInit relabels that row as "未绑定".
                LoginVipInfoBean.DataBean dataBean = LoginHelper.getUserInfo();
                if ("1".equals(oauth)) {
                    dataBean.setQq("");
                } else if ("2".equals(oauth)) {
                    dataBean.setWechat("");
                }
                LoginHelper.setUserInfo(dataBean);

                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage("解绑成功");
                mInit();
            }

            @Override
            public void onLogin(String result) {
                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage(result);
            }

            @Override
            public void onFailure(String strMsg) {
                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage(strMsg);
            }
        });
    }

    /**
     * 绑定第三方账号请求授权
     */
    private void bundLink(String platformstr) {
        // The progress dialog is dismissed in every mAuthListener path except action 7, which
        // leaves it untouched.
        super.dialogShowBackListener();
        LogUtils.e("kkk", "...绑定:" + platformstr);
        // Authorization runs asynchronously, and its result arrives in mAuthListener.
        JShareInterface.authorize(platformstr, mAuthListener);
    }

    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            switch (action) {
                case 1://授权
                    // Only action 1 with an AccessTokenInfo leads to a server bind; any other data
                    // type gives the authorization-failure toast.
                    if (data instanceof AccessTokenInfo) {
                        String token = ((AccessTokenInfo) data).getToken();
                        long expiration = ((AccessTokenInfo) data).getExpiresIn();

                        String refresh_token = ((AccessTokenInfo) data).getRefeshToken();
                        String originData = data.getOriginData();
                        String s = "授权成功:" + data.toString();
                        LogUtils.e("kkk", "openid:" + openid + ",expiration:" + expiration);
                        // openid must be stored in the field before bundLinkToService, because
                        // that request builds its sfid from the field.
                        openid = ((AccessTokenInfo) data).getOpenid();
                        bundLinkToService();
                        // The progress dialog is closed while the bind request is still running.
                        // Its callbacks call dialogDismiss again when the request ends.
                        dialogDismiss();
                    } else {
                        dialogDismiss();
                        ToastUtil.showShortToast(MineLinksActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
                    }
                    break;
                case 7:
                    break;
                case 8:
                    // Action 8 only logs the profile fields from UserInfo and does not bind
                    // anything.
                    if (data instanceof UserInfo) {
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
                        ToastUtil.showShortToast(MineLinksActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
                    }
                    break;
                default:
                    dialogDismiss();
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            dialogDismiss();
            LogUtils.e("kkk", "onError:" + platform + ",action:" + action + ",error:" + error);
            // Only errorCode 40009 gets a platform-specific toast, chosen by the platform name.
            // Other codes are only logged.
            if (errorCode == 40009) {
                if (Wechat.Name.equals(platform.getName())) {
                    ToastUtil.showShortToast(MineLinksActivity.this, getString(R.string.login_thirdlogin_wechat_fail));
                } else if (QQ.Name.equals(platform.getName())) {
                    ToastUtil.showShortToast(MineLinksActivity.this, getString(R.string.login_thirdlogin_qq_fail));
                }
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            dialogDismiss();
            // Cancelling shows the same authorization-failure message as a non-token result.
            ToastUtil.showShortToast(MineLinksActivity.this, getString(R.string.login_thirdlogin_authorizationfailure));
            LogUtils.e("kkk", "onCancel:" + platform + ",action:" + action);
        }
    };


    private void bundLinkToService() {

        Map<String, String> parheader = new HashMap<>();
        parheader.put("key", "x-auth-token");
        parheader.put("value", MyApplication.getInstance().getToken());
        // The platform's openid goes as sfid and the platform code as sftype.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.addThreeBind + "?sfid=" + openid + "&sftype=" + oauth, parheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...result:" + result);
                //修改内容
                LoginVipInfoBean.DataBean dataBean = LoginHelper.getUserInfo();
                if ("1".equals(oauth)) {
                    dataBean.setQq(openid);
                } else if ("2".equals(oauth)) {
                    dataBean.setWechat(openid);
                }
                LoginHelper.setUserInfo(dataBean);

                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage("绑定成功");
                mInit();
            }

            @Override
            public void onLogin(String result) {
                // A login response only shows its message; the stored user info is left unchanged.
                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage(result);
            }

            @Override
            public void onFailure(String strMsg) {
                MineLinksActivity.super.dialogDismiss();
                MineLinksActivity.super.displayMessage(strMsg);
            }
        });
    }

    /**
     * Sends the current openid and oauth to the authority-check endpoint. Success only logs the
     * result, a login response goes to LoginActivity and finishes this screen, and failure asks
     * the user to retry. The header uses the same x-auth-token pair as the other requests.
     */
    private void authorityCheck() {
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());

        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("jlbid", "");
        bodyMap.put("sftype", "");
        super.dialogShowBackListener();
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mine_link_auther_check + "?sfid=" + openid + "&sftype=" + oauth, headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e("kkk", "...mineLinksActivity...init.result:" + result);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineLinksActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("操作失败，请重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling mInit here re-reads the stored ids whenever the screen comes back to the
        // foreground, so the labels follow any change saved while it was hidden.
        mInit();
    }
}
