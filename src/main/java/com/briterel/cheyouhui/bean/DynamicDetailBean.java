/*
 * Maps the dynamic_detail reply onto one DataBean that holds a single post. The post has plain
 * String fields, a list of PpListBean entries that each carry one pptp value, and a list of the
 * shared FjxxListBean attachments. No field has a setter, so values come only from parsing, and a
 * key missing from the reply leaves its field null.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of dynamic_detail: one post. The counters are Strings, unlike SquareFriendsBean.
 */
public class DynamicDetailBean {

    /**
     * Null when the reply has no data object, so check it before reading the post.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cyhid;
        private String cytx;
        private List<PpListBean> ppList;
        private String sfcz;
        private String hydj;
        private String cync;
        private String gclxDesc;
        private String createtime;
        private String dtnr;
        private List<FjxxListBean> fjxxList;
        /**
         * pls, dzs and dsze are kept as Strings, so any arithmetic on them needs a parse that can
         * fail on null or non-numeric text.
         */
        private String pls;
        private String dzs;
        private String dsze;
        private String sfdz;

        public String getCyhid() {
            return cyhid;
        }

        public String getCytx() {
            return cytx;
        }

        public List<PpListBean> getPpList() {
            return ppList;
        }

        public String getSfcz() {
            return sfcz;
        }

        public String getHydj() {
            return hydj;
        }

        public String getCync() {
            return cync;
        }

        public String getGclxDesc() {
            return gclxDesc;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDtnr() {
            return dtnr;
        }

        public List<FjxxListBean> getFjxxList() {
            return fjxxList;
        }

        public String getPls() {
            return pls;
        }

        public String getDzs() {
            return dzs;
        }

        public String getDsze() {
            return dsze;
        }

        public String getSfdz() {
            return sfdz;
        }

        /**
         * Holds just one pptp String per entry. It is a separate class from
         * MineUsersBean.RecordsBean.PpListBean, though both have the same shape.
         */
        public static class PpListBean {

            private String pptp;

            public String getPptp() {
                return pptp;
            }
        }
    }
}
