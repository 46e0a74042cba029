/*
 * Holds shared numeric constants: page size, image selection limit, corner radii, gender and car
 * type codes, decimal places, splash and countdown times in milliseconds, and friend-verification
 * states.
 */
package com.briterel.cheyouhui.constant;

public class ConstantForInt {


    public static final int PAGESIZE = 30;
    public static final int IMGSELECTLIMIT = 9;  //选择图片的数量
    public static final int RADIUSSMALLXX = 1; //小角
    public static final int RADIUSSMALL = 3; //小角
    public static final int RADIUSBIG = 4; //大圆角
    /**
     * RADIUSBIG and RADIUSSMALLX are both 4, so either gives the same radius.
     */
    public static final int RADIUSSMALLX = 4; //大圆角

    //性别
    public static final int XBMAN = 0; //男
    public static final int XBWOMAN = 1; //女
    public static final int XBSCRET = 2; //不想说



    public static final int DEFAULTCAR = 0;
    public static final int LOCOMOTIVE = 1; //机车
    public static final int SUPERCAR = 2; //超跑

    public static final int DECIMAL_DIGITS = 2; //两位小数


    public static final double DEFAULTDOUBLE = 0; //默认精度值




    public static final long SPLASHOUTTIME = 2000;
    /**
     * GETADVERTISINGOUTTIME is 2001, one above SPLASHOUTTIME, so the two values stay distinct.
     */
    public static final long GETADVERTISINGOUTTIME = 2001;



    //发送验证码
    public static final long COUNTDOWNINTERVAL = 1000;
    /**
     * MILLISFINISH divided by COUNTDOWNINTERVAL is 60000 / 1000 = 60, so a countdown using both
     * takes 60 steps.
     */
    public static final long MILLISFINISH = 60000;




    public static final int NEWFRIENDVERIFY = 1; //待我验证
    public static final int NEWFRIENDVERIFYED = 2;//我已验证
    public static final int NEWFRIENDLIFT = 3;
    public static final int NEWFRIENDVERIFYOTHER = 4;






}
