/*
 * Runs the app's home screen. When the activity is created it binds the views, asks for banner
 * ads, recommended clubs and the location, and wires the click and callback listeners; each resume
 * reloads a page of recommended members. Each network reply is parsed into a bean list held in a
 * field, and those lists back the banner, the horizontal club grid and the member grid. A
 * group-chat ticker gets text two ways: a history fetch once MainActivity reports a RongCloud
 * connection, and live messages passed from ImMessageFragment through a Handler, both ending in
 * initFlipperView. Taps open city choice, search, group chat, club or member detail, or the login
 * screen when the token or group id is blank.
 */
package com.briterel.cheyouhui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alley.flipper.AlleyFlipperView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.club.ClubRecommendActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.home.HomeCityActivity;
import com.briterel.cheyouhui.activity.home.HomeSearchActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.adapter.HomeFlipperAdapter;
import com.briterel.cheyouhui.adapter.HomeVipAdapter;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;
import com.briterel.cheyouhui.bean.HomeClubBean;
import com.briterel.cheyouhui.bean.HomeVipBean;
import com.briterel.cheyouhui.bean.TotalClubListBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.fragment.im.ImMessageFragment;
import com.briterel.cheyouhui.helper.AppInfoHelper;
import com.briterel.cheyouhui.helper.LocationHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.http.httpinterface.ResponseSimpleListener;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;
import com.briterel.cheyouhui.view.HomeHorizontalGridViewAdapter;
import com.briterel.cheyouhui.view.ImagePopupWindow;
import com.briterel.cheyouhui.view.MGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the flipper adapter's click callback so that a tap on any ticker line can open the
 * member group chat.
 */
public class HomeFragment extends BaseFragment implements HomeFlipperAdapter.QiHotTextClickListener {

    @BindView(R.id.ll_home_location)
    LinearLayout llHomeLocation;
    @BindView(R.id.iv_home_title)
    ImageView ivHomeTitle;
    @BindView(R.id.tv_home_city)
    TextView tvHomeCity;
    @BindView(R.id.iv_home_search)
    ImageView ivHomeSearch;
    @BindView(R.id.bn_banner)
    Banner bnBanner;
    @BindView(R.id.tv_club_more)
    TextView tvClubMore;
    @BindView(R.id.gv_club_img)
    GridView gvClubImg;
    @BindView(R.id.hsl)
    HorizontalScrollView hsl;
    @BindView(R.id.iv_vip_refresh)
    ImageView ivVipRefresh;
    @BindView(R.id.gv_vip)
    MGridView gvVip;
    @BindView(R.id.iv_home_info)
    ImageView ivHomeInfo;
    @BindView(R.id.flipperview)
    AlleyFlipperView mFlipperView;
    @BindView(R.id.rl_chat_laba)
    RelativeLayout rlChatLaba;
    @BindView(R.id.tv_hot_content2)
    TextView tv_hot_content2;
    @BindView(R.id.home_root)
    RelativeLayout home_root;


    /**
     * Set in onAttach to the host Activity and used as the Context for every request, adapter and
     * Intent in this class.
     */
    private Activity context;
    /**
     * Holds at most five image URLs, taken from the first carousel records, while bannerData keeps
     * every record so a click position can find its full record.
     */
    private List<String> bannerUrlList = new ArrayList<>();
    private List<HomeCarouselBean.Records> bannerData = new ArrayList<>();
    private List<HomeVipBean.RecordsBean> homeVipData = new ArrayList<>();
    private List<HomeClubBean.RecordsBean> homeClubData = new ArrayList<>();
    private HomeVipAdapter homeVipAdapter;
    private String TAG = "homeFragment";
    private LocationHelper locationHelper;
    private ImagePopupWindow imagePopupWindow;

    private boolean isLocation = false;

    /**
     * Each text message for the current group id is put at the front of this list; the ticker
     * shows only the first four entries, and a history load replaces the whole list.
     */
    private List<String> newsList = new ArrayList<>();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * fragment. Code 1105 is the one sent by loadNewMessage, and its obj is cast back to a
     * RongCloud Message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1105) {
                Message message = (Message) msg.obj;
                loadQzMessage(message);
            }
        }
    };
    /**
     * Page requested by loadVip, twelve members per page. The refresh button increments it before
     * loading, and loadVip wraps it back once the last page is reached.
     */
    private int vipPage = 1;
    private int vipPageSize = 12;

    /**
     * Backing list shared with the current HomeFlipperAdapter; initFlipperView refills it before
     * building a new adapter.
     */
    private List<String> flipperData = new ArrayList<>();

    private HomeFlipperAdapter homeFlipperAdapter;
    /**
     * Replaced by loadClubRecommend with an adapter that receives the computed item size; the
     * instance from initView is built with null layout params.
     */
    private HomeHorizontalGridViewAdapter clubHorizontalAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: initView creates homeVipAdapter and initLoad creates locationHelper, and
     * initListener uses both, so running initListener first would throw a NullPointerException.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initLoad();
        initListener();
    }

    /**
     * Starts the banner, club and message setup and the location lookup together; each reply
     * updates only its own view, in whatever order the replies arrive.
     */
    private void initLoad() {
        loadCarousel();
        loadClubRecommend();
        loadFlip();
        loadNewMessage();
        initLocation();
    }

    /**
     * Posts an empty JSON object with the token sent as a key/value header pair, and on success
     * caches the club list as JSON in MyApplication. A missing or empty data list leaves the
     * earlier cached value in place, and the onLogin branch only closes the dialog and logs.
     */
    private void loadTotalClub() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("key", "x-auth-token");
        headMap.put("value", MyApplication.getInstance().getToken());
        Map<String, Object> map = new HashMap<>();
        HttpActionImpl.getInstance().do_post_token(context, URLAPI.mine_club_total, headMap, new Gson().toJson(map), false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...所有俱乐部列表:" + result);
                TotalClubListBean totalClubListBean = JsonUtil.getInstance().jsonObj(result, TotalClubListBean.class);
                if (totalClubListBean.getData() != null && totalClubListBean.getData().size() > 0) {
                    MyApplication.getInstance().setGroupInfo(new Gson().toJson(totalClubListBean.getData()));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...俱乐部登录:" + result);
            }

            @Override
            public void onFailure(String strMsg) {
                LogUtils.e(TAG, "...俱乐部失败:" + strMsg);
                dialogDismiss();
            }
        });
    }

    private Vibrator mVibrator;
    private boolean isMessageClear = true;

    /**
     * Registers a listener with ImMessageFragment. Each incoming RongCloud message is wrapped in
     * an android.os.Message with what 1105 and posted to handler, so loadQzMessage runs on the
     * handler's thread instead of inside the IM callback.
     */
    private void loadNewMessage() {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ImMessageFragment.setRongCloudMessage(new ImMessageFragment.RongCloudMessage() {
            @Override
            public void onMessage(Message message, int i) {
                LogUtils.e("homefragmen", "...message:" + message.getTargetId());
                // Fully qualified because the short name Message already refers to the RongCloud
                // type imported above.
                android.os.Message message1 = new android.os.Message();
                message1.what = 1105;
                message1.obj = message;
                handler.sendMessage(message1);
            }
        });
    }

    /**
     * The newest text message is inserted at index 0, so the flipper shows up to the four most
     * recent. Non-text messages and messages for other group ids are ignored. isBlank is read
     * negated, as with the token elsewhere, to require that a group id is set.
     */
    private void loadQzMessage(Message message) {
        if (!SomeUtil.isBlank(MyApplication.getInstance().getVipQzId())) {//此处判断当前群ID
            if (MyApplication.getInstance().getVipQzId().equals(message.getTargetId())) {
                List<String> messageList = new ArrayList<>();
                if (message.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    newsList.add(0, textMessage.getContent());
                    LogUtils.e("kkk", "...会员聊天室历史消息.文本消息:" + newsList.size());
                    messageList.clear();
                    // Worked example: with six stored messages the count stays 4, so indices 0 to
                    // 3, the newest four, are shown; with two stored, both are shown.
                    int messageCount = 4;
                    if (newsList.size() <= 4) {
                        messageCount = newsList.size();
                    }
                    for (int i = 0; i < messageCount; i++) {
                        messageList.add(newsList.get(i));
                    }
                    initFlipperView(messageList);
                }
            }
        }
    }

    /**
     * Asks RongIM for the five latest messages of the group conversation, looks only at the first
     * four and keeps the text ones, so the ticker may show fewer than four lines. A non-empty
     * result replaces newsList, so later live messages are put in front of these; an empty result
     * or an error leaves the ticker as it was.
     */
    private void loadQzHistoryMessage() {
        if (!SomeUtil.isBlank(MyApplication.getInstance().getVipQzId())) {
            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, MyApplication.getInstance().getVipQzId(), 5, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    LogUtils.e("kkk", "...最新消息:" + (messages == null ? 0 : messages.size()));
                    List<String> messageList = new ArrayList<>();
                    if (messages != null && messages.size() > 0) {
                        messageList.clear();
                        int messageCount = 4;
                        if (messages.size() <= 4) {
                            messageCount = messages.size();
                        }
                        for (int i = 0; i < messageCount; i++) {
                            if (messages.get(i).getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) messages.get(i).getContent();
                                messageList.add(textMessage.getContent());
                            }
                        }
                        LogUtils.e("kkk", "...会员聊天室历史消息.文本消息000:" + messageList.size());
                        newsList.clear();
                        newsList.addAll(messageList);
                        initFlipperView(messageList);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("kkk", "...最新消息获取失败：" + errorCode);
                }
            });
        }
    }

    /**
     * The isLocation flag makes start run only once per fragment instance. The result arrives
     * through locationHelperListener, which initListener attaches afterwards.
     */
    private void initLocation() {
        locationHelper = LocationHelper.getInstance();
        if (!isLocation) {
            isLocation = true;
            locationHelper.start();
        }
    }

    private void loadFlip() {
    }

    private void loadVip() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", vipPage);
        map.put("pageSize", vipPageSize);
        LogUtils.e(TAG, "...首页url3:" + URLAPI.home_vip_recommend + "\n map:" + new Gson().toJson(map));
        HttpActionImpl.getInstance().post_main_Action(context, URLAPI.home_vip_recommend, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                HomeVipBean homeVipBean = JsonUtil.getInstance().jsonObj(result, HomeVipBean.class);
                // Worked example with three total pages: loads run for pages 1, 2 and 3; at page 3
                // the test totalPage <= vipPage sets vipPage to 0, so the next refresh tap
                // increments it to 1 and paging starts over.
                if (homeVipBean.getPage().getTotalPage() <= vipPage) {
                    vipPage = 0;
                }
                // The list is cleared before the new records are added, so the grid shows only the
                // current page, never an accumulation of pages.
                homeVipData.clear();
                if (homeVipBean.getRecords() != null && homeVipBean.getRecords().size() > 0) {
                    homeVipData.addAll(homeVipBean.getRecords());
                } else {
                    // An empty page also restarts paging by setting vipPage to 1, and the grid
                    // stays empty until the next load.
                    vipPage = 1;
                }
                homeVipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * Requests the first ten recommended clubs and lays them out as a single row inside the
     * HorizontalScrollView, by giving the grid an explicit width and one column per club. A reply
     * with no records keeps the grid as it was.
     */
    private void loadClubRecommend() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pageSize", "10");
        LogUtils.e(TAG, "...首页url2:" + URLAPI.home_club_recommend + "\n map:" + new Gson().toJson(map));
        HttpActionImpl.getInstance().post_main_Action(context, URLAPI.home_club_recommend, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...俱乐部:" + result);
                HomeClubBean homeClubBean = JsonUtil.getInstance().jsonObj(result, HomeClubBean.class);
                homeClubData.clear();
                if (homeClubBean.getRecords() != null && homeClubBean.getRecords().size() > 0) {
                    homeClubData.addAll(homeClubBean.getRecords());

                    // Worked example: with a phone width of 1080 and 25 converting to 75,
                    // screenwidth is 1005; an item is 1005*2/3 = 670 wide and 670*12/19 = 423 high
                    // after integer division, and if 10 converts to 30, the gap between items is
                    // 30.
                    int screenwidth = AppInfoHelper.getPhoneWidth(context) - SomeUtil.convertToPx(context, 25);
                    int maritem = SomeUtil.convertToPx(context, 10);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            screenwidth * 2 / 3, screenwidth * 2 / 3 * 12 / 19);

                    // Total width is one item width per club plus one gap between each pair;
                    // continuing the example, four clubs give 670*4 + 3*30 = 2770, and with a
                    // single club the gap term is zero.
                    int gridviewWidth = layoutParams.width * homeClubData.size() + (homeClubData.size() - 1) * (maritem);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gvClubImg.setLayoutParams(params);
                    gvClubImg.setNumColumns(homeClubData.size());
                    // The new adapter carries the computed item size and replaces the one built in
                    // initView; the click listener has to be attached to this new instance.
                    clubHorizontalAdapter = new HomeHorizontalGridViewAdapter(context, homeClubData, layoutParams);
                    gvClubImg.setAdapter(clubHorizontalAdapter);
                    clubHorizontalAdapter.setActionInterface(clubHorizontalListener);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    /**
     * Posts the ad query with fixed filter values and passes the record images to the Banner; a
     * reply with no records leaves the previous banner unchanged.
     */
    private void loadCarousel() {
        Map<String, String> map = new HashMap<>();
        map.put("xswz", "02");
        map.put("page", "1");
        map.put("pageSize", "10");
        HttpActionImpl.getInstance().post_main_Action(context, URLAPI.home_ad, new Gson().toJson(map), false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                LogUtils.e(TAG, "...轮播:" + result);
                HomeCarouselBean homeCarouselBean = JsonUtil.getInstance().jsonObj(result, HomeCarouselBean.class);
                if (homeCarouselBean.getRecords() != null && homeCarouselBean.getRecords().size() > 0) {
                    bannerUrlList.clear();
                    bannerData.clear();
                    bannerData.addAll(homeCarouselBean.getRecords());
                    int bannerDisplayCount = homeCarouselBean.getRecords().size();
                    // Only the first five records are shown as images: eight records give five
                    // URLs and three records give three, while bannerData keeps all of them.
                    if (homeCarouselBean.getRecords().size() >= 5) {
                        bannerDisplayCount = 5;
                    }
                    for (int i = 0; i < bannerDisplayCount; i++) {
                        bannerUrlList.add(homeCarouselBean.getRecords().get(i).getGgtp());
                    }
                    // The loader and the image list are set before start, so the banner begins
                    // with this reply's URLs.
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
     * Glide loader the banner uses for each URL: it shows index_top_banner while loading and
     * default_image on error, caches the decoded resource on disk, and fits the image inside the
     * view without cropping.
     */
    public class HostGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.default_image);
            requestOptions.placeholder(R.mipmap.index_top_banner);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            requestOptions.centerInside();
            Glide.with(context).load(path).apply(requestOptions).into(imageView);
        }
    }

    /**
     * Rebuilds the ticker each call: it refills the shared flipperData list, detaches any previous
     * adapter, and sets a new adapter with this fragment as the click listener. A null or empty
     * list gives an empty adapter. The interval is set to 3000 ms but flipping is left stopped by
     * this method, and the bottom in and out animations are applied last.
     */
    private void initFlipperView(List<String> list) {
        flipperData.clear();
        if (list != null && list.size() > 0) {
            flipperData.addAll(list);
        }
        if (homeFlipperAdapter != null) {
            mFlipperView.clearAdapter();
        }
        homeFlipperAdapter = new HomeFlipperAdapter(context, flipperData, this);
        mFlipperView.setAdapter(homeFlipperAdapter);
        mFlipperView.setFlipInterval(3000);
        mFlipperView.stopFlipping();
        mFlipperView.setInAnimation(context, R.anim.home_flip_bottom_in);
        mFlipperView.setOutAnimation(context, R.anim.home_flip_bottom_out);
    }


    /**
     * Both grids get adapters over the still-empty field lists here, so later loads only refill
     * the lists or, for clubs, swap the adapter; the hot-text view is also made scrollable.
     */
    private void initView() {
        bnBanner.setBannerStyle(1);
        bnBanner.setDelayTime(1500);
        bnBanner.setIndicatorGravity(6);

        homeVipAdapter = new HomeVipAdapter(context, homeVipData);
        gvVip.setAdapter(homeVipAdapter);

        clubHorizontalAdapter = new HomeHorizontalGridViewAdapter(context, homeClubData, null);
        gvClubImg.setAdapter(clubHorizontalAdapter);

        tv_hot_content2.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * One click handler shared by six views, chosen by view id. The city row uses request code 0,
     * which onActivityResult handles. The refresh icon shows the dialog and advances vipPage
     * before loading, and loadVip closes the dialog on either outcome. Both chat entries open the
     * group chat only when the token and group id are both non-blank; otherwise they go to login.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_home_location:
                    LogUtils.e(TAG, "...定位");
                    Intent intent = new Intent(context, HomeCityActivity.class);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.iv_home_search:
                    LogUtils.e(TAG, "...搜索");
                    startActivity(new Intent(context, HomeSearchActivity.class));
                    break;
                case R.id.iv_vip_refresh:
                    LogUtils.e(TAG, "...会员推荐换一批");
                    dialogShow();
                    vipPage += 1;
                    loadVip();
                    break;
                case R.id.tv_club_more:
                    LogUtils.e(TAG, "...俱乐部推荐更多");
                    startActivity(new Intent(context, ClubRecommendActivity.class));
                    break;
                case R.id.iv_home_info:
                    if (!SomeUtil.isBlank(MyApplication.getInstance().getToken()) && !SomeUtil.isBlank(MyApplication.getInstance().getVipQzId())) {
                        RongIM.getInstance().startGroupChat(context, MyApplication.getInstance().getVipQzId(), "世界之窗");
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case R.id.rl_chat_laba:
                    if (!SomeUtil.isBlank(MyApplication.getInstance().getToken()) && !SomeUtil.isBlank(MyApplication.getInstance().getVipQzId())) {
                        RongIM.getInstance().startGroupChat(context, MyApplication.getInstance().getVipQzId(), "世界之窗");
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;

            }
        }
    };

    /**
     * Sends a GET with the member id as the cyhid query parameter plus the token header. On
     * success the member at position is removed from the grid; position is the index at tap time,
     * so the list must not change in between. onLogin opens the login screen and onFailure shows
     * the server message.
     */
    private void toGuanZhu(String fcyhid, final int position) {
        dialogShow();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("key", "x-auth-token");
        mapheader.put("value", MyApplication.getInstance().getToken());

        HttpActionImpl.getInstance().get_Action_Headers(context, URLAPI.hygz + "?cyhid=" + fcyhid, mapheader, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("关注成功");
                homeVipData.remove(position);
                homeVipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                ToastUtil.showShortToast(context, strMsg);
            }
        });
    }

    /**
     * Both callbacks index homeVipData by adapter position: the follow action passes that member's
     * id and position to toGuanZhu, and an item tap opens FriendInfoActivity with the id as
     * fcyhid.
     */
    HomeVipAdapter.DoActionInterface homeVipAdapterListener = new HomeVipAdapter.DoActionInterface() {
        @Override
        public void doChooseAction(int position) {
            //关注
            toGuanZhu(homeVipData.get(position).getCyhid(), position);
        }

        @Override
        public void doItemAction(int item) {
            Intent intent = new Intent(context, FriendInfoActivity.class);
            intent.putExtra("fcyhid", homeVipData.get(item).getCyhid());
            startActivity(intent);
        }
    };

    OnBannerClickListener bannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            Intent intent = new Intent(context, BrowserActivity.class);
            // The position is reduced by one before indexing bannerData, so position 1 opens the
            // first record, which is passed as a Serializable extra under advertising.
            intent.putExtra("advertising", (Serializable) bannerData.get(position - 1));
            startActivity(intent);
        }
    };

    /**
     * Opening club detail needs a non-blank token; without one the user is sent to login instead.
     */
    HomeHorizontalGridViewAdapter.ActionInterface clubHorizontalListener = new HomeHorizontalGridViewAdapter.ActionInterface() {
        @Override
        public void doChose(String jlbId) {
            LogUtils.e(TAG, "...俱乐部:" + jlbId);
            if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
                Intent intent = new Intent(context, ClubDetailActivity.class);
                intent.putExtra("clubId", jlbId);
                startActivity(intent);
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        }
    };


    /**
     * Only a result with a non-empty city updates the stored province, city and district and the
     * header label; an empty city leaves all of them unchanged.
     */
    LocationHelper.LocationCallBack locationHelperListener = new LocationHelper.LocationCallBack() {
        @Override
        public void callBack(String addr, String streetnumber, double lat, double lng, String province, String city, String district, String street) {
            if (!TextUtils.isEmpty(city)) {
                MyApplication.getInstance().setProvince(province);
                MyApplication.getInstance().setCity(city);
                MyApplication.getInstance().setArea(district);
                tvHomeCity.setText(city);
            }
        }
    };

    /**
     * Wires the views and callbacks, and also registers with MainActivity so that once RongCloud
     * connects with a non-blank user id, the group history is loaded into the ticker.
     */
    private void initListener() {
        llHomeLocation.setOnClickListener(listener);
        ivHomeSearch.setOnClickListener(listener);
        tvClubMore.setOnClickListener(listener);
        ivVipRefresh.setOnClickListener(listener);
        bnBanner.setOnBannerClickListener(bannerClickListener);

        homeVipAdapter.setDoActionInterface(homeVipAdapterListener);

        ivHomeInfo.setOnClickListener(listener);

        locationHelper.setCallBack(locationHelperListener);

        rlChatLaba.setOnClickListener(listener);

        MainActivity.setRongCloudConn(new MainActivity.RongCloudConn() {
            @Override
            public void connSuc(String userid) {
                if (!SomeUtil.isBlank(userid)) {
                    loadQzHistoryMessage();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every return to the screen: it reloads the current member page, matches ticker
     * visibility to the login state and, when AppConfig.isClubAndMeRefresh is set, clears the flag
     * first and then refreshes the cached club list once.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadVip();
        unLoginClearMessage();
        if (AppConfig.isClubAndMeRefresh) {//俱乐部信息刷新
            AppConfig.isClubAndMeRefresh = false;
            loadTotalClub();
        }
    }

    /**
     * isMessageClear starts true. With a blank token the ticker is hidden and the flag drops to
     * false; a later resume with a token shows the ticker again and restores the flag. Repeated
     * logged-out resumes keep it hidden.
     */
    private void unLoginClearMessage() {
        //如果退出登录清楚消息
        if (SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
            LogUtils.e("kkk", "...清理历史数据:" + isMessageClear);
            if (isMessageClear) {
                mFlipperView.setVisibility(View.INVISIBLE);
            }
            isMessageClear = false;
        } else {
            mFlipperView.setVisibility(View.VISIBLE);
            isMessageClear = true;
        }
    }

    /**
     * Any non-negative position opens the group chat when a group id is set; unlike the click
     * handler, this path checks no token.
     */
    @Override
    public void hotTextClickListener(int position) {
        if (position >= 0){
            if (!SomeUtil.isBlank(MyApplication.getInstance().getVipQzId())) {
                RongIM.getInstance().startGroupChat(context, MyApplication.getInstance().getVipQzId(), "世界之窗");
            }
        }
    }

    /**
     * Handles the city picker started with request code 0. A non-empty city replaces the header
     * label and the stored city and clears province and area, because only a city comes back. If
     * the picker returns no Intent, data is null, the call throws, and the catch leaves everything
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                try {
                    String newCity = data.getStringExtra("city");
                    if (!TextUtils.isEmpty(newCity)) {
                        //首页地址
                        tvHomeCity.setText(newCity);
                        //全局地址
                        MyApplication.getInstance().setProvince("");
                        MyApplication.getInstance().setCity(newCity);
                        MyApplication.getInstance().setArea("");
                    }
                } catch (Exception e) {

                }
                break;
        }
    }
}
