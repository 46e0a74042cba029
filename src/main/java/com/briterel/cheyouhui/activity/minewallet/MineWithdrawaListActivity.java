/*
 * Lists the user's withdrawal records in a pull-to-refresh list, one page at a time. mInit builds
 * the adapter over one list that every response changes in place. mLoad posts page and pageSize as
 * JSON, with the token header, to mine_txjl_list. mListener maps refresh to page 1 and load-more
 * to the next page. A page-1 response replaces the rows and later pages are appended. Load more is
 * enabled only after a page that returned rows, so an empty page ends paging.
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
import com.briterel.cheyouhui.adapter.MineWithdrawaListAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineWithdrawaListBean;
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
 * Description:提现明细
 * <p>
 */

public class MineWithdrawaListActivity extends BaseActivity {

    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private MineWithdrawaListAdapter walletsRecyclerAdapter;
    /**
     * Backing list shared with the adapter. It is only cleared and appended to, so the adapter
     * always reads this same object.
     */
    private List<MineWithdrawaListBean.RecordsBean> list;
    /**
     * 1-based page number. Refresh sets it to 1 and load more increments it, each before calling
     * mLoad.
     */
    private int page = 1;
    /**
     * Rows per request, sent as the string "10" in the JSON body.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_withdrawa_list;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("提现明细");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1. Old rows stay on screen until the response clears them.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one requested; after page 1 this is page 2.
                page++;
                mLoad();
            }
        });
    }

    private void mLoad() {

        // Header pair: the name x-auth-token under "key" and the stored login token under "value".
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        // Each callback below dismisses this progress dialog.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.mine_txjl_list, headMap, new Gson().toJson(paramsMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...提现明细11...result:" + result);
                dialogDismiss();
                // Stops both indicators, because either refresh or load more may have started this
                // request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                JsonUtil.getInstance();
                MineWithdrawaListBean withdrawalsBean = JsonUtil.jsonObj(result, MineWithdrawaListBean.class);
                List<MineWithdrawaListBean.RecordsBean> mList = withdrawalsBean.getRecords();

                // Example with pageSize 10: page 1 returns 10 rows, so load more turns on. If page
                // 2 is empty, load more turns off and the empty view stays hidden, because rows
                // from page 1 are still listed.
                if (mList != null && mList.size() != 0) {
                    // 回调数据不为空时
                    rlv.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    // 回调数据为空时
                    mList = new ArrayList<>();
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        // page是1，显示缺省界面
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // page是其他，不需要显示
                        llEmpty.setVisibility(View.GONE);
                    }
                }
                if (page == 1) {
                    // 表示下拉刷新，清空旧数据，重新加载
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
                startActivity(new Intent(MineWithdrawaListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                // After a failure, load more stays off until a refresh returns rows. Rows already
                // loaded stay visible.
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                if (list.isEmpty()) {
                    // 没有已加载的记录，显示缺省界面
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void mInit() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load more starts off, so no paging callback can fire before the first page arrives.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        // The adapter gets the same list object that mLoad later clears and fills.
        walletsRecyclerAdapter = new MineWithdrawaListAdapter(this, list);
        rlv.setAdapter(walletsRecyclerAdapter);
    }
}
