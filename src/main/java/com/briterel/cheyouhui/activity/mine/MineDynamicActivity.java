/*
 * Shows the user's own posts in a paged list under a header with nickname, avatar and background
 * image. loadMineDynamic posts page and pageSize with the auth token. On success it fills the
 * header only while isLoadMore is false, and it either replaces dynamicData (page 1) or appends to
 * it, since the adapter holds that same list. Refresh, load-more and onResume (when
 * AppConfig.isMineDynamicRefresh is set) adjust page and isLoadMore before reloading. The title's
 * right button opens ClubReleaseActivity, and item taps open DynamicDetailActivity.
 */
package com.briterel.cheyouhui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubReleaseActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.adapter.MineDynamicAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.MineDynamicBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.raphets.roundimageview.RoundImageView;

public class MineDynamicActivity extends BaseActivity {

    /**
     * The header views are not bound by ButterKnife; initView finds them in the inflated header
     * layout.
     */
    private TextView tvYear;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private String TAG = "mineDynamicActivity";
    private LinearLayout llYear;
    private RoundImageView ivHead;
    private RelativeLayout rlHead;
    private TextView tvNickname;
    private ImageView ivBgPhoto;
    @BindView(R.id.rv_dynamic)
    LFRecyclerView rvDynamic;

    private MineDynamicAdapter dynamicAdapter;

    /**
     * The same list instance is given to the adapter, so callbacks edit it in place and then
     * notify the adapter.
     */
    private List<MineDynamicBean.DataBean.PageObjBean.RecordsBean> dynamicData = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;

    /**
     * 动态item行为
     */
    MineDynamicAdapter.DoActionInterface dynamicAdapterListener = new MineDynamicAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(MineDynamicActivity.this, DynamicDetailActivity.class);
            // The tapped item's id from dynamicData is passed as the dynamicId extra.
            intent.putExtra("dynamicId", dynamicData.get(item).getId());
            startActivity(intent);
        }

        @Override
        public void doEnlargeImage(int item) {

        }
    };

    /**
     * While false, the next successful response fills the header. It is set true after the header
     * is filled and by onLoadMore, and onRefresh sets it back to false.
     */
    private boolean isLoadMore = false;
    /**
     * 动态列表刷新与加载更多监听
     */
    LFRecyclerView.LFRecyclerViewListener rvDynamicListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Clearing the flag makes this reload refresh the header as well as the list.
            isLoadMore = false;
            page = 1;
            loadMineDynamic();
        }

        @Override
        public void onLoadMore() {
            // Setting the flag keeps the header as it is while the next page is appended.
            isLoadMore = true;
            page++;
            loadMineDynamic();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_dynamic;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("我的动态");
        // Shows the right title button labelled 发布, whose clicks reach onTvRClick.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("发布");
    }
    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        Intent intent = new Intent(this, ClubReleaseActivity.class);
        // Passes type 1 as an int extra to ClubReleaseActivity.
        intent.putExtra("type",1);
        startActivity(intent);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The header layout is inflated without a parent and installed as the list's header view.
        View mineDynamicView = LayoutInflater.from(this).inflate(R.layout.activity_mine_dynamic_header, null);
        tvYear = (TextView) mineDynamicView.findViewById(R.id.tv_year);
        llYear = (LinearLayout) mineDynamicView.findViewById(R.id.ll_year);
        ivHead = (RoundImageView) mineDynamicView.findViewById(R.id.iv_head);
        rlHead = (RelativeLayout) mineDynamicView.findViewById(R.id.rl_head);
        tvNickname = (TextView) mineDynamicView.findViewById(R.id.tv_nickname);
        ivBgPhoto = (ImageView) mineDynamicView.findViewById(R.id.iv_bgPhoto);

        rvDynamic.setHeaderView(mineDynamicView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvDynamic.setLayoutManager(layoutManager);
        //初始化LFRecyclerView
        rvDynamic.setLoadMore(false);
        rvDynamic.setRefresh(true);
        dynamicAdapter = new MineDynamicAdapter(this, dynamicData);

        rvDynamic.setAdapter(dynamicAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The first load runs with page 1 and isLoadMore false, so it fills both the header and
        // the list.
        loadMineDynamic();
    }

    /**
     * 加载我的动态
     */
    private void loadMineDynamic() {

        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        // The values are boxed ints, so they are serialised as JSON numbers, e.g.
        // {"page":1,"pageSize":10}.
        bodyMap.put("page", page);
        bodyMap.put("pageSize", pageSize);

        dialogShow();
        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_dynamic_info, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rvDynamic.stopRefresh(true);
                rvDynamic.stopLoadMore();
                LogUtils.e(TAG, "...我的动态..result:" + result);
                MineDynamicBean mineDynamicBean = JsonUtil.getInstance().jsonObj(result, MineDynamicBean.class);
                // The header is filled only when data is present and this is not a load-more
                // response.
                if (mineDynamicBean.getData() != null && !isLoadMore) {
                    tvNickname.setText(mineDynamicBean.getData().getHync());
                    // An empty avatar URL falls back to the bundled default icon; otherwise
                    // GlideImageLoader loads it.
                    if (SomeUtil.isStrNull(mineDynamicBean.getData().getHytx())) {
                        ivHead.setImageResource(R.mipmap.icon_head_moren_fang);
                    } else {
                        GlideImageLoader.getInstance().displayImage
                                (MineDynamicActivity.this, mineDynamicBean.getData().getHytx(), ivHead, true, 0, 0);
                    }
                    // The background image uses the same rule, with bj_dongtai_me as the fallback.
                    if (SomeUtil.isStrNull(mineDynamicBean.getData().getBjq())) {
                        ivBgPhoto.setImageResource(R.mipmap.bj_dongtai_me);
                    } else {
                        GlideImageLoader.getInstance().displayImage
                                (MineDynamicActivity.this, mineDynamicBean.getData().getBjq(), ivBgPhoto, true, 0, 0);
                    }
                    // Marks the header as filled, so later responses skip it until a refresh
                    // clears the flag.
                    isLoadMore = true;
                }
                // Missing data yields a null list, which the next branch treats as an empty page.
                List<MineDynamicBean.DataBean.PageObjBean.RecordsBean> mList = mineDynamicBean.getData() == null ? null : mineDynamicBean.getData().getPageObj().getRecords();
                // An empty page turns load-more off. The empty layout is shown only for page 1, so
                // earlier items stay visible after an empty later page.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    rvDynamic.setLoadMore(false);
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    rvDynamic.setLoadMore(true);
                    llEmpty.setVisibility(View.GONE);
                }

                // Page 1 clears the old items first; for example, a page 3 response adds to the 20
                // items already loaded.
                if (page == 1) {
                    dynamicData.clear();
                }
                dynamicData.addAll(mList);
                dynamicAdapter.notifyDataSetChanged();

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rvDynamic.stopRefresh(true);
                rvDynamic.stopLoadMore();
                startActivity(new Intent(MineDynamicActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Steps page back so the next load-more asks for the same page again; for example,
                // a failed page 3 leaves page at 2, and the next load-more requests 3.
                if (page > 1) {
                    page--;
                }
                // A fixed no-data message is shown instead of strMsg. The empty layout is shown
                // only when no items are loaded.
                displayMessage(getString(R.string.display_no_data));
                rvDynamic.stopRefresh(false);
                rvDynamic.stopLoadMore();
                if (dynamicData.isEmpty()) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 动态item监听
        dynamicAdapter.setDoActionInterface(dynamicAdapterListener);
        rvDynamic.setLFRecyclerViewListener(rvDynamicListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each time it is set causes exactly one reload.
        // Because isLoadMore is not reset here, the header is refilled only if it was never
        // filled.
        if (AppConfig.isMineDynamicRefresh) {
            AppConfig.isMineDynamicRefresh = false;
            page = 1;
            loadMineDynamic();
        }
    }
}
