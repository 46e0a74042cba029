package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of club_admin: the club's administrators and the member count rs.
 */
public class ClubMemberAdminBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private String rs;

        public List<ListBean> getList() {
            return list;
        }

        public String getRs() {
            return rs;
        }

        /**
         * Same member record as ClubMemberMemberBean.RecordsBean.
         */
        public static class ListBean extends ClubMemberMemberBean.RecordsBean {
        }
    }
}
