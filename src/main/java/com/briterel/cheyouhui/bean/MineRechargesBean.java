/*
 * Maps a page of records with four read-only String fields. MineWithdrawaListBean.RecordsBean
 * extends this RecordsBean and adds txsj, so the two lists read the same entries.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of mine_txjl_list as read by the recharge list.
 */
public class MineRechargesBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String txfs;
        private String txje;
        private String txlsh;
        /**
         * txzt is a String, so a state check compares text by equals.
         */
        private String txzt;

        public String getTxfs() {
            return txfs;
        }

        public String getTxje() {
            return txje;
        }

        public String getTxlsh() {
            return txlsh;
        }

        public String getTxzt() {
            return txzt;
        }
    }
}
