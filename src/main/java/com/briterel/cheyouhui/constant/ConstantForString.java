/*
 * Holds shared String constants: a connection error prompt, a response field name, friend-request
 * replies, a SharedPreferences key, share text, a WeChat app id, payment direction codes and
 * membership grade codes.
 */
package com.briterel.cheyouhui.constant;

public class ConstantForString {

    public static final String CONNECTERRORCLUES = "请求连接服务失败"; //请求网络服务失败 相关提示
    public static final String CONNECTINFOFIELD = "message"; //info结果返回字段




    /**
     * 同意拒绝
     */
    public static final String NEWFRIENDAGREE = "01"; //同意
    /**
     * The reply codes "01" and "02" equal INCOME and EXPENSES, so compare a value only against
     * constants from its own group.
     */
    public static final String NEWFRIENDREFUSED = "02";//拒绝


    /**SharedPreferences 存储城市信息 KEY*/
    public static final String CITYTREEJSON = "citytreejson";




    /**分享文本信息*/

    public static final String SHAREURL = URLAPI.share_url;
    public static final String SHARETITLE = "车友汇";
    public static final String SHARETEXT = "没时间跟你解释了，赶紧上车，我在车友汇等你" ;



    /** 微信APPID */
    public static final String WEIXIN_APPID  = "YOUR_WEIXIN_APPID";



    /**
     * 支付相关
     */

    public static final String INCOME = "01";
    public static final String EXPENSES = "02";



    /**
     * 会员等级 存的数字
     */
    public static final String MEMBERSHIPGRADE0 = "0";
    public static final String MEMBERSHIPGRADE1 = "1";
    public static final String MEMBERSHIPGRADE2 = "2";
    public static final String MEMBERSHIPGRADE3 = "3";
    public static final String MEMBERSHIPGRADE4 = "4";
    public static final String MEMBERSHIPGRADE5 = "5";
    public static final String MEMBERSHIPGRADE6 = "6";
    public static final String MEMBERSHIPGRADE7 = "7";
    public static final String MEMBERSHIPGRADE8 = "8";
    public static final String MEMBERSHIPGRADE9 = "9";
    /**
     * Grades are strings, so string order puts "10" before "2"; parse them to int before comparing
     * grades.
     */
    public static final String MEMBERSHIPGRADE10 = "10";





}
