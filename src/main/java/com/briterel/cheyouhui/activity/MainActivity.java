/*
 * Hosts the app's main screen, where a bottom radio group switches among five tab fragments that
 * are all added to one container and then only shown or hidden. When a login token exists, it
 * empties and reloads the cached city tree, fetches a chat token from the server and connects the
 * RongIM client with it. It also starts location updates that copy province, city and district
 * into the application object. Phone state and location permissions are asked for on the first
 * resume, and granting a location permission restarts location. Other screens steer it through
 * onNewIntent and two static listeners.
 */
package com.briterel.cheyouhui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.RongCloudTokenBean;
import com.briterel.cheyouhui.constant.ConstantForString;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.fragment.im.ImMessageFragment;
import com.briterel.cheyouhui.fragment.index.CommunicateFragment;
import com.briterel.cheyouhui.fragment.index.HomeFragment;
import com.briterel.cheyouhui.fragment.index.ImFragment;
import com.briterel.cheyouhui.fragment.index.MineFragment;
import com.briterel.cheyouhui.fragment.index.SquareFragment;
import com.briterel.cheyouhui.helper.LocationHelper;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.http.HttpActionImpl;
import com.briterel.cheyouhui.http.httpinterface.ResponseLoginListener;
import com.briterel.cheyouhui.util.CityTreePickerUtil;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;
import com.briterel.cheyouhui.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

    //布局-视图
    @BindView(R.id.fragmentView)
    RelativeLayout fragmentView;

    //底部按钮
    @BindView(R.id.rbtn_home)
    RadioButton rbtnHome;
    @BindView(R.id.rbtn_message)
    RadioButton rbtnMessage;
    @BindView(R.id.rbtn_communicate)
    RadioButton rbtnCommunicate;
    @BindView(R.id.rbtn_square)
    RadioButton rbtnSquare;
    @BindView(R.id.rbtn_mine)
    RadioButton rbtnMine;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.tv_message_show)
    TextView tvMessageShow;
    @BindView(R.id.tv_communicate_show)
    TextView tvCommunicateShow;


    //数据-局部
    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private CommunicateFragment communicateFragment;
    private SquareFragment squareFragment;
    private MineFragment mineFragment;
    private ImFragment imFragment;
    /**
     * Same order as fragments: position 0 home, 1 message, 2 communicate, 3 square, 4 mine;
     * currentIndex and beforeIndex index both arrays.
     */
    private RadioButton[] radioButtons;
    private int currentIndex = 0;//首页选择的index
    /**
     * Tab that was showing before the last setShowFragment call; setCheck hides its fragment.
     */
    private int beforeIndex = 0;
    /**
     * Read only by initView, which shows the message badge when this is positive.
     */
    private int messageCount = 0;//消息相关数量
    private String TAG = "mainActivity";
    private String rongCloudToken = "YOUR_RONG_CLOUD_TOKEN";

    //定位
    private LocationHelper locationHelper;
    private boolean isLocation = false;//是否定位

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCacheData();
        initView();
        initLoad();
        // initListener must run last because it uses locationHelper, created in initLoad, and
        // communicateFragment, created in initView.
        initListener();
    }

    /**
     * 初始加载
     */
    private void initLoad() {
        loadRongCloud();//融云
        initLocation();//定位
    }

    /**
     * Receives the chat user id once RongIM connects; other classes register it statically through
     * setRongCloudConn.
     */
    public interface RongCloudConn {
        void connSuc(String conn);
    }

    /**
     * 融云连接
     */
    private void loadRongCloud() {
        // Runs only while a login token is stored; the token goes out as the x-auth-token header,
        // given as a map with the header name under "key" and its value under "value".
        if (!SomeUtil.isStrNull(MyApplication.getInstance().getToken())) {
            Map<String, String> headMap = new HashMap<>();
            headMap.put("key", "x-auth-token");
            headMap.put("value", MyApplication.getInstance().getToken());

            // The progress dialog opened here is closed in each of the three callbacks.
            dialogShow();
            HttpActionImpl.getInstance().do_post_token(this, URLAPI.rong_cloud_token, headMap, null, false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "...获取融云token...");
                    dialogDismiss();
                    RongCloudTokenBean rongCloudTokenBean = JsonUtil.getInstance().jsonObj(result, RongCloudTokenBean.class);
                    // The chat token comes back as the bean's data; a response without it leaves
                    // RongIM unconnected.
                    if (rongCloudTokenBean.getData() != null) {
                        connect(rongCloudTokenBean.getData());
                    }
                }

                @Override
                public void onLogin(String result) {
                    // On the listener's onLogin path the login screen is opened.
                    dialogDismiss();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                }
            });

        }
    }

    /**
     * Connects RongIM with the server-issued token, but only when the current process name equals
     * the package name, so other processes of the app skip the connection.
     */
    private void connect(String token) {
        if (getPackageName().equals(MyApplication.getInstance().getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    LogUtils.e(TAG, "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    LogUtils.e(TAG, "--onSuccess:" + userid);

                    String userName = "";
                    String userHead = "";
                    // Name and head are taken from the stored user only when its getHync value is
                    // not blank; otherwise the name stays empty.
                    if (LoginHelper.getUserInfo() != null && !SomeUtil.isBlank(LoginHelper.getUserInfo().getHync())) {
                        userName = LoginHelper.getUserInfo().getHync();
                        userHead = getHeadUrl(LoginHelper.getUserInfo().getHytx());
                    }
                    // A blank head, including one that was only a query string, falls back to
                    // URLAPI.default_head_addr.
                    if (SomeUtil.isBlank(userHead)) {
                        userHead = URLAPI.default_head_addr;
                    }

                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, userName, Uri.parse(userHead)));
                    // Passes the connected user id to the listener registered through
                    // setRongCloudConn.
                    rongCloudCon.connSuc(userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.e(TAG, "--errorCode" + errorCode);
                }
            });
        }
    }

    /**
     * Returns the part of url before the first "?", dropping any query string; a blank url or one
     * without "?" comes back unchanged. Example: "pic/a.jpg?w=80" splits into ["pic/a.jpg",
     * "w=80"] and returns "pic/a.jpg"; "?w=80" returns "", which the caller then replaces with the
     * default head.
     */
    private String getHeadUrl(String url) {
        if (!SomeUtil.isBlank(url)) {
            if (url.contains("?")) {
                String[] markSplit = url.split("\\?");
                if (markSplit != null && markSplit.length > 0) {
                    return markSplit[0];
                }
            }
        }
        return url;
    }

    /**
     * Static, so a listener registered by any class stays set across MainActivity instances until
     * it is replaced.
     */
    private static RongCloudConn rongCloudCon;

    public static void setRongCloudConn(RongCloudConn rongCloudConn) {
        rongCloudCon = rongCloudConn;
    }

    /**
     * 界面初始加载
     */
    private void initView() {
        // The starting tab comes from the "currentIndex" extra (default 0) and must be 0 to 4, as
        // it indexes fragments and radioButtons.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);

        // One empty Bundle is shared as arguments by all five fragments.
        Bundle bundle = new Bundle();

        // messageCount is still 0 here, so the message badge starts invisible.
        if (messageCount <= 0) {
            tvMessageShow.setVisibility(View.INVISIBLE);
        } else {
            tvMessageShow.setVisibility(View.VISIBLE);
            tvMessageShow.setText(String.valueOf(messageCount));
        }
        tvCommunicateShow.setVisibility(View.GONE);

        //初始化Fragment并加入缓存
        homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);

        imFragment = new ImFragment();
        imFragment.setArguments(bundle);

        communicateFragment = new CommunicateFragment();
        communicateFragment.setArguments(bundle);

        squareFragment = new SquareFragment();
        squareFragment.setArguments(bundle);

        mineFragment = new MineFragment();
        mineFragment.setArguments(bundle);

        fragments = new Fragment[]{homeFragment, imFragment, communicateFragment, squareFragment, mineFragment};
        radioButtons = new RadioButton[]{rbtnHome, rbtnMessage, rbtnCommunicate, rbtnSquare, rbtnMine};
        // Each fragment is marked hidden and added to the same container in one transaction, so
        // all five stay attached and later switches only toggle visibility.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.hide(homeFragment);
        mTransaction.hide(imFragment);
        mTransaction.hide(communicateFragment);
        mTransaction.hide(squareFragment);
        mTransaction.hide(mineFragment);

        mTransaction.add(R.id.fragmentView, homeFragment);
        mTransaction.add(R.id.fragmentView, imFragment);
        mTransaction.add(R.id.fragmentView, communicateFragment);
        mTransaction.add(R.id.fragmentView, squareFragment);
        mTransaction.add(R.id.fragmentView, mineFragment);
        mTransaction.commitAllowingStateLoss();
        mTransaction.show(fragments[currentIndex]);
        // radioListener is attached only later, in initListener, so checking the button here does
        // not call setShowFragment.
        radioButtons[currentIndex].setChecked(true);
    }

    /**
     * 按当前位置切换底部按钮与Fragment
     */
    public void setCheck() {
        // Re-applies the current tab using the indexes left by the last setShowFragment: it hides
        // beforeIndex's fragment and shows currentIndex's. Checking the button then calls
        // setShowFragment with the same index, which only sets beforeIndex to currentIndex.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.hide(fragments[beforeIndex]);
        mTransaction.show(fragments[currentIndex]);
        mTransaction.commitAllowingStateLoss();
        radioButtons[currentIndex].setChecked(true);
    }

    /**
     * 切换 Fragment
     *
     * @param i 跳转位置
     */
    public void setShowFragment(int i) {
        // beforeIndex is updated even when tab i is already showing; in that case nothing else
        // happens.
        beforeIndex = currentIndex;
        if (currentIndex != i) {
            currentIndex = i;

            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.hide(fragments[beforeIndex]);

            mTransaction.show(fragments[currentIndex]);
            mTransaction.commitAllowingStateLoss();
            // setChecked fires radioListener, which calls back with the same i; currentIndex
            // already equals i, so the re-entry stops at the check above.
            radioButtons[currentIndex].setChecked(true);

            // Only on switching onto the message tab, the first child fragment of ImFragment, cast
            // to ImMessageFragment, gets onShow; staying on the tab does not repeat it.
            if (i == 1) {
                ImFragment myImFragment = (ImFragment) fragments[i];
                ImMessageFragment myImMessageFragment = (ImMessageFragment) myImFragment.getChildFragmentManager().getFragments().get(0);
                myImMessageFragment.onShow();
            }
        }
    }

    /**
     * 通用监听器，若无特殊，只需要在这里添加监听即可
     */
    private void initListener() {
        radioGroup.setOnCheckedChangeListener(radioListener);
        locationHelper.setCallBack(locationHelperListener);
        communicateFragment.setCommunicateNewFriends(communicateFragmentNewMessage);
    }

    RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button id to its tab position; any other id is ignored.
            switch (checkedId) {
                case R.id.rbtn_home://首页
                    setShowFragment(0);
                    break;
                case R.id.rbtn_message://消息
                    setShowFragment(1);
                    break;
                case R.id.rbtn_communicate://互通好车
                    setShowFragment(2);
                    break;
                case R.id.rbtn_square://论坛
                    setShowFragment(3);
                    break;
                case R.id.rbtn_mine://我
                    setShowFragment(4);
                    break;
                default:
                    break;
            }
        }
    };


    CommunicateFragment.CommunicateNewFriends communicateFragmentNewMessage = new CommunicateFragment.CommunicateNewFriends() {
        @Override
        public void newFriendsCount(int count) {
            // Badge example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the
            // badge.
            if (count > 0) {
                tvCommunicateShow.setVisibility(View.VISIBLE);
                if (count <= 99) {
                    tvCommunicateShow.setText("" + count);
                } else {
                    tvCommunicateShow.setText("99+");
                }
            } else {
                tvCommunicateShow.setVisibility(View.GONE);
            }
        }
    };

    LocationHelper.LocationCallBack locationHelperListener = new LocationHelper.LocationCallBack() {
        @Override
        public void callBack(String addr, String streetnumber, double lat, double lng, String province, String city, String district, String street) {
            // Only province, city and district are kept; address, street number, street and
            // coordinates are dropped.
            MyApplication.getInstance().setProvince(province);
            MyApplication.getInstance().setCity(city);
            MyApplication.getInstance().setArea(district);
        }
    };

    /**
     * Request code that onRequestPermissionsResult matches to pick out this request's results.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume of this activity only. If any one of the three permissions is
        // missing, all three are requested.
        if (!permissionRequested) {
            permissionRequested = true;
            checkPermission();
        }
    }

    /**
     * Instance field, so a recreated activity starts at false and asks again on its first resume.
     */
    private boolean permissionRequested = false;

    private void initLocation() {
        // Location starts in onCreate, before permissions are checked; onRequestPermissionsResult
        // starts it again once a location permission is granted.
        locationHelper = LocationHelper.getInstance();
        locationHelper.start();
    }

    private void checkPermission() {
        // Below Android 6.0 (API 23) permissions are granted at install time, so nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                        }, BAIDU_READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results arrive in the order requested: index 0 is phone state, 1 coarse location and 2
        // fine location. The length check skips an empty array, which is delivered when the
        // request is interrupted.
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // The location results (coarse or fine) decide whether location restarts.
                if (grantResults.length > 2 && (grantResults[1] == PackageManager.PERMISSION_GRANTED
                        || grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    locationHelper.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is handled in onKeyDown first, which may pass it on to
        // super.onKeyDown.
        super.onBackPressed();

    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 1500 ms to exit, and firstTime starts at 0, so the first
        // press always shows the toast. Example: a press at t=10000 shows the toast and stores
        // 10000; a press at t=11000 gives a gap of 1000, so the app exits; at t=12000 the gap of
        // 2000 would show the toast again and store 12000.
        boolean isExit = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();

                if (secondTime - firstTime > 1500) {
                    ToastUtil.showExitToast(this, "再按一次退出程序");
                    firstTime = secondTime;
                    // Returning true consumes the key, so onBackPressed does not run on this
                    // press.
                    isExit = true;
                } else {
                    // AppExit runs first, and super.onKeyDown then passes the key on toward
                    // onBackPressed.
                    MyApplication.getInstance().AppExit();
                    isExit = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                // Every other key gets the default handling.
                isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat connection is dropped and its user logged out whenever this activity is
        // destroyed.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The type extra selects the action: 1 opens the message tab and asks the registered
        // refresh listener to refresh position 1, 2 fetches the chat token and reconnects, and 3
        // only opens the message tab. A missing extra gives -1 and does nothing. The intent is not
        // stored with setIntent, so initView's currentIndex extra is not read again.
        int intentType = intent.getIntExtra("type", -1);
        LogUtils.e("kkk", "...intent:" + intentType);
        if (intentType == 1) {
            setShowFragment(1);
            if (imNoticeFragmentRefeshs != null) {
                imNoticeFragmentRefeshs.onRefresh(1);
            }
        } else if (intentType == 2) {
            loadRongCloud();
        } else if (intentType == 3) {
            setShowFragment(1);//跳转IM动态页面
        }
    }

    /**
     * Static like rongCloudCon; set by other classes and called only from onNewIntent with type 1.
     */
    private static ImNoticeFragmentRefesh imNoticeFragmentRefeshs;

    public static void setImNoticeFragmentRefesh(ImNoticeFragmentRefesh imNoticeFragmentRefesh) {
        imNoticeFragmentRefeshs = imNoticeFragmentRefesh;
    }

    public interface ImNoticeFragmentRefesh {
        void onRefresh(int position);
    }

    private void initCacheData() {
        // Only for a logged-in user, the cached city tree JSON is set to empty, and commit()
        // writes it synchronously before getCityTreeList runs.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            preferences.edit().putString(ConstantForString.CITYTREEJSON, "").commit();
            CityTreePickerUtil.getInstance().getCityTreeList(false, MainActivity.this);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(MainActivity.this, 16, null);
    }
}
