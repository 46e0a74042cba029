/*
 * Maps a page of clubs as the shared MineCarsBean.PageBean plus a records list of RecordBean.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of the club lists (home_search_club, home_club_recommend, jrdJlbPageList).
 */
public class HomeSearchClubBean {

    private MineCarsBean.PageBean page;
    private List<RecordBean> records;

    public MineCarsBean.PageBean getPage() {
        return page;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

    /**
     * Adds no members, so a record has exactly the fields of TotalClubListBean.DataBean.
     */
    public static class RecordBean extends TotalClubListBean.DataBean {
    }
}
