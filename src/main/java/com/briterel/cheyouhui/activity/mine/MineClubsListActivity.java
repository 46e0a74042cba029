/*
 * Lists the user's clubs under two tabs, where type 0 and type 1 each pick a different paged
 * endpoint. Tab clicks, pull-to-refresh and load-more change the shared state (type, page,
 * currentItem) and then call mLoad. mLoad posts page and pageSize with the auth token. Its
 * callback replaces or extends the list the adapter holds, then shows or hides the empty layout.
 * Tapping an item opens ClubDetailActivity with that club's jlbid.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.MineClubsRecyclerAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineClubsBean;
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
 * 我的选择俱乐部
 */

public class MineClubsListActivity extends BaseActivity implements MineClubsRecyclerAdapter.DoActionInterface {

    @BindView(R.id.rl_mine_join)
    RelativeLayout rlMineJoin;
    @BindView(R.id.rl_mine_set)
    RelativeLayout rlMineSet;
    @BindView(R.id.view_0)
    View view0;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Holds the two tab indicator views, indexed by tab number, so index 0 is view0 and index 1 is
     * view1.
     */
    private List<View> views = null;
    /**
     * currentItem is the selected tab (0 or 1). positionItem is the tab selected before it, and
     * chageIcon hides that tab's indicator.
     */
    private int currentItem;
    private int positionItem;

    private MineClubsBean mineClubsBean;
    private List<MineClubsBean.RecordsBean> list;
    /**
     * One-based page number: page 1 replaces the list and higher pages append to it.
     */
    private int page = 1;
    private int pageSize = 10;
    private MineClubsRecyclerAdapter clubsRecyclerAdapter;
    /**
     * Selects the endpoint in mLoad, where 0 maps to mine_wjrdJlbPageList and 1 to
     * mine_wcjdJlbPageList; any other value leaves the url empty.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_club;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("俱乐部");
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
        type = getIntent().getIntExtra("type", 0);
        //init views
        views = new ArrayList<>();
        // Any type other than 1 selects tab 0 here, but mLoad still switches on the raw type, so
        // for example type 2 shows tab 0 and takes the empty-url branch.
        currentItem = type == 1 ? 1 : 0;
        positionItem = 0;
        views.add(view0);
        views.add(view1);
        // chageIcon is called only when the screen starts on tab 1, hiding view0 and showing
        // view1; on tab 0 both views keep the visibility set in the layout.
        if (currentItem != positionItem) {
            chageIcon();
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        //初始化LFRecyclerView
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        list = new ArrayList<>();
        // The adapter gets the same list instance, so onSuccess edits that list in place and then
        // calls notifyDataSetChanged.
        clubsRecyclerAdapter = new MineClubsRecyclerAdapter(this, list);
        clubsRecyclerAdapter.setDoActionInterface(this);
        rlv.setAdapter(clubsRecyclerAdapter);

    }

    private void mLoad() {
        // The auth header is passed as a key/value pair: the name x-auth-token and the current
        // token.
        Map<String, String> map = new HashMap<>();
        map.put("key", "x-auth-token");
        map.put("value", MyApplication.getInstance().getToken());
        Map<String, String> bodyMap = new HashMap<>();
        // Both values go as JSON strings, e.g. {"page":"2","pageSize":"10"}.
        bodyMap.put("page", String.valueOf(page));
        bodyMap.put("pageSize", String.valueOf(pageSize));
        String url = "";
        switch (type) {
            case 0:
                url = URLAPI.mine_wjrdJlbPageList;
                break;
            case 1:
                url = URLAPI.mine_wcjdJlbPageList;
                break;

        }
        // With no endpoint for this type, no request is sent: the refresh indicator stops and the
        // empty layout is shown.
        if ("".equals(url)) {
            rlv.stopRefresh(false);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            // Every callback below calls dialogDismiss to close this dialog.
            dialogShow();
            HttpActionImpl.getInstance().do_post_token2(this, url, map, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {

                    dialogDismiss();
                    rlv.stopRefresh(true);
                    rlv.stopLoadMore();
                    mineClubsBean = JsonUtil.getInstance().jsonObj(result, MineClubsBean.class);


                    List<MineClubsBean.RecordsBean> mList = mineClubsBean.getRecords();
                    //数据为空，显示空布局
                    if (mList == null || mList.size() == 0) {
                        //empty bg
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
                    // Page 1 clears the list first, so a refresh or tab switch replaces the data;
                    // with pageSize 10, loading page 2 after page 1 gives 20 items.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(mList);
                    clubsRecyclerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    rlv.stopRefresh(false);
                    rlv.stopLoadMore();
                    rlv.setLoadMore(false);
                    startActivity(new Intent(MineClubsListActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                    rlv.stopRefresh(false);
                    rlv.stopLoadMore();
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void mListener() {
        rlMineJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the tab actually changes. The old tab is saved in positionItem
                // before chageIcon so its indicator can be hidden.
                if (currentItem != 0) {
                    positionItem = currentItem;
                    currentItem = 0;
                    type = 0;
                    chageIcon();
                    // Resets to page 1 so the new tab's results replace the old tab's list.
                    page = 1;
                    mLoad();
                }
            }
        });
        rlMineSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentItem != 1) {
                    positionItem = currentItem;
                    currentItem = 1;
                    type = 1;
                    chageIcon();
                    page = 1;
                    mLoad();
                }
            }
        });
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request, so the next page is the one requested.
                page++;
                mLoad();
            }
        });
    }

    /**
     * 俱乐部按钮改变时 底下tab颜色也跟着变化
     */
    public void chageIcon() {
        // Hides the previous indicator before showing the current one; if both indexes are equal,
        // the indicator ends up visible.
        views.get(positionItem).setVisibility(View.GONE);
        views.get(currentItem).setVisibility(View.VISIBLE);
    }

    @Override
    public void doItemAction(int item) {
        Intent intent = new Intent(this, ClubDetailActivity.class);
        LogUtils.e("kkk", "...我的俱乐部.id：" + list.get(item).getJlbid());
        // jlbid is concatenated with "" so the clubId extra is sent as a String.
        intent.putExtra("clubId", list.get(item).getJlbid() + "");
        startActivity(intent);
    }
}
