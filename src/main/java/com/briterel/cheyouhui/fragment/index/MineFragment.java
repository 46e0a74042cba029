/*
 * Shows the signed-in user's profile page: avatar, nickname, VIP badge and follow, fan and visitor
 * counts, plus rows that open the settings, wallet, VIP, order, club, friends-circle and car
 * screens. initView first paints a placeholder whose nickname text is the R.string.mine_nickname
 * string. getVipInfo runs from onResume and whenever the fragment is unhidden, and it either
 * replaces the placeholder with server data or restores it. The nickname label doubles as login
 * state: qiRelogin treats the placeholder text as signed out, while the settings, avatar, name and
 * VIP handlers check the stored token instead.
 */
package com.briterel.cheyouhui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.mine.MineClubsListActivity;
import com.briterel.cheyouhui.activity.mine.MineFriendsQuanActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoActivity;
import com.briterel.cheyouhui.activity.mine.MineOrdersListActivity;
import com.briterel.cheyouhui.activity.mine.MineUsersListActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsListActivity;
import com.briterel.cheyouhui.activity.minevip.MineVipActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletActivity;
import com.briterel.cheyouhui.activity.setting.SettingActivity;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的fragment
 */

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name_login)
    TextView tvNameLogin;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_attentions)
    TextView tvAttentions;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_visitors)
    TextView tvVisitors;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_club)
    LinearLayout llClub;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.ll_attentions)
    LinearLayout llAttentions;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.ll_visitors)
    LinearLayout llVisitors;
    /**
     * Host activity from onAttach, used for resources, intents and the HTTP call; attaching to a
     * context that is not an Activity throws ClassCastException.
     */
    private Activity context;
    /**
     * Starts false and is only ever assigned false in onHiddenChanged, so the check in onResume
     * lets the profile fetch run on every resume.
     */
    private boolean ishidden;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The placeholder is painted before the handlers are attached, so qiRelogin sees the
        // signed-out text until a getVipInfo reply replaces it.
        initView();
        initListener();
    }

    /**
     * Placeholder state: default avatar, placeholder nickname in textYellowLogin and zero counts.
     * qiRelogin compares the nickname label with this same string, so this state counts as signed
     * out.
     */
    private void initView() {
        ivHead.setImageResource(R.mipmap.ic_default_head);
        tvNameLogin.setTextColor(context.getResources().getColor(R.color.textYellowLogin));
        tvNameLogin.setText(context.getResources().getString(R.string.mine_nickname));
        tvAttentions.setText("0");
        tvFans.setText("0");
        tvVisitors.setText("0");


    }

    /**
     * Fetches the member record for the current token and repaints the header. The map pairs the
     * name x-auth-token with the stored token and is passed with the login_getVipInfo URL.
     * onSuccess with data repaints from the record; onSuccess without data and onLogin both
     * restore the placeholder; onFailure leaves the header as it was.
     */
    private void getVipInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.login_getVipInfo, map, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e("kkk", "...mine..result:" + result);
                // Parses the raw JSON reply into a LoginVipInfoBean.
                LoginVipInfoBean loginVipInfoBean = JsonUtil.getInstance().jsonObj(result, LoginVipInfoBean.class);
                if(loginVipInfoBean.getData()!=null){
                    // Stores the received record through LoginHelper before painting it.
                    LoginHelper.setUserInfo(loginVipInfoBean.getData());
                    GlideImageLoader.getInstance().displayImage(context, loginVipInfoBean.getData().getHytx(), ivHead,false,1,1);
                    tvNameLogin.setTextColor(context.getResources().getColor(R.color.black));
                    tvNameLogin.setText(loginVipInfoBean.getData().getHync());
                    // Level badge: hidden when hydj is empty or "0", otherwise shown with the
                    // level appended, so hydj "3" displays VIP3.
                    if (TextUtils.isEmpty(loginVipInfoBean.getData().getHydj()) || loginVipInfoBean.getData().getHydj().equals("0")) {
                        tvType.setVisibility(View.GONE);
                    } else {
                        tvType.setText("VIP"+loginVipInfoBean.getData().getHydj());
                        tvType.setVisibility(View.VISIBLE);
                    }
                    // sfcz is parsed with a default of 0, so a value that can't be parsed also
                    // selects the timeout background and any other number selects the normal one.
                    // The background is set even while the badge is hidden.
                    if (SomeUtil.strToInt(loginVipInfoBean.getData().getSfcz(),0)==0) {
                        tvType.setBackgroundResource(R.drawable.shape_mine_level_timeout_bg);
                    } else {
                        tvType.setBackgroundResource(R.drawable.shape_mine_level_bg);
                    }

                    // String.valueOf turns the three counts into label text.
                    tvAttentions.setText(String.valueOf(loginVipInfoBean.getData().getGzs()));
                    tvFans.setText(String.valueOf(loginVipInfoBean.getData().getFss()));
                    tvVisitors.setText(String.valueOf(loginVipInfoBean.getData().getFws()));

                }else{
                    // No data in the reply: the view goes back to the placeholder, which hides the
                    // badge and makes qiRelogin treat the user as signed out.
                    ivHead.setImageResource(R.mipmap.ic_default_head);
                    tvType.setVisibility(View.GONE);
                    tvNameLogin.setTextColor(context.getResources().getColor(R.color.textYellowLogin));
                    tvNameLogin.setText(context.getResources().getString(R.string.mine_nickname));
                    tvAttentions.setText("0");
                    tvFans.setText("0");
                    tvVisitors.setText("0");

                }

            }

            @Override
            public void onLogin(String result) {
                // The login callback resets the header to the signed-out placeholder and hides the
                // badge.
                ivHead.setImageResource(R.mipmap.ic_default_head);
                tvType.setVisibility(View.GONE);
                tvNameLogin.setTextColor(context.getResources().getColor(R.color.textYellowLogin));
                tvNameLogin.setText(context.getResources().getString(R.string.mine_nickname));
                tvAttentions.setText("0");
                tvFans.setText("0");
                tvVisitors.setText("0");
            }

            @Override
            public void onFailure(String strMsg) {
                // On failure only dialogDismiss runs; the views keep what they showed before.
                dialogDismiss();
            }
        });
    }


    /**
     * Wires every tap target. Settings, avatar, nickname and VIP check the stored token with
     * SomeUtil.isStrNull, while the other rows call qiRelogin, which reads the nickname label, so
     * the two tests can disagree between a token change and the next getVipInfo reply.
     */
    private void initListener() {
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token the settings icon only shows a prompt built from the placeholder
                // string.
                if (SomeUtil.isStrNull(MyApplication.getInstance().getToken())) {
                    displayMessage("请" + context.getResources().getString(R.string.mine_nickname));
                } else {
                    startActivity(new Intent(context, SettingActivity.class));
                }
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar and the nickname both lead to LoginActivity when no token is stored,
                // and to MineInfoActivity otherwise.
                if (SomeUtil.isStrNull(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInfoActivity.class));
                }
            }
        });

        tvNameLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SomeUtil.isStrNull(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MineInfoActivity.class));
                }
            }
        });

        llWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin())
                    startActivity(new Intent(context, MineWalletActivity.class));

            }
        });

        llAttentions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineUsersListActivity.class);
                    // The extra "type" is 0 here, 1 for fans and 2 for visitors, and all three go
                    // to MineUsersListActivity.
                    it.putExtra("type", 0);
                    startActivity(it);
                }
            }
        });

        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineUsersListActivity.class);
                    it.putExtra("type", 1);
                    startActivity(it);
                }

            }
        });

        llVisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!qiRelogin()) {
                    // The visitor list also needs MyApplication to report membership; otherwise
                    // only a prompt is shown.
                    if(MyApplication.getInstance().getIsMembers()) {
                        Intent it = new Intent(context, MineUsersListActivity.class);
                        it.putExtra("type", 2);
                        startActivity(it);
                    }else{
                        displayMessage("请充值会员!");
                    }
                }

            }
        });

        llVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // VIP is gated on the token rather than on the nickname label, with the same
                // prompt as settings when the token is missing.
                if (!SomeUtil.isStrNull(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(context, MineVipActivity.class));
                } else {
                    displayMessage("请" + context.getResources().getString(R.string.mine_nickname));
                }

            }
        });

        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineOrdersListActivity.class);
                    startActivity(it);
                }
            }
        });

        llClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineClubsListActivity.class);
                    startActivity(it);
                }
            }
        });
        llFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineFriendsQuanActivity.class);
                    startActivity(it);
                }
            }
        });

        llCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qiRelogin()) {
                    Intent it = new Intent(context, MineCarsListActivity.class);
                    startActivity(it);
                }

            }
        });

    }


    /**
     * Returns true and shows the sign-in prompt when the nickname label still holds the
     * R.string.mine_nickname text, and false lets the caller navigate. A real nickname equal to
     * that string would also count as signed out.
     */
    private boolean qiRelogin() {
        if (context.getResources().getString(R.string.mine_nickname).equals(tvNameLogin.getText().toString())) {
            displayMessage("请" + context.getResources().getString(R.string.mine_nickname));
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again the profile is fetched again; hiding it
        // triggers nothing.
        if(!hidden){
            ishidden =hidden;
            getVipInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because ishidden is never set to true, this condition holds on every resume.
        if(!ishidden)
        getVipInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
