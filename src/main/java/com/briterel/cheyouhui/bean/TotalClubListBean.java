/*
 * Holds one response with a code, a message, a success flag and a list of DataBean entries. The
 * outer object and each entry hold only values, read and written through getter and setter pairs.
 * No step checks or links the fields, so any mix of values, including nulls, can be stored.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

public class TotalClubListBean {

    /**
     * code and message are typed Object, so a number, a string or null is kept as given; callers
     * must check the type before casting.
     */
    private Object code;
    private Object message;
    /**
     * success stays false until set, so an object that was never filled reads as a failure.
     */
    private boolean success;
    /**
     * data is null until setData is called, and getData returns the same list reference, so
     * changes a caller makes to it show up here.
     */
    private List<DataBean> data;

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list; it is a static nested class, so it can be built without an outer
     * TotalClubListBean.
     */
    public static class DataBean {

        private String jlbh;
        private String jlbid;
        private String jlbmc;
        /**
         * jlbrs is an int and reads 0 when never set, while every String field reads null.
         */
        private int jlbrs;
        private String jlbtx;
        private String jlbtype;
        private String ppmc;
        /**
         * sspDesc, ssqDesc and sssDesc use the same prefixes as the three levels passed to
         * SelecteCityCallBack.selected.
         */
        private String sspDesc;
        private String ssqDesc;
        private String sssDesc;
        private String xhbh;

        public String getJlbh() {
            return jlbh;
        }

        public void setJlbh(String jlbh) {
            this.jlbh = jlbh;
        }

        public String getJlbid() {
            return jlbid;
        }

        public void setJlbid(String jlbid) {
            this.jlbid = jlbid;
        }

        public String getJlbmc() {
            return jlbmc;
        }

        public void setJlbmc(String jlbmc) {
            this.jlbmc = jlbmc;
        }

        public int getJlbrs() {
            return jlbrs;
        }

        public void setJlbrs(int jlbrs) {
            this.jlbrs = jlbrs;
        }

        public String getJlbtx() {
            return jlbtx;
        }

        public void setJlbtx(String jlbtx) {
            this.jlbtx = jlbtx;
        }

        public String getJlbtype() {
            return jlbtype;
        }

        public void setJlbtype(String jlbtype) {
            this.jlbtype = jlbtype;
        }

        public String getPpmc() {
            return ppmc;
        }

        public void setPpmc(String ppmc) {
            this.ppmc = ppmc;
        }

        public String getSspDesc() {
            return sspDesc;
        }

        public void setSspDesc(String sspDesc) {
            this.sspDesc = sspDesc;
        }

        public String getSsqDesc() {
            return ssqDesc;
        }

        public void setSsqDesc(String ssqDesc) {
            this.ssqDesc = ssqDesc;
        }

        public String getSssDesc() {
            return sssDesc;
        }

        public void setSssDesc(String sssDesc) {
            this.sssDesc = sssDesc;
        }

        public String getXhbh() {
            return xhbh;
        }

        public void setXhbh(String xhbh) {
            this.xhbh = xhbh;
        }
    }
}
