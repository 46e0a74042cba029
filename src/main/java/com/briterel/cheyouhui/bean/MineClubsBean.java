/*
 * Maps only records; RecordsBean adds no members, so each club has the fields of
 * TotalClubListBean.DataBean.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of mine_wjrdJlbPageList / mine_wcjdJlbPageList.
 */
public class MineClubsBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean extends TotalClubListBean.DataBean {
    }
}
