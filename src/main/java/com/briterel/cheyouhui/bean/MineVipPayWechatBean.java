/*
 * Maps the reply as one DataBean of seven read-only Strings; SendRedPackageWechatBean reuses this
 * DataBean as its wxzfObj.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of a WeChat payment start.
 */
public class MineVipPayWechatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The WeChat pay request parameters.
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so this field cannot take that name and is declared
         * as packages instead.
         */
        private String packages;
        private String noncestr;
        /**
         * timestamp is a String here, so a caller that needs a number must parse it.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
