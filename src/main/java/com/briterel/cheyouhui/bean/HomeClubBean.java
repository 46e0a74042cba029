/*
 * Maps only records; RecordsBean adds nothing to TotalClubListBean.DataBean, so each record has
 * the same fields.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of home_club_recommend.
 */
public class HomeClubBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends TotalClubListBean.DataBean {
    }
}
