/*
 * Maps the login_getVipInfo reply into a single DataBean of seventeen String fields. Most are
 * read-only, but zhye, wechat, qq and sjh have setters, so those four can be changed on the held
 * object after parsing. Any copy already kept as JSON stays as it was until it is written again.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of login_getVipInfo: the own profile. DataBean is also kept as JSON by LoginHelper.
 */
public class LoginVipInfoBean {

    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * sfcz "0" is an unpaid membership; sfjstz / sfjsxttz are the notice switches ("1" on, "0" off).
     */
    public static class DataBean {

        private String cyhid;
        private String qzid;
        /**
         * Both switches are Strings, so a check must compare with "1" or "0" by equals, and a null
         * value matches neither.
         */
        private String sfjstz;
        private String sfjsxttz;
        private String sfcz;
        private String hyyxq;
        private String hytx;
        private String hync;
        private String hydj;
        private String gzs;
        private String fss;
        private String fws;
        private String zhye;
        private String yearhy;
        private String wechat;
        private String qq;
        private String sjh;

        public String getCyhid() {
            return cyhid;
        }

        public String getQzid() {
            return qzid;
        }

        public String getSfjstz() {
            return sfjstz;
        }

        public String getSfjsxttz() {
            return sfjsxttz;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHyyxq() {
            return hyyxq;
        }

        public String getHytx() {
            return hytx;
        }

        public String getHync() {
            return hync;
        }

        public String getHydj() {
            return hydj;
        }

        public String getGzs() {
            return gzs;
        }

        public String getFss() {
            return fss;
        }

        public String getFws() {
            return fws;
        }

        public String getZhye() {
            return zhye;
        }

        /**
         * One of the four setters; the value is stored as given, with no check of its format.
         */
        public void setZhye(String zhye) {
            this.zhye = zhye;
        }

        public String getYearhy() {
            return yearhy;
        }

        public String getWechat() {
            return wechat;
        }

        /**
         * wechat, qq and sjh each take any String, including null, with no check.
         */
        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getSjh() {
            return sjh;
        }

        public void setSjh(String sjh) {
            this.sjh = sjh;
        }
    }
}
