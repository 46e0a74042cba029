/*
 * Shows a paged list of recommended clubs that loads one page at a time from the server.
 * Pull-to-refresh reloads page 1, and load-more moves to the next page while page is below
 * totalPage. Each reply updates totalPage and the footer text. Page 1 replaces clubData, later
 * pages are appended, and a failed later page rolls page back. Tapping a club opens its detail
 * screen if a token is present, and the login screen if not.
 */
package com.briterel.cheyouhui.activity.club;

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
import com.briterel.cheyouhui.adapter.HomeSearchClubAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeSearchClubBean;
import com.briterel.cheyouhui.constant.ConstantForInt;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 项目名称：车友会
 * 类描述：俱乐部推荐
 *
 */
public class ClubRecommendActivity extends BaseActivity {


    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_clublist)
    LFRecyclerView rvClublist;
    @BindView(R.id.root_view)
    LinearLayout rootView;


    private String TAG = "clubRecommendActivity";

    private HomeSearchClubAdapter clubAdapter; //推荐列表adapter
    /**
     * The adapter reads this list directly, so it is changed in place and never reassigned.
     */
    private List<HomeSearchClubBean.RecordBean> clubData = new ArrayList<>();

    /**
     * The page last requested, from 1 upward; the success and failure callbacks both read it.
     */
    private int page = 1;
    /**
     * Taken from each reply; load-more stops once page reaches it.
     */
    private int totalPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_club_recommend;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("俱乐部推荐");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so clubAdapter and rvClublist exist before loadClub's callbacks use
        // them, and initListener needs the adapter too.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvClublist.setLayoutManager(layoutManager);
        // Load-more starts off and is switched on by the first reply that returns rows.
        rvClublist.setLoadMore(false);
        rvClublist.setRefresh(true);
        clubAdapter = new HomeSearchClubAdapter(this, clubData);
        rvClublist.setAdapter(clubAdapter);
        tvEmpty.setText("暂无推荐数据");
    }


    private void initData() {
        page = 1;
        loadClub();
    }

    private void loadClub() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size comes from the shared constant; page is set by the caller before this call.
        map.put("pageSize", ConstantForInt.PAGESIZE);
        LogUtils.e(TAG, "...url:" + URLAPI.home_club_recommend + "\n map:" + new Gson().toJson(map));
        dialogShow();
        HttpActionImpl.getInstance().post_main_Action(ClubRecommendActivity.this, URLAPI.home_club_recommend, new Gson().toJson(map), false, new ResponseSimpleListener() {

            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...俱乐部:" + result);
                rvClublist.stopRefresh(true);
                rvClublist.stopLoadMore();
                JsonUtil.getInstance();
                HomeSearchClubBean homeClubBean = JsonUtil.jsonObj(result, HomeSearchClubBean.class);
                // A reply with no page object makes this line throw.
                totalPage = homeClubBean.getPage().getTotalPage();
                List<HomeSearchClubBean.RecordBean> mList = homeClubBean.getRecords();
                // An empty reply adds no rows. The empty view shows only on page 1, because later
                // pages keep the rows already listed.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    rvClublist.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                }
                // Page 1 comes from the first load or a refresh, so the old rows are replaced and
                // not added to.
                if (page == 1) {
                    // 第一页时清空旧数据
                    clubData.clear();
                }
                clubData.addAll(mList);
                clubAdapter.notifyDataSetChanged();

                // Example: totalPage 3 and page 3 gives "no more"; page 2 keeps the normal footer
                // so load-more can ask for page 3.
                if (page >= totalPage) {
                    rvClublist.stopLoadMore();
                    rvClublist.setFootText(getResources().getString(R.string.noMore));
                } else {
                    rvClublist.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failed load more steps page back so the same page is requested again.
                if (page > 1) {
                    page--;
                }
                // A failure shows the empty view only when no rows are listed.
                if (clubData.isEmpty()) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void initListener() {
        clubAdapter.setDoActionInterface(clubAdapterListener); //进入俱乐部详情
        rvClublist.setLFRecyclerViewListener(rvClubListLister); //上下拉动
    }


    //    点击进入俱乐部详情
    HomeSearchClubAdapter.DoActionInterface clubAdapterListener = new HomeSearchClubAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            // A blank token sends the user to the login screen and does not open the detail
            // screen.
            if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                // Checks that the index is in range, since the list can change while a load is
                // running.
                if (clubData != null && clubData.size() > item) {
                    Intent intent = new Intent(ClubRecommendActivity.this, ClubDetailActivity.class);
                    // Passes the club's jlbid under the extra name "clubId".
                    intent.putExtra("clubId", clubData.get(item).getJlbid());
                    startActivity(intent);
                }
            } else {
                //                未登录  进入登录页面
                Intent intent = new Intent(ClubRecommendActivity.this, LoginActivity.class);
                // Marks this login request with type 1.
                intent.putExtra("innerLoginType", 1);
                startActivity(intent);
            }
        }
    };


    LFRecyclerView.LFRecyclerViewListener rvClubListLister = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always starts again from page 1, which makes loadClub clear the old rows
            // on success.
            page = 1;
            loadClub();
            rvClublist.stopRefresh(true);
            rvClublist.setFootText(getResources().getString(R.string.lfrecyclerview_footer_hint_normal));
        }

        @Override
        public void onLoadMore() {
            // Example: page 1 and totalPage 2 requests page 2. When page equals totalPage, nothing
            // is requested and the footer shows "no more".
            if (page < totalPage) {
                page++;
                loadClub();
                rvClublist.stopLoadMore();
            } else {
                rvClublist.stopLoadMore();
                rvClublist.setFootText(getResources().getString(R.string.noMore));
            }
        }
    };
}
