/*
 * Lists the user's account transactions in a pull-to-refresh list, one page at a time. mInit
 * builds the adapter over a single list that every response changes in place. mLoad posts page and
 * pageSize as JSON, with the token header, to mine_zhmx_list. mListener maps refresh to page 1 and
 * load-more to the next page. A page-1 response replaces the rows and later pages are appended.
 * Load more is switched on only after a page that returned rows, so an empty page stops further
 * paging.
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
import com.briterel.cheyouhui.adapter.MineWalletsRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineBillsBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 账户明细
 */

public class MineWalletListActivity extends BaseActivity {


    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private MineWalletsRecyclerAdapter walletsRecyclerAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and appended to, never reassigned, so
     * the adapter keeps reading the same object.
     */
    private List<MineBillsBean.RecordsBean> list;
    /**
     * 1-based page number sent with each request. Refresh resets it to 1, and load more increments
     * it before calling mLoad.
     */
    private int page = 1;
    /**
     * Rows requested per page. It is sent as a string, so the JSON body reads "10".
     */
    private int pageSize = 10;
    private MineBillsBean mineBillsBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("账户明细");
        // The right-hand title text is made visible here; tapping it goes to onTvRClick below.
        mTvRight.setText("提现明细");
        mTvRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        // Opens the withdrawal history, the screen named by the right title text.
        startActivity(new Intent(this, MineWithdrawaListActivity.class));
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
        // A one-column grid lays the rows out as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load more starts off and is switched on only after a page returns rows, so paging cannot
        // be triggered before the first page arrives.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        walletsRecyclerAdapter = new MineWalletsRecyclerAdapter(this, list);
        rlv.setAdapter(walletsRecyclerAdapter);
    }

    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));

        // Every callback below dismisses this progress dialog.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.mine_zhmx_list, map, new Gson().toJson(paramsMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...账户明细...result:" + result);
                dialogDismiss();
                // Stops both the refresh and load-more indicators, whichever one started this
                // request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                JsonUtil.getInstance();
                MineBillsBean mineBillsBean = JsonUtil.jsonObj(result, MineBillsBean.class);
                List<MineBillsBean.RecordsBean> mList = mineBillsBean.getRecords();

                // Example with pageSize 10: page 2 returns 4 rows, so load more stays on. The next
                // load asks for page 3. If page 3 comes back empty, load more turns off, and the
                // empty view stays hidden because page is not 1.
                if (mList != null && mList.size() != 0) {
                    // 回调数据不为空时
                    rlv.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    // 回调数据为空时
                    mList = new ArrayList<>();
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }
                // Clearing only on page 1 makes a refresh replace the rows, while any later page
                // adds to them.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                walletsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                // Stops every indicator and disables paging before handing over to the login
                // screen.
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                startActivity(new Intent(MineWalletListActivity.this, LoginActivity.class));
                finish();
            }

            // After a failure load more stays off until a refresh succeeds. The empty view shows
            // only when no rows are shown; rows already shown are kept.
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
                // Refresh starts again from page 1. The old rows stay visible until the response
                // clears them.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // Load more requests the page after the last one requested; after page 1 this asks
                // for page 2.
                page++;
                mLoad();
            }
        });
    }
}
