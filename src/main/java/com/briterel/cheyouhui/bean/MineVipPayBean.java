package com.briterel.cheyouhui.bean;

/**
 * Reply of the payment starts. data is Object: an Alipay order String, or an object that the
 * WeChat replies parse again as MineVipPayWechatBean / SendRedPackageWechatBean.
 */
public class MineVipPayBean {

    private Object data;

    public Object getData() {
        return data;
    }
}
