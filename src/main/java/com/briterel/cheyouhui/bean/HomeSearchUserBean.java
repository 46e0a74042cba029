/*
 * Maps a page of users as MineCarsBean.PageBean plus records whose Records class adds a pptpList
 * to NewFriendBean.DataBean.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of home_search_user.
 */
public class HomeSearchUserBean {

    private MineCarsBean.PageBean page;
    private List<Records> records;

    public MineCarsBean.PageBean getPage() {
        return page;
    }

    public List<Records> getRecords() {
        return records;
    }

    /**
     * pptpList holds the brand logo URLs.
     */
    public static class Records extends NewFriendBean.DataBean {

        /**
         * Holds the logos as a list, so no splitting is needed, unlike the comma-separated pptp
         * described for CommunicateSearchResultBean.
         */
        private List<String> pptpList;

        public List<String> getPptpList() {
            return pptpList;
        }
    }
}
