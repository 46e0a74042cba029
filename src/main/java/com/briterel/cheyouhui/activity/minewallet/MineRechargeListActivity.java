/*
 * Shows the user's recharge history as a pull-to-refresh list that loads pages on demand. mLoad
 * posts the current page and pageSize with the login token. On success it replaces the rows for
 * page 1 or appends them for later pages. It turns load-more on only when records came back. The
 * list listener changes page before calling mLoad, and all three share the page counter and the
 * list backing the adapter.
 */
package com.briterel.cheyouhui.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.MineRechargesRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineRechargesBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MineRechargeListActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The page counter is 1-based. Refresh resets it to 1, and load-more increments it before the
     * request.
     */
    private int page = 1;
    private int pageSize = 10;
    //网络请求数据
    private MineRechargesBean mineRechargesBean;
    private List<MineRechargesBean.RecordsBean> list;
    private MineRechargesRecyclerAdapter rechargesRecyclerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("充值记录");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until a page actually returns records in onSuccess.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);

        // The adapter keeps this same list object, so onSuccess mutates it in place and calls
        // notifyDataSetChanged rather than replacing it.
        list = new ArrayList<>();
        rechargesRecyclerAdapter = new MineRechargesRecyclerAdapter(this, list);
        rlv.setAdapter(rechargesRecyclerAdapter);
    }

    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        // Both values are sent as strings. Example: the second page sends page "2" and pageSize
        // "10".
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("page",String.valueOf(page));
        bodyMap.put("pageSize",String.valueOf(pageSize));
        this.dialogShow();
        HttpActionImpl.getInstance()
                .do_post_token2(this, URLAPI.mine_txjl_list, map,new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        rlv.stopRefresh(true);
                        rlv.stopLoadMore();
                        MineRechargesBean rechargesBean = JsonUtil.getInstance().jsonObj(result, MineRechargesBean.class);
                        List<MineRechargesBean.RecordsBean> mList = rechargesBean.getRecords();
                        // An empty reply disables load-more. The empty view shows only on page 1.
                        // On later pages an empty reply means there is no more data, and the rows
                        // already shown stay. Example: if page 3 returns nothing, the rows from
                        // pages 1 and 2 remain and load-more turns off.
                        if (mList == null || mList.size() == 0) {
                            mList = new ArrayList<>();
                            rlv.setLoadMore(false);
                            if (page == 1) {
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                        } else {
                            rlv.setLoadMore(true);
                            llEmpty.setVisibility(View.GONE);
                        }
                        // Page 1 clears the list first, so a refresh replaces the rows instead of
                        // appending duplicates.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(mList);
                        rechargesRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        rlv.stopRefresh(false);
                        rlv.stopLoadMore();
                        rlv.setLoadMore(false);
                        startActivity(new Intent(MineRechargeListActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                        rlv.stopRefresh(false);
                        rlv.stopLoadMore();
                        rlv.setLoadMore(false);
                        if (list.isEmpty()) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // The counter is incremented before mLoad, so the request asks for the page after
                // the last one shown.
                page++;
                mLoad();
            }
        });
    }
}
