/*
 * Maps a page of orders as records of RecordsBean, each with seven read-only String fields.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of mine_hydd_list: the membership orders.
 */
public class MineOrdersBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String gmlx;
        /**
         * sfje is a String, so it is shown as sent and needs parsing for any arithmetic.
         */
        private String sfje;
        private String ddywid;
        private String fkwcrq;
        /**
         * yxqks and yxqjs are both Strings; ordering them needs parsing, since a text compare only
         * works when both use the same fixed format.
         */
        private String yxqks;
        private String yxqjs;
        private String zffs;

        public String getGmlx() {
            return gmlx;
        }

        public String getSfje() {
            return sfje;
        }

        public String getDdywid() {
            return ddywid;
        }

        public String getFkwcrq() {
            return fkwcrq;
        }

        public String getYxqks() {
            return yxqks;
        }

        public String getYxqjs() {
            return yxqjs;
        }

        public String getZffs() {
            return zffs;
        }
    }
}
