/*
 * Holds a result made of a code, a message, a success flag and one DataBean, which carries a
 * nested HbObjBean, the string szqd and two Object-typed slots. Every member is a plain field
 * behind a getter and setter, with no checks or derived values.
 */
package com.briterel.cheyouhui.bean;

public class MineVipPayYueBean {

    private String code;
    private String message;
    private boolean success;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setHbObj is called, so calling getHbid on the result of getHbObj throws
         * NullPointerException on an unfilled object.
         */
        private HbObjBean hbObj;
        private String szqd;
        /**
         * wxzfObj and zfbzf are declared Object, so they accept any value and give back Object;
         * reading anything from them needs a type check and a cast by the caller.
         */
        private Object wxzfObj;
        private Object zfbzf;

        public HbObjBean getHbObj() {
            return hbObj;
        }

        public void setHbObj(HbObjBean hbObj) {
            this.hbObj = hbObj;
        }

        public String getSzqd() {
            return szqd;
        }

        public void setSzqd(String szqd) {
            this.szqd = szqd;
        }

        public Object getWxzfObj() {
            return wxzfObj;
        }

        public void setWxzfObj(Object wxzfObj) {
            this.wxzfObj = wxzfObj;
        }

        public Object getZfbzf() {
            return zfbzf;
        }

        public void setZfbzf(Object zfbzf) {
            this.zfbzf = zfbzf;
        }

        /**
         * All four fields are strings, including hbje, so any arithmetic on it needs parsing
         * first, and a null or non-numeric value fails at that parse, not when it is stored here.
         */
        public static class HbObjBean {

            private String hbid;
            private String hbje;
            private String hbly;
            private String hbzt;

            public String getHbid() {
                return hbid;
            }

            public void setHbid(String hbid) {
                this.hbid = hbid;
            }

            public String getHbje() {
                return hbje;
            }

            public void setHbje(String hbje) {
                this.hbje = hbje;
            }

            public String getHbly() {
                return hbly;
            }

            public void setHbly(String hbly) {
                this.hbly = hbly;
            }

            public String getHbzt() {
                return hbzt;
            }

            public void setHbzt(String hbzt) {
                this.hbzt = hbzt;
            }
        }
    }
}
