/*
 * Shows one square category's feed of posts in a pull-to-refresh list and lets the user open,
 * like, preview and tip those posts. onCreate builds the list and the tip popup, reads the
 * category from the launching Intent, fetches page 1, then wires listeners. Refresh resets page to
 * 1 and load-more increments it; both re-enter loadFriends, which replaces or appends to
 * squareFriendsData. Row actions arrive through the adapter callback and index into that shared
 * list. Tipping stores the chosen post in fields that the popup's commit button later forwards
 * with a random amount.
 */
package com.briterel.cheyouhui.activity.square;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.SquareFriendsAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.FjxxListBean;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.SlideImagePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.raphets.roundimageview.RoundImageView;

/**
 * 广场活动类
 */
public class SquareTypeActivity extends BaseActivity {
    private String TAG = "squareTypeActivity";

    @Override
    protected void onBackClick() {
        // Closes the screen after the base class's back handling.
        super.onBackClick();
        finish();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_square_type;
    }

    @BindView(R.id.rv_recommend)
    LFRecyclerView rvRecommend;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.rootView)
    LinearLayout rootView;


    @Override
    public void initTitle() {
        super.initTitle();
        mTvRight.setVisibility(View.GONE);
        mTvTitle.setText(typeTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData triggers loadFriends, whose
        // callbacks use the adapter and empty views created there; listeners are attached last.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private String typeTitle = "";
    private String typeId = "";
    private String typeData = "";
    /**
     * Passed on unchanged to SquareReleaseActivity together with typeData.
     */
    private int squarePosition = 0;
    /**
     * 1-based page index sent to the server; page 1 replaces the list, higher pages append to it.
     */
    private int page = 1;
    private int pageSize = 10;
    private SquareFriendsAdapter squareFriendsAdapter;
    /**
     * Backing list shared with the adapter; every row callback indexes into it by adapter
     * position.
     */
    private List<SquareFriendsBean.RecordsBean> squareFriendsData = new ArrayList<>();


    private void initData() {
        // A missing string extra leaves these null rather than the empty defaults; squarePosition
        // falls back to 0.
        typeData = getIntent().getStringExtra("typeData");
        typeTitle = getIntent().getStringExtra("typeTitle");
        typeId = getIntent().getStringExtra("typeId");
        squarePosition = getIntent().getIntExtra("squarePosition", 0);
        loadFriends();
    }

    private void initView() {
        // A one-column grid, so it lays out as a vertical list. Load-more starts disabled and is
        // enabled only once a page returns records.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvRecommend.setLayoutManager(layoutManager);
        rvRecommend.setLoadMore(false);
        rvRecommend.setRefresh(true);
        squareFriendsAdapter = new SquareFriendsAdapter(this, squareFriendsData);
        rvRecommend.setAdapter(squareFriendsAdapter);
        ivEmpty.setImageResource(R.mipmap.icon_dongtai);
        tvEmpty.setText("暂无动态");
        llEmpty.setVisibility(View.GONE);
        // The tip popup is inflated once here and reused for every post.
        initDashang();

    }

    //拉取广场好友圈数据
    private void loadFriends() {
        // The request body is JSON with page, pageSize and gclx set to the category id; the first
        // load sends page 1 with pageSize 10.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("gclx", typeId);
        LogUtils.e(TAG, "...拉取朋友圈数据..map:" + new Gson().toJson(map));
        dialogShow();
        // The header map holds the header name under "key" and the token under "value", rather
        // than mapping name to value.
        Map<String, String> head_map = new HashMap<String, String>();
        head_map.put("key", "x-auth-token");
        head_map.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.square_recommend, head_map,
                new Gson().toJson(map), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Each callback dismisses the progress dialog and stops both the refresh
                        // and load-more indicators.
                        dialogDismiss();
                        rvRecommend.stopRefresh(true);
                        rvRecommend.stopLoadMore();
                        LogUtils.e(TAG, "...拉取朋友圈数据..result:" + result);
                        JsonUtil.getInstance();
                        SquareFriendsBean squareFriendsBean = JsonUtil.jsonObj(result, SquareFriendsBean.class);
                        List<SquareFriendsBean.RecordsBean> mList = squareFriendsBean.getRecords();
                        // An empty or absent page turns load-more off; only on page 1 is the empty
                        // layout shown, so an empty later page keeps the rows already loaded
                        // visible.
                        if (null == mList || mList.size() == 0) {
                            mList = new ArrayList<>();
                            rvRecommend.setLoadMore(false);
                            if (page == 1) {
                                //空布局
                                llEmpty.setVisibility(View.VISIBLE);
                                rvRecommend.setVisibility(View.GONE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                                rvRecommend.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rvRecommend.setLoadMore(true);
                            llEmpty.setVisibility(View.GONE);
                            rvRecommend.setVisibility(View.VISIBLE);
                        }
                        // Page 1 clears before adding; e.g. a refresh followed by two load-mores
                        // returning 10 records each leaves 30 rows.
                        if (page == 1) {
                            squareFriendsData.clear();
                        }
                        squareFriendsData.addAll(mList);
                        squareFriendsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        rvRecommend.stopRefresh(false);
                        rvRecommend.stopLoadMore();
                        // An expired session shows the empty layout, opens the login screen and
                        // closes this one.
                        llEmpty.setVisibility(View.VISIBLE);
                        rvRecommend.setVisibility(View.GONE);
                        startActivity(new Intent(SquareTypeActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        rvRecommend.stopRefresh(false);
                        rvRecommend.stopLoadMore();
                        // Failure hides the list even when earlier pages are already loaded.
                        llEmpty.setVisibility(View.VISIBLE);
                        rvRecommend.setVisibility(View.GONE);
                    }
                });
    }


    //列表项操作的回调
    SquareFriendsAdapter.DoActionInterface squareFriendsAdapterListener = new SquareFriendsAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            //跳转到动态详情
            Intent intent = new Intent(SquareTypeActivity.this, DynamicDetailActivity.class);
            // item is the adapter position in squareFriendsData; the post id is passed as
            // dynamicId.
            intent.putExtra("dynamicId", squareFriendsData.get(item).getId());
            startActivity(intent);
        }

        @Override
        public void doDaianzan(int item) {
            //判断是否已经点赞
            if (squareFriendsData.get(item).getSfdz().equals("1")) {
                postDianzan(item, false);
            } else if (squareFriendsData.get(item).getSfdz().equals("0")) {
                postDianzan(item, true);
            }
        }

        @Override
        public void doPinglun(int item) {
            // Opens FriendInfoActivity with the poster's cyhid.
            Intent intent = new Intent(SquareTypeActivity.this, FriendInfoActivity.class);
            intent.putExtra("fcyhid", squareFriendsData.get(item).getCyhid());
            startActivity(intent);
        }

        @Override
        public void doDashang(int item) {
            // Here isBlank returning true is treated as having no token, so the user is sent
            // to log in and the reward popup is not shown.
            if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                //未登录
                startActivity(new Intent(SquareTypeActivity.this, LoginActivity.class));
            } else {
                // These fields are read later by the popup's commit button, so they must be set
                // before the popup is shown.
                cyhId = squareFriendsData.get(item).getCyhid();
                dynamicId = squareFriendsData.get(item).getId();
                String headImg = squareFriendsData.get(item).getCytx();
                GlideImageLoader.getInstance().displayImageForDefault(SquareTypeActivity.this, headImg, iv_head, true, R.mipmap.img_zhanwei);
                // The member level badge is drawn from sfcz and hydj into the popup's iv_level.
                DecorationViewUtil.qiMembershipGrade(squareFriendsData.get(item).getSfcz(), squareFriendsData.get(item).getHydj(), null, iv_level);
                loadDashang();
            }


        }

        @Override
        public void doViewPhoto(int page, int position) {
            //预览照片
            if ("02".equals(squareFriendsData.get(page).getFjxxList().get(position).getFjlx())) {
                PictureSelector.create(SquareTypeActivity.this).externalPictureVideo(squareFriendsData.get(page).getFjxxList().get(position).getYstpdz());
            } else {
                List<String> friendsImageData = new ArrayList<>();
                for (int i = 0; i < squareFriendsData.get(page).getFjxxList().size(); i++) {
                    friendsImageData.add(squareFriendsData.get(page).getFjxxList().get(i).getYstpdz());
                }
                // A new viewer popup is built for each preview and kept in the field.
                slideImagePopupWindow = new SlideImagePopupWindow(SquareTypeActivity.this, getWindow(),
                        friendsImageData, position);
                slideImagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

        }
    };
    private SlideImagePopupWindow slideImagePopupWindow;

    //点赞和取消
    private void postDianzan(final int item, final boolean isZan) {

        Map<String, String> head_map = new HashMap<String, String>();
        head_map.put("key", "x-auth-token");
        head_map.put("value", MyApplication.getInstance().getToken());
        LogUtils.e(TAG, "...dtbh:" + squareFriendsData.get(item).getId());
        // Like and cancel are GET requests to two endpoints, each carrying the post id as the dtbh
        // query parameter.
        HttpActionImpl.getInstance().get_Action_Headers(this, isZan ? URLAPI.dianzan + "?dtbh=" +
                squareFriendsData.get(item).getId() : URLAPI.dianzanCancel + "?dtbh=" + squareFriendsData.get(item).getId(), head_map,
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(TAG, "...isZan:" + result);
                        // Local state changes only after the server succeeds, and then just that
                        // row is rebound.
                        if (isZan) {
                            displayMessage("点赞成功");
                            squareFriendsData.get(item).setSfdz("1");
                            squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() + 1);
                            squareFriendsAdapter.notifyItemChanged(item);
                        } else {
                            displayMessage("取消点赞成功");
                            squareFriendsData.get(item).setSfdz("0");
                            // The like count is kept from going below zero; a count already at 0
                            // stays 0.
                            if (squareFriendsData.get(item).getDzs() > 0) {
                                squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() - 1);
                            }
                            squareFriendsAdapter.notifyItemChanged(item);
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        startActivity(new Intent(SquareTypeActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        // Failure is only logged, so the row keeps its previous like state.
                        LogUtils.e(TAG, "...isZan失败:" + strMsg);
                    }
                });
    }

    private void initListener() {
        //此处监听均为全局监听
        squareFriendsAdapter.setDoActionInterface(squareFriendsAdapterListener);
        tvRelease.setOnClickListener(listener);
        rvRecommend.setLFRecyclerViewListener(rvRecommendLister);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_release:
                    // Every branch finishes this screen, including the hand-off to
                    // SquareReleaseActivity.
                    if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                        //发表动态
                        if (!SomeUtil.isStrNull(typeData)) {
                            Intent intent = new Intent(SquareTypeActivity.this, SquareReleaseActivity.class);
                            intent.putExtra("typeData", typeData);
                            intent.putExtra("squarePosition", squarePosition);
                            startActivity(intent);
                            finish();
                        } else {
                            displayMessage("暂时无法发布");
                            finish();
                        }
                    } else {
                        //未登录
                        displayMessage("请重新登录");
                        finish();
                    }
                    break;
            }
        }
    };

    //recyclerView刷新和加载更多监听
    LFRecyclerView.LFRecyclerViewListener rvRecommendLister = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, which makes loadFriends clear the list before adding
            // results.
            page = 1;
            loadFriends();
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before fetching, so the request asks for the next page.
            page++;
            loadFriends();
        }
    };


    private View dahshangPopWindowView;
    private TextView tv_tips;
    private TextView tv_money;
    private TextView tv_exchange;
    private TextView tv_commit;
    private RoundImageView iv_head;
    private RoundImageView iv_level;
    private PopupWindow dashangWindow;
    /**
     * Window attributes captured once in initDashang and mutated by both dim animations.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Amount text forwarded as je; starts at "0.00" and is replaced by generateRandom before each
     * show.
     */
    private String dashangAmount = "0.00";
    private String dynamicId = "";
    private String cyhId = "";

    //加载打赏
    private void loadDashang() {
        // The amount is chosen and the screen dimmed before the popup is shown centered.
        generateRandom();
        changeDark();
        dashangWindow.showAtLocation(dahshangPopWindowView, Gravity.CENTER, 0, 0);

    }

    //初始弹窗
    private void initDashang() {
        dahshangPopWindowView = getLayoutInflater().inflate(R.layout.layout_dashang_popup, null);
        // The fourth argument makes the popup focusable, so it takes input while shown.
        dashangWindow = new PopupWindow(dahshangPopWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dashangWindow.setBackgroundDrawable(new ColorDrawable());
        tv_tips = (TextView) dahshangPopWindowView.findViewById(R.id.tv_tips);
        tv_money = (TextView) dahshangPopWindowView.findViewById(R.id.tv_money);
        tv_exchange = (TextView) dahshangPopWindowView.findViewById(R.id.tv_exchange);
        tv_commit = (TextView) dahshangPopWindowView.findViewById(R.id.tv_commit);
        iv_head = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_head);
        iv_level = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_level);
        lp = getWindow().getAttributes();
        // Rerolls the amount without closing the popup.
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRandom();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first starts the brightness restore, then the payment screen opens
                // with the stored ids and amount.
                dashangWindow.dismiss();
                Intent intent = new Intent(SquareTypeActivity.this, RewardPayActivity.class);
                intent.putExtra("cyhId", cyhId);
                intent.putExtra("dynamicId", dynamicId);
                intent.putExtra("je", dashangAmount);
                startActivity(intent);
            }
        });

        //关闭时恢复背景亮度
        dashangWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight();
            }
        });
    }

    //关闭pop弹窗时屏幕从暗变量
    private void changeLight() { //由暗变亮
        // Animates window alpha from 0.4 back to 1 over 300 ms, reapplying the shared lp on each
        // frame.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                getWindow().setAttributes(lp);
            }
        });
    }

    //开启pop弹窗时屏幕从亮变暗
    private void changeDark() {   //由亮变暗
        // Mirror of changeLight, taking alpha from 1 to 0.4 over 300 ms so the popup stands out.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                getWindow().setAttributes(lp);
            }
        });
    }

    //刷新价格
    private void generateRandom() {
        // Math.random is in [0,1), so ran lies in [0,10). Formatting to two decimals rounds, so
        // 9.996 shows as "10.00" and values under about 0.005 show "0.00", which is bumped to
        // "0.01"; the amount thus ranges from 0.01 to 10.00.
        Double ran = 10 * Math.random();
        DecimalFormat df = new DecimalFormat("#0.00");
        dashangAmount = df.format(ran);
        if ("0.00".equals(dashangAmount)) {
            dashangAmount = "0.01";
        }
        // The amount, with a leading space, is placed into the price_format string resource.
        tv_money.setText(String.format(getString(R.string.price_format), " " + dashangAmount));
    }
}
