/*
 * Holds a result made of a success flag, a string code, a message of unrestricted type and one
 * DataBean of string fields, all plain mutable fields behind direct getters and setters. DataBean
 * keeps four Desc strings next to the values whose names they extend, and the code stores each of
 * them independently.
 */
package com.briterel.cheyouhui.bean;

public class MineInfoBean {

    private boolean success;
    private DataBean data;
    private String code;
    /**
     * Typed Object rather than String, so any value can be stored, and a reader has to check its
     * runtime type before casting; null until set.
     */
    private Object message;

    /**
     * Here the field is named success, so the getter takes the usual isSuccess form, unlike the
     * isIsSuccess getters of the paged beans.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Fourteen value strings followed by four Desc strings, all null until their setters run.
     */
    public static class DataBean {

        private String cyhid;
        private String ah;
        private String bjq;
        private String hy;
        private String hync;
        private String hytx;
        private String nl;
        private String sr;
        private String ssp;
        private String ssq;
        private String sss;
        private String xb;
        private String xz;
        private String zw;

        /**
         * Each Desc field is stored apart from its base field (sspDesc beside ssp, ssqDesc beside
         * ssq, sssDesc beside sss, hyDesc beside hy); setSsp does not touch sspDesc, so updating
         * one without the other leaves the pair out of step.
         */
        private String sspDesc;
        private String ssqDesc;
        private String sssDesc;
        private String hyDesc;

        public String getCyhid() {
            return cyhid;
        }

        public void setCyhid(String cyhid) {
            this.cyhid = cyhid;
        }

        public String getAh() {
            return ah;
        }

        public void setAh(String ah) {
            this.ah = ah;
        }

        public String getBjq() {
            return bjq;
        }

        public void setBjq(String bjq) {
            this.bjq = bjq;
        }

        public String getHy() {
            return hy;
        }

        public void setHy(String hy) {
            this.hy = hy;
        }

        /**
         * The hyDesc accessors sit among the base-field accessors while the other three Desc pairs
         * come last; their position has no effect on behavior.
         */
        public String getHyDesc() {
            return hyDesc;
        }

        public void setHyDesc(String hyDesc) {
            this.hyDesc = hyDesc;
        }

        public String getHync() {
            return hync;
        }

        public void setHync(String hync) {
            this.hync = hync;
        }

        public String getHytx() {
            return hytx;
        }

        public void setHytx(String hytx) {
            this.hytx = hytx;
        }

        public String getNl() {
            return nl;
        }

        public void setNl(String nl) {
            this.nl = nl;
        }

        public String getSr() {
            return sr;
        }

        public void setSr(String sr) {
            this.sr = sr;
        }

        public String getSsp() {
            return ssp;
        }

        public void setSsp(String ssp) {
            this.ssp = ssp;
        }

        public String getSsq() {
            return ssq;
        }

        public void setSsq(String ssq) {
            this.ssq = ssq;
        }

        public String getSss() {
            return sss;
        }

        public void setSss(String sss) {
            this.sss = sss;
        }

        public String getXb() {
            return xb;
        }

        public void setXb(String xb) {
            this.xb = xb;
        }

        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }

        public String getZw() {
            return zw;
        }

        public void setZw(String zw) {
            this.zw = zw;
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


    }
}
