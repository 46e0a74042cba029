/*
 * Shows, as a pull-to-refresh list, the clubs returned for the user passed in the "cyhid" extra,
 * and opens a club's detail page when an item is tapped. onCreate sets up the list and requests
 * page 1. Refresh, load-more and a tap on the empty view all go through getData, which posts the
 * shared parameter map; its callback then replaces or extends datalist according to page. The
 * adapter holds the same datalist instance, so each update is a list change followed by
 * notifyDataSetChanged. page and totalPage are the state shared between the request callback and
 * the paging handlers.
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
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.adapter.HomeSearchClubAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeSearchClubBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class FriendInfoJoinClubActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, HomeSearchClubAdapter.DoActionInterface {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.lfrv)
    LFRecyclerView lfrv;
    /**
     * Value of the "cyhid" intent extra, put unchanged into the request body on the first getData
     * call.
     */
    private String cyhid;

    /**
     * This is the same list instance the adapter receives in initView, so it must be changed in
     * place, not reassigned, for notifyDataSetChanged to show the change.
     */
    private List<HomeSearchClubBean.RecordBean> datalist;
    private HomeSearchClubAdapter homeSearchClubAdapter;
    /**
     * Page to request. It stays 0 until onCreate sets it to 1, refresh resets it to 1 and
     * onLoadMore raises it.
     */
    private int page = 0;
    /**
     * Taken from the last response that had records. Starting at 1 means onLoadMore finds no
     * further page before any response arrives.
     */
    private int totalPage = 1;

    /**
     * Both maps are built on the first getData call and reused afterwards, so the token is read
     * only once per activity.
     */
    private HashMap<String, String> mapheader;
    private HashMap<String, Object> mappars;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friendinfojoinclub;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getResources().getString(R.string.joinClubs));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();//控件初始化

        page = 1;
        getData();//获取数据
    }

    private void initView() {
        cyhid = getIntent().getStringExtra("cyhid");
        lfrv.setRefresh(true);
        // Only pull-to-refresh is enabled; the list's load-more footer is switched off.
        lfrv.setLoadMore(false);
        lfrv.setLFRecyclerViewListener(this);
        // A grid with one span lays the clubs out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        lfrv.setLayoutManager(gridLayoutManager);
        datalist = new ArrayList<>();
        homeSearchClubAdapter = new HomeSearchClubAdapter(this, datalist);
        homeSearchClubAdapter.setDoActionInterface(this);
        lfrv.setAdapter(homeSearchClubAdapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The progress dialog opened here is closed on every callback path, including the
        // empty-list path through showEmptyPage.
        dialogShowBackListener();
        //拼接参数
        if (mapheader == null) {
            mapheader = new HashMap<>();
            mapheader.put("key", "x-auth-token");
            mapheader.put("value", MyApplication.getInstance().getToken());
        }
        // The first call stores pageSize and cyhid but no page key. From the second call on, page
        // is written and overwrites the earlier value, so a refresh sends page 1.
        if (mappars == null) {
            mappars = new HashMap<>();
            mappars.put("pageSize", ConstantForInt.PAGESIZE);
            mappars.put("cyhid", cyhid);
        } else {
            mappars.put("page", page);
        }

        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.jrdJlbPageList, mapheader, new Gson().toJson(mappars),
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        //数据回调封装
                        HomeSearchClubBean homeSearchClubBean = JsonUtil.jsonObj(result, HomeSearchClubBean.class);
                        // A response that does not parse into the bean only shows a toast;
                        // datalist and the empty view stay as they were.
                        if (homeSearchClubBean == null) {
                            dialogDismiss();
                            ToastUtil.showShortToast(FriendInfoJoinClubActivity.this, getResources().getString(R.string.display_no_data));
                        } else if (homeSearchClubBean.getRecords() == null || homeSearchClubBean.getRecords().size() == 0) {
                            showEmptyPage(View.VISIBLE, getResources().getString(R.string.noJoinClub));
                        } else {
                            showEmptyPage(View.GONE, null);
                            // If the response carries no page info, the exception is swallowed and
                            // totalPage keeps its previous value.
                            try {
                                totalPage = homeSearchClubBean.getPage().getTotalPage();
                            } catch (Exception e) {
                            }
                            // Page 1 replaces the list, as on the first load or a refresh. Any
                            // higher page is appended, so page 2 adds its records after those of
                            // page 1.
                            if (page == 1) {
                                datalist.clear();
                                datalist.addAll(homeSearchClubBean.getRecords());
                            } else {
                                datalist.addAll(homeSearchClubBean.getRecords());
                            }
                            homeSearchClubAdapter.notifyDataSetChanged();
                            dialogDismiss();
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        ToastUtil.showShortToast(FriendInfoJoinClubActivity.this, result);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        ToastUtil.showShortToast(FriendInfoJoinClubActivity.this, strMsg);
                    }
                });
    }

    /**
     * 显示或隐藏空页面
     */
    private void showEmptyPage(int visible, String text) {
        llEmpty.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // Registering the activity as the click listener lets a tap on the empty view retry
            // the request through onClick.
            llEmpty.setOnClickListener(this);
            ivEmpty.setImageResource(R.mipmap.icon_wujulebu);
            tvEmpty.setText(text);
        }
        dialogDismiss();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();//获取数据
        // The refresh indicator is stopped right after the request is issued, not in the response
        // callback.
        lfrv.stopRefresh(true);
    }

    @Override
    public void onLoadMore() {
        // With page 1 and totalPage 3, two calls fetch pages 2 and 3. The third call finds 3 < 3
        // false and shows the no-more footer.
        if (page < totalPage) {
            page++;
            getData();//获取数据
            lfrv.stopLoadMore();
        }else {
            lfrv.setFootText(getResources().getString(R.string.noMore));
            lfrv.stopLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_empty:
                // Retries with the current page value, which is 1 unless paging has moved on.
                getData();//获取数据
                break;
        }
    }

    @Override
    public void doItemAction(int item) {
        // The upper-bound check skips a position past the end of the current list. The tapped
        // record's jlbid becomes the clubId extra.
        if (datalist != null && datalist.size() > item) {
            Intent intent = new Intent(this, ClubDetailActivity.class);
            intent.putExtra("clubId", datalist.get(item).getJlbid());
            startActivity(intent);
        }
    }
}
