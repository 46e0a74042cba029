/*
 * Builds the square screen: a header with a banner carousel, a grid of square types and a center
 * banner, above a pull-to-refresh list of posts loaded ten per page. onActivityCreated inflates
 * the header and popup, starts three independent requests (types, banner, posts) and then wires
 * the listeners; each response refills a shared list and notifies its adapter. The type response
 * also fills squareReleaseTypeData, which the release button and the type grid pass on as JSON.
 * Adapter callbacks call postDianzan, open detail, profile and media views, or open a dimmed popup
 * whose amount and target ids wait in fields until its commit button starts RewardPayActivity.
 */
package com.briterel.cheyouhui.fragment.index;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SameCityFriendActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.activity.square.RewardPayActivity;
import com.briterel.cheyouhui.activity.square.SquareReleaseActivity;
import com.briterel.cheyouhui.activity.square.SquareTypeActivity;
import com.briterel.cheyouhui.adapter.SquareFriendsAdapter;
import com.briterel.cheyouhui.adapter.SquareTypeAdapter;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;
import com.briterel.cheyouhui.bean.SquareFriendsBean;
import com.briterel.cheyouhui.bean.SquareReleaseTypeBean;
import com.briterel.cheyouhui.bean.SquareTypeBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.imageloader.GlideImageLoader;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.DecorationViewUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.view.MGridView;
import com.briterel.cheyouhui.view.SlideImagePopupWindow;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.raphets.roundimageview.RoundImageView;

/**
 * 广场
 */

public class SquareFragment extends BaseFragment {

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    @BindView(R.id.rv_recommend)
    LFRecyclerView rvRecommend;
    /**
     * Host activity cached in onAttach, which runs before onActivityCreated; initDashang reads its
     * window attributes, and every request, Intent and popup here uses it.
     */
    private Activity context;
    private Banner bnBanner;
    private MGridView gvSquareType;
    private RelativeLayout rlCenterBanner;
    private List<SquareTypeBean> squareTypeData = new ArrayList<>();
    private SquareTypeAdapter squareTypeAdapter;
    /**
     * Backing list shared with squareFriendsAdapter; loadFriends clears it only when page is 1 and
     * otherwise appends, and every adapter callback indexes into it by row position.
     */
    private List<SquareFriendsBean.RecordsBean> squareFriendsData = new ArrayList<>();
    private SquareFriendsAdapter squareFriendsAdapter;
    /**
     * Holds at most five image URLs, the ones handed to the Banner.
     */
    private List<String> bannerUrlList = new ArrayList<>();//轮播广告地址
    /**
     * Holds every returned record, not only the five shown, so a banner click position can index
     * straight into it.
     */
    private List<HomeCarouselBean.Records> bannerData = new ArrayList<>();//轮播广告数据
    private SlideImagePopupWindow slideImagePopupWindow;
    /**
     * Filled by loadSquareType index for index with squareTypeData, so a grid position also
     * indexes this list; it stays empty until that request succeeds, and the release button
     * refuses to open while it is empty.
     */
    private List<SquareReleaseTypeBean> squareReleaseTypeData = new ArrayList<>();//发布类型数据
    /**
     * One-based page sent to square_recommend; refresh and onShow reset it to 1 and load-more
     * increments it before requesting.
     */
    private int page = 1;
    private int pageSize = 10;
    private String TAG = "squareFragment";
    private PopupWindow dashangWindow;
    /**
     * Window attributes of the host activity, captured once in initDashang; changeDark and
     * changeLight write alpha into this same object and reapply it to fade the screen behind the
     * popup.
     */
    private WindowManager.LayoutParams lp;
    private View dahshangPopWindowView;
    private TextView tv_tips, tv_money, tv_exchange, tv_commit;
    private RoundImageView iv_head, iv_level;
    /**
     * Two-decimal amount set by generateRandom and sent to RewardPayActivity as the "je" extra.
     */
    private String dashangAmount = "0.00";
    /**
     * Set by doDashang from the chosen post just before the popup opens, then read by the commit
     * button.
     */
    private String dynamicId = "", cyhId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        return super.onCreateView(inflater, containers, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initView must run first because it creates the adapters, banner and popup that the load
     * callbacks and initListener use.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initLoad();
        initListener();
    }

    /**
     * The three requests are independent and their responses may arrive in any order; each one
     * touches only its own lists and adapter.
     */
    private void initLoad() {
        loadSquareType();
        loadBanner();
        loadFriends();
    }

    /**
     * Reloads the first page of posts only; types and banner are not requested again.
     */
    private void onShow() {
        page = 1;
        loadFriends();
    }

    /**
     * 加载打赏信息
     */
    private void loadDashang() {
        // New amount first, so the popup never shows the previous post's value; then the screen
        // fades and the popup opens centered.
        generateRandom();
        changeDark();
        dashangWindow.showAtLocation(dahshangPopWindowView, Gravity.CENTER, 0, 0);
    }

    /**
     * Inflates the popup once and keeps its views in fields; the last PopupWindow argument makes
     * it focusable.
     */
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

        lp = context.getWindow().getAttributes();

        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws a new amount without closing the popup.
                generateRandom();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which starts changeLight, so the
                // host window fades back up as the next activity opens.
                dashangWindow.dismiss();
                Intent intent = new Intent(context, RewardPayActivity.class);
                intent.putExtra("cyhId", cyhId);
                intent.putExtra("dynamicId", dynamicId);
                intent.putExtra("je", dashangAmount);
                startActivity(intent);
            }
        });
        // The dismiss listener runs on any dismissal, by commit or otherwise, so the fade-back is
        // tied to the popup closing rather than to a specific button.
        dashangWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight();
            }
        });

    }

    /**
     * Animates the window alpha from 0.4 back to 1 over 300 ms; each frame writes the value into
     * lp and reapplies it to the window.
     */
    private void changeLight() {
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Mirror of changeLight: fades the window alpha from 1 to 0.4 over 300 ms while the popup is
     * shown.
     */
    private void changeDark() {
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Math.random() gives a value in [0, 10); "#0.00" rounds it to two decimals, so 3.14159
     * becomes "3.14" and values near 10 can round up to "10.00".
     */
    private void generateRandom() {
        double randomDou = 0.00;
        randomDou = Math.random() * (10);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        dashangAmount = decimalFormat.format(randomDou);
        // A draw below 0.005 rounds to "0.00"; it is raised to "0.01" so the amount is never zero.
        if ("0.00".equals(dashangAmount)) {
            dashangAmount = "0.01";
        }
        // The amount is passed with a leading space into the price_format string resource.
        tv_money.setText(String.format(getString(R.string.price_format), " " + dashangAmount));
    }

    /**
     * 广场上方轮播
     */
    private void loadBanner() {
        // Request body is the map serialized by Gson, with every value sent as a string.
        Map<String, String> map = new HashMap<>();
        map.put("xswz", "03");//固定
        map.put("page", "1");
        map.put("pageSize", "10");
        HttpActionImpl.getInstance().post_main_Action(context, URLAPI.home_ad, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...广场轮播:" + result);
                HomeCarouselBean homeCarouselBean = JsonUtil.getInstance().jsonObj(result, HomeCarouselBean.class);
                // When records are null or empty, nothing is cleared, so the banner keeps whatever
                // it last showed.
                if (homeCarouselBean.getRecords() != null && homeCarouselBean.getRecords().size() > 0) {
                    int countSize = 5;//只加载5条轮播广告
                    bannerUrlList.clear();
                    bannerData.clear();
                    bannerData.addAll(homeCarouselBean.getRecords());
                    int bannerDisplayCount = homeCarouselBean.getRecords().size();
                    // Caps the shown images at five: eight records give five URLs, three records
                    // give three.
                    if (homeCarouselBean.getRecords().size() >= countSize) {
                        bannerDisplayCount = countSize;
                    }
                    for (int i = 0; i < bannerDisplayCount; i++) {
                        bannerUrlList.add(homeCarouselBean.getRecords().get(i).getGgtp());
                    }
                    // The loader and images are set before start so the Banner has a way to draw
                    // the new URL list.
                    bnBanner.setImageLoader(new HostGlideImageLoader());
                    bnBanner.setImages(bannerUrlList);
                    bnBanner.start();

                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * 加载广场好友信息
     */
    private void loadFriends() {
        // A blank token sends the request without headers; otherwise do_post_token2 adds the token
        // under the x-auth-token header.
        if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {//未登录
            Map<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("pageSize", pageSize);
            HttpActionImpl.getInstance().post_main_Action(context, URLAPI.square_recommend, new Gson().toJson(map), false, new ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "...广场动态列表...result:" + result);
                    rvRecommend.stopRefresh(true);
                    rvRecommend.stopLoadMore();
                    SquareFriendsBean squareFriendsBean = JsonUtil.getInstance().jsonObj(result, SquareFriendsBean.class);
                    List<SquareFriendsBean.RecordsBean> mList = squareFriendsBean.getRecords();
                    // An empty or null page turns load-more off, while any non-empty page turns it
                    // back on, so a page of 10 followed by an empty page stops further load-more.
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                        rvRecommend.setLoadMore(false);
                    } else {
                        rvRecommend.setLoadMore(true);
                    }
                    // Page 1 replaces the list, which is what makes refresh and onShow start over;
                    // later pages append.
                    if (page == 1) {
                        squareFriendsData.clear();
                    }
                    squareFriendsData.addAll(mList);
                    squareFriendsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String strMsg) {
                    // Stepping page back means the next load-more asks for the same page again: a
                    // failed page 3 leaves page at 2, and the next load-more requests 3.
                    if (page > 1) {
                        page--;
                    }
                    rvRecommend.stopLoadMore();
                    rvRecommend.stopRefresh(false);
                }
            });
        } else {
            // The header map carries a key/value pair naming the header and its value rather than
            // mapping the header name directly.
            Map<String, String> headMap = new HashMap<>();
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());
            Map<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("pageSize", pageSize);
            HttpActionImpl.getInstance().do_post_token2(context, URLAPI.square_recommend, headMap, new Gson().toJson(map), false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "...广场动态列表...result:" + result);
                    rvRecommend.stopRefresh(true);
                    rvRecommend.stopLoadMore();
                    SquareFriendsBean squareFriendsBean = JsonUtil.getInstance().jsonObj(result, SquareFriendsBean.class);
                    // Same handling as the anonymous branch: empty pages turn load-more off, page
                    // 1 replaces the list.
                    List<SquareFriendsBean.RecordsBean> mList = squareFriendsBean.getRecords();
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                        rvRecommend.setLoadMore(false);
                    } else {
                        rvRecommend.setLoadMore(true);
                    }
                    if (page == 1) {
                        squareFriendsData.clear();
                    }
                    squareFriendsData.addAll(mList);
                    squareFriendsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLogin(String result) {
                    // onLogin and onFailure both end the refresh and load-more indicators and
                    // switch load-more off.
                    rvRecommend.stopLoadMore();
                    rvRecommend.stopRefresh(false);
                    rvRecommend.setLoadMore(false);
                }

                @Override
                public void onFailure(String strMsg) {
                    rvRecommend.stopLoadMore();
                    rvRecommend.stopRefresh(false);
                    rvRecommend.setLoadMore(false);
                }
            });
        }
    }

    private void initView() {
        // The header is inflated without a parent and handed to rvRecommend, so its views are
        // looked up on headerView, not on the fragment root.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_header, null);
        bnBanner = (Banner) headerView.findViewById(R.id.bn_banner);
        gvSquareType = (MGridView) headerView.findViewById(R.id.gv_square_type);
        rlCenterBanner = (RelativeLayout) headerView.findViewById(R.id.rl_center_banner);

        bnBanner.setBannerStyle(1);
        bnBanner.setDelayTime(1500);
        bnBanner.setIndicatorGravity(6);

        //八大类型
        squareTypeAdapter = new SquareTypeAdapter(context, squareTypeData);
        // The grid starts from the empty squareTypeData list and is filled later by
        // loadSquareType.
        gvSquareType.setAdapter(squareTypeAdapter);

        rvRecommend.setHeaderView(headerView);
        // A GridLayoutManager with one span lays the posts out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rvRecommend.setLayoutManager(layoutManager);
        // Load-more stays off until a page returns data; pull-to-refresh is on from the start.
        rvRecommend.setLoadMore(false);
        rvRecommend.setRefresh(true);
        //最新推荐
        squareFriendsAdapter = new SquareFriendsAdapter(context, squareFriendsData);
        rvRecommend.setAdapter(squareFriendsAdapter);
        // Built here so the popup and lp exist before any doDashang callback can call loadDashang.
        initDashang();
    }

    /**
     * 加载广场分类
     */
    private void loadSquareType() {
        HttpActionImpl.getInstance().get_Action_Public(context, URLAPI.square_type, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, "...八大类型:" + result);
                squareTypeData.clear();
                // The response is parsed as a bare JSON array of SquareTypeBean.
                List<SquareTypeBean> squareTypeDatas = new Gson().fromJson(result, new TypeToken<List<SquareTypeBean>>() {
                }.getType());
                // Images are assigned by position: the first eight entries get square_img_1
                // through square_img_8, and any entry past index 7 gets no image set here.
                for (int i = 0; i < squareTypeDatas.size(); i++) {//加入本地图片
                    switch (i) {
                        case 0:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_1);
                            break;
                        case 1:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_2);
                            break;
                        case 2:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_3);
                            break;
                        case 3:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_4);
                            break;
                        case 4:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_5);
                            break;
                        case 5:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_6);
                            break;
                        case 6:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_7);
                            break;
                        case 7:
                            squareTypeDatas.get(i).setImgRes(R.mipmap.square_img_8);
                            break;
                    }
                }
                squareTypeData.addAll(squareTypeDatas);
                squareTypeAdapter.notifyDataSetChanged();

                //加载发布类型
                squareReleaseTypeData.clear();
                // Builds the release list in the same order, copying each type's id and taking its
                // xswz value as the name.
                for (int i = 0; i < squareTypeDatas.size(); i++) {
                    squareReleaseTypeData.add(new SquareReleaseTypeBean());
                    squareReleaseTypeData.get(i).setId(squareTypeDatas.get(i).getId());
                    squareReleaseTypeData.get(i).setName(squareTypeDatas.get(i).getXswz());
                }
            }

            // A failed request leaves both type lists as they were.
            @Override
            public void onFailure(String strMsg) {

            }
        });
    }

    /**
     * 进行点赞或者取消点赞操作
     */
    private void postDianzan(int item, boolean isZan) {
        // The endpoint is chosen by isZan and the post id is appended as the dtbh query parameter;
        // the row index is captured so the reply updates that same row.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        // Every callback below dismisses the dialog opened here.
        dialogShow();
        HttpActionImpl.getInstance().get_Action_Headers(context, (isZan ? URLAPI.dianzan : URLAPI.dianzanCancel) + "?dtbh=" + squareFriendsData.get(item).getId(), headMap, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (isZan) {
                    displayMessage("点赞成功");
                    // On success the row is updated locally instead of reloading: sfdz becomes "1"
                    // and dzs goes from 4 to 5, and only that row rebinds.
                    squareFriendsData.get(item).setSfdz("1");
                    squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() + 1);
                    squareFriendsAdapter.notifyItemChanged(item);
                } else {
                    displayMessage("取消点赞成功");
                    squareFriendsData.get(item).setSfdz("0");
                    // The count is lowered only when above zero, so a row at 0 stays at 0.
                    if (squareFriendsData.get(item).getDzs() > 0) {
                        squareFriendsData.get(item).setDzs(squareFriendsData.get(item).getDzs() - 1);
                    }
                    squareFriendsAdapter.notifyItemChanged(item);
                }
            }

            @Override
            public void onLogin(String result) {
                // onLogin sends the user to LoginActivity.
                displayMessage("请先登录");
                startActivity(new Intent(context, LoginActivity.class));
                dialogDismiss();
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage("请求失败，请重试");
                dialogDismiss();
                LogUtils.e(TAG, "...isZan失败:" + strMsg);
            }
        });
    }

    /**
     * Runs after initView because every target here is created there.
     */
    private void initListener() {
        bnBanner.setOnBannerClickListener(bannerClickListener);
        squareTypeAdapter.setDoActionInterface(SquareTypeListener);
        squareFriendsAdapter.setDoActionInterface(squareFriendsAdapterListener);
        ivRelease.setOnClickListener(listener);
        rlCenterBanner.setOnClickListener(listener);
        rvRecommend.setLFRecyclerViewListener(rvRecommendListener);

    }

    OnBannerClickListener bannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            Intent intent = new Intent(context, BrowserActivity.class);

            // Subtracts one from the position, so position 1 opens bannerData index 0; the chosen
            // record travels to BrowserActivity as a Serializable extra.
            intent.putExtra("advertising", (Serializable) bannerData.get(position - 1));
            startActivity(intent);
        }
    };
    /**
     * Passes the whole release-type list as JSON along with the tapped index and that entry's id
     * and name; the index matches because both type lists are built in the same order.
     */
    SquareTypeAdapter.DoActionInterface SquareTypeListener = new SquareTypeAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(context, SquareTypeActivity.class);
            intent.putExtra("typeData", new Gson().toJson(squareReleaseTypeData));
            intent.putExtra("squarePosition", item);
            intent.putExtra("typeId", squareReleaseTypeData.get(item).getId());
            intent.putExtra("typeTitle", squareReleaseTypeData.get(item).getName());
            startActivity(intent);
        }
    };
    SquareFriendsAdapter.DoActionInterface squareFriendsAdapterListener = new SquareFriendsAdapter.DoActionInterface() {
        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(context, DynamicDetailActivity.class);
            // The type extra is fixed at 1 for posts opened from this list.
            intent.putExtra("dynamicId", squareFriendsData.get(item).getId());
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        @Override
        public void doDaianzan(int item) {
            // sfdz "1" calls postDianzan with false and "0" with true; any other value does
            // nothing.
            if (squareFriendsData.get(item).getSfdz().equals("1")) {//已点赞
                postDianzan(item, false);
            } else if (squareFriendsData.get(item).getSfdz().equals("0")) {//未点赞
                postDianzan(item, true);
            }
        }

        @Override
        public void doPinglun(int item) {
            // Opens FriendInfoActivity for the post's author, passing cyhid as the fcyhid extra.
            Intent intent = new Intent(context, FriendInfoActivity.class);
            intent.putExtra("fcyhid", squareFriendsData.get(item).getCyhid());
            startActivity(intent);
        }

        @Override
        public void doDashang(int item) {
            // Without a token the popup is never filled or shown; the user goes to LoginActivity
            // instead.
            if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                cyhId = squareFriendsData.get(item).getCyhid();
                dynamicId = squareFriendsData.get(item).getId();
                String headImg = squareFriendsData.get(item).getCytx();
                GlideImageLoader.getInstance().displayImageForDefault(context, headImg, iv_head, true, R.mipmap.img_zhanwei);
                // Post fields sfcz and hydj are handed to DecorationViewUtil to set iv_level.
                DecorationViewUtil.qiMembershipGrade(squareFriendsData.get(item).getSfcz(), squareFriendsData.get(item).getHydj(), null, iv_level);//会员等级显示
                loadDashang();
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        }

        @Override
        public void doViewPhoto(int item, int photoItem) {
            // An attachment whose fjlx is "02" is played through PictureSelector using its ystpdz
            // address.
            if ("02".equals(squareFriendsData.get(item).getFjxxList().get(photoItem).getFjlx())) {//视频
                PictureSelector.create(context)
                        .externalPictureVideo(squareFriendsData.get(item).getFjxxList().get(photoItem).getYstpdz());
            } else {//图片
                // Every attachment's ystpdz is collected, and photoItem still points into the full
                // list, so the slider opens at the tapped item.
                List<String> friendsImageData = new ArrayList<>();
                for (int i = 0; i < squareFriendsData.get(item).getFjxxList().size(); i++) {
                    friendsImageData.add(squareFriendsData.get(item).getFjxxList().get(i).getYstpdz());
                }
                slideImagePopupWindow = new SlideImagePopupWindow(context, context.getWindow(), friendsImageData, photoItem);
                slideImagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        }
    };
    /**
     * One listener serves both header and release views and dispatches on view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_release:
                    // Release needs the type list from loadSquareType; before that request
                    // succeeds a message is shown instead.
                    if (squareReleaseTypeData != null && squareReleaseTypeData.size() > 0) {
                        Intent intent = new Intent(context, SquareReleaseActivity.class);
                        intent.putExtra("typeData", new Gson().toJson(squareReleaseTypeData));
                        startActivity(intent);
                    } else {
                        displayMessage("暂时无法发布");
                    }
                    break;
                case R.id.rl_center_banner:
                    startActivity(new Intent(context, SameCityFriendActivity.class));
                    break;
            }
        }
    };
    /**
     * Refresh reloads types and the first page of posts; the banner is not requested again.
     */
    LFRecyclerView.LFRecyclerViewListener rvRecommendListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadSquareType();
            loadFriends();
        }

        @Override
        public void onLoadMore() {
            // page is raised before the request; loadFriends steps it back on failure in the
            // anonymous branch.
            page++;
            loadFriends();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts false and follows onHiddenChanged, so onResume can skip reloading while the fragment
     * is hidden.
     */
    private boolean ishidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ishidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so one setting of it triggers one reload,
        // and only while this fragment is visible.
        if (AppConfig.isSquareDynamicRefresh && !ishidden) {
            AppConfig.isSquareDynamicRefresh = false;
            onShow();
        }
    }

    /**
     * Glide loader for the Banner: shows index_top_banner while loading, default_image on error,
     * caches the decoded resource on disk and scales with centerInside.
     */
    public class HostGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.default_image);
            options.placeholder(R.mipmap.index_top_banner);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.centerInside();
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }
}
