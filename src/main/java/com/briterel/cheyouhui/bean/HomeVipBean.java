/*
 * Maps a page of recommended users as MineCarsBean.PageBean plus records; RecordsBean adds
 * nothing, so each record has just the fields of NewFriendBean.DataBean.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of home_vip_recommend.
 */
public class HomeVipBean {

    private MineCarsBean.PageBean page;
    private List<RecordsBean> records;

    public MineCarsBean.PageBean getPage() {
        return page;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends NewFriendBean.DataBean {
    }
}
