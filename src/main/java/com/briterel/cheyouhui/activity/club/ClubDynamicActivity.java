/*
 * Shows a club's posts as a paged list with pull-to-refresh and load-more. Each page is fetched by
 * posting page, pageSize and the club id with the auth token as a header. Responses fill
 * squareFriendsData, the list handed to the adapter: page 1 replaces it and later pages append.
 * Adapter callbacks give row positions that index that list to like or unlike a post, open its
 * detail, author or attachments, or open a tip popup. That popup is built once in initView and
 * reused; opening it picks a random amount and dims the window, and any dismissal brightens it
 * back.
 */
package com.briterel.cheyouhui.activity.club;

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
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.activity.square.RewardPayActivity;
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

public class ClubDynamicActivity extends BaseActivity {
    private String TAG = "clubDynamicActivity";
    /**
     * Read from the "clubId" intent extra in initView, then sent as "jlbid" in every list request
     * and passed on to the release screen.
     */
    private String clubId = "";
    /**
     * One-based page number: refresh and onRestart reset it to 1, load-more increments it, and a
     * value of 1 makes the next response replace the list instead of appending.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Adapter callbacks report row positions that are used directly as indexes into this list, so
     * rows and list entries must stay in the same order.
     */
    private List<SquareFriendsBean.RecordsBean> squareFriendsData = new ArrayList<>();
    private SquareFriendsAdapter squareFriendsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_club_dynamic;
    }

    /**
     * The right-hand title text acts as the publish button handled by onTvRClick.
     */
    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("俱乐部动态");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("发布");
    }

    /**
     * Opens the release screen for this club; coming back triggers onRestart, which reloads page
     * 1.
     */
    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        Intent intent = new Intent(this, ClubReleaseActivity.class);
        intent.putExtra("clubId", clubId);
        startActivity(intent);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @BindView(R.id.rv_recommend)
    LFRecyclerView rvRecommend;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * llEmpty and rvRecommend are always toggled together, so exactly one of the placeholder and
     * the list is visible after a response.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Replaced with a new popup each time an image attachment is tapped.
     */
    private SlideImagePopupWindow slideImagePopupWindow;


    /**
     * initView must run first: it reads clubId, creates the adapter that initListener registers
     * on, and builds the tip popup whose views doDashang fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvEmpty.setText("暂无动态，快去发布吧");
        ivEmpty.setImageResource(R.mipmap.icon_dongtai);

        clubId = getIntent().getStringExtra("clubId");
        // A grid with a span count of 1 lays the posts out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvRecommend.setLayoutManager(layoutManager);
        // Load-more starts enabled and is switched on or off after each response, based on the
        // total page count.
        rvRecommend.setLoadMore(true);
        rvRecommend.setRefresh(true);
        squareFriendsAdapter = new SquareFriendsAdapter(this, squareFriendsData);
        rvRecommend.setAdapter(squareFriendsAdapter);
        initDashang();
    }

    private void initData() {
        loadClubDynamic();
    }

    private void initListener() {
        squareFriendsAdapter.setDoActionInterface(squareFriendsAdapterListener);
        rvRecommend.setLFRecyclerViewListener(rvRecommendLister);
    }

    /**
     * 拉取俱乐部动态
     */
    private void loadClubDynamic() {
        // The token travels as a key/value pair naming the header, rather than as a plain header
        // map.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // Serialized to JSON, e.g. page 2 with pageSize 10 sends page=2, pageSize=10 and jlbid set
        // to the club id.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("page", page);
        bodyMap.put("pageSize", pageSize);
        bodyMap.put("jlbid", clubId);
        // Every callback below dismisses this dialog before doing anything else.
        dialogShow();
        HttpActionImpl.getInstance().do_post_token2(this, URLAPI.club_dynamic, headMap, new Gson().toJson(bodyMap), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rvRecommend.stopRefresh(true);
                rvRecommend.stopLoadMore();
                LogUtils.e(TAG, "...拉取朋友圈数据..result:" + result);
                JsonUtil.getInstance();
                SquareFriendsBean squareFriendsBean = JsonUtil.jsonObj(result, SquareFriendsBean.class);
                // When the reported total page count is at or below the requested page, load-more
                // is turned off until a response shows further pages.
                if (squareFriendsBean.getPage().getTotalPage() <= page) {
                    rvRecommend.setLoadMore(false);
                } else {
                    rvRecommend.setLoadMore(true);
                }

                // A first-page response replaces the whole list; later pages are appended. An empty or null record list
                // shows the empty placeholder and leaves the old items in the adapter.
                if (squareFriendsBean.getRecords() != null && squareFriendsBean.getRecords().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    rvRecommend.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        squareFriendsData.clear();
                    }
                    squareFriendsData.addAll(squareFriendsBean.getRecords());
                    squareFriendsAdapter.notifyDataSetChanged();
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvRecommend.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rvRecommend.stopRefresh(true);
                rvRecommend.stopLoadMore();
                LogUtils.e(TAG, "...未登录，请登录:" + result);
                startActivity(new Intent(ClubDynamicActivity.this, LoginActivity.class));
            }

            // page is not decremented here, so after a failed load-more the counter stays
            // advanced, and the list is hidden even if earlier pages were shown.
            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage("数据异常");
                rvRecommend.stopRefresh(false);
                rvRecommend.stopLoadMore();
                llEmpty.setVisibility(View.VISIBLE);
                rvRecommend.setVisibility(View.GONE);
            }
        });
    }


    SquareFriendsAdapter.DoActionInterface squareFriendsAdapterListener = new SquareFriendsAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(ClubDynamicActivity.this, DynamicDetailActivity.class);
            intent.putExtra("dynamicId", squareFriendsData.get(item).getId());
            startActivity(intent);
        }

        // sfdz "1" marks a post as already liked, so the tap unlikes it; "0" likes it; any other
        // value does nothing.
        @Override
        public void doDaianzan(int item) {
            if (squareFriendsData.get(item).getSfdz().equals("1")) {
                postDianzan(item, false);
            } else if (squareFriendsData.get(item).getSfdz().equals("0")) {
                postDianzan(item, true);
            }
        }

        // Opens the author's profile, passing the post's cyhid as "fcyhid".
        @Override
        public void doPinglun(int item) {
            Intent intent = new Intent(ClubDynamicActivity.this, FriendInfoActivity.class);
            intent.putExtra("fcyhid", squareFriendsData.get(item).getCyhid());
            startActivity(intent);
        }

        // Without a token the user is sent to login. Otherwise the post's author and id are kept
        // in cyhId and dynamicId for the commit button, and the popup's avatar and level are
        // filled before it is shown.
        @Override
        public void doDashang(int item) {
            if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                cyhId = squareFriendsData.get(item).getCyhid();
                dynamicId = squareFriendsData.get(item).getId();
                String headImg = squareFriendsData.get(item).getCytx();
                GlideImageLoader.getInstance().displayImageForDefault(ClubDynamicActivity.this, headImg, iv_head, true,R.mipmap.img_zhanwei);
                DecorationViewUtil.qiMembershipGrade(squareFriendsData.get(item).getSfcz(), squareFriendsData.get(item).getHydj(), null, iv_level);
                loadDashang();
            } else {
                startActivity(new Intent(ClubDynamicActivity.this, LoginActivity.class));
            }

        }

        // An attachment of type "02" is played on its own through PictureSelector. Otherwise the
        // ystpdz of every attachment is collected, e.g. three attachments with index 1 tapped open
        // a three-image slider at position 1.
        @Override
        public void doViewPhoto(int item, int photoItem) {
            if ("02".equals(squareFriendsData.get(item).getFjxxList().get(photoItem).getFjlx())) {
                PictureSelector.create(ClubDynamicActivity.this).externalPictureVideo(squareFriendsData.get(item).getFjxxList().get(photoItem).getYstpdz());
            } else {
                List<String> friendsImageData = new ArrayList<>();
                for (int i = 0; i < squareFriendsData.get(item).getFjxxList().size(); i++) {
                    friendsImageData.add(squareFriendsData.get(item).getFjxxList().get(i).getYstpdz());
                }
                slideImagePopupWindow = new SlideImagePopupWindow(ClubDynamicActivity.this, getWindow(), friendsImageData, photoItem);
                slideImagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

        }


    };

    LFRecyclerView.LFRecyclerViewListener rvRecommendLister = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the response clear the list before adding the fresh records.
            page = 1;
            loadClubDynamic();
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request, so a list showing pages 1–2 asks for page 3.
            page++;
            loadClubDynamic();
        }
    };

    /**
     * Sends a GET to the like or unlike URL with the post id as "dtbh". The local flag and count
     * are changed only after the server succeeds, then just that row is redrawn.
     */
    private void postDianzan(final int item, final boolean isZan) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        LogUtils.e(TAG, "...dtbh:" + squareFriendsData.get(item).getCyhid());
        HttpActionImpl.getInstance().get_Action_Headers(this, (isZan ? URLAPI.dianzan : URLAPI.dianzanCancel) + "?dtbh=" + squareFriendsData.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...isZan:" + result);
                if (isZan) {
                    displayMessage("点赞成功");
                    squareFriendsData.get(item).setSfdz("1");
                    squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() + 1);
                    squareFriendsAdapter.notifyItemChanged(item);
                } else {
                    displayMessage("取消点赞成功");
                    squareFriendsData.get(item).setSfdz("0");
                    // Keeps the count from going negative: a post showing 0 likes stays at 0 after
                    // an unlike.
                    if (squareFriendsData.get(item).getDzs() > 0) {
                        squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() - 1);
                    }
                    squareFriendsAdapter.notifyItemChanged(item);
                }

            }

            // Unlike the list loader, a login prompt here also finishes this screen.
            @Override
            public void onLogin(String result) {
                startActivity(new Intent(ClubDynamicActivity.this, LoginActivity.class));
                finish();
            }

            // Only logs, so the row keeps its previous liked state and count.
            @Override
            public void onFailure(String strMsg) {
                LogUtils.e(TAG, "...isZan失败:" + strMsg);
            }
        });
    }

    //打赏部分
    private View dahshangPopWindowView;
    /**
     * Created as focusable with a background drawable, and reused for every tip; only its contents
     * change between posts.
     */
    private PopupWindow dashangWindow;
    private TextView tv_tips;
    private TextView tv_money;
    private TextView tv_exchange;
    private TextView tv_commit;
    private RoundImageView iv_head;
    private RoundImageView iv_level;

    /**
     * A new amount is rolled each time the popup opens, and the window is dimmed before it is
     * shown.
     */
    private void loadDashang() {
        generateRandom();
        changeDark();
        dashangWindow.showAtLocation(dahshangPopWindowView, Gravity.CENTER, 0, 0);
    }

    /**
     * Two-decimal amount passed as "je" to the payment screen; generateRandom always overwrites it
     * before the popup is shown.
     */
    private String dashangAmount = "0.00";
    /**
     * The window attributes are captured once; both dimming animations change its alpha and
     * re-apply it on each frame.
     */
    private WindowManager.LayoutParams lp;
    private String dynamicId = "";
    private String cyhId = "";

    private void initDashang() {
        dahshangPopWindowView = getLayoutInflater().inflate(R.layout.layout_dashang_popup, null);
        dashangWindow = new PopupWindow(dahshangPopWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dashangWindow.setBackgroundDrawable(new ColorDrawable());

        tv_tips = (TextView) dahshangPopWindowView.findViewById(R.id.tv_tips);
        tv_money = (TextView) dahshangPopWindowView.findViewById(R.id.tv_money);
        tv_exchange = (TextView) dahshangPopWindowView.findViewById(R.id.tv_exchange);
        tv_commit = (TextView) dahshangPopWindowView.findViewById(R.id.tv_commit);

        iv_head = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_head);
        iv_level = (RoundImageView) dahshangPopWindowView.findViewById(R.id.iv_level);
        lp = getWindow().getAttributes();

        // Lets the user roll a different random amount while the popup stays open.
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRandom();
            }
        });
        // Dismissing first fires the dismiss listener, which restores brightness, before the
        // payment screen opens with the stored author, post and amount.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashangWindow.dismiss();
                Intent intent = new Intent(ClubDynamicActivity.this, RewardPayActivity.class);
                intent.putExtra("cyhId", cyhId);
                intent.putExtra("dynamicId", dynamicId);
                intent.putExtra("je", dashangAmount);
                startActivity(intent);
            }
        });
        // Runs on any dismissal, including outside touches, so the window never stays dimmed after
        // the popup closes.
        dashangWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight();
            }
        });
    }

    /**
     * Animates the window alpha from 0.4 back to 1.0 over 300 ms, undoing changeDark.
     */
    private void changeLight() {
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1.0f);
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

    /**
     * Animates the window alpha from 1.0 down to 0.4 over 300 ms while the tip popup is shown.
     */
    private void changeDark() {
        ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.4f);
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

    //获取随机数 ,保留两位小数
    private void generateRandom() {
        // Math.random() is in [0, 1), so this is in [0, 10).
        double randomDou = Double.valueOf(Math.random() * 10);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Rounds to two places, e.g. 3.14159 becomes "3.14" and 9.996 becomes "10.00", so amounts
        // range from "0.01" to "10.00".
        dashangAmount = decimalFormat.format(randomDou);
        // A tiny value such as 0.004 formats as "0.00" and is raised to the smallest payable
        // amount, "0.01".
        if ("0.00".equals(dashangAmount)) {
            dashangAmount = "0.01";
        }
        // The amount is shown with a leading space inside the price_format string.
        tv_money.setText(String.format(getString(R.string.price_format), " " + dashangAmount));
    }

    /**
     * Returning from any screen, such as release or payment, reloads page 1 and replaces the list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        loadClubDynamic();
    }
}
