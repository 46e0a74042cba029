/*
 * Shows the signed-in member's own moments feed as a pull-to-refresh list, with a header of
 * nickname, avatar and background picture above the posts. onCreate builds the views and the
 * reward popup, starts two POST requests (one for the header profile, one for the current feed
 * page), then wires the listeners. The `page` field is shared by refresh, load-more, onRestart and
 * the loadFriends callbacks, and decides whether a response replaces or extends friendsData. The
 * adapter reports taps by row position, and those positions index friendsData for liking, opening
 * details, viewing photos or rewarding. The reward flow fills a popup, picks a random amount, dims
 * the window, and hands cyhId, dynamicId and the amount to RewardPayActivity.
 */
package com.briterel.cheyouhui.activity.mine;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubReleaseActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.activity.square.RewardPayActivity;
import com.briterel.cheyouhui.adapter.SquareFriendsAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.FjxxListBean;
import com.briterel.cheyouhui.bean.MineDynamicBean;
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
 * 我的朋友圈
 */

public class MineFriendsQuanActivity extends BaseActivity {

    /**
     * Log tag for the request results printed by the network callbacks.
     */
    private String TAG = "mineFriendsQuanActivity";
    @BindView(R.id.rv_friends_quan)
    LFRecyclerView rvFriendsQuan;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private SquareFriendsAdapter friendsAdapter;
    /**
     * The same list object handed to the SquareFriendsAdapter constructor; it is changed in place
     * and then followed by notify calls, and adapter positions are looked up in it.
     */
    private List<SquareFriendsBean.RecordsBean> friendsData = new ArrayList<>();
    /**
     * Page number, starting at 1. Refresh and onRestart reset it to 1, load-more increments it,
     * and a failed load steps it back when above 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Window attributes taken in initDashang; changeDark and changeLight animate its alpha and
     * re-apply it to the window.
     */
    private WindowManager.LayoutParams lp;
    private TextView tvYear;
    private RoundImageView ivHead;
    private RelativeLayout rlHead;
    private TextView tvNickname;
    private ImageView ivBgPhoto;
    private LinearLayout llYear;
    private RoundImageView iv_level;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    private RoundImageView iv_head;
    private PopupWindow dashangWindow;
    private TextView tv_tips;
    private TextView tv_money;
    private TextView tv_exchange;
    private TextView tv_commit;
    private SlideImagePopupWindow slideImagePopupWindow;
    private View dahshangPopWindowView;
    /**
     * Reward amount as a two-decimal string. generateRandom replaces it, and it is sent as extra
     * "je" on commit.
     */
    private String dashangAmount = "0.00";
    /**
     * Id of the post being rewarded. doDashang sets it from the tapped row and the commit click
     * reads it.
     */
    private String dynamicId = "";
    /**
     * Member id of the post's author, set together with dynamicId in doDashang.
     */
    private String cyhId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_friends_quan;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("我的朋友圈");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("发布");

    }


    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        Intent intent = new Intent(this, ClubReleaseActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * initListener dereferences rlHead and friendsAdapter, which are assigned in initView, so
     * initView must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        //头部view
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_mine_dynamic_header, null);
        tvYear = (TextView) headerView.findViewById(R.id.tv_year);
        llYear = (LinearLayout) headerView.findViewById(R.id.ll_year);
        ivHead = (RoundImageView) headerView.findViewById(R.id.iv_head);
        rlHead = (RelativeLayout) headerView.findViewById(R.id.rl_head);
        tvNickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        ivBgPhoto = (ImageView) headerView.findViewById(R.id.iv_bgPhoto);
        llYear.setBackgroundResource(R.color.colorWhite);

        rvFriendsQuan.setHeaderView(headerView);
        // A grid with a span count of 1 lays the rows out as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvFriendsQuan.setLayoutManager(layoutManager);
        // Load-more stays off until loadFriends receives a non-empty page.
        rvFriendsQuan.setLoadMore(false);
        rvFriendsQuan.setRefresh(true);

        friendsAdapter = new SquareFriendsAdapter(this, friendsData);
        rvFriendsQuan.setAdapter(friendsAdapter);

        // The reward popup is built once here and reused on every reward tap.
        initDashang();
    }

    private void initData() {
        loadBjq();
        loadFriends();
    }

    /**
     * Fetches the header profile with fixed string paging values. On success it sets the nickname,
     * loads the avatar and background from their URLs, and falls back to bundled images when a URL
     * is blank.
     */
    private void loadBjq() {
        // The token is passed as a key/value pair that names the header and its value.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("page", "1");
        bodyMap.put("pageSize", "10");

        HttpActionImpl.getInstance().do_post_token(this, URLAPI.mine_dynamic_info, headMap,
                new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(TAG, "...我的朋友圈..result:" + result);
                        MineDynamicBean mineDynamicBean = JsonUtil.getInstance().jsonObj(result, MineDynamicBean.class);
                        // When data is null the header keeps its layout defaults; the onLogin and
                        // onFailure callbacks of this request do nothing.
                        if (mineDynamicBean.getData() != null) {
                            tvNickname.setText(mineDynamicBean.getData().getHync());
                            if (SomeUtil.isStrNull(mineDynamicBean.getData().getHytx())) {
                                ivHead.setImageResource(R.mipmap.icon_head_moren_fang);
                            } else {
                                GlideImageLoader.getInstance().displayImage(MineFriendsQuanActivity.this,
                                        mineDynamicBean.getData().getHytx(), ivHead, true, 0, 0);
                            }

                            if (SomeUtil.isStrNull(mineDynamicBean.getData().getBjq())) {
                                ivBgPhoto.setImageResource(R.mipmap.bj_dongtai_me);
                            } else {
                                GlideImageLoader.getInstance().displayImage(MineFriendsQuanActivity.this,
                                        mineDynamicBean.getData().getBjq(), ivBgPhoto, true, 0, 0);
                            }
                        }
                    }

                    @Override
                    public void onLogin(String result) {

                    }

                    @Override
                    public void onFailure(String strMsg) {
                    }
                });
    }

    /**
     * Fetches page `page` of the feed. The first load, pull-to-refresh, load-more and onRestart
     * all go through this method.
     */
    private void loadFriends() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("page", page);
        bodyMap.put("pageSize", pageSize);


        // The progress dialog opened here is dismissed in each of the three callbacks.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.mine_friends_quan, headMap,
                new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        LogUtils.e(TAG, "...我的朋友圈..result:" + result);
                        rvFriendsQuan.stopRefresh(true);
                        rvFriendsQuan.stopLoadMore();
                        SquareFriendsBean friendsCircleBean = JsonUtil.getInstance().jsonObj(result, SquareFriendsBean.class);
                        List<SquareFriendsBean.RecordsBean> mList = friendsCircleBean.getRecords();
                        // A non-empty page turns load-more on. An empty or null page turns it off,
                        // and the empty view appears only when that page is 1.
                        if (mList != null && mList.size() != 0) {
                            rvFriendsQuan.setLoadMore(true);
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            // Substitutes an empty list for a null result so the addAll below
                            // still works.
                            mList = new ArrayList<>();
                            rvFriendsQuan.setLoadMore(false);
                            if (page == 1) {
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }

                        // Page 1 replaces the rows and later pages append. For example, after
                        // three pages loaded, a refresh sets page=1, clears 30 rows and adds the
                        // up to 10 new ones.
                        if (page == 1) {
                            friendsData.clear();
                        }
                        friendsData.addAll(mList);
                        friendsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        rvFriendsQuan.stopRefresh(true);
                        rvFriendsQuan.stopLoadMore();
                        startActivity(new Intent(MineFriendsQuanActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again. For example, page 3 fails and becomes 2, and the next
                        // onLoadMore requests 3 again.
                        if (page > 1) {
                            page--;
                        }
                        displayMessage(getString(R.string.display_no_data));
                        rvFriendsQuan.stopRefresh(false);
                        rvFriendsQuan.stopLoadMore();
                        // The empty view is shown only when no rows are already on screen, so a
                        // failed later page keeps the loaded list visible.
                        if (friendsData.isEmpty()) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Sends a GET to the like or unlike URL with dtbh set to the post id. On success it updates
     * the row's sfdz flag and dzs count locally and redraws only that row, without reloading the
     * feed.
     */
    private void postDianzan(final int item, final boolean isZan) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        HttpActionImpl.getInstance().get_Action_Headers(this, (isZan ? URLAPI.dianzan : URLAPI.dianzanCancel) + "?dtbh=" + friendsData.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                if (isZan) {//点赞
                    displayMessage("点赞成功");
                    friendsData.get(item).setSfdz("1");
                    // Like count goes up by one, for example dzs 4 becomes 5.
                    friendsData.get(item).setDzs(friendsData.get(item).getDzs() + 1);
                    friendsAdapter.notifyItemChanged(item);
                } else {//取消点赞
                    displayMessage("取消点赞成功");
                    friendsData.get(item).setSfdz("0");
                    // Guard keeps the count from going below zero when it is already 0.
                    if (friendsData.get(item).getDzs() > 0) {
                        friendsData.get(item).setDzs(friendsData.get(item).getDzs() - 1);
                    }
                    friendsAdapter.notifyItemChanged(item);
                }
            }

            @Override
            public void onLogin(String result) {
                // Opens the login screen but, unlike loadFriends, leaves this activity open.
                startActivity(new Intent(MineFriendsQuanActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage("请求失败，请重试");
                LogUtils.e(TAG, "...isZan失败:" + strMsg);
            }
        });
    }

    private List<String> imgUrl(String imgUrl) {
        List<String> urlList = new ArrayList<String>();
        if (!SomeUtil.isStrNull(imgUrl) && imgUrl.contains(",")) {
            String[] imgArray = imgUrl.split(",");
            if (imgArray != null && imgArray.length > 0) {
                for (int i = 0; i < imgArray.length; i++) {
                    urlList.add(imgArray[i]);
                }
            }
        }
        return urlList;
    }

    /**
     * listener
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_head:
                    startActivity(new Intent(MineFriendsQuanActivity.this, MineDynamicActivity.class));
                    break;
            }
        }
    };
    /**
     * Callbacks from the adapter. Each `item` is a position in friendsData.
     */
    SquareFriendsAdapter.DoActionInterface friendsAdapterListener = new SquareFriendsAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(MineFriendsQuanActivity.this, DynamicDetailActivity.class);
            intent.putExtra("dynamicId", friendsData.get(item).getId());
            startActivity(intent);
        }

        @Override
        public void doDaianzan(int item) {
            // sfdz "1" means already liked, so it sends an unlike; "0" sends a like. Any other
            // value does nothing.
            if (friendsData.get(item).getSfdz().equals("1")) {//已点赞
                postDianzan(item, false);
            } else if (friendsData.get(item).getSfdz().equals("0")) {//未点赞
                postDianzan(item, true);
            }
        }

        @Override
        public void doPinglun(int item) {
            // Opens the author's profile page, passing the author's cyhid as "fcyhid".
            Intent intent = new Intent(MineFriendsQuanActivity.this, FriendInfoActivity.class);
            intent.putExtra("fcyhid", friendsData.get(item).getCyhid());
            startActivity(intent);
        }

        @Override
        public void doDashang(int item) {
            // With a non-blank token the reward popup is filled and shown; without one the login
            // screen opens.
            if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                cyhId = friendsData.get(item).getCyhid();
                dynamicId = friendsData.get(item).getId();
                String headImg = friendsData.get(item).getCytx();
                GlideImageLoader.getInstance().displayImageForDefault(MineFriendsQuanActivity.this, headImg, iv_head, true, R.mipmap.img_zhanwei);
                // Sets the author's level badge in the popup from sfcz and hydj; no second view is
                // passed.
                DecorationViewUtil.qiMembershipGrade(friendsData.get(item).getSfcz(), friendsData.get(item).getHydj(),
                        null, iv_level);
                loadDashang();
            } else {
                startActivity(new Intent(MineFriendsQuanActivity.this, LoginActivity.class));
            }
        }

        @Override
        public void doViewPhoto(int item, int photoItem) {
            // An attachment with fjlx "02" is passed alone to PictureSelector's
            // externalPictureVideo. Otherwise every attachment URL of the post goes into a sliding
            // gallery that opens at the tapped index.
            if ("02".equals(friendsData.get(item).getFjxxList().get(photoItem).getFjlx())) {
                PictureSelector.create(MineFriendsQuanActivity.this)
                        .externalPictureVideo(friendsData.get(item).getFjxxList().get(photoItem).getYstpdz());
            } else {
                List<String> friendsImageData = new ArrayList<>();
                for (int i = 0; i < friendsData.get(item).getFjxxList().size(); i++) {
                    friendsImageData.add(friendsData.get(item).getFjxxList().get(i).getYstpdz());
                }
                // A new gallery popup is created on each tap and replaces the reference to the
                // previous one.
                slideImagePopupWindow = new SlideImagePopupWindow(MineFriendsQuanActivity.this,
                        getWindow(), friendsImageData, photoItem);
                slideImagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        }
    };
    LFRecyclerView.LFRecyclerViewListener rvFriendsQuanListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts from the first page, which loadFriends treats as a replace.
            page = 1;
            loadFriends();
        }

        @Override
        public void onLoadMore() {
            // Increments before loading; onFailure in loadFriends rolls this back.
            page++;
            loadFriends();
        }
    };


    private void initListener() {
        rlHead.setOnClickListener(listener);

        friendsAdapter.setDoActionInterface(friendsAdapterListener);

        rvFriendsQuan.setLFRecyclerViewListener(rvFriendsQuanListener);
    }

    /**
     * 打赏
     */
    private void loadDashang() {
        // Picks the amount before the popup is shown, so it never opens with a stale value, and
        // starts dimming the window behind it.
        generateRandom();
        changeDark();
        dashangWindow.showAtLocation(dahshangPopWindowView, Gravity.CENTER, 0, 0);
    }

    private void initDashang() {
        dahshangPopWindowView = getLayoutInflater().inflate(R.layout.layout_dashang_popup,
                null);
        // Focusable popup sized to its content. The empty ColorDrawable background is the usual
        // way to let a PopupWindow close on an outside touch.
        dashangWindow = new PopupWindow(dahshangPopWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        dashangWindow.setBackgroundDrawable(new ColorDrawable());

        tv_tips = (TextView) dahshangPopWindowView.findViewById(R.id.tv_tips);
        tv_money = (TextView) dahshangPopWindowView.findViewById(R.id.tv_money);
        tv_exchange = (TextView) dahshangPopWindowView.findViewById(R.id.tv_exchange);
        tv_commit = (TextView) dahshangPopWindowView.findViewById(R.id.tv_commit);
        iv_head = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_head);
        iv_level = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_level);

        // Keeps a reference to this window's attribute object; both alpha animations write into
        // it.
        lp = getWindow().getAttributes();

        // The exchange button draws a new random amount while the popup stays open.
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRandom();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {//去打赏
            @Override
            public void onClick(View v) {
                // Closes the popup before leaving, which also starts the brighten animation
                // through the dismiss listener.
                dashangWindow.dismiss();
                Intent intent = new Intent(MineFriendsQuanActivity.this, RewardPayActivity.class);

                intent.putExtra("cyhId", cyhId);
                intent.putExtra("dynamicId", dynamicId);
                intent.putExtra("je", dashangAmount);

                startActivity(intent);
            }
        });

        // Restores window brightness however the popup closes, whether by commit or by an outside
        // touch.
        dashangWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight();
            }
        });
    }

    private void changeLight() {
        // Animates alpha from 0.4 back to 1 over 300 ms, re-applying the window attributes on each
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

    private void changeDark() {
        // Mirror of changeLight: alpha goes from 1 down to 0.4 over 300 ms while the popup is
        // shown.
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

    //生成0-10的随机金额
    private void generateRandom() {
        // Math.random is in [0, 1), so the amount lies in [0, 10). For example, 3.14159 formats as
        // "3.14".
        double randomDou = Double.valueOf(Math.random() * 10.0);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        dashangAmount = decimalFormat.format(randomDou);//format 返回的是字符串
        // Values under 0.005 round to "0.00" and are raised to the minimum of "0.01", so the
        // amount is never zero.
        if ("0.00".equals(dashangAmount)) {
            dashangAmount = "0.01";
        }
        // Shows the amount through the price_format string resource, with a leading space.
        tv_money.setText(String.format(getString(R.string.price_format), " " + dashangAmount));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        loadFriends();
    }
}
