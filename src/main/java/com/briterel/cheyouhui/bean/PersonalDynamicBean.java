/*
 * Maps the reply as message plus data. data holds bjq, hytx, hync and a pageObj typed as the whole
 * SquareFriendsBean, so the page of posts parses with that class's fields.
 */
package com.briterel.cheyouhui.bean;

/**
 * Reply of grDtxxPageList: a user's profile header and a page of posts.
 */
public class PersonalDynamicBean {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bjq;
        private String hytx;
        private String hync;
        /**
         * Typed as SquareFriendsBean, unlike MineDynamicBean, which declares its own PageObjBean.
         */
        private SquareFriendsBean pageObj;

        public String getBjq() {
            return bjq;
        }

        public String getHytx() {
            return hytx;
        }

        public String getHync() {
            return hync;
        }

        public SquareFriendsBean getPageObj() {
            return pageObj;
        }
    }
}
