package com.briterel.cheyouhui.bean;

/**
 * Reply of im_notice_club_apply_state: one request to join a club.
 */
public class ClubRequestBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * yzjg is the decision: empty undecided, "01" agreed, "02" refused.
     */
    public static class DataBean {

        private String sqxxid;
        private String yzjg;
        private String sqxx;
        private String jlbid;

        public String getSqxxid() {
            return sqxxid;
        }

        public String getYzjg() {
            return yzjg;
        }

        public String getSqxx() {
            return sqxx;
        }

        public String getJlbid() {
            return jlbid;
        }
    }
}
