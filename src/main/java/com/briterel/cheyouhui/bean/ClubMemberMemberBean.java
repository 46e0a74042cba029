/*
 * Holds one page of club members from the reply: paging data in the same PageBean type that
 * MineCarsBean uses, plus the member records. RecordsBean is also the base of
 * ClubMemberAdminBean.ListBean, so a field added here appears in admin lists too.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of club_member and club_member_search.
 */
public class ClubMemberMemberBean {

    private MineCarsBean.PageBean page;
    private List<RecordsBean> records;

    public MineCarsBean.PageBean getPage() {
        return page;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * js is the role: "01" owner, "02" administrator, "03" member.
     */
    public static class RecordsBean {

        private String cyhid;
        private String cync;
        private String cytx;
        private String js;
        private String sfcz;
        private String hydj;

        public String getCyhid() {
            return cyhid;
        }

        public String getCync() {
            return cync;
        }

        public String getCytx() {
            return cytx;
        }

        public String getJs() {
            return js;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHydj() {
            return hydj;
        }
    }
}
