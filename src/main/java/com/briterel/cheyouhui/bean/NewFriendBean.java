/*
 * Holds a result with a code, a message, a success flag and a list of DataBean entries, each entry
 * made of thirteen strings. Only DataBean implements Serializable, so a single entry can go
 * through Java serialization, while writing the outer object that way throws
 * NotSerializableException.
 */
package com.briterel.cheyouhui.bean;

import java.io.Serializable;
import java.util.List;

public class NewFriendBean {

    private String code;
    private String message;
    private boolean success;
    /**
     * The list reference is kept and returned as is, with no copy; it is null until setData runs,
     * and a caller sees null and an empty list as different states.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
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
     * Every field is a String, which is itself Serializable, so an entry serializes with nothing
     * extra; no serialVersionUID is declared, so the runtime computes one from the class shape,
     * and adding or removing a field changes it, which makes bytes written before the change fail
     * to read after it.
     */
    public static class DataBean implements Serializable {

        private String cyhid;
        private String gxzt;
        private String hydj;
        private String hync;
        private String hytx;
        private String id;
        /**
         * je is a string like the rest, so any numeric use of it requires the caller to parse it
         * first.
         */
        private String je;
        private String nl;
        private String pptp;
        private String xb;
        private String yzxx;
        private String yzzt;


        /**
         * sfcz is declared apart from the other twelve fields but behaves the same: a string, null
         * until setSfcz is called.
         */
        private String sfcz;

        public String getCyhid() {
            return cyhid;
        }

        public void setCyhid(String cyhid) {
            this.cyhid = cyhid;
        }

        public String getGxzt() {
            return gxzt;
        }

        public void setGxzt(String gxzt) {
            this.gxzt = gxzt;
        }

        public String getHydj() {
            return hydj;
        }

        public void setHydj(String hydj) {
            this.hydj = hydj;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJe() {
            return je;
        }

        public void setJe(String je) {
            this.je = je;
        }

        public String getNl() {
            return nl;
        }

        public void setNl(String nl) {
            this.nl = nl;
        }

        public String getPptp() {
            return pptp;
        }

        public void setPptp(String pptp) {
            this.pptp = pptp;
        }

        public String getXb() {
            return xb;
        }

        public void setXb(String xb) {
            this.xb = xb;
        }

        public String getYzxx() {
            return yzxx;
        }

        public void setYzxx(String yzxx) {
            this.yzxx = yzxx;
        }

        public String getYzzt() {
            return yzzt;
        }

        public void setYzzt(String yzzt) {
            this.yzzt = yzzt;
        }

        public String getSfcz() {
            return sfcz;
        }

        public void setSfcz(String sfcz) {
            this.sfcz = sfcz;
        }
    }
}
