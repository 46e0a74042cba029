/*
 * Maps the reply as data, which holds hync, hytx, bjq and a pageObj. pageObj holds the records,
 * whose class adds nothing to SquareFriendsBean.RecordsBean.
 */
package com.briterel.cheyouhui.bean;

import java.util.List;

/**
 * Reply of mine_dynamic_info: the own profile header and a page of own posts.
 */
public class MineDynamicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String hync;
        private String hytx;
        private String bjq;
        /**
         * The posts sit one level down in pageObj, so reading them means checking both data and
         * pageObj for null.
         */
        private PageObjBean pageObj;

        public String getHync() {
            return hync;
        }

        public String getHytx() {
            return hytx;
        }

        public String getBjq() {
            return bjq;
        }

        public PageObjBean getPageObj() {
            return pageObj;
        }

        public static class PageObjBean {

            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() {
                return records;
            }

            public static class RecordsBean extends SquareFriendsBean.RecordsBean {
            }
        }
    }
}
