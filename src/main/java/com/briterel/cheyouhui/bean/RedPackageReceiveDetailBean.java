/*
 * Holds a result whose code and message are typed Object, a success flag, and one DataBean of ten
 * strings plus the int hbsl. The fields are plain storage behind getters and setters; nothing
 * compares ylqje with zje or checks hbsl against anything.
 */
package com.briterel.cheyouhui.bean;

public class RedPackageReceiveDetailBean {

    /**
     * Both code and message are Object here, unlike the String code in the neighbouring beans, so
     * any value is accepted and a reader checks the runtime type before use.
     */
    private Object code;
    private DataBean data;
    private Object message;
    private boolean success;

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    public static class DataBean {

        private String cyhid;
        private String ffrmc;
        private String hbid;
        private String hblx;
        private String hbly;
        /**
         * The only primitive in DataBean: it reads 0 rather than null when never set, so a caller
         * cannot tell an unset value from a stored 0.
         */
        private int hbsl;
        private String hbzt;
        private String hync;
        private String hytx;
        /**
         * ylqje and zje are independent strings; no code here derives one from the other, and any
         * arithmetic on them requires parsing first.
         */
        private String ylqje;
        private String zje;

        public String getCyhid() {
            return cyhid;
        }

        public void setCyhid(String cyhid) {
            this.cyhid = cyhid;
        }

        public String getFfrmc() {
            return ffrmc;
        }

        public void setFfrmc(String ffrmc) {
            this.ffrmc = ffrmc;
        }

        public String getHbid() {
            return hbid;
        }

        public void setHbid(String hbid) {
            this.hbid = hbid;
        }

        public String getHblx() {
            return hblx;
        }

        public void setHblx(String hblx) {
            this.hblx = hblx;
        }

        public String getHbly() {
            return hbly;
        }

        public void setHbly(String hbly) {
            this.hbly = hbly;
        }

        public int getHbsl() {
            return hbsl;
        }

        public void setHbsl(int hbsl) {
            this.hbsl = hbsl;
        }

        public String getHbzt() {
            return hbzt;
        }

        public void setHbzt(String hbzt) {
            this.hbzt = hbzt;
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

        public String getYlqje() {
            return ylqje;
        }

        public void setYlqje(String ylqje) {
            this.ylqje = ylqje;
        }

        public String getZje() {
            return zje;
        }

        public void setZje(String zje) {
            this.zje = zje;
        }
    }
}
