/*
 * Shows the user's purchase records as a paged list with pull-to-refresh and load-more. onCreate
 * builds the list and adapter, sends the first request, then attaches the refresh and load-more
 * callbacks. Both callbacks set the shared page counter and call mLoad. Each response either fills
 * the list, opens the login screen, or reports an error, and the empty view is toggled from the
 * result.
 */
package com.briterel.cheyouhui.activity.mine;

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
import com.briterel.cheyouhui.adapter.MineVipOrdersRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineOrdersBean;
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
 * 显示所有的vip购买记录
 */
public class MineOrdersListActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Container for the empty-state image and text. It is shown when page 1 has no records, or
     * when a failure happens while no rows are loaded.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Rows handed to the adapter. A page-1 response replaces them and later pages are appended.
     */
    private List<MineOrdersBean.RecordsBean> list;
    private MineVipOrdersRecyclerAdapter vipOrdersRecyclerAdapter;

    private MineOrdersBean mineOrdersBean;
    /**
     * Page number sent by mLoad. Refresh resets it to 1 and load-more increments it first, so
     * after two load-mores the body carries page "3" and pageSize "10".
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("购买记录");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must run before mLoad, because mLoad's callbacks use rlv, list and the adapter
        // that mInit creates.
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more starts off and is switched on only after a non-empty page arrives.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        vipOrdersRecyclerAdapter = new MineVipOrdersRecyclerAdapter(this, list);
        rlv.setAdapter(vipOrdersRecyclerAdapter);
    }

    private void mLoad() {
        // The header map holds the header name under "key" and the stored token under "value". The
        // body is JSON with page and pageSize as strings.
        final Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("page", String.valueOf(page));
        bodyMap.put("pageSize", String.valueOf(pageSize));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.mine_hydd_list, map, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("kkk", "...result:" + result);
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                mineOrdersBean = JsonUtil.getInstance().jsonObj(result, MineOrdersBean.class);
                List<MineOrdersBean.RecordsBean> mList = mineOrdersBean.getRecords();
                // A null or empty page turns load-more off and shows the empty view only when page
                // is 1. Any non-empty page turns load-more on, even a short one, so the end is
                // reached only when a later request returns nothing.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    llEmpty.setVisibility(View.GONE);
                    rlv.setLoadMore(true);
                }
                // Page 1 clears the old rows, so a refresh does not duplicate them. The empty
                // placeholder list adds no rows.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                vipOrdersRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                // The onLogin outcome stops all loading, opens LoginActivity and closes this
                // screen.
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                startActivity(new Intent(MineOrdersListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure disables load-more and shows the empty view only if no rows were
                // loaded earlier.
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
                page++;
                mLoad();
            }
        });
    }
}
