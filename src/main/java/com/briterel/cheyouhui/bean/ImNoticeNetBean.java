/*
 * Maps a page of notices as a records list of RecordsBean, each with twelve String fields. Only
 * sfyd has a setter, so a notice can be marked read locally after parsing, while every other field
 * keeps its parsed value.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of im_notice: the notices of the user.
 */
public class ImNoticeNetBean {

    /**
     * No page field is mapped, so paging has to be tracked by the caller.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * tzlx is the notice type and is switched on, so it must not be null; sfyd "0" is unread.
     */
    public static class RecordsBean {

        private String xwsj;
        private String tzlx;
        private String hytx;
        private String sfcz;
        private String hydj;
        private String hync;
        private String sfyd;
        private String ywbh;
        private String cyhid;
        private String ywmc;
        private String fqrbh;
        /**
         * id is a String like the rest, so comparisons must use equals.
         */
        private String id;

        public String getXwsj() {
            return xwsj;
        }

        public String getTzlx() {
            return tzlx;
        }

        public String getHytx() {
            return hytx;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHydj() {
            return hydj;
        }

        public String getHync() {
            return hync;
        }

        public String getSfyd() {
            return sfyd;
        }

        /**
         * Changing sfyd here alters only this object; nothing in this class sends the change
         * anywhere.
         */
        public void setSfyd(String sfyd) {
            this.sfyd = sfyd;
        }

        public String getYwbh() {
            return ywbh;
        }

        public String getCyhid() {
            return cyhid;
        }

        public String getYwmc() {
            return ywmc;
        }

        public String getFqrbh() {
            return fqrbh;
        }

        public String getId() {
            return id;
        }
    }
}
