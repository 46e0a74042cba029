/*
 * Keeps the login session in the "SHARE_DATE" preference file: the token, user id, mobile number,
 * a first-launch flag, and the user record stored as JSON under "info". The record is also cached
 * in a static field, which starts null and is filled only by init() or by the setters. Call init()
 * before getUserInfo(). Login state depends only on the token being non-empty.
 */
package com.briterel.cheyouhui.helper;

import android.text.TextUtils;

import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.LoginVipInfoBean;
import com.briterel.cheyouhui.util.JsonUtil;

public class LoginHelper {
    /**
     * Null until init() finds stored JSON or a setter is called, and null again after logout().
     */
    private static LoginVipInfoBean.DataBean mUserInfo;
    private static String USER_INFO = "info";//用户基本信息

    public static void init() {
        String token = getToken();
        // Without a token, any stored user record is removed, so an old profile is not loaded for
        // a logged-out session.
        if (TextUtils.isEmpty(token)) {
            PreferenceHelper.remove(MyApplication.getInstance(), "SHARE_DATE", USER_INFO);
        } else {
            //有token
            String infoStr = PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, "");
            if (!TextUtils.isEmpty(infoStr)) {
                JsonUtil.getInstance();
                // If parsing yields null, the cache becomes null and nothing is written back.
                mUserInfo = JsonUtil.jsonObj(infoStr, LoginVipInfoBean.DataBean.class);
                if (mUserInfo != null) {
                    // Goes through updateUserInfo, which serialises the same record again and
                    // rewrites it under "info".
                    setUserInfo(mUserInfo);
                }
            }
        }
    }

    public static void setUserInfo(LoginVipInfoBean.DataBean userInfo) {
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }
    }

    public static LoginVipInfoBean.DataBean getUserInfo() {
        return mUserInfo;
    }

    /**
     * A null argument is ignored, so it clears neither the cache nor the stored JSON.
     */
    public static void updateUserInfo(LoginVipInfoBean.DataBean userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            JsonUtil.getInstance();
            PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, JsonUtil.objJsonString(userInfo));
        }
    }

    /**
     * 获取TOKEN
     */
    public static String getToken() {
        return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "access_token", "");
    }

    public static void setToken(String token) {
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "access_token", token);
    }

    public static String getUserId() {
        return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "user_id", "");
    }

    public static void setUserId(String userid) {
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "user_id", userid);
    }

    public static String getMobile() {
        return PreferenceHelper.readString(MyApplication.getInstance(), "SHARE_DATE", "mobile", "");
    }

    public static void setMobile(String mobile) {
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "mobile", mobile);
    }

    public static int getIs_First() {
        // Returns 0 when the flag has never been written.
        return PreferenceHelper.readInt(MyApplication.getInstance(), "SHARE_DATE", "is_first_in", 0);
    }

    public static void setIs_First(int is_first) {
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "is_first_in", is_first);
    }


    /**
     * Clears the keys by writing empty strings, not by removing them. Mobile and the first-launch
     * flag are left untouched, so they survive a logout.
     */
    public static void logout() {
        mUserInfo = null;
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", USER_INFO, "");
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "access_token", "");
        PreferenceHelper.write(MyApplication.getInstance(), "SHARE_DATE", "user_id", "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }
}
