/*
 * Lists the user's cars page by page from a token-authenticated POST and shows them in a
 * single-column LFRecyclerView with pull-to-refresh and load-more. mLoad builds the request from
 * the shared page counter. Its callback replaces the rows for page 1 and appends them for later
 * pages, and switches load-more and the empty view on or off. Tapping a row opens
 * MineCarsDetailActivity with a detail URL built from the row's id, and the title action opens the
 * add screen. onResume reloads from page 1 only when AppConfig.isMineCarRefesh is set, and clears
 * that flag.
 */
package com.briterel.cheyouhui.activity.minecar;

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
import com.briterel.cheyouhui.adapter.MineCarsRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineCarsBean;
import com.briterel.cheyouhui.constant.AppConfig;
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

public class MineCarsListActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty; //数据为空时显示
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private MineCarsRecyclerAdapter carsRecyclerAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<MineCarsBean.RecordsBean> list;
    private MineCarsBean mineCarsBean;
    /**
     * Kept between taps: a row whose rzzt is neither "1" nor "2" is sent with whatever value the
     * previous tap left, or false if there was none.
     */
    private boolean isAuthenty=false;
    /**
     * Page numbers start at 1. Refresh and onResume set it back to 1, and load-more increments it
     * before calling mLoad.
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
        mTvTitle.setText("我的爱车");
        mTvRight.setText("添加爱车");
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        this.finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        startActivity(new Intent(MineCarsListActivity.this,MineCarsAddActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more starts disabled and is enabled only after a page comes back with rows.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        carsRecyclerAdapter = new MineCarsRecyclerAdapter(this, list);
        rlv.setAdapter(carsRecyclerAdapter);
    }
    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        // The auth header is passed as a name/value pair: the header name is under "key" and the
        // current token under "value".
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());

        Map<String, String> bodyMap = new HashMap<>();
        // Both paging values are sent as strings, e.g. page 2 with pageSize 10 sends "2" and "10".
        bodyMap.put("page", String.valueOf(page));
        bodyMap.put("pageSize", String.valueOf(pageSize));
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(MineCarsListActivity.this, URLAPI.mine_carrzxx_listcar, map, new Gson().toJson(bodyMap), false,
                new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        rlv.stopRefresh(true);
                        rlv.stopLoadMore();
                        JsonUtil.getInstance();
                        mineCarsBean = JsonUtil.jsonObj(result, MineCarsBean.class);
                        List<MineCarsBean.RecordsBean> mList = mineCarsBean.getRecords();
                        // An empty or missing page turns load-more off. The empty view appears
                        // only on page 1, so an empty page 3 just appends nothing and keeps the
                        // rows already shown.
                        if (mList == null || mList.size() == 0) {
                            mList = new ArrayList<>();
                            rlv.setLoadMore(false);
                            if (page == 1) {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any non-empty page enables load-more again, even one shorter than
                            // pageSize; the next request then finds the end.
                            rlv.setLoadMore(true);
                            llEmpty.setVisibility(View.GONE);
                        }
                        // Clearing only for page 1 makes a refresh replace the rows, while later
                        // pages accumulate.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(mList);
                        carsRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        rlv.stopRefresh(false);
                        rlv.stopLoadMore();
                        rlv.setLoadMore(false);
                        startActivity(new Intent(MineCarsListActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                        rlv.stopRefresh(false);
                        rlv.stopLoadMore();
                        rlv.setLoadMore(false);
                        // The empty view appears only when no rows are shown; rows already shown
                        // are kept.
                        if (list.isEmpty()) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    private void mListener(){
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and the success callback then clears the old
                // rows.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                page++;
                mLoad();
            }
        });
        carsRecyclerAdapter.setDoActionInterface(new MineCarsRecyclerAdapter.DoActionInterface() {
            @Override
            public void doItemAction(int item) {
                Intent intent = new Intent(MineCarsListActivity.this,MineCarsDetailActivity.class);
                // Status "1" marks the car as authenticated, which hides the edit action on the
                // detail screen; "2" shows it.
                if ("1".equals(list.get(item).getRzzt())){
                    isAuthenty = true;
                }else if ("2".equals(list.get(item).getRzzt())){
                    isAuthenty = false;
                }
                intent.putExtra("authenty",isAuthenty);
                intent.putExtra("title","爱车详情");
                // The detail URL is the mine_car_detail base with the row id appended, e.g. id
                // "12" becomes that base followed by "12".
                intent.putExtra("url",URLAPI.mine_car_detail+list.get(item).getId());
                intent.putExtra("car_id",list.get(item).getId());
                LogUtils.e("kkk","...lll:"+URLAPI.mine_car_detail+list.get(item).getId());
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is set it causes one page-1
        // reload; otherwise resuming keeps the current rows.
        if (AppConfig.isMineCarRefesh) {
            AppConfig.isMineCarRefesh = false;
            page = 1;
            mLoad();
        }
    }
}
