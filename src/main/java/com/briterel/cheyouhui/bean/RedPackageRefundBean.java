/*
 * Maps the reply as one DataBean of four read-only Strings; a missing data object leaves getData()
 * null.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of red_package_refund.
 */
public class RedPackageRefundBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tzsj;
        /**
         * je is a String, so it is shown as sent and needs parsing for arithmetic.
         */
        private String je;
        private String dzsj;
        private String ddywid;

        public String getTzsj() {
            return tzsj;
        }

        public String getJe() {
            return je;
        }

        public String getDzsj() {
            return dzsj;
        }

        public String getDdywid() {
            return ddywid;
        }
    }
}
