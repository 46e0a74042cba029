/*
 * Holds the SharedPreferences file names and the keys for the values stored in them.
 */
package com.briterel.cheyouhui.constant;

public class PreferenceConstants {
    /**
     * FILE_NAME and FILE_NAME_LOGIN name two separate files, so a key written in one file is not
     * found when reading the other.
     */
    public static final String FILE_NAME = "SHARE_DATE";//SharedPreferences，文件名
    public static final String FILE_NAME_LOGIN = "LOGIN";//SharedPreferences，文件名
    public static final String IS_FIRST_IN = "is_first_in";//首次进入
    public static final String ACCESS_TOKEN = "access_token";//接口令牌accesstoken
    public static final String DEVICE_TOKEN = "device_token";//设备标识Device_Token
    public static final String MOBILE = "mobile";//用户登录名
    public static final String USER_ID = "user_id";//用户Id

}
