/*
 * Sets up the app when its process starts and holds state for the whole app. onCreate stores the
 * singleton first, initialises the network, push, share and map libraries, and starts the IM
 * library only in the main process. Activities join and leave a shared list through addActivity
 * and finishActivity, which AppExit and finishActivity(Class) use to close screens. The getters
 * and setters use one of three places: the login preference file, LoginHelper, or plain fields
 * that are lost when the process dies.
 */
package com.briterel.cheyouhui.base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.briterel.cheyouhui.constant.PreferenceConstants;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.helper.PreferenceHelper;
import com.briterel.cheyouhui.rongcloud.CustomMessage;
import com.briterel.cheyouhui.rongcloud.CustomRedPacketProvider;
import com.briterel.cheyouhui.rongcloud.RedPackagePlugin;
import com.briterel.cheyouhui.rongcloud.SetGroupInfo;
import com.briterel.cheyouhui.util.JsonUtil;
import com.briterel.cheyouhui.util.SomeUtil;
import com.lzy.okgo.OkGo;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化、Activity 管理、登录状态。
 * 冷启动要用的登录数据和消息通知开关存在 PreferenceConstants.FILE_NAME_LOGIN 中，token 由 LoginHelper 保存；
 * 地区、城市列表、群信息、会员状态等只在内存中，每次登录/启动时重新设置。
 */
public class MyApplication extends Application {
    /**
     * Stored as an int through readInt and write, while the other login keys are strings or
     * booleans; 0 is returned when nothing is stored.
     */
    private static final String LOGIN_WAY = "login_way";//登录方式 0 未登录 1 手机号密码 2 第三方
    /**
     * The stored key is "amount"; changing that string would make saved phone numbers unreadable.
     */
    private static final String LOGIN_PHONE = "amount";//登录手机号
    private static final String PASS_WORD = "pass_word";//登录密码
    private static final String OPEN_ID = "open_id";//第三方id
    private static final String THIRD_WAY = "third_way";//第三方类型 1 QQ 2 微信
    private static final String IS_DEFAULT_LOGIN = "is_default_login";//是否已登录并获取用户信息
    private static final String DYNAMIC_SET = "dynamic_set";//动态通知
    private static final String SYSTEM_SET = "system_set";//系统通知
    private static final String CHAT_SET = "chat_set";//聊天通知

    /**
     * Set at the start of onCreate, so getInstance returns null only before the application object
     * is created.
     */
    private static MyApplication instance;
    /**
     * A plain ArrayList kept in the order activities were added. An activity added twice is listed
     * twice, and remove drops only its first entry.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    /**
     * These fields live only in memory, so after the process restarts they are false or null until
     * set again.
     */
    private boolean isMembers;
    private String vipTime;
    private String vipQzId;
    private String province;
    private String city;
    private String area;
    private String cityList;
    private String groupInfo;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any library is initialised, so code reached during initialisation can
        // already call getInstance.
        instance = this;
        JsonUtil.getInstance();
        LoginHelper.init();
        OkGo.getInstance().init(this);
        JPushInterface.init(this);
        JShareInterface.init(this);
        SDKInitializer.initialize(this);
        // Application.onCreate runs in every process of the app, and only the process named after
        // the package sets up the IM library. If the process name can't be found,
        // getCurProcessName returns null, the comparison fails and IM setup is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            //融云：初始化；注册红包消息、红包消息的显示模板、会话的红包插件、群组信息；发出的消息带上当前用户信息
            RongIM.init(this);
            RongIM.registerMessageType(CustomMessage.class);
            RongIM.registerMessageTemplate(new CustomRedPacketProvider(this));
            RongIM.getInstance().setMessageAttachedUserInfo(true);
            RongExtensionManager.getInstance().registerExtensionModule(new IExtensionModule() {
                @Override
                public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
                    List<IPluginModule> plugins = new ArrayList<>();
                    plugins.add(new RedPackagePlugin());
                    return plugins;
                }
            });
            SetGroupInfo.getInstanse();
        }
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Finds this process by matching its pid in the running-process list. Returns null when
        // the list is null or has no match.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈（BaseActivity.onDestroy 调用，此时 Activity 已结束）
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the removal inside the loop doesn't throw
        // ConcurrentModificationException. The class must match exactly, so
        // finishActivity(LoginActivity.class) closes every LoginActivity but no subclass of it.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 退出应用：结束所有 Activity（遍历副本，每个 onDestroy 会再调用 finishActivity）
     */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Cleared at once because finish() only schedules onDestroy; the later
        // finishActivity(activity) calls then find nothing to remove.
        activityStack.clear();
    }

    private String read(String key) {
        return PreferenceHelper.readString(this, PreferenceConstants.FILE_NAME_LOGIN, key, "");
    }

    private void write(String key, String value) {
        PreferenceHelper.write(this, PreferenceConstants.FILE_NAME_LOGIN, key, value);
    }

    /**
     * The default differs by key. The login flag reads false when unset, while the three
     * notification switches read true, so notifications stay on until the user turns them off.
     */
    private boolean readSwitch(String key, boolean def) {
        return PreferenceHelper.readBoolean(this, PreferenceConstants.FILE_NAME_LOGIN, key, def);
    }

    private void writeSwitch(String key, boolean value) {
        PreferenceHelper.write(this, PreferenceConstants.FILE_NAME_LOGIN, key, value);
    }

    public String getToken() {
        return LoginHelper.getToken();
    }

    public void setToken(String token) {
        LoginHelper.setToken(token);
    }

    public int getLoginWay() {
        return PreferenceHelper.readInt(this, PreferenceConstants.FILE_NAME_LOGIN, LOGIN_WAY, 0);
    }

    public void setLoginWay(int loginWay) {
        PreferenceHelper.write(this, PreferenceConstants.FILE_NAME_LOGIN, LOGIN_WAY, loginWay);
    }

    public String getLoginPhone() {
        return read(LOGIN_PHONE);
    }

    public void setLoginPhone(String phone) {
        write(LOGIN_PHONE, phone);
    }

    public String getPassWord() {
        return read(PASS_WORD);
    }

    public void setPassWord(String passWord) {
        write(PASS_WORD, passWord);
    }

    public String getOpenId() {
        return read(OPEN_ID);
    }

    public void setOpenId(String openId) {
        write(OPEN_ID, openId);
    }

    public String getThirdWay() {
        return read(THIRD_WAY);
    }

    public void setThirdWay(String thirdWay) {
        write(THIRD_WAY, thirdWay);
    }

    public boolean getIsDefaultLogin() {
        return readSwitch(IS_DEFAULT_LOGIN, false);
    }

    public void setIsDefaultLogin(boolean isDefaultLogin) {
        writeSwitch(IS_DEFAULT_LOGIN, isDefaultLogin);
    }

    public boolean getDynamicSet() {
        return readSwitch(DYNAMIC_SET, true);
    }

    public void setDynamicSet(boolean dynamicSet) {
        writeSwitch(DYNAMIC_SET, dynamicSet);
    }

    public boolean getSystemSet() {
        return readSwitch(SYSTEM_SET, true);
    }

    public void setSystemSet(boolean systemSet) {
        writeSwitch(SYSTEM_SET, systemSet);
    }

    public boolean getChatSet() {
        return readSwitch(CHAT_SET, true);
    }

    public void setChatSet(boolean chatSet) {
        writeSwitch(CHAT_SET, chatSet);
    }

    public boolean getIsMembers() {
        return isMembers;
    }

    /**
     * @param sfcz 是否充值成功（0或空、未充值，其他、已充值）
     */
    public void setIsMembers(String sfcz) {
        // For example, "1" or "2" gives true and "0" gives false; 0 is also passed as the fallback
        // to strToInt.
        isMembers = SomeUtil.strToInt(sfcz, 0) != 0;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    /**
     * 自己的用户id（cyhid），存为 LoginHelper 的 user_id
     */
    public void setCyhId(String cyhId) {
        // There is no matching field or getter here; the id is kept only by LoginHelper.
        LoginHelper.setUserId(cyhId);
    }

    public String getVipQzId() {
        return vipQzId;
    }

    public void setVipQzId(String vipQzId) {
        this.vipQzId = vipQzId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCityList() {
        return cityList;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * 极光推送注册id
     */
    public void setJpushToken(String jpushToken) {
        // Written to PreferenceConstants.FILE_NAME, not the login file, so it is kept apart from
        // the login data.
        PreferenceHelper.write(this, PreferenceConstants.FILE_NAME, PreferenceConstants.DEVICE_TOKEN, jpushToken);
    }
}
