/*
 * Maps a page of entries as a records list of RecordsBean with four read-only String fields.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of mine_zhmx_list: the account entries.
 */
public class MineBillsBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String szdfl;
        /**
         * je is a String, so it is shown as sent; any sum over entries needs parsing and a null
         * check.
         */
        private String je;
        private String szxfl;
        private String createtime;

        public String getSzdfl() {
            return szdfl;
        }

        public String getJe() {
            return je;
        }

        public String getSzxfl() {
            return szxfl;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
