/*
 * Shows paged search results of friend records, loaded by POSTing a JSON map of search conditions
 * to one endpoint. initData builds the token header map and the parameter map from intent extras,
 * and the int extra type chooses which condition keys are added; an unknown type sends no request.
 * getData adds page and pageSize, then the callback either replaces or appends to resultdata, the
 * list the adapter also holds. onRefresh, onLoadMore and a tap on the clues panel each set page
 * and isloadmore before calling getData. A load-more that returns nothing or fails moves page back
 * one.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.adapter.CommunicateSearchResultAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.CommunicateSearchResultBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 高级搜索结果
 */
public class SearchSameFriendResultActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, CommunicateSearchResultAdapter.DoActionInterface, View.OnClickListener {

    @BindView(R.id.rv_recommend)
    LFRecyclerView rv_recommend;
    @BindView(R.id.ll_clues)
    LinearLayout ll_clues;
    @BindView(R.id.tv_clues)
    TextView tv_clues;
    @BindView(R.id.tv_result)
    TextView tv_result;

    /**
     * Built over the same list object as resultdata, so the list is updated by changing resultdata
     * and calling notifyDataSetChanged, never by handing the adapter a new list.
     */
    private CommunicateSearchResultAdapter mAdapter;
    /**
     * One-based page number sent with each request; reset to 1 for a fresh load and raised by one
     * for each load-more.
     */
    private int page = 1;
    private String urlstr;
    private List<CommunicateSearchResultBean.DataBean> resultdata;

    /**
     * Header passed as a key/value pair: key names the header, value carries the current token.
     */
    private HashMap<String, String> netmaptoken;
    /**
     * Reused for every request: condition keys stay from initData, while page and pageSize are
     * overwritten on each call.
     */
    private HashMap<String, String> netmappar;

    private String ssp;
    private String ssq;
    private String sss;

    /**
     * True when the pending response should be appended to the list; false when it should replace
     * it.
     */
    private boolean isloadmore;
    /**
     * Starts at 1, so onLoadMore asks for nothing more until a response reports a larger total.
     */
    private int totalPage = 1;
    private int type = 0;
    private String parcondition;
    private String cs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_communicate_searchresult;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(R.string.findResult);
        mRlTitleBar.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it reads ssp, sss and ssq, which initData then copies
        // into netmappar.
        initView();
        initListener();
        initData();

    }

    private void initView() {
        ssp = getIntent().getStringExtra("ssp");
        sss = getIntent().getStringExtra("sss");
        ssq = getIntent().getStringExtra("ssq");

        resultdata = new ArrayList<>();

        // A one-column grid, so items lay out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rv_recommend.setLayoutManager(layoutManager);
        mAdapter = new CommunicateSearchResultAdapter(this, resultdata);
        mAdapter.setDoActionInterface(this);
        rv_recommend.setAdapter(mAdapter);
    }

    private void initListener() {
        ll_clues.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        netmaptoken = new HashMap<>();
        netmaptoken.put("key", "x-auth-token");
        netmaptoken.put("value", (MyApplication.getInstance().getToken()));

        netmappar = new HashMap<>();
        // Missing or empty extras are left out of the request instead of being sent as empty
        // strings.
        if (!TextUtils.isEmpty(ssp)) {
            netmappar.put("ssp", ssp);
        }
        if (!TextUtils.isEmpty(sss)) {
            netmappar.put("sss", sss);
        }
        if (!TextUtils.isEmpty(ssq)) {
            netmappar.put("ssq", ssq);
        }
        final Intent intenttag = getIntent();
        type = intenttag.getIntExtra("type", 0);
        urlstr = URLAPI.searchCyByCondition;
        rv_recommend.setLoadMore(true);
        rv_recommend.setRefresh(true);
        rv_recommend.setLFRecyclerViewListener(this);
        page = 1;
        isloadmore = false;
        // Type 0 adds the free-text condition, type 1 adds xb, nlstart, nlend and rzzt, and type 2
        // adds pp; any other value leaves the list empty with no request.
        switch (type) {
            case 0:
                parcondition = intenttag.getStringExtra("condition");
                if (!TextUtils.isEmpty(parcondition)) {
                    netmappar.put("condition", parcondition);
                }

                getData();
                break;
            case 1:
                // pargender defaults to 0 and is sent as text, for example "0".
                netmappar.put("xb", "" + intenttag.getIntExtra("pargender", 0));
                netmappar.put("nlstart", intenttag.getStringExtra("parages"));
                netmappar.put("nlend", (intenttag.getStringExtra("paragee")));

                // rzzt is always sent in this branch: "1" when the car extra is true, otherwise
                // "0".
                boolean car = intenttag.getBooleanExtra("car", false);
                if (car) {
                    netmappar.put("rzzt", "1");
                } else {
                    netmappar.put("rzzt", "0");
                }
                getData();
                break;
            case 2:
                String pinpaikey = intenttag.getStringExtra("pinpaikey");
                if (!TextUtils.isEmpty(pinpaikey)) {
                    netmappar.put("pp", pinpaikey);
                }
                getData();
                break;

            default:
                break;
        }
    }

    private void getData() {
        dialogShowBackListener();
        netmappar.put("page", (page + ""));
        netmappar.put("pageSize", (String.valueOf(ConstantForInt.PAGESIZE)));

        HttpActionImpl.getInstance().do_post_token2(this, urlstr, netmaptoken, new Gson().toJson(netmappar), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                JsonUtil.getInstance();
                CommunicateSearchResultBean communicateSearchResultBean = JsonUtil.jsonObj(result, CommunicateSearchResultBean.class);
                // Only a non-empty records list counts as a result; a null bean, null records or
                // an empty list takes the no-result branch.
                if (communicateSearchResultBean != null && communicateSearchResultBean.getRecords() != null && communicateSearchResultBean.getRecords().size() > 0) {
                    // When the response has no page block, the previous totalPage is kept.
                    if (communicateSearchResultBean.getPage() != null) {
                        totalPage = communicateSearchResultBean.getPage().getTotalPage();
                    }

                    ll_clues.setVisibility(View.GONE);
                    if (isloadmore) {
                        resultdata.addAll(communicateSearchResultBean.getRecords());
                    } else {
                        resultdata.clear();
                        resultdata.addAll(communicateSearchResultBean.getRecords());
                    }
                    // Example: with totalPage 3, loading page 3 sets the footer to the no-more
                    // text; loading page 2 keeps the normal footer hint.
                    if (page >= totalPage) {
                        rv_recommend.stopLoadMore();
                        rv_recommend.setFootText(getResources().getString(R.string.noMore));
                    } else {
                        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                    }
                    mAdapter.notifyDataSetChanged();
                    dialogDismiss();
                } else {
                    // Undoes the increment from onLoadMore: page went 2 to 3, nothing came back,
                    // so page returns to 2 and the next load-more asks for 3 again.
                    if (isloadmore) {
                        page--;
                    }
                    dialogDismiss();
                    // isagain is false here, so tapping the panel does not retry; only new
                    // conditions can change an empty result.
                    showClues(getResources().getString(R.string.noResult), getResources().getString(R.string.changeConditionalSearch), false);
                }
            }

            @Override
            public void onLogin(String result) {
                if (isloadmore) {
                    page--;
                }
                dialogDismiss();
                // Passing true lets a tap on the clues panel rerun the first page.
                showClues(result, getResources().getString(R.string.canRefresh), true);

            }

            @Override
            public void onFailure(String strMsg) {
                if (isloadmore) {
                    page--;
                }
                dialogDismiss();
                showClues(strMsg, getResources().getString(R.string.canRefresh), true);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and replaces the list. The refresh indicator is stopped right after
        // getData is issued, not in the response callback.
        page = 1;
        isloadmore = false;
        getData();
        rv_recommend.stopRefresh(true);
        rv_recommend.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
    }

    @Override
    public void onLoadMore() {
        // Example: page 1 of totalPage 3 becomes page 2 and is appended; at page 3 no request is
        // made and the footer shows the no-more text.
        if (page < totalPage) {
            page++;
            isloadmore = true;
            getData();
            rv_recommend.stopLoadMore();
        } else {
            rv_recommend.stopLoadMore();
            rv_recommend.setFootText(getResources().getString(R.string.noMore));
        }
    }

    private void showClues(String result, String clues, boolean isagain) {
        // The tag stores whether a tap should retry; onClick reads it back as a Boolean.
        ll_clues.setTag(isagain);
        ll_clues.setVisibility(View.VISIBLE);
        tv_result.setText(result);
        tv_clues.setText(clues);
    }

    @Override
    public void doItemAction(int item) {
        Intent intent = new Intent();
        intent.setClass(this, FriendInfoActivity.class);
        intent.putExtra("type", 3);
        // item indexes resultdata, the same list the adapter shows, so the position maps to the
        // tapped row.
        intent.putExtra("fcyhid", resultdata.get(item).getCyhid());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_clues:
                // A retry always reloads page 1 and replaces the list, whatever page failed.
                if ((Boolean) ll_clues.getTag()) {
                    page = 1;
                    isloadmore = false;
                    getData();
                }
                break;
            default:
                break;
        }
    }
}
