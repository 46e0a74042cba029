/*
 * Maps the reply as one DataBean with two read-only Strings, txje and zhye; a missing data object
 * leaves getData() null.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of mine_insert: a withdrawal made.
 */
public class MineWithdrawalBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String txje;
        private String zhye;

        public String getTxje() {
            return txje;
        }

        public String getZhye() {
            return zhye;
        }
    }
}
