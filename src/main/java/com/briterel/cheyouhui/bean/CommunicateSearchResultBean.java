package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of searchCyByCondition (paged: page, records) and of Communicate (data); both lists hold
 * DataBean.
 */
public class CommunicateSearchResultBean {

    private MineCarsBean.PageBean page;
    private List<DataBean> records;
    private List<DataBean> data;

    public MineCarsBean.PageBean getPage() {
        return page;
    }

    public List<DataBean> getRecords() {
        return records;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * pptp is a comma-separated list of brand logo URLs; xb is parsed as an int.
     */
    public static class DataBean extends NewFriendBean.DataBean {
    }
}
