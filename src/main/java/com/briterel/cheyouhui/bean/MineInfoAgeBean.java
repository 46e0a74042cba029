package com.briterel.cheyouhui.bean;

/**
 * Reply of mine_hyxx_srjx: age and zodiac of a birthday.
 */
public class MineInfoAgeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nl;
        private String xz;

        public String getNl() {
            return nl;
        }

        public String getXz() {
            return xz;
        }
    }
}
