/*
 * Shows a paged, pull-to-refresh list of cars for the id passed in the intent's "cyhid" extra,
 * fetched by a POST that carries the stored token as an "x-auth-token" header. onCreate sets up
 * the list and adapter, makes the first request, then attaches the refresh and load-more
 * listeners. The field page is shared state: the listeners set it before calling mLoad, and the
 * response callback reads it to decide whether to replace or append rows. Tapping a row opens the
 * detail screen for that car, and a login-required response sends the user to the login screen.
 */
package com.briterel.cheyouhui.activity.communicate;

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
import com.briterel.cheyouhui.activity.minecar.MineCarsDetailActivity;
import com.briterel.cheyouhui.adapter.MineCarsRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineCarsBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class LoveCarCertificationActivity extends BaseActivity implements MineCarsRecyclerAdapter.DoActionInterface {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Page number sent with each request; page 1 clears the list on success and is the only page
     * that can show the empty view.
     */
    private int page = 1;
    private MineCarsRecyclerAdapter carsRecyclerAdapter;
    private List<MineCarsBean.RecordsBean> list;
    private String cyhid;
    private MineCarsBean mineCarsBean;
    private int pageSize = 10;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getResources().getString(R.string.loveCarVehicleCertification));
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


    /**
     * Must run before mLoad, because the response callback writes into list and the adapter.
     * Load-more starts disabled and is switched on only once a page returns records.
     */
    private void mInit() {
        cyhid = getIntent().getStringExtra("cyhid");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        // The adapter holds this same list instance, so the callbacks change it in place and call
        // notifyDataSetChanged rather than replacing it.
        carsRecyclerAdapter = new MineCarsRecyclerAdapter(this, list);
        carsRecyclerAdapter.setDoActionInterface(this);
        rlv.setAdapter(carsRecyclerAdapter);

    }

    private void mLoad() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("page", String.valueOf(page));
        bodyMap.put("pageSize", String.valueOf(pageSize));
        bodyMap.put("cyhid", cyhid);
        dialogShow();
        // The header goes in as a key/value pair, and the paging body is sent as JSON built from
        // bodyMap.
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.listhycar, map, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                mineCarsBean = JsonUtil.getInstance().jsonObj(result, MineCarsBean.class);
                List<MineCarsBean.RecordsBean> list_server = mineCarsBean.getRecords();
                // An empty page turns off load-more so page stops growing. For example, if page 3
                // returns nothing, the rows from pages 1 and 2 stay and the empty view is left as
                // it was.
                if (list_server == null || list_server.size() == 0) {
                    list_server = new ArrayList<>();
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlv.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                }
                // This runs after the empty check, so a refresh that returns nothing still clears
                // the old rows.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(list_server);
                carsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // Refresh and load-more are stopped before leaving, so the list doesn't stay in a
                // loading state while the login screen opens.
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                startActivity(new Intent(LoveCarCertificationActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // On failure, the rows already shown are kept; only a failed first page reveals
                // the empty view.
                if (page == 1) {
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
                // The page is incremented before the request, so mLoad sends the next page number.
                page++;
                mLoad();
            }
        });

    }

    @Override
    public void doItemAction(int item) {
        // item is the adapter position, and it indexes straight into list, which backs the
        // adapter.
        Intent intentto = new Intent(this, MineCarsDetailActivity.class);
        intentto.putExtra("title", "爱车详情");
        intentto.putExtra("url", URLAPI.mine_car_detail + list.get(item).getId());
        intentto.putExtra("car_id", list.get(item).getId());
        startActivity(intentto);
    }
}
