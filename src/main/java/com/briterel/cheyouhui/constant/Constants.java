/*
 * Holds integer codes for handler messages, activity request codes and activity result codes.
 */
package com.briterel.cheyouhui.constant;

public class Constants {

    // 处理消息常量
    public final static int HANDLE_ERROR = 1001; // 返回错误消息
    /**
     * Values are unique only within each group: 1002 is also RESULT_CODE_SUCCESS, and
     * HANDLE_ERROR's 1001 is also REQUEST_CODE.
     */
    public final static int HANDLE_PRODUCT = 1002;

    public final static int HANDLE_TIMESTAMP = 1009;


    public final static int HANDLE_RECORD = 1017; // 录音
    public final static int HANDLE_SET = 1016; // 录音
    public final static int HANDLE_END = 1020;// 录音结束

    public final static int HANDLE_UPLOAD = 3000;
    public final static int HANDLE_SHARE = 3001;


    // 启动Activity标识
    public final static int REQUEST_CODE = 1001;

    public final static int REQUEST_CODE_HEAD = 2001;

    // 返回结果编码

    public final static int RESULT_CODE_SUCCESS = 1002;
    /**
     * RESULT_CODE_0 is 1006, while codes 1 to 3 are 1003 to 1005, so the suffixes do not follow
     * numeric order.
     */
    public final static int RESULT_CODE_0 = 1006;
    public final static int RESULT_CODE_1 = 1003;
    public final static int RESULT_CODE_2 = 1004;
    public final static int RESULT_CODE_3 = 1005;


}
