/*
 * Maps a page of users. RecordsBean extends NewFriendBean.DataBean with a settable gzzt and a list
 * of PpListBean, each carrying one pptp.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Paged reply of the follow / fan / visitor lists.
 */
public class MineUsersBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * gzzt "1" / "2" is the follow state.
     */
    public static class RecordsBean extends NewFriendBean.DataBean {

        private String gzzt;
        private List<PpListBean> ppList;

        public String getGzzt() {
            return gzzt;
        }

        /**
         * gzzt can be changed on the held record; nothing in this class sends the change anywhere.
         */
        public void setGzzt(String gzzt) {
            this.gzzt = gzzt;
        }

        public List<PpListBean> getPpList() {
            return ppList;
        }

        public static class PpListBean {

            private String pptp;

            public String getPptp() {
                return pptp;
            }
        }
    }
}
