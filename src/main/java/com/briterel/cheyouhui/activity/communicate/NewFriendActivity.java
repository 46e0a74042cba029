/*
 * Lists the user's pending friend requests, fetched by GET with the token header, and lets the
 * user open one or accept it with a button. getData fills listdata, which the adapter shares, and
 * switches between the empty view and the header text tv. It runs on creation and again in
 * onRestart. Accepting goes through dealFriendsInfo, which isBtnClick guards so that only one
 * accept request runs at a time, and itemcurrent carries the tapped row into the callback. On
 * success the row's gxzt and yzzt are set to "2". If the row has a non-blank je, a dialog shows
 * that amount and offers a route to the wallet.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.minewallet.MineWalletActivity;
import com.briterel.cheyouhui.adapter.NewFriendAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.NewFriendBean;
import com.briterel.cheyouhui.bean.PublicBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.DisplayRedEnvelopeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendActivity extends BaseActivity implements NewFriendAdapter.DoActionInterface {
    @BindView(R.id.rv)
    RecyclerView rv;
    private List<NewFriendBean.DataBean> listdata;
    private NewFriendAdapter newFriendAdapter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv)
    TextView tv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newfriend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getResources().getString(R.string.newFriend));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * Sets the empty view's visibility; the icon and message are filled in only when it is shown.
     */
    private void initEmpty(int visibility) {
        llEmpty.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ivEmpty.setImageResource(R.mipmap.icon_wutongzhi);
            tvEmpty.setText(getResources().getString(R.string.noNewFriendsNotice));
        }
    }

    private void initView() {
        listdata = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        newFriendAdapter = new NewFriendAdapter(this, listdata);
        newFriendAdapter.setDoActionInterface(this);
        rv.setAdapter(newFriendAdapter);
        // Stays hidden until a non-empty response arrives.
        tv.setVisibility(View.GONE);
        getData();
    }

    private void getData() {
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.mynewfriends, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                NewFriendBean newFriendBean = JsonUtil.getInstance().jsonObj(result, NewFriendBean.class);
                // A null bean, null data and an empty list are all treated as empty. Existing rows
                // are cleared so entries from an earlier load don't linger.
                if (newFriendBean == null || newFriendBean.getData() == null || newFriendBean.getData().size() == 0) {
                    listdata.clear();
                    newFriendAdapter.notifyDataSetChanged();
                    initEmpty(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                } else {
                    initEmpty(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    listdata.clear();
                    listdata.addAll(newFriendBean.getData());
                    newFriendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(NewFriendActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(NewFriendActivity.this, strMsg);
            }
        });
    }

    @Override
    public void doItemAction(int item) {
        Intent intentto = new Intent();
        intentto.setClass(NewFriendActivity.this, FriendRequestsActivity.class);
        // Passes the row's bean itself under the "bean" extra to the request detail screen.
        intentto.putExtra("bean", listdata.get(item));
        startActivity(intentto);
    }

    /**
     * True when no accept request is in flight. It is cleared in doItemBtnAction and set back to
     * true on every callback path: unparsed, success, failure and login.
     */
    private boolean isBtnClick = true;

    @Override
    public void doItemBtnAction(int item) {
        // Taps that arrive while an accept request is pending are dropped, not queued.
        if (isBtnClick) {
            isBtnClick = false;
            dealFriendsInfo(item);
        }
    }

    private void dealFriendsInfo(int item) {
        // The callback reads itemcurrent, not item, to find the row to update.
        itemcurrent = item;
        Map<String, String> headeMap = new HashMap<>();
        headeMap.put("key", "x-auth-token");
        headeMap.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", listdata.get(item).getId());
        bodyMap.put("yzzt", "01");
        dialogShow();
        // The id and yzzt=01 travel in the query string of a GET request.
        HttpActionImpl.getInstance().get_Action_Headers(this, URLAPI.sphy + "?id=" + listdata.get(item).getId() + "&" + "yzzt=01", headeMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.getInstance().jsonObj(result, PublicBean.class);
                // If the response can't be parsed, a generic message is shown and the button is
                // re-enabled.
                if (publicBean == null) {
                    dialogDismiss();
                    ToastUtil.showShortToast(NewFriendActivity.this, getResources().getString(R.string.display_no_action));
                    isBtnClick = true;
                } else {
                    dialogDismiss();
                    if (publicBean.isSuccess()) {
                        // The row is updated in place and redrawn, without fetching the list
                        // again.
                        listdata.get(itemcurrent).setGxzt("2");
                        listdata.get(itemcurrent).setYzzt("2");
                        newFriendAdapter.notifyDataSetChanged();
                        // show the red envelope dialog when the request carried an amount
                        if (!SomeUtil.isBlank(listdata.get(itemcurrent).getJe())) {
                            // The dialog is created lazily on the first accept that carries an
                            // amount, then reused. Its doAction opens the wallet screen.
                            if (displayRedEnvelopeDialog == null) {
                                displayRedEnvelopeDialog = new DisplayRedEnvelopeDialog(NewFriendActivity.this) {
                                    @Override
                                    public void doAction() {
                                        Intent intentto = new Intent(NewFriendActivity.this, MineWalletActivity.class);
                                        startActivity(intentto);
                                    }
                                };
                            }
                            displayRedEnvelopeDialog.show();
                            // The amount is set after show, using the je of the accepted row.
                            displayRedEnvelopeDialog.setMoney(listdata.get(itemcurrent).getJe());
                        }
                    } else {
                        ToastUtil.showShortToast(NewFriendActivity.this, publicBean.getMessage());
                    }
                    isBtnClick = true;
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(NewFriendActivity.this, LoginActivity.class));
                ToastUtil.showShortToast(NewFriendActivity.this, result);
                // The guard is reset before finish, although the activity is closing.
                isBtnClick = true;
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                isBtnClick = true;
                ToastUtil.showShortToast(NewFriendActivity.this, strMsg);
            }
        });
    }

    private int itemcurrent;
    /**
     * Created only when an accepted request has an amount, so it may be null here.
     */
    private DisplayRedEnvelopeDialog displayRedEnvelopeDialog;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the dialog so it doesn't outlive the activity.
        if (displayRedEnvelopeDialog != null) {
            displayRedEnvelopeDialog.dismiss();
            displayRedEnvelopeDialog = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list whenever the activity comes back after being stopped, for example on
        // return from the request detail or wallet screen.
        getData();
    }
}
