/*
 * Maps the ckHyXxzl reply into a message String and one DataBean of six read-only String fields; a
 * missing data object leaves getData() null.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of ckHyXxzl: a friend's profile details.
 */
public class FriendInfoDetailBean {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * All six profile fields are Strings with no setters, so each holds exactly the parsed
         * value, or null when its key is absent.
         */
        private String cyhid;
        private String nl;
        private String xz;
        private String hy;
        private String zw;
        private String ah;

        public String getCyhid() {
            return cyhid;
        }

        public String getNl() {
            return nl;
        }

        public String getXz() {
            return xz;
        }

        public String getHy() {
            return hy;
        }

        public String getZw() {
            return zw;
        }

        public String getAh() {
            return ah;
        }
    }
}
