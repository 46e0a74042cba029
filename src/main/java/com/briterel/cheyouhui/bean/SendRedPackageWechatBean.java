package com.briterel.cheyouhui.bean;

/**
 * Reply of red_package_send / red_package_send_third.
 */
public class SendRedPackageWechatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * wxzfObj is present only for a WeChat payment.
     */
    public static class DataBean {

        private MineVipPayWechatBean.DataBean wxzfObj;
        private MineVipPayYueBean.DataBean.HbObjBean hbObj;

        public MineVipPayWechatBean.DataBean getWxzfObj() {
            return wxzfObj;
        }

        public MineVipPayYueBean.DataBean.HbObjBean getHbObj() {
            return hbObj;
        }
    }
}
