package com.briterel.cheyouhui.constant;

/**
 * 配置文件
 */
public class AppConfig {


    /**
     * Being static final, it cannot change at run time; a build must be made to switch
     * environments.
     */
    public static final boolean Debug = true; //false 正式环境 true 开发调试环境


    /**
     * These flags are shared mutable statics and are not persisted, so they return to false when
     * the process restarts.
     */
    public static boolean isMineWalletRefesh = false;  //是否需要刷新余额返回的页面 true 刷新 false 不刷新

    public static boolean isMineCarRefesh = false;  //是否需要刷新我的车 true 刷新 false 不刷新

    public static boolean isSquareDynamicRefresh = false;//是否需要刷新关注 true 刷新 false 不刷新

    public static boolean isVipCenterRefresh = false; //是否需要刷新我的会员 true 刷新 false 不刷新

    public static boolean isImMessageRefresh = false;//是否需要刷新消息 true 刷新 false 不刷新

    public static boolean isMineDynamicRefresh = false; //是否需要刷新我的动态 true 刷新 false 不刷新

    public static boolean isClubMemberRefresh = false;//车友汇成员列表刷新 true 刷新 false 不刷新

    public static boolean isClubAndMeRefresh = false; //我的车友汇刷新 true 刷新 false 不刷新

}
